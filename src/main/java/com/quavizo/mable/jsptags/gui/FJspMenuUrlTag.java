/*
 * Menu item tag that, when nested in an FJspMenuTag, adds a bean with its validate url, label and
 * the type menuurl to the parent's elements. It skips its body, and doEndTag runs the superclass
 * end then init.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
* This class gets url and label directly from the expression in the tag.
*
*/
public class FJspMenuUrlTag extends FJspTextTagSupport
{
  public FJspMenuUrlTag()
  {
    type = "menuurl";
  }

  public int doStartTag() throws JspException
  {
    FThreadUtils.setThreadName(appname);
    type = "menuurl";
    // Outside a menu tag, nothing is registered.
    if (getParent() instanceof FJspMenuTag)
    {
      FJspTagBean tagbean = new FJspTagBean();
      tagbean.setValidateurl(getValidateurl());
      tagbean.setLabel(getLabel());
      tagbean.setType(getType());
      
      ((FJspMenuTag)this.getParent()).getElements().add(tagbean);
    }
    return SKIP_BODY;
  }

   public int doEndTag() throws JspException
   {
      super.doEndTag();
      init();
      return EVAL_PAGE;
   }
}
