package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.jsp.util.FBeanSetter;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * Table column of type 'actionimage'. Its attributes are registered with the parent table tag,
 * which then renders the column.
 */
public class FJspFboTableActionColumnTag extends FJspFboTableColumnTag
{
 private String src=null;
 private String attribute;
 private boolean underline=false;

 /**
  * The constructor that set default 'tagtype' to 'actionimage'.
  */
 public FJspFboTableActionColumnTag()
 {
  super();
  init();
  // The type is set after init(), so it is in place once any reset by init() has run.
  setTagtype("actionimage");
 }



 /**
  * The method registers this column's attributes with the parent table tag
  *
  * @return int constant that represents SKIP_BODY
  * @throws javax.servlet.jsp.JspException
  */

 public int doStartTag() throws JspException
  {
    FThreadUtils.setThreadName(appname);
    FJspTagBean bean=new FJspTagBean();
    FBeanSetter.setBean(bean,this);
    // Registration happens only when the direct parent is a table tag; otherwise the bean is
    // filled and then dropped.
    if(this.getParent() instanceof FJspFboTableTag)
    {
     ((FJspFboTableTag)this.getParent()).getElements().add(bean);
    }
    // The body is never processed; the column is only described through its attributes.
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException
  {
    init();
    return EVAL_PAGE;
  }

 public void init()
 {
  super.init();
  src=null;
 }


 /**
  * Set a source path for given image. Used from JSP page
  *
  * @param src
  */
 public void setSrc(String src)
 {
  this.src = src;
 }

 public void setAttribute(String attribute)
 {
  this.attribute=attribute;
 }

 public void setUnderline(boolean underline)
 {
  this.underline=underline;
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

 public String getAttribute()
 {
  return attribute;
 }


 public boolean isUnderline()
 {
 return underline;
 }

}
