package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.jsp.util.FBeanSetter;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * <b>Tag Name</b> - <code>tablehelper</code><br/>
 * <b>Description:</b>
 * JSP tag that contains params and attributes for <b>selector</b> type in <b>table</b> tag.
 * As simple tag pieced of data from table is mapped to the front end.
 * This tag has to have defined parent tag from following group:
 *<ul><a href="FJspFboTableTag.html#FJspFboTableTag">FJspFboTableTag</a></ul>
 * Description and values of parent tag attributes is shown <a href="FJspFboTableTag.html#parametersdescription">here</a>.
 *
 */
public class FJspFboTableSelectColumnTag extends FJspFboTableColumnTag
{
    /**
     * Column setting; init() sets it back to false.
     */
    public boolean radio=false;

    public FJspFboTableSelectColumnTag()
    {
        super();
        init();
        setTagtype("selector");
    }

  public int doStartTag() throws JspException
  {
    FThreadUtils.setThreadName(appname);
    FJspTagBean bean=new FJspTagBean();
    // Outside a table tag nothing is registered, and the attributes are not taken over from any
    // parent.
    if(this.getParent() instanceof FJspFboTableTag)
    {
     // missing attributes are taken over from the parent table tag
     if(appname==null)
       appname=((FJspFboTableTag)this.getParent()).getAppname();
     if(fbobeanname==null)
       fbobeanname=((FJspFboTableTag)this.getParent()).getFbobeanname();
     if(fboname==null)
       fboname=((FJspFboTableTag)this.getParent()).getFboname();
     // Set again because appname may have just been taken from the parent.
     FThreadUtils.setThreadName(appname);
     FBeanSetter.setBean(bean,this);
     ((FJspFboTableTag)this.getParent()).getElements().add(bean);
    }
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
    radio=false;
  }

  public void setRadio(boolean radio)
  {
    this.radio=radio;
  }

  public boolean isRadio()
  {
    return this.radio;
  }

}
