/*
 * Guards a page against stale or repeated submissions with a per-page counter kept in the session.
 * On start it compares the submitted fajsSynchronizationToken request parameter with this page's
 * session counter and records a session flag when they differ. It then advances the counter and
 * sends the new value both as a cookie and as a hidden input. Last, it writes a script that
 * compares the cookie with the hidden input in the browser and reloads the page when they
 * disagree. The tag has no body and keeps no fields of its own between calls.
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

public class FJspSynchronizationTokenHandlerTag extends BodyTagSupport {
    public FJspSynchronizationTokenHandlerTag(){
        super();
    }

    public int doStartTag() throws JspException {
        writeSynchronizationToken();
        return SKIP_BODY;
    }

    private final void writeSynchronizationToken(){
        HttpServletRequest request = (HttpServletRequest) super.pageContext.getRequest();
        PageContext pageContext = super.pageContext;
        // The page name keys both session attributes, so each page keeps its own counter and its
        // own invalid flag.
        String pageName = FJspAttrSynchBean.getPageName(pageContext);
        String currentToken = request.getParameter("fajsSynchronizationToken");
        pageContext.setAttribute("org.jahia.portletapi.CacheExpirationDelay", "0");
        // A missing parameter becomes "0". That only matches a page whose counter has never been
        // advanced, such as the first visit in a session.
        if (currentToken==null) currentToken = "0";
        Long localToken = ((Long) pageContext.getAttribute("fajsSynchronizationToken_"+pageName, PageContext.SESSION_SCOPE));

        // The first render of this page in a session starts the counter at 0.
        if (localToken==null){
            localToken = new Long(0);
            pageContext.setAttribute("fajsSynchronizationToken_"+pageName, localToken, PageContext.SESSION_SCOPE);
        } // if
        // Example: with the counter at 3, a submitted "3" removes the invalid flag. A resubmitted
        // older form sending "2", or a non-numeric value, sets it to "true". On a match the
        // attribute is absent rather than "false".
        if (tokenMatches(localToken.longValue(), currentToken)){
            pageContext.removeAttribute("fajsSynchronizationTokenIsInvalid_"+pageName, PageContext.SESSION_SCOPE);
        }else{
            pageContext.setAttribute("fajsSynchronizationTokenIsInvalid_"+pageName, "true", PageContext.SESSION_SCOPE);
        }
        // i+1
        long nextLocalToken = localToken.longValue()+1;
        // The counter advances on every render, match or not. With 3 stored, the session, the
        // cookie and the hidden input all get 4, and the next submission must send 4 to match.
        pageContext.setAttribute("fajsSynchronizationToken_"+pageName, new Long(localToken.longValue()+1), PageContext.SESSION_SCOPE);
        // write input
        JspWriter out = super.pageContext.getOut();
        HttpServletResponse response = (HttpServletResponse) super.pageContext.getResponse();
        javax.servlet.http.Cookie okie = new javax.servlet.http.Cookie("fajsSynchronizationToken", ""+nextLocalToken);
        response.addCookie(okie);
        // Write errors are swallowed; by this point the session counter and flag are already
        // updated.
        try{
            out.write("<input name=\"fajsSynchronizationToken\" type=\"hidden\" id=\"fajsSynchronizationToken\" value=\""+nextLocalToken+"\">");

            /** script that checks token value on client side is it differ from value on server side */
            out.write("<script language=\"JavaScript\">"                                                                         );
// The referrer and current location are captured so the reload below is skipped when the page was
// reached from its own address.
out.write("var thisreferrer=''+document.referrer;"                                                                           );
out.write("var thisplace=''+document.location;"                                                                              );
// Returns false when the cookie is absent; that becomes the string "false" and so never equals a
// numeric token.
out.write("function GetCookieValueByName(name)"                                                                               );
out.write("{"                                                                                                                );
out.write("var beg=document.cookie.indexOf(name+\"=\");"                                                                     );
out.write("if(beg==-1)"                                                                                                      );
out.write(" return false;"                                                                                                   );
out.write("var end=document.cookie.indexOf(\";\",beg+name.length);"                                                          );
out.write("if(end==-1)"                                                                                                      );
out.write(" end=document.cookie.length;"                                                                                     );
out.write("return unescape(document.cookie.substring(beg+name.length+1,end));"                                               );
out.write("}"                                                                                                                );
// Expires the cookie by setting its date one millisecond in the past, so a later load that
// receives no new cookie from the server reads it as absent.
out.write("function delete_cookie( cookie_name )"                                                                            );
out.write("{"                                                                                                                );
out.write("var cookie_date=new Date();"                                                                                      );
out.write("cookie_date.setTime(cookie_date.getTime()-1);"                                                                    );
out.write("document.cookie=cookie_name += \"=; expires=\" + cookie_date.toGMTString();"                                      );
out.write("}"                                                                                                                );
out.write("function SetCookie(name,value,expires,path,domain,secure)"                                                        );
out.write("{\ndocument.cookie=name+ \"=\"+escape(value)+"                                                                    );
out.write("\n ((expires) ? \";expires=\" + expires.toGMTString() : \"\") +"                                                     );
out.write("\n ((path) ? \"; path=\" + path : \"\") +"                                                                        );
out.write("\n ((domain) ? \"; domain=\" + domain : \"\") +"                                                                  );
out.write("\n ((secure) ? \"; secure\" : \"\");"                                                                             );
out.write("}"                                                                                                                );
out.write("function validatePage()"                                                                                          );
out.write("{"                                                                                                                );
out.write("var synchcookie=''+GetCookieValueByName('fajsSynchronizationToken');"                                             );
out.write("var oSynchToken=document.getElementById('fajsSynchronizationToken');"                                             );
out.write("var synchToken=''+oSynchToken.value;"                                                                             );
out.write("delete_cookie('fajsSynchronizationToken');"                                                                       );
// Reload needs three things: cookie and hidden field differ, the integer part of
// navigator.appVersion is not 5, and the referrer is not the current page. A page shown again
// without a fresh response finds the cookie already deleted, so it takes this branch.
out.write("if(synchcookie!=synchToken&&parseInt(navigator.appVersion)!=5)"                                                   );
out.write("{"                                                                                                                );
out.write("if(thisreferrer!=thisplace)"                                                                                      );
out.write(" window.location.reload();"                                                                                       );
out.write("}"                                                                                                                );
out.write("}"                                                                                                                );
out.write("validatePage();"                                                                                                  );
out.write("</script>"                                                                                                        );
        }catch(Exception ex){
            // nothing to do
        } // end of try
    } // end of writeSynchronizationToken()

    /**
     * Compares the stored counter with the submitted text; unparsable text such as "" or "abc"
     * counts as a mismatch rather than an error.
     */
    private static boolean tokenMatches(long localToken, String currentToken){
        try{
            return localToken == Long.parseLong(currentToken);
        }catch(NumberFormatException ex){
            return false;
        }
    }
} // end of class
