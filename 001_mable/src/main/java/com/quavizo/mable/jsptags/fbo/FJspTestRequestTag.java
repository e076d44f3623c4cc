/*
 * Logs details about the client and the server once per scope, by default once per session.
 * doStartTag checks a printRequestInfo marker in the configured scope, sets it, and only then
 * calls print, so later pages in the same scope log nothing. print writes a banner, the remote
 * host names and address, locale fields, the request URI and the server time zone through the
 * debug logger. Each lookup sits in its own try block, so a failure is logged as an exception and
 * the rest still print.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import java.net.InetAddress;
import java.text.DateFormat;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * To print client request information
 */
public class FJspTestRequestTag extends FJspCheckSessionHandlerTag
{
  private String scope="session";

  public int doStartTag () throws JspException
  {
    FThreadUtils.setThreadName(appname);
    PageContext context=pageContext;
    // The helper maps the scope string to a PageContext scope constant, and the default "session"
    // gives one log per user session.
    int iScope =FJspTagHelper.getScope(getScope());
    if (context.getAttribute("printRequestInfo", iScope) == null)
    {
      // The marker is set before printing, so the block is not repeated in that scope even if
      // printing fails part way.
      context.setAttribute("printRequestInfo", "true", iScope);
      print ((HttpServletRequest) pageContext.getRequest());
    }
    return SKIP_BODY;
  }

  public void print (HttpServletRequest request)
  {
    FDEBUG.log ("\n\n******************* MABLE Application Session Has Started *********************");
    try 
    {
      // getByAddress takes raw address bytes, so the remote address string is converted first. The
      // host name calls that follow may trigger a reverse lookup.
      InetAddress ia = InetAddress.getByAddress (FTools.getIP4 (request.getRemoteAddr()));
      FDEBUG.log ("Remote Machine=" + ia.getHostName());
      FDEBUG.log ("Remote Name   =" + ia.getCanonicalHostName());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'Remote Name' the attempts to get remote host address is failed");
    }
    try 
    {
      FDEBUG.log ("RemoteAddr="+request.getRemoteAddr());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'RemoteAddr' the attempts to get remote address is failed");
    }
    try 
    {
      FDEBUG.log ("RemoteHost="+request.getRemoteHost());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'RemoteHost' the attempts to get remote host address is failed");
    }
    try 
    {
      FDEBUG.log ("Country="+request.getLocale().getCountry());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'Country' the attempts to get request country is failed");
    }
    try 
    {
      FDEBUG.log ("Language="+request.getLocale().getLanguage());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'Language' the attempts to get request language is failed");
    }
    try 
    {
      FDEBUG.log ("Variant="+request.getLocale().getVariant());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'Variant' the attempts to get request variant is failed");
    }
    try 
    {
      FDEBUG.log ("DisplayCountry="+request.getLocale().getDisplayCountry());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'DisplayCountry' the attempts to get display country is failed");
    }
    try 
    {
      FDEBUG.log ("DisplayLanguage="+request.getLocale().getDisplayLanguage());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'DisplayLanguage' the attempts to get display language is failed");
    }
    try 
    {
      FDEBUG.log ("DisplayName="+request.getLocale().getDisplayName());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'DisplayName' the attempts to get display name is failed");
    }
    try 
    {
      FDEBUG.log ("ISO3Language="+request.getLocale().getISO3Language());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'ISO Language' the attempts to get ISO language is failed");
    }

    try 
    {
      FDEBUG.log ("ISO3Country="+request.getLocale().getISO3Country());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "'ISO Country' the attempts to get ISO country is failed");
    }
    try
    {
      FDEBUG.log ("Start URI="+request.getRequestURI());
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "cannot get request URI");
    }       
    try
    {
      // The formatter's time zone is the JVM default zone, and the request locale affects only
      // formatting, so these lines describe the server rather than the client.
      DateFormat df = DateFormat.getDateTimeInstance (DateFormat.LONG, DateFormat.LONG, request.getLocale());
      TimeZone tz = df.getTimeZone();
      FDEBUG.log ("Server Time Zone Name=" + tz.getDisplayName());
      FDEBUG.log ("Server Time Zone ID=" + tz.getID());
      // The raw offset is in milliseconds and excludes daylight saving. Integer division by
      // 3,600,000 truncates to whole hours, so an offset of 19,800,000 ms logs 5.
      FDEBUG.log ("Server Time Zone UTC=" + tz.getRawOffset() / (1000 * 60 * 60));
    }
    catch (Exception e)
    {
      FDEBUG.exception (e, "MABLE was unable to retrieve server's time zone information");
    }
    FDEBUG.log ("**************************************************************************\n\n");
  }

  public void setScope(String scope)
  {
   this.scope=scope;
  }

  public String getScope()
  {
   return scope;
  }
}
