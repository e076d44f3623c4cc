/*
 * Logs a one-time report about the requesting client the first time the tag runs in a chosen
 * scope. doStartTag resolves the scope name, "session" unless setScope changes it, through
 * FJspTagHelper. A printRequestInfo marker attribute in that scope stops later runs in the same
 * scope from printing. print writes a banner and then sends to FDEBUG the client's address and
 * reverse-resolved host names, locale details, the request URI and time zone details. Each item
 * has its own try, so one failing lookup is logged and the rest continue.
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

public class FJspTestRequestTag extends FJspCheckSessionHandlerTag {
    private String scopeName = "session";
    public int doStartTag() throws JspException {
        //-------------------- debug
        FThreadUtils.setThreadName(appname);
        //====================
        // established valid session
        PageContext pageContext = super.pageContext;
        int scope = FJspTagHelper.getScope(getScope());
        // -----------------------------
        Object startReport=pageContext.getAttribute("printRequestInfo", scope);
        // The marker is set before printing, so even a failure inside print does not repeat the
        // report in this scope.
        if (startReport==null){
            pageContext.setAttribute("printRequestInfo", "true", scope);
            // --------------------------------
            HttpServletRequest request = (HttpServletRequest)super.pageContext.getRequest();
            print(request);
            // -----------------------------------------
        } // if
        return SKIP_BODY;
    } // end of doStartTag()


    // ---------------------------------------------------------
    //
    public void print(HttpServletRequest request){
        FDEBUG.log( "\n\n******************* MABLE Application Session Has Started *********************");
        try{
            // FTools.getIP4 turns the address text into raw bytes, which are wrapped without a
            // lookup. getHostName and getCanonicalHostName then do reverse lookups that can wait
            // on DNS.
            InetAddress remote = InetAddress.getByAddress(FTools.getIP4(request.getRemoteAddr()));
            FDEBUG.log("Remote Machine="+remote.getHostName());
            FDEBUG.log("Remote Name   ="+remote.getCanonicalHostName());
        }catch(Exception ex){FDEBUG.exception(ex, "'Remote Name' the attempts to get remote host address is failed");}
        try{ FDEBUG.log("RemoteAddr="+request.getRemoteAddr());}catch(Exception ex){FDEBUG.exception(ex, "'RemoteAddr' the attempts to get remote address is failed");}
        try{ FDEBUG.log("RemoteHost="+request.getRemoteHost());}catch(Exception ex){FDEBUG.exception(ex, "'RemoteHost' the attempts to get remote host address is failed");}
        try{ FDEBUG.log("Country="+request.getLocale().getCountry());}catch(Exception ex){FDEBUG.exception(ex, "'Country' the attempts to get request country is failed");}
        try{ FDEBUG.log("Language="+request.getLocale().getLanguage());}catch(Exception ex){FDEBUG.exception(ex, "'Language' the attempts to get request language is failed");}
        try{ FDEBUG.log("Variant="+request.getLocale().getVariant());}catch(Exception ex){FDEBUG.exception(ex, "'Variant' the attempts to get request variant is failed");}
        try{ FDEBUG.log("DisplayCountry="+request.getLocale().getDisplayCountry());}catch(Exception ex){FDEBUG.exception(ex, "'DisplayCountry' the attempts to get display country is failed");}
        try{ FDEBUG.log("DisplayLanguage="+request.getLocale().getDisplayLanguage());}catch(Exception ex){FDEBUG.exception(ex, "'DisplayLanguage' the attempts to get display language is failed");}
        try{ FDEBUG.log("DisplayName="+request.getLocale().getDisplayName());}catch(Exception ex){FDEBUG.exception(ex, "'DisplayName' the attempts to get display name is failed");}
        try{ FDEBUG.log("ISO3Language="+request.getLocale().getISO3Language());}catch(Exception ex){FDEBUG.exception(ex, "'ISO Language' the attempts to get ISO language is failed");}
        try{ FDEBUG.log("ISO3Country="+request.getLocale().getISO3Country());}catch(Exception ex){FDEBUG.exception(ex, "'ISO Country' the attempts to get ISO country is failed");}
        try{ FDEBUG.log("Start URI="+request.getRequestURI());}catch(Exception ex){FDEBUG.exception(ex, "cannot get request URI");}
        try{
            // A date-time format built for the request locale still carries the JVM's default time
            // zone, so these lines describe the server, not the client.
            TimeZone tz=DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,request.getLocale()).getTimeZone();
            FDEBUG.log("Server Time Zone Name="+tz.getDisplayName());
            FDEBUG.log("Server Time Zone ID="+tz.getID());
            // Integer division truncates to whole hours: -18000000 ms gives -5, while 19800000 ms
            // (five and a half hours) gives 5.
            FDEBUG.log("Server Time Zone UTC="+tz.getRawOffset()/(1000*60*60));
        } // try
        catch(Exception ex){
            FDEBUG.exception(ex, "MABLE was unable to retrieve server's time zone information");
        }
        //-----------------------------
        FDEBUG.log("**************************************************************************\n\n");
        //
    } // end of print()
    // ------------------------
    public void setScope(String value){
        // The name is turned by FJspTagHelper.getScope into the int scope used for the marker
        // attribute.
        this.scopeName = value;
    } // end of setScope()
    public String getScope(){
        return this.scopeName;
    } // end of getScope
} // end of class
