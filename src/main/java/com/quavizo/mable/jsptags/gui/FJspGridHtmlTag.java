package com.quavizo.mable.jsptags.gui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
* This class implements  the <fbo_gridhtml> tag.
* It outputs its buffered body content as is.
*
*/
public class FJspGridHtmlTag extends FJspTagSupport
{

/**
* Constructor
*/

public FJspGridHtmlTag()
{
}
/**
* Method doStartTag performs JSP processing
* when the tag is beginning processed; the body is buffered.
*/

public int doStartTag() throws JspException
{
  writer = new StringBuffer();
  // The body must be buffered, because doEndTag reads it back through getBodyContent().
  return EVAL_BODY_BUFFERED;
}

/**
* Method doEndTag performs JSP processing
* when the tag is being ended; the body content is output.
*/

public int doEndTag() throws JspException
{
  BodyContent bcontent = getBodyContent();
  // The body text is copied as is, without HTML escaping.
  String bodycontext = (bcontent == null) ? "" : bcontent.getString();
  writer.append(bodycontext);
  this.doOutPut();
  return EVAL_PAGE;
}

}
