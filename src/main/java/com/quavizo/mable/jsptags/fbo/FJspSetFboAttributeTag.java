/*
 * Stores the tag's value as a parameter on the business object bean, under the tag id. It then
 * acts on whether the bean reports an exception for the action. The outcome is recorded through
 * setResult, and an optional redirect follows success or failure depending on ifexception. The
 * stored exception is cleared unless keepexception is set.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Class FJspSetFboAttributeTag Sets a business object attribute for a 
 * business object bean
 * <p>
 */
public  class FJspSetFboAttributeTag extends FJspActionTag
{
  protected String value;

   public int doStartTag () throws JspException
  {
    int retVal = EVAL_BODY_INCLUDE;
    skip_page = false;
    try 
    { 
      bean = getFboBean(); 
    }
    catch (Exception e) 
    {
      e.printStackTrace();
      // A failed bean lookup is logged and rethrown, so the page stops here instead of calling
      // setParameter on a missing bean.
      FDEBUG.exception (e, "[FJspSetFboAttributeTag: doStartTag:] Tag setfboattributevalue was unable to get bean " + fbobeanname + " from the session for  the business object - " + fboname);
      throw new JspException("[FJspSetFboAttributeTag: doStartTag:] Tag setfboattributevalue was unable to get bean " + fbobeanname + " from the session for  the business object - " + fboname);
    }
    bean.setParameter(appname,fboname,getId(),value);
    boolean ex= bean.isException(appname,fboname,action);
    setResult(!ex);
    // Redirects when url is non-empty and either the call succeeded with ifexception false or
    // failed with ifexception true. On redirect the body is skipped and skip_page is set.
    if ((!ex && url!= null && url.length() >0 && !ifexception) || ((ex && url!= null && url.length() >0 && ifexception)))
    {
      try
      {
        HttpServletResponse response= (HttpServletResponse) pageContext.getResponse();
        response.sendRedirect(url);
        skip_page = true;
        retVal = SKIP_BODY;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if(!keepexception) bean.dropException(appname, fboname,action);
    // With ifelse set, the body is always evaluated and skip_page cleared, overriding the
    // SKIP_BODY chosen after a redirect.
    if(isIfelse()) 
    { 
      retVal=EVAL_BODY_INCLUDE; 
      skip_page = false;
    }	
    return retVal;
  } 
  
  /**
   * Resets the tag state.
   */
  public void init()
  {
     super.init();
     value=null;
  }

  /**
   * Set value
   * @param value
   */
  public void setValue(String value)
  {
    this.value = value;
  }
  /**
   * Get value
   * @return value
   */
  public String getValue()
  {
    return this.value;
  }
}
