package com.quavizo.mable.jsptags.gui;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Includes its body unchanged. At the end it turns off caching through both response headers and
 * meta tags.
 */
public class FJspNoPageCacheTag extends BodyTagSupport
{
  public FJspNoPageCacheTag()
  {
    super();
  }

  /****************************************************************************************
   * Method doStartTag performs JSP processing
   * at starting time of the FJspNoPageCacheTag; the body is included.
   * @exception DoStartTag method performs JSP propcessing
   * when the tag is beginning processed.
   * @return status code int, which tells the container
   */
  public int doStartTag() throws JspException 
  {
    return EVAL_BODY_INCLUDE;
  }

  /*******************************************************************************************
   * Method doEndTag performs JSP processing
   * at ending time of the FJspNoPageCacheTag- adds the no cache
   * headers to the response and the no cache meta tags to the page.
   *
   * @exception DoEndTag method performs JSP processing
   * when the tag is being ended.
   * @return status code int, which tells the container
   */
  public int doEndTag() throws JspException 
  {
    // Headers take effect only if the response is not yet committed. By doEndTag the body may
    // already have been flushed.
    HttpServletResponse response =
                (HttpServletResponse)pageContext.getResponse();
    response.addHeader("Pragma","no-cache");
    response.addHeader("Cache-Control","no-store");
    // The value -1 is a millisecond time just before the epoch, so it formats as a date in the
    // past.
    response.addDateHeader("Expires", -1);
    // setHeader replaces the values added above, so each header ends with a single value.
    response.setHeader("Pragma","no-cache");
    response.setHeader("Cache-Control","no-store");
    response.setDateHeader("Expires", -1);
    JspWriter jspw   = super.pageContext.getOut();
    
    try
    {
      // The meta tags are written wherever this tag sits in the page.
      jspw.write("\n<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">");

      jspw.write("\n<META HTTP-EQUIV=\"expires\" CONTENT=\"now\">");

      jspw.write("\n<META HTTP-EQUIV=\"Pragma\"  CONTENT=\"no-cache\">");
       
      jspw.write("\n<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-store\">");
    }
    catch(Exception e)
    {
    }
    // Write errors are ignored, and the page always continues.
    return EVAL_PAGE;
  }
  
}
