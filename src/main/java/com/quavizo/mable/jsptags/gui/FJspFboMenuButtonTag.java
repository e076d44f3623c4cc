package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FThreadUtils;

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

public class FJspFboMenuButtonTag extends FJspFboActionImageTag
{
	/**
	 * When true, the click handler skips the check on the enclosing text input's disabled state;
	 * init() sets it back to false.
	 */
	protected boolean independent = false;

  /**
   * The method attach 'img' and 'span' elements to the response stream
   *
   * @return int constant that represents EVAL_PAGE
   * @throws javax.servlet.jsp.JspException
   */

  public int doEndTag() throws JspException
  {
      FThreadUtils.setThreadName(appname);
      String attrName=getAttributeName();
      // The span gets both a name and an id, each 'div_' plus the attribute name.
      writer.append("<SPAN name=\"div_").append(attrName).append("\" id=\"div_").append(attrName).append("\">");
      String styleAttr="";
      if(getStyle()!=null)
       styleAttr=" style=\""+getStyle()+"\"";

      String htmlclassAttr="";
      if(getHtmlclass()!=null)
       htmlclassAttr=" class=\""+getHtmlclass()+"\"";

      String disabledAttr="";
      // Unlike the parent tag, only isDisabled() counts here; the read-only action flag is not
      // checked.
      if(isDisabled())
       disabledAttr=" disabled";

      String titleAttr="";
      if(getTitle()!=null)
       titleAttr=" title=\""+getTitle()+"\"";

      if(appname==null|| appname.length()==0)
       appname="";

      String alignAttr="";
      if(align!=null)
        alignAttr=" align=\""+align+"\"";

       // The click passes the browser event object on to onclick_<name>(e).
       writer.append("<img id=\"IMG_").append(attrName).
                    append("\" src=\"").append(src).
                    append("\" style=\"position:relative;\" onclick=\"onclick_").append(attrName).
                    append("(event);\"").append(styleAttr).
                    append(htmlclassAttr).
                    append(disabledAttr).
                    append(titleAttr).append(alignAttr).append(">");
      //desabled_<attrName>
      writer.append("<script language=\"JavaScript\">");
      if(disabledAttr.length()>0)
        writer.append("var desabled_").append(attrName).append("=true;");
      else
        writer.append("var desabled_").append(attrName).append("=false;");

      // The onclick_<name> function is written only when a menu is set.
      if(getMenu()!=null)
      {
        writer.append("function onclick_").append(attrName).append("(e)");
        writer.append("{");

        // a disabled enclosing text input also blocks the menu
        if(!independent)
        if(getParent() instanceof FJspTextInputTag)
        {
           // The parent's attribute name is the DOM id of its input. The disabled state is checked
           // at click time, so the input can still be disabled after the page has loaded.
           String pAttrName=((FJspTextInputTag)getParent()).getAttributeName();
           writer.append("var textInp=document.getElementById(\"").append(pAttrName).append("\");");
           writer.append("if(textInp!=null && textInp.disabled==true)");
           writer.append("return;");
        }
        // Opens the menu with the event, the image id 'IMG_<name>' and the menu name.
        writer.append("onclickMenuButton(e,\"IMG_").append(attrName).append("\",\"").append(getMenu()).append("\");");
        writer.append("}");
      }
      writer.append("</script>");

      writer.append("</SPAN>");

      // The doOutPut() override below sends the output into an enclosing text input tag when there
      // is one.
      doOutPut();
      // Unlike the parent tag, no action flags are saved or restored before the reset.
      init();

      return EVAL_PAGE;
  }

  /**
   * This method reset all attribute values to it's default value. After this action
   * tag obj can by reused.
   */
  public void init()
  {
   super.init();
   independent=false;
  }

/**
 * Appends the output to the body of an enclosing text input tag if there is one,
 * otherwise writes it out through the inherited implementation.
 */
 public void doOutPut()
 {
  try
  {
   if(getParent() instanceof FJspTextInputTag)
   {
     // The first button inside a text input becomes that input's body; each later one is appended
     // to it.
     if(((FJspTextInputTag)getParent()).getWriterBody()==null)
      ((FJspTextInputTag)getParent()).setWriterBody(getWriter());
     else
      ((FJspTextInputTag)getParent()).getWriterBody().append(getWriter());
   }
   else  super.doOutPut();
  }catch(Exception ex){}
 }

  /**
   * Returns the Id attribute of this GUI component (Im this case 'img' elementt)
   *
   * @return String representing an 'Id' value.
   */
  public String getAttributeName()
  {
    // The tag id serves as the attribute name, so the image id is 'IMG_' plus the id.
    return getId();
  }

  public void setIndependent(boolean independent)
  {
  	this.independent=independent;
  }

  public boolean isIndependent()
  {
  	return this.independent;
  }

}
