package com.quavizo.mable.jsptags.gui;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * <b>Tag Name</b> - <code>mapfbotocookieattribute</code><br/>
 * <b>Description:</b> JSP tag used to update cookie value from bussines object.
 */


public class FJspFboToCookieAttributeMapperTag extends FJspCookieAttributeToFboMapperTag{
   /**
    * -2 means 'not set'. The Servlet API gives -1 (session cookie) and 0 (delete now) a meaning
    * for max age, so neither can serve as the default.
    */
   private int expired=-2;
   private String path=null;
   private String comment=null;
   /**
    * -2 also means 'not set' here, so version 0 can still be set explicitly.
    */
   private int version=-2;
   private boolean security=false;
  /**
   * Execution of this tag start with this method. Here the bean is found from the session,
   * the parameter value of the business object is read from it and, if present,
   * added to the HTTP response as a cookie.
   */
  public int doStartTag() throws JspException{
      HttpServletResponse response=(HttpServletResponse)pageContext.getResponse();
      String s;

      try
      {
        bean=getFboBean();
      }
      catch (Exception e)
      {
        throw new JspException ("[FJspFboToCookieAttributeMapperTag:] "+
                                "tag 'mapfbotocookieattribute' was unable to get bean "+fbobeanname+" "+
                                "from the session for the business object - '"+this.fboname+"' "+
                                "and cookie "+cookiename);
      }

       // A null parameter adds no cookie; an empty string still adds one with an empty value.
       s=bean.getParameter(appname,this.fboname,getId());
       if(s!=null){
       Cookie cookie=new Cookie(this.cookiename,s);
       if(comment!=null)
        cookie.setComment(comment);
       if(domain!=null)
        cookie.setDomain(domain);
       if(path!=null)
        cookie.setPath(path);
       // setSecure() is called only to switch the flag on.
       if(security)
        cookie.setSecure(security);
       if(version>-2)
        cookie.setVersion(version);
       // The test is > -2, so -1 and 0 reach setMaxAge().
       if(expired>-2)
        cookie.setMaxAge(expired);
       response.addCookie(cookie);
       }
    return SKIP_BODY;
  }


  public void init(){
    super.init();
    expired=-2;
    path=null;
    comment=null;
    version=-2;
    security=false;
  }

  public void setExpired(int expired)
  {
    this.expired=expired;
  }

  public void setPath(String path)
  {
    this.path=path;
  }

  public void setComment(String comment)
  {
    this.comment=comment;
  }

  public void setVersion(int version)
  {
    this.version=version;
  }

  public void setSecurity(boolean security)
  {
    this.security=security;
  }




  public int getExpired()
  {
    return expired;
  }

  public String getPath()
  {
    return this.path;
  }

  public String getComment()
  {
    return this.comment;
  }

  public int getVersion()
  {
    return this.version;
  }

  public boolean isSecurity()
  {
    return security;
  }



}
