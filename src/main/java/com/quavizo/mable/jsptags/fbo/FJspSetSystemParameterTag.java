/*
 * Works like its parent tag but hands the value to the bean as a system parameter instead of an
 * ordinary parameter. It keeps the same result recording, conditional redirect, exception clearing
 * and ifelse handling.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Class FJspSetSystemParameterTag sets a system parameter for the business object
 * instance.
 * <p>
*/
public class FJspSetSystemParameterTag extends FJspSetFboAttributeTag
{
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
      // The lookup failure is logged and rethrown as a JspException, without the stack trace
      // printing the parent does.
      FDEBUG.exception (e, "[FJspSetFboAttributeTag: doStartTag:] Tag setfbosystemparameter was unble to get bean " + fbobeanname + " from the session for the business object - " + fboname);
      throw new JspException("[FJspSetFboAttributeTag: doStartTag:] Tag setfbosystemparameter was unable to get bean " + fbobeanname + " from the session for the business object - " + fboname);
    }
    bean.setSystemParameter(appname,fboname,getId(),value);
    boolean ex= bean.isException(appname,fboname,action);
    setResult (!ex);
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
    // Clearing happens only after isException and the redirect decision have used the stored
    // exception.
    if(!keepexception) bean.dropException(appname, fboname,action);
    if(isIfelse()) 
    { 
      retVal=EVAL_BODY_INCLUDE;
      skip_page = false;
    }
    return retVal;
  }
}
