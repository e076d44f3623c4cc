package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * <b>Tag Name</b> - <code>actionimage</code><br/>
 * <b>Description:</b> JSP tag that hadles events from image.<br/>
 * <b>Attibutes:</b> Some of those attributes are also common for other tags see
 * <ul> <li><a href="FJspFboTextInputTag.html#tagattributes">FJspFboTextInputTag</a></li> <li><a
 * href="FJspFboActionButtonTag.html#tagattributes">FJspFboActionButtonTag</a></li> </ul></p> <table
 * border=1 > <tr> <td align="center"><b>Attribute name</b></td> <td align="center"><b>Required</b></td>
 * <td ><b>Description</b></td> </tr> <tr> <td>addshortcut</td> <td>optional</td> <td>See
 * <a href="FJspFboButtonTag.html#addshortcut">FJspFboButtonTag</a></td> </tr> <tr> <td
 * nowrap>onclick, ondblclick,onmouseover, mouseout...</td> <td>optional</td> <td>Placeholder
 * for events like: 'onclick,ondblclick,onmouseover, mouseout</td> </tr> <tr> <td>align</td>
 * <td>optional</td> <td>Defines the alignment for the &lt;span&gt; tag. This attribute has
 * the same semantic as in HTML</td> </tr> <tr> <td>src</td> <td>required</td> <td>A path to a
 * picture used on this <b>image type button</b>.</td> </tr></table>
 *
 */

public class FJspFboActionImageTag extends FJspFboActionButtonTag
{
   /**
    * Image path written unchanged into the img src attribute; init() sets it back to null.
    */
   protected String src=null;

/**
 * The constructor that set default 'tagtype' to 'actionimage' and the 'onevent'
 * attribute to 'onclick'.
 */
  public  FJspFboActionImageTag()
  {
  // The tag type and the client event are fixed here, so every instance starts as an 'actionimage'
  // reacting to 'onclick'.
  super();
  setTagtype("actionimage");
  setOnevent("onclick");
  }

  /**
   * The method attach 'img' and 'span' elements to the response stream
   *
   * @return int constant that represents EVAL_PAGE
   * @throws javax.servlet.jsp.JspException
   */

