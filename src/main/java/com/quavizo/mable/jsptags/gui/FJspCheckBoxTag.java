/*
 * Renders a checkbox as a hidden input holding either astrue or asfalse, plus a clickable image
 * that shows the state, with generated JavaScript keeping the two in step. As in the other input
 * tags, an FBO bean, when present, supplies the value and the readonly, hidden, required and
 * highlight flags. Inside an FJspRadioButtonGroup the checkbox registers its name with the group.
 * It then adds ifChecked_ and set_ functions and calls the group's onClickRadioGroup_ handler on
 * each change. After doOutPut, the name, the value and the bean flags go to synchBean, and init
 * runs.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * CHECKBOX
 *
 * USAGE
 *
    <alfa:form is="SIR_FDEF" specifications="ALFA_MAPPING" id="SIGNFORM"  >
    <alfa:checkbox fboname="AGENTE_ARRAY" id="1"/>
 *
 *
 */
public class FJspCheckBoxTag extends FJspTextInputTag {
    /**
     * These strings are what the hidden input submits for the two states. The generated script
     * also compares against them, so the server and client sides rely on the same pair.
     */
    protected String astrue="true",asfalse="false";
    protected String uncheckedimage="../../images/cb_unchecked.gif";
    protected String checkedimage="../../images/cb_checked.gif";

    public FJspCheckBoxTag() {
        super();
        setTagtype("checkbox");
    }

    public int doStartTag() throws JspException {

 
        FThreadUtils.setThreadName(appname);
        // Returning EVAL_BODY_INCLUDE lets the tag body be evaluated.
        super.doStartTag();
        return (EVAL_BODY_INCLUDE);
    }

