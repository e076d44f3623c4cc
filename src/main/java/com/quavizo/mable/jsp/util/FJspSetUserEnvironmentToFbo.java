/*
 * Copies facts about one HTTP request into an FFboAppBean as system parameters, all under the
 * caller's resource and group, each under a fixed key starting with "$". The single static method
 * reads remote host names, a time zone, request path parts, the session, the principal and the
 * locale in turn. Each value is fetched and stored in its own try block, so a failure is logged
 * through FDEBUG and the later keys are still written. Values are turned into text with ""+, so a
 * null result is stored as the string "null".
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInvocator;
import com.quavizo.mable.util.FTools;

import java.net.InetAddress;
import java.text.DateFormat;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
 * Set to Fbo several parameters  from client:
 * time zone, remote host address and so on.
 **/
public class FJspSetUserEnvironmentToFbo
{

  public static void setEnv (HttpServletRequest request, FFboAppBean fboAppBean, String resource, String group)
  {
    // The request is used here outside any try block, so a null request throws before any key is
    // written.
    FDEBUG.trace(" RemoteUser="+request.getRemoteUser());

        // InetAddress.getByAddress throws when the byte array from FTools.getIP4 has a length
        // other than 4 or 16; in that case neither remote-name key is written.
        try
        {
            //"Remote Name" attempts to get remote host address and write to the context
            InetAddress remote_addr = InetAddress.getByAddress(FTools.getIP4(request.getRemoteAddr()));
            // getHostName may do a reverse lookup and gives back the address text when no name is
            // found.
            fboAppBean.setSystemParameter(resource, group, "$REMOTENAME", ""+remote_addr.getHostName());
            fboAppBean.setSystemParameter(resource, group, "$REMOTECANONICALHOSTNAME", ""+remote_addr.getCanonicalHostName());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, "'Remote Name' attempts to get remote host address has failed");
        }

