package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
* This class display simple label inside page. It is used in conjunction with other
* form tags.
*
*/
public class FJspLabelTag extends FJspTextInputTag
{
 /**
 * Constructor here used to set the tag type
 */
 public FJspLabelTag()
 {
   super();
   // The tag type is set once, when the handler is constructed.
   setTagtype("label");
 }
 /****************************************************************************************
* Method doEndTag performs JSP processing at ending time
* of the FJspLabelTag- used to build and output the label of the input.
* type aand present label are set up here.
*
* @exception DoEndTag method performs JSP processing
* when the tag is being ended.
* @return status code int, which tells the container
* what to do with this tag on this invocation
*/
public int doEndTag() throws JspException
{
  FThreadUtils.setThreadName(appname);
  // Element ids come from the attribute name, not the raw id, e.g. the div gets "div_" plus that
  // name.
  String id        = this.getAttributeName();

  writer.append("<DIV id=\"div_" + id + "\">");

  // The label's align, class and style are copied from the tag's own align, htmlclass and style
  // before putLabel reads them.
  setLabelalign(getAlign());  
  // Will get class from label unless specified class is setup
  String labelclass   = "class=\"labelprompt\"";
  setLabelclass(getHtmlclass());  
  if (this.getLabelclass() != null)
  {
    labelclass = "class=\"" + this.getLabelclass() + "\"";
  }
  
  setLabelstyle(getStyle());  
  String type        = "type=\"labelprompt\"";
  if (this.getType() != null)
    type = " type=\"" + this.getType() + "\"";
    //  Write the label - attribute name is used instead of id
  putLabel(writer, false, labelclass, type, false);
  // The body goes in a td only when it is non-empty.
  if (getWriterBody() != null && getWriterBody().length() > 0)
  {
    writer.append("<td>");
    writer.append(getWriterBody());
    writer.append("</td>");
  }
  writer.append("</DIV>");
  this.doOutPut();
  // Reset tag state
  init();
  return EVAL_PAGE;
}
}
