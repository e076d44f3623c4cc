/*
 * Guards a page against stale submissions with a per-page counter kept in the session. Each run
 * compares the token posted back in the request with the stored counter and sets a session flag
 * when they differ. It then increments the counter and sends the new value both as a cookie and as
 * a hidden input. The emitted script compares cookie and hidden field in the browser and reloads
 * when they disagree. The counter and the invalid flag are keyed by page name, so each page keeps
 * its own sequence.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.beans.FJspAttrSynchBean;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag compares the page's synchronization token with the one stored
 * in the session, marks the page as invalid when they differ, and writes
 * a new token as a cookie and a hidden field together with a script that
 * reloads the page when the two do not match.
 */
public class FJspSynchronizationTokenHandlerTag extends BodyTagSupport
{
  public int doStartTag () throws JspException
  {
    writeSynchronizationToken();
    return SKIP_BODY;
  }

  private final void writeSynchronizationToken()
  {
    HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
    PageContext context=pageContext;
    String pageName=FJspAttrSynchBean.getPageName(context);
    String sCurrentToken = httpRequest.getParameter("fajsSynchronizationToken"); // current token - retrieved from the same page synchronization token tag
    String sCookieName = "fajsSynchronizationToken" ;
    Long    oStoredToken = null;    
    context.setAttribute("org.jahia.portletapi.CacheExpirationDelay", "0");
    // A missing parameter, as on the first visit, becomes "0", which matches the initial stored
    // counter of 0, so a first visit is never flagged.
    if (sCurrentToken == null)
    {
     sCurrentToken = "0";
    }
    oStoredToken = (Long) context.getAttribute(sCookieName+"_"+pageName, PageContext.SESSION_SCOPE);
 
    if (oStoredToken == null) // very first time 
    {
      oStoredToken = new Long (0);
      context.setAttribute(sCookieName+"_"+pageName, oStoredToken, PageContext.SESSION_SCOPE);
    }
 
    long lStoredToken;
    long lNewToken;
    
    lStoredToken = oStoredToken.longValue();

    // Example: with stored 1 and posted "1", the IsInvalid flag is removed. If a page still
    // carrying "1" is resubmitted after the counter has reached 2, the flag is set to "true".
    if ( tokenMatches( lStoredToken, sCurrentToken ))
    {
        context.removeAttribute(sCookieName+"IsInvalid_"+pageName, PageContext.SESSION_SCOPE );
    }
    else
    {
        context.setAttribute(sCookieName+"IsInvalid_"+pageName,"true",PageContext.SESSION_SCOPE);
    }

    lNewToken = lStoredToken;
    lNewToken++;
    // The stored value now equals lNewToken, so the next form posted from this rendering carries
    // exactly the value the session expects.
    context.setAttribute(sCookieName+"_" +pageName, new Long(lStoredToken +1 ), PageContext.SESSION_SCOPE);
    JspWriter out = pageContext.getOut();
    HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
    // The cookie and the hidden field carry the same value, and the browser script relies on their
    // being equal for a freshly rendered page.
    Cookie ck = new Cookie ("fajsSynchronizationToken", ""+lNewToken);
    response.addCookie (ck);
    // Write errors are swallowed, so the session counter has already advanced even if the markup
    // is not written.
    try
    {  
      out.write("<input name=\"fajsSynchronizationToken\" type=\"hidden\" id=\"fajsSynchronizationToken\" value=\"" + lNewToken+"\">");
      out.write("<script language=\"JavaScript\">");
      out.write("var thisreferrer=''+document.referrer;");
      out.write("var thisplace=''+document.location;");
      out.write("function GetCookieValueByName(name)");
      out.write("{");
      out.write("var beg=document.cookie.indexOf(name+\"=\");");
      out.write("if(beg==-1)");
      out.write(" return false;");

      out.write("var end=document.cookie.indexOf(\";\",beg+name.length);");
      out.write("if(end==-1)");
      out.write(" end=document.cookie.length;"); 

      out.write("return unescape(document.cookie.substring(beg+name.length+1,end));");
      out.write("}");
      
      out.write("function delete_cookie( cookie_name )");
      out.write("{");
      out.write("var cookie_date=new Date();"); // current date & time
      out.write("cookie_date.setTime(cookie_date.getTime()-1);");
      out.write("document.cookie=cookie_name += \"=; expires=\" + cookie_date.toGMTString();");
      out.write("}");

      out.write("function SetCookie(name,value,expires,path,domain,secure)");
      out.write("{");
      out.write("\ndocument.cookie=name+ \"=\"+escape(value)+");
      out.write("\n ((expires) ? \";expires=\" + expires.toGMTString() : \"\") +");
      out.write("\n ((path) ? \"; path=\" + path : \"\") +");
      out.write("\n ((domain) ? \"; domain=\" + domain : \"\") +");
      out.write("\n ((secure) ? \"; secure\" : \"\");");
      out.write("}");

      out.write("function validatePage()");
      out.write("{");
      out.write("var synchcookie=''+GetCookieValueByName('fajsSynchronizationToken');");
      out.write("var oSynchToken=document.getElementById('fajsSynchronizationToken');");
      out.write("var synchToken=''+oSynchToken.value;");
      out.write("delete_cookie('fajsSynchronizationToken');");
      // The cookie is deleted after reading. A reload happens only when cookie and field differ,
      // the number parsed from navigator.appVersion is not 5, and the referrer differs from the
      // current location.
      out.write("if(synchcookie!=synchToken&&parseInt(navigator.appVersion)!=5)");
      out.write("{");
      out.write("if(thisreferrer!=thisplace)");
      out.write(" window.location.reload();");
      out.write("}");
      out.write("}");
      out.write("validatePage();");
      out.write("</script>");
 
    } // end try
    catch ( Exception e )
    {
    }
  }

  /**
   * A non-numeric posted token counts as a mismatch instead of raising an error.
   */
  private static boolean tokenMatches(long lStoredToken, String sCurrentToken)
  {
    try
    {
      return lStoredToken == Long.parseLong( sCurrentToken );
    }
    catch ( NumberFormatException e )
    {
      return false;
    }
  }

}