  public int doEndTag() throws JspException
  {
   FThreadUtils.setThreadName(appname);
   // The flags are read once at the start and put back with setActionFlags() before init() resets
   // the tag.
   long flags=getActionFlags();
   String attrName=getAttributeName();
   String alignAttr="";
   if(align!=null)
    alignAttr=" align=\""+align+"\"";

   // With the hidden flag set, visibility:hidden keeps the span's layout space but does not show
   // it.
   if(!isFlag(flags,getHiddenflag()))
    this.writer.append("<SPAN id=\"div_").append(attrName).append("\"").append(alignAttr).append(">");
   else
    this.writer.append("<SPAN id=\"div_").append(attrName).append("\" style=\"visibility:hidden\"").append(alignAttr).append(">");
   String styleAttr="";
   if(getStyle()!=null)
    styleAttr=" style=\""+getStyle()+"\"";

   String htmlclassAttr="";
   if(getHtmlclass()!=null)
    htmlclassAttr=" class=\""+getHtmlclass()+"\"";

   String disabledAttr="";
   // A disabled tag and a read-only flag render the same way: both add the disabled attribute and
   // set desabled_<name> to true.
   if(isDisabled()|| isFlag(flags,getReadonlyflag()))
    disabledAttr=" disabled";

   String titleAttr="";
   if(getTitle()!=null)
    titleAttr=" title=\""+getTitle()+"\"";

  if(appname==null|| appname.length()==0)
   appname="";

  // The hidden input is named after the attribute, so its value is what the form submits; the
  // click handler fills it with the label only when it is still empty.
  this.writer.append("<input type=\"hidden\" name=\"").append(attrName).
  append("\" id=\"").append(attrName).append("\" onclick=\"onclick_").append(attrName).append("();\">");

   this.writer.append("<img id=\"IMG_").append(attrName).
                append("\" name=\"IMG_").append(attrName).
                append("\" tabindex=\"-1\" src=\"").append(src).
                append("\" onclick=\"onclick_").append(attrName).
                append("();\"").append(styleAttr).
                append(htmlclassAttr).
                append(disabledAttr).
                append(titleAttr).append(alignAttr).append(">");
    //desabled_<attrName>
     this.writer.append("<script language=\"JavaScript\">");
     // The page-global desabled_<name> variable is checked first by both generated click handlers,
     // so a disabled image never acts on a click.
     if(disabledAttr.length()>0)
      this.writer.append("var desabled_").append(attrName).append("=true;");
     else
      this.writer.append("var desabled_").append(attrName).append("=false;");
     this.writer.append("</script>");
    // A non-direct tag submits the form with the label as the action value; a direct tag runs the
    // script from writeOnClickScript() instead.
    if(!isDirect())
    {
      this.writer.append("<script language=\"JavaScript\">");
      this.writer.append("function onclick_").append(attrName).append("()");
      this.writer.append("{");
        this.writer.append("var im=document.getElementById(\"IMG_").append(attrName).append("\");").
            append("if(desabled_").append(attrName).append("==true)").
            append("return;").
            append("im.DISABLED=true;").
            append("var act=document.getElementById(\"").append(attrName).append("\");").
            append("if(act.value==null||act.value=='')").
            append("act.value=\"").append(getLabel()).append("\";");
        // Without a form name, the form that contains the hidden input is submitted; otherwise the
        // document form with that name is submitted.
        if(form==null)
         this.writer.append("act.form.submit();");
        else
         this.writer.append("document.forms[\"").append(form).append("\"].submit();");
      this.writer.append("}");
      this.writer.append("</script>");
    }
    else
    {
      //dodavanje onclick scripta u odgovor
      writeOnClickScript(this.writer);
    }

   // The order matters here: close the span, write the output, restore the flags, and only then
   // call init(), which clears the attribute values used above.
   this.writer.append("</SPAN>");
   doOutPut();
   setActionFlags(flags);
   init();
   return EVAL_PAGE;
  }

  /**
   * This method reset all attribute values to it's default value. After this action
   * tag obj can by reused.
   */
  public void init()
  {
   // src is cleared before the inherited attributes are reset.
   src=null;
   super.init();
  }

 /**
  * This method appends onClick script to writer
  *
  * @param softwriter - StringBuffer instance
  * @return StringBuffer returns parameter softwriter
  */
 private StringBuffer writeOnClickScript(StringBuffer softwriter)
 {
    // Writes a click handler that blocks repeated clicks while onChange_<id>() runs, then
    // re-enables the image and the flag.
    HttpServletRequest req=(HttpServletRequest)pageContext.getRequest();
    String id=getAttributeName();
    softwriter.append("<script language=\"JavaScript\">");
    softwriter.append("function onclick_").append(id).append("()");
    softwriter.append("{");
    // desabled_<id> is set to true before the call, so a click during onChange_<id>() returns at
    // once; it is set back to false afterwards.
    softwriter.append("if(desabled_").append(id).append("==true)").
               append("return;").
               append("desabled_").append(id).append("=true;").
               append("var im=document.getElementById(\"IMG_").append(id).append("\");").
               append("im.DISABLED=true;").
               append("onChange_").append(id).append("();");
    softwriter.append("im.DISABLED=false;").
               append("desabled_").append(id).append("=false;");
    softwriter.append("}");
    softwriter.append("</script>");

    // The dynamic event helper appends its own output after this script, into the same buffer.
    FJspClientDynamicEventHelper.doAction(softwriter,req,id,this);
    return softwriter;
 }


  /**
   * Set a source path for given image. Used from JSP page
   *
   * @param src
   */
  public void setSrc(String src)
  {
  this.src=src;
  }

  /**
   * Returns a path for given image.
   *
   * @return String with a path to a picture file.
   */
  public String getSrc()
  {
  return src;
  }
}
