package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.JspException;

/**
 * <b>Tag Name</b> - <code>mapfbotosessionattribute</code><br/>
 * <b>Description:</b>
 * JSP tag used to update session attribute value from bussines object.
 *
 */

public class FJspFboToSesisonAttributeMapperTag extends FJspSessionAttributeToFboMapperTag{

  public FJspFboToSesisonAttributeMapperTag()
  {
    super();
  }

  /**
   * Execution of this tag start with this method. Here the bean is found from the session
   * and the parameter value of the business object is read. That value is then stored
   * as an attribute in the page context, in the given scope if one is set.
   */
  public int doStartTag() throws JspException
  {
    FFboAppBean bean=null;
    try
    {
      bean=getFboBean();
    }
    catch (Exception e)
    {
      // The error is logged and then raised again as a JspException, so page processing stops.
      FDEBUG.exception(e,"[FJspFboToSesisonAttributeMapperTag:] 'mapfbotosessionattribute' "+
                          "Unable to get a bean "+fbobeanname+" from the session for "+
                          "the business object - '"+this.fboname+"' and HTML parameter="+this.parameter);
      throw new JspException("[FJspFboToSesisonAttributeMapperTag:] 'mapfbotosessionattribute' "+
                          "Unable to get a bean "+fbobeanname+" from the session for the business object '"+
                          this.fboname+"' and HTML parameter="+this.parameter);
    }

    // s may be null; under the JSP API, setting a null value removes the attribute.
    String s=bean.getParameter(this.appname,this.fboname,id);
    // A scope result of -1 means no scope was given, and the two-argument setAttribute stores the
    // value in page scope.
    int sc=FJspTagHelper.getScope(getScope());
    if(sc!=-1)
    pageContext.setAttribute(this.getAttribute(),s,sc);
    else
    pageContext.setAttribute(this.getAttribute(),s);

    return SKIP_BODY;
  }



}