    public int doEndTag() throws JspException {
        long flags = 0;
        boolean readonly = false;
        boolean hidden = false;
        boolean required = false;
        boolean highlight = false;
        int readonlyflag = 0;
        int hiddenflag = 0;

        String name = getAttributeName();
      String fboParameterValue;
        if (getFboBean() != null) {

             fboParameterValue=getFboBean().getParameter(getAppname(),getFboname(),getId());
             

            flags = getFboBean().getFlags(getAppname(), getFboname(), getId());
            //if fbo flags are null, set ignored attribute values   
            if (flags != -1L) {

                readonly = FTools.isFlag(flags, getReadonlyflag());
                hidden = FTools.isFlag(flags, getHiddenflag());
                required = FTools.isFlag(flags, getRequiredflag());
                if (!isRequired()) {
                    setRequired(required);
                }
                highlight = FTools.isFlag(flags, getHighlightflag());
                if (!isHighlight()) {
                    setHighlight(highlight);
                }
              
            }
            if(fboParameterValue==null){           
              fboParameterValue=getValue();
             }             
          
            if(fboParameterValue==null){           
              fboParameterValue="";
             }             
            setValue(fboParameterValue);    
        }

        String align = "left";
        if (getAlign() != null) {
            align = getAlign();
        }

        // With the hidden attribute set, no wrapper, table or label is written at all; only the
        // hidden input, the image and the script are output. A hidden flag from the bean instead
        // keeps the layout and hides the wrapper.
        if (!isHidden()) {

            String cellpadding = "";
            if (isLabelontop()) {
                cellpadding = " cellpadding=\"0\" cellspacing=\"0\"";
            }
                     if (!hidden) {
                         writer.append("<DIV id=\"div_"+name+"\">");
                     } else {
                         writer.append("<DIV id=\"div_"+name+"\" style=\"visibility:hidden\">");
                     }
            writer.append("<table align=\"" + align + "\"" + cellpadding + ">");

            //HTML LABEL SINISTRA
            writer.append("<tr>");
            writer.append("<td>");
                                                            
            putLabel(writer, isLabelontop(),
                     "class=\"" + getLabelclass() + "\"",
                     "type=\"" + getLabeltype() + "\"", isRequired());

            writer.append("</td>");

            //BR
            if (isLabelontop()) {
                writer.append("</tr>");
                writer.append("<tr>");
            }

            //HTML VALUE DOPO
            writer.append("<td>");
        }




        String value = getValue();
        //imposta il valore sull'attributo
        if (value == null) {
            value = "";
            setValue(value);
        }

      
        String style = "";
        if (getHtmlclass() != null) {
            style = " class=\"" + getHtmlclass() + "\"";
        } else {
            style = " class=\"" + "prompt" + "\"";
        }

        String innerstyleslabel = "";
        if (getStyle() != null) {
            innerstyleslabel += " style=\"" + getStyle() + "\"";
        } else {
            innerstyleslabel += " style=\"text-align:" + align + "\"";
        }

        String title = "";
        if (getTitle() != null) {
            title = " title=\"" + getTitle() + "\"";
        }

     

        String valueattr = "";
       // An empty value is replaced by asfalse, so the hidden input starts in one of the two known
       // states. With the defaults, "" becomes "false".
       value=getValue(); 
        if(value==null || value.length()==0) {
            setValue(getAsfalse());            
        }
        if (getValue() != null) {
            valueattr = " value=\"" + escapeHtml(getValue()) + "\"";
        }
        
        
        String imgcb=uncheckedimage;
        // Only an exact match with astrue shows the checked image; any other value, including a
        // case variant, shows unchecked.
        if(getValue().equals(getAstrue())){
            imgcb=checkedimage;
        }
        
        

        
        Tag parent= getParent();
        // The group collects member names, presumably so its own script can address each member's
        // set_ function.
        if (parent  instanceof FJspRadioButtonGroup) {             
            ((FJspRadioButtonGroup)parent).getElements().add(name);
        }
        
        String onchange="";
        if(isValidate()){
             onchange="onChange_"+name+"();";
        }
        
        writer.append("<p"+ style + "" + innerstyleslabel + " type=\"" + "prompt" + "\" align=\"" + align + "\">");
        
        //checked unchecked       

        writer.append("<input name=\"" + name + "\" id=\"" + name + "\"" + valueattr +  " type=\"hidden\">");
        
        // Inside a group a click only acts when the box is unchecked, which gives radio behaviour:
        // clicking the checked member leaves it checked.
        String onclick="";
        if(parent  instanceof FJspRadioButtonGroup){
          onclick=" onclick=\"if(ifChecked_"+name+"()==false){"+name+"_setvalue()}\"";
        }else{
          onclick=" onclick=\""+name+"_setvalue()\"";
        }
        
        
        // A readonly attribute or flag, or an FBO marked deleted, removes the click handler, so
        // the image can no longer change the value.
        if (isReadonly() || readonly) {
             onclick="";
        }

        if((getFboBean()!=null) &&(fboname!=null)){
            if (getFboBean().isFboMarkedDeleted(getAppname(),fboname)) {
             onclick="";
            }
        }        
        
        
        writer.append("<image id=\"" + name + "_image\" src=\'" + imgcb + "\'"  + title + onclick + ">");   

        writer.append("</p>");
  	
        
        // _setvalue toggles the value. If the value equals asfalse it becomes astrue; anything
        // else becomes asfalse. It then refreshes the image, runs the validation hook and notifies
        // any group.
        writer.append("<script language=\"JavaScript\">");  	

        writer.append("function " + name + "_setvalue()");   
        writer.append("{");   
        writer.append("var cbInp=document.getElementById(\"" + name + "\");");  
        // isCanfocus is baked in as a literal: when it is false the script reads if(!false) and
        // returns before changing anything.
        writer.append("if(!"+isCanfocus()+")");  	
        writer.append("{"); 	     
        writer.append("return;");
        writer.append("}"); 
   
  	writer.append("if(cbInp.value=='"+getAsfalse()+"')");              
  	    writer.append("{"); 
  	    writer.append("cbInp.value=\""+getAstrue()+"\";");         
  	    writer.append("}");    	     	     	     	     	     	          
  	 writer.append("else");       
  	    writer.append("{"); 
  	    writer.append("cbInp.value=\""+getAsfalse()+"\";");            
  	    writer.append("}");   
        writer.append(name + "_setimage();");   
        writer.append(onchange);
  	
  	if (parent  instanceof FJspRadioButtonGroup){ 
            
            writer.append("onClickRadioGroup_"+((FJspRadioButtonGroup)parent).getGroupname()+"(\""+name+"\");");   
         } 	
  	
  	writer.append("}");   
  	
        // _setimage treats every value other than asfalse as checked. This differs from the server
        // side, which treats only an exact astrue as checked.
        writer.append("function " + name + "_setimage()");   
        writer.append("{");   

        writer.append("var CHEKD_IMG=\'" + checkedimage + "\';" );   
        writer.append("var UNCHEKD_IMG=\'" + uncheckedimage + "\';");   
  	
        writer.append("var cbInp=document.getElementById(\"" + name + "\");");   
        writer.append("var cbImg=document.getElementById(\"" + name + "\"+"+"\"_image\");");   
        
  	writer.append("if(cbInp.value=='"+getAsfalse()+"')");              
  	    writer.append("{"); 
  	    writer.append("cbImg.src=UNCHEKD_IMG;");         
  	    writer.append("}");    	     	     	     	     	     	          
  	 writer.append("else");       
  	    writer.append("{"); 
  	    writer.append("cbImg.src=CHEKD_IMG;");            
  	    writer.append("}");   
  	   writer.append("}");   
  	
  	if (parent  instanceof FJspRadioButtonGroup){ 
            
        // ifChecked_ reports whether the value differs from asfalse. set_ sets the state from a
        // boolean and refreshes the image the same way _setvalue does.
        writer.append("function ifChecked_"+name+"()");   
        writer.append("{");   
        writer.append("var cbInp=document.getElementById(\"" + name + "\");");  
        writer.append("if(cbInp.value=='"+getAsfalse()+"')");              
  	    writer.append("{"); 
  	    writer.append("return false;");         
  	    writer.append("}");    	     	     	     	     	     	          
  	    writer.append("return true;");       
  	    writer.append("}");   
  	    
  	    
         writer.append("function " + "set_"+name + "(state)");   
         writer.append("{");   
         writer.append("var cbInp=document.getElementById(\"" + name + "\");");   
         writer.append("if(state==true)");              
  	    writer.append("{"); 
  	    writer.append("cbInp.value=\""+getAstrue()+"\";");         
  	    writer.append("}");    	     	     	     	     	     	          
  	  writer.append("else");       
  	    writer.append("{"); 
  	    writer.append("cbInp.value=\""+getAsfalse()+"\";");            
  	    writer.append("}");          
  	   writer.append(name + "_setimage();");   
  	   writer.append(onchange);   
  	   writer.append("}");
  	   
         
  	} 
  	
  	
 	 writer.append("</script>");                
                                 
 // The closing tags match the opening ones written only when the field is not hidden. Validation
 // markup is likewise written only in that case.
 if (!isHidden()) {    

 	 writer.append("</td>");  	    
 	 
          if (getWriterBody() != null) {
              if (getWriterBody().length() > 0) {
                 writer.append("<td>"); 
                  writer.append(getWriterBody());
                 writer.append("</td>");

              }
          }
 	 writer.append("</tr>"); 	    	

         writer.append("</table>");    
         
         if(isValidate()){
           HttpServletRequest req = (HttpServletRequest) pageContext.getRequest(); 
           FJspClientDynamicEventHelper.doValidate(writer, req, getAttributeName(),this);  
         }
         writer.append("</DIV>");    
        }   
         
        doOutPut();
        String val = value;
        // The attribute pairs the field name with val and, when a bean exists, with the bean's
        // flags, for synchBean to collect.
        FJspFboAttributeValue attr = new FJspFboAttributeValue(getAttributeName(), val);
        if (getFboBean() != null) {
            attr.setFlags(getFboBean().getFlags(appname, fboname, getId()));
        }
        synchBean.addAttribute(attr);
        init();
        return (EVAL_PAGE);
    }

    
 public void setAstrue(String astrue) {
        this.astrue = astrue;
    }

    public void setAsfalse(String asfalse) {
        this.asfalse = asfalse;
    }

    public void setUncheckedimage(String uncheckedimage) {
        this.uncheckedimage = uncheckedimage;
    }

    public void setCheckedimage(String checkedimage) {
        this.checkedimage = checkedimage;
    }

    public String getAstrue() {
        return astrue;
    }

    public String getAsfalse() {
        return asfalse;
    }

    public String getUncheckedimage() {
        return uncheckedimage;
    }

    public String getCheckedimage() {
        return checkedimage;
    }  

    /**
     * Escapes the five characters that matter in HTML text and quoted attributes. s must not be
     * null. For example, <x> becomes &lt;x&gt;.
     */
    private static String escapeHtml(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
    
    
    
}