        // The zone comes from the calendar of a newly built DateFormat; the request locale only
        // selects formatting, so this is the JVM's default zone.
        try
        {
            //Determine user's time zone and store it into the context too
            TimeZone tz = DateFormat.getDateTimeInstance(DateFormat.LONG,
                                                         DateFormat.LONG,
                                                         request.getLocale()).getTimeZone();
            fboAppBean.setSystemParameter(resource, group, "$CLIENTTIMEZONENAME",""+tz.getDisplayName());
            fboAppBean.setSystemParameter(resource, group, "$CLIENTTIMEZONEID",""+tz.getID());

            // The raw offset is in milliseconds and leaves out daylight saving, e.g. 3600000 for a
            // zone one hour east of UTC.
            fboAppBean.setSystemParameter(resource, group, "$CLIENTTIMEZONEROWOFFSET",""+ tz.getRawOffset());
            // Integer division by 3,600,000 truncates toward zero: 19,800,000 (UTC+5:30) gives 5
            // and -12,600,000 (UTC-3:30) gives -3, so half hours are lost.
            fboAppBean.setSystemParameter(resource, group, "$CLIENTTIMEZONEUTC",""+tz.getRawOffset() / ( 1000 * 60 * 60 ) );
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, "MABLE was not able to retriev client's time zone information.");
        }
        // write the request's context path
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$REQUESTCONTEXTPATH",""+request.getContextPath());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'ContextPath' the attempt to get remote address has failed.");
        }
        // the method access is secured.
        try
        {
            // The local name is read only when FInvocator.isMethod reports a getLocalName method
            // on the request object; otherwise this key is not written.
            if(FInvocator.isMethod(request, "getLocalName"))      fboAppBean.setSystemParameter(resource, group, "$REQUESTLOCALNAME", ""+request.getLocalName());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'LocalName' the attempt to get local name has failed.");
        }
        try
        {
            // getPathInfo is null when the URL has no extra path after the servlet mapping, which
            // is stored as "null".
            fboAppBean.setSystemParameter(resource, group, "$REQUESTPATHINFO",""+request.getPathInfo());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'PathInfo' the attempt to get path info has failed.");
        }
        // the method access is secured.
        try
        {
            if(FInvocator.isMethod(request, "getLocalAddr"))     fboAppBean.setSystemParameter(resource, group, "$REQUESTLOCALADDR", ""+request.getLocalAddr());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'LocalAddr' the attempt to get local address has failed.");
            e.printStackTrace();
        }
        try
        {
            // A request without a query string stores "null" here.
            fboAppBean.setSystemParameter(resource, group, "$REQUESTQUERYSTRING",""+request.getQueryString());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'QueryString' the attempt to get query string has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$REQUESTURI",""+request.getRequestURI());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'RequestURI' the attempt to get request URI has failed.");
        }
        try
        {
            // getRequestURL builds scheme, host, port and path but leaves out the query string,
            // which is kept under its own key above.
            fboAppBean.setSystemParameter(resource, group, "$REQUESTURL",""+request.getRequestURL().toString());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'RequestURL' the attempt to get request URL has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALECHARACTERENCODING",""+request.getCharacterEncoding());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'CharacterEncoding' the attempt to get encoding character has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$REQUESTSCHEME",""+request.getScheme());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'Scheme' the attempt to get scheme information has failed.");
        }
        try
        {
            // getSession() creates a session when the request has none, so this step can start
            // one.
            fboAppBean.setSystemParameter(resource, group, "$REQUESTSESSIONID",""+request.getSession().getId());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'Session ID' the attempt to get session id has failed.");
        }
        try
        {
          // Unauthenticated requests have no principal, so the key is skipped instead of being
          // stored as "null".
          if(request.getUserPrincipal() != null)
            fboAppBean.setSystemParameter(resource, group, "$REQUESTUSERPRINCIPAL",""+request.getUserPrincipal().getName());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'User Principal' the attempt to get principal user name has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$REQUESTREMOTEADDR",""+request.getRemoteAddr());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'RemoteAddr' the attempt to get remote address has failed.");
        }
        try
        {
            // A container that does not resolve host names returns the address text, so this can
            // equal the value stored under $REQUESTREMOTEADDR.
            fboAppBean.setSystemParameter(resource, group, "$REQUESTREMOTEHOST",""+request.getRemoteHost());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'RemoteHost' the attempt to get remote host address has failed.");
            e.printStackTrace();
        }
        try
        {
            // Locale getters return an empty string for parts the locale lacks, e.g. a
            // language-only locale "de" gives "" for country and variant.
            fboAppBean.setSystemParameter(resource, group, "$LOCALECOUNTRY",""+request.getLocale().getCountry());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " setEnv: 'Country' the attempt to get request country has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALELANGUAGE",""+request.getLocale().getLanguage());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'Language' the attempt to get request language has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALEVARIANT",""+request.getLocale().getVariant());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'Variant' the attempt to get request variant has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALEDISPLAYCOUNTRY",""+request.getLocale().getDisplayCountry());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'DisplayCountry' the attempt to get display country has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALEDISPLAYLANGUAGE",""+request.getLocale().getDisplayLanguage());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'DisplayLanguage' the attempt to get display language has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALEDISPLAYNAME",""+request.getLocale().getDisplayName());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'DisplayName' the attempt to get display name has failed.");
        }
        try
        {
            // getISO3Language throws MissingResourceException when no three-letter code is known;
            // catching it here still lets the country key below be tried.
            fboAppBean.setSystemParameter(resource, group, "$LOCALEISOLANGUAGE",""+request.getLocale().getISO3Language());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'ISO Language' the attempt to get ISO language has failed.");
        }
        try
        {
            fboAppBean.setSystemParameter(resource, group, "$LOCALEISOCOUNTRY",""+request.getLocale().getISO3Country());
        }
        catch (Exception e)
        {
            FDEBUG.exception(e, " 'ISO Country' the attempt to get ISO country has failed.");
        }
  }
}
