package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
* This class implements JSP tag fbovalue. It outputs the escaped fbo attribute value
* and adds it to the synch bean.
*
*/
public class FJspFboValueTag extends FJspTextInputTag
{
public int doStartTag() throws JspException
{
  // The buffer and element list are rebuilt before super.doStartTag() runs, so each use of the tag
  // starts from empty output.
  writer = new StringBuffer();
  elements = new FNamedVector();
  // Call base class's doStartTag() method
  super.doStartTag();
  return EVAL_BODY_INCLUDE;
}

public int doEndTag() throws JspException
{
  FThreadUtils.setThreadName(appname);
  if (getFboBean() != null)
  {
    String textcontext;
    textcontext = getFboBean().getParameter(getAppname(), getFboname(), id);
    // A missing parameter becomes an empty string, so neither the escaped output nor the synch
    // bean attribute is ever null.
    if (textcontext == null)
      textcontext = "";
    writer.append(FJspHTMLEncoder.encode(textcontext));
    this.doOutPut();
  
    // Add inputted value in form bean
    FJspFboAttributeValue fboattribute = new FJspFboAttributeValue(getAttributeName(), textcontext);
  
    if (getFboBean() != null)
    {
      fboattribute.setFlags(getFboBean().getFlags(appname, fboname, getId()));
    }
    super.synchBean.addAttribute(fboattribute);
  }

  // Runs only after the attribute has been added to the synch bean.
  init();
  return EVAL_PAGE;
}
}
