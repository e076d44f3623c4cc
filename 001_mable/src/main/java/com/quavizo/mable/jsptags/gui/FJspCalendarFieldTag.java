/*
 * Renders a date field with a calendar popup button as HTML, all in doEndTag. It first writes the
 * markup returned by FJspCalendarScript.registerScript straight to the page. A page-scope marker
 * ensures that the calendar styles and the single shared popup container are written only once per
 * page. The field itself is built in the inherited writer buffer. When an FBO bean is present, the
 * bean's parameter and flags decide the field's value and its readonly, hidden, required and
 * highlight state; otherwise the tag's own attributes decide them. Unless the field is hidden, a
 * per-field script binds an image click to a CalendarPopup using format. Finally doOutPut runs,
 * the value is recorded in synchBean, and init runs.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.javascript.FJspCalendarScript;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * CALENDARFIELD
 */
public class FJspCalendarFieldTag extends FJspTextInputTag {
    /**
     * Date pattern passed as the third argument of the generated select call, so it controls how
     * the popup writes the picked date into the input.
     */
    private String format = "MM/dd/yyyy";
    /**
     * Relative URL of the calendar button image, used as the img src; doEndTag restores this
     * default when it is null or empty.
     */
    protected String src = "../../images/img_date_time.gif";


    public int doEndTag() throws JspException {

        String name = getAttributeName();
        // A tag written with src="" would otherwise emit an img with an empty source, so the
        // default is put back before rendering.
        if (src == null || src.length() == 0) {
            src = "../../images/img_date_time.gif";
        }

        FThreadUtils.setThreadName(appname);
        FDEBUG.trace(" " + getId());
   
        HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();

        JspWriter out = super.pageContext.getOut();

        StringBuffer sb = new StringBuffer();
        // The script markup goes to the JspWriter directly rather than into writer, so it reaches
        // the page ahead of this field's buffered markup.
        sb=FJspCalendarScript.registerScript(sb, super.pageContext);

        try {
            out.write(sb.toString());
            // calendar styles and popup container are written once per page
            if (super.pageContext.getAttribute("alfaCalendarDIV",
                                               PageContext.PAGE_SCOPE) ==
                null) {
                // Setting the marker before writing means every later calendar field on the same
                // page skips this block. All of them share the one div with id divcalendar that
                // each per-field CalendarPopup is bound to.
                super.pageContext.setAttribute("alfaCalendarDIV", "true",
                                               PageContext.PAGE_SCOPE);
                out.write("<SCRIPT LANGUAGE=\"JavaScript\">document.write(getCalendarStyles());</SCRIPT>");
                out.write("<DIV ID=\"divcalendar\" NAME=\"divcalendar\" STYLE=\"position:absolute;visibility:hidden;background-color:white;layer-background-color:white;\"></DIV>"); 
            
            }      
     
        } catch (Exception ex) {
          
        }

        long flags = 0;
        boolean readonly = false;
        boolean hidden = false;
        boolean required = false;
        boolean highlight = false;
        int readonlyflag = 0;
        int hiddenflag = 0;


    String fboParameterValue=null;


        if (getFboBean() != null) {

      // The bean's parameter takes precedence over the tag's value attribute. If both are null the
      // value becomes "", so getValue is non-null from here on whenever a bean exists.
      fboParameterValue=getFboBean().getParameter(getAppname(),getFboname(),getId()); 
                 
            flags = getFboBean().getFlags(getAppname(), getFboname(), getId());
            //if fbo flags are null, set ignored attribute values  
            if (flags != -1L) {

                readonly = FTools.isFlag(flags, getReadonlyflag());
                hidden = FTools.isFlag(flags, getHiddenflag());

                //required across fboflags
                required = FTools.isFlag(flags, getRequiredflag());
                // Required and highlight can only be switched on by flags: a tag already marked
                // true stays true, and only a false attribute takes the flag's value. Readonly and
                // hidden are kept in locals and combined with the attributes further down.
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
            
            
           
             // Writing the resolved value back into the tag lets the rest of doEndTag, and the
             // FJspFboAttributeValue recorded at the end, use getValue uniformly.
             setValue( fboParameterValue);          
   
            
        }  
       
        
        
        String align = "left";
        if (getAlign() != null) {
            align = getAlign();
        }

        // The wrapper is hidden when either the hidden flag or the hidden attribute is set. Only
        // the attribute also turns the input into type="hidden" below.
        if (!hidden && !isHidden()) {
            writer.append("<DIV id=\"div_"+name+"\">");
        } else {
            writer.append("<DIV id=\"div_"+name+"\" style=\"visibility:hidden\">");
        }

        // Every type except link gets a label cell. With labelontop the label row is closed and a
        // new row is opened, so the value sits under the label instead of beside it.
        if (!"link".equalsIgnoreCase(this.getType())) {
            String cellpadding="";
            if(isLabelontop()){              
               cellpadding=" cellpadding=\"0\" cellspacing=\"0\"";               
            }  
              writer.append("<table align=\"" + align + "\" "+cellpadding+">");       

            //HTML LABEL SINISTRA 
            writer.append("<tr>");
            writer.append("<td>");
      
            putLabel(writer,isLabelontop(),"class=\""+getLabelclass()+"\"", "type=\"" + getLabeltype() + "\"",isRequired());
            writer.append("</td>");
        
            //BR
            if(isLabelontop()){
                writer.append("</tr>");
                writer.append("<tr>");  
            }
            
            //HTML VALUE DOPO 
            writer.append("<td>");
        }

        // A link field gets its table and cell without any label; the label text becomes the
        // anchor text instead.
        if ("link".equalsIgnoreCase(this.getType())) {
            writer.append("<table align=\"" + align + "\" >");       
            writer.append("<tr>");
            writer.append("<td>");

            
        }

        String value = getValue();
        //imposta il valore sull'attributo
        if (value == null) {
            value = "";
            setValue(value);
        }

        // The order matters because the last match wins. A non-editable field gets READONLY, which
        // is still submitted. Then a readonly attribute or flag, or an FBO marked deleted,
        // replaces it with DISABLED.
        String readable = "";
        if (!isEditable()) {
            readable = " READONLY";
        }

        if (isReadonly() || readonly) {
            readable = " DISABLED";
        }

        if((getFboBean()!=null) &&(fboname!=null)){
            if (getFboBean().isFboMarkedDeleted(getAppname(),fboname)) {
              readable=" DISABLED";
            }
        }


        // Any type attribute is passed through as the input type, and the hidden attribute
        // overrides it with hidden.
        String printableType = " type=\"text\"";
        if (getType() != null) {
            printableType = " type=\"" + getType() + "\"";
        }

        if (isHidden()) {
            printableType = " type=\""+ "hidden" + "\"";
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

        String size = " size=\"10\"";
        if (getSize() != null) {
            size = " size=\"" + getSize() + "\"";
        }

        // The value is escaped for the quoted attribute, so a value such as a"b cannot end the
        // attribute early.
        String valueattr = "";
        if (getValue() != null) {
            valueattr = " value=\"" + escapeHtml(getValue()) + "\"";
        }


        writer.append("<p " + style + "" + innerstyleslabel + " type=\"" +
                      "prompt" + "\" align=\"" + align + "\">");


        //SE canfocus allora digitabile
        String disabled = "";
        // A field that cannot take focus gets a DISABLED of its own. This can appear next to the
        // one in readable, which still leaves a single disabled state.
        if (!isCanfocus()) {
            disabled = " DISABLED";
        }

        String sithighlight = "";
        if (isHighlight()) {
            sithighlight = " style=\"background-color:blue;color:white\"";
        }


        if (!"label".equalsIgnoreCase(this.getType()) &&
            !"link".equalsIgnoreCase(getType())) {
            // Ordinary types become an input whose event handlers come from
            // FJspClientDynamicEventHelper.onEventsToServer, passing isValidate so server-side
            // validation events can be wired in.
            writer.append("<input name=\"" + name + "\" id=\"" + name + "\"" +
                          valueattr + (readable) + (printableType) + title +size+disabled+sithighlight +
                          FJspClientDynamicEventHelper.onEventsToServer(name, 
							this,isValidate())
                          +
                          ">");

        } else {
            
            // A label type shows the escaped value as read-only text in a span, with no input to
            // submit.
            if ("label".equalsIgnoreCase(this.getType())) {
               writer.append("<span name=\"" + name + "\" id=\"" + name + "\">");
                if (getValue()!=null) {
                    writer.append(escapeHtml(getValue()));
                }
               writer.append("</span>");      

            } else if ("link".equalsIgnoreCase(this.getType())) {
                if (getValue() != null) {
                    // A link type uses the escaped value as href and the label as the anchor text.
                    writer.append("<a name=\"" + name + "\" id=\"" + name +
                                  "\" href=\"" + escapeHtml(getValue()) + "\">" +
                                  getLabel() + "</a>");
                } else {
                    writer.append("<a name=\"" + name + "\" id=\"" + name +
                                  "\" href=\"\">" + getLabel() + "</a>");
                }

            }

        }

        writer.append("</p>");

        //if is hidden do not render the button calendar
        if(!isHidden()){
            
      // The calendar button and the body cell are written only when the field is not hidden.
      writer.append("</td>");


      // The popup variable and the opener function are named after the field, so several calendars
      // can coexist on one page. For example, name DT gives cal1_DT, showClaDT() and image
      // IMGCalendar_DT, and select fills the input with id DT.
      writer.append("<td>");
      writer.append("<script language=\"JavaScript\">");
      writer.append("var cal1_"+name+"=new CalendarPopup(\"divcalendar\");");
       writer.append("\nfunction showCla"+name+"()");
      writer.append("{");
      writer.append("var inp=document.getElementById(\""+name+"\");");
      writer.append("cal1_"+name+".select(inp,'IMGCalendar_"+name+"','"+format+"');");
      writer.append("return false;");
      writer.append("}");

      writer.append("</script>");
      writer.append("<img id=\"IMGCalendar_"+name+"\" name=\"IMGCalendar_"+name+"\" src=\""+src+"\" style=\"position:relative;\" onclick=\"showCla"+name+"();return false;\">");
                
                
      writer.append("</td>");

                
      // Any body content captured by the parent class is placed in a trailing cell of the same
      // row.
      if(getWriterBody()!=null )
 	 if(getWriterBody().length()>0){
 	     writer.append("<td>"); 	 
 	     writer.append(getWriterBody());
 	     writer.append("</td>"); 	 
 	   	     	     	     	     	     	          
 	 }     
        
  	 
      writer.append("</tr>");
      writer.append("</table>");
        } else {
      // A hidden field gets no button or body cell, but the label cell's row and table still have
      // to be closed.
      writer.append("</td>");
      writer.append("</tr>");
      writer.append("</table>");
        }
        writer.append("</DIV>");


        //for onchange validate
        if(isValidate()){
          // Validation markup is written after the closing DIV, outside the field's wrapper.
          FJspClientDynamicEventHelper.doValidate(writer, req, name,this);  
        }
        
        doOutPut();
                 
        // The attribute is recorded with the resolved value and with the bean's flags fetched
        // again. This happens after doOutPut and before init.
        FJspFboAttributeValue  attr=new FJspFboAttributeValue(name,getValue());
            if(getFboBean()!=null){
                attr.setFlags(getFboBean().getFlags(appname,fboname,getId())); 
              } 
        synchBean.addAttribute(attr);
        init();
        return (EVAL_PAGE);
    }

 

   

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Escapes the five characters that matter in HTML text and quoted attributes. s must not be
     * null. For example, a"b&c becomes a&quot;b&amp;c.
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
