package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Updates the business object bean with the request parameters and redirects <br>
 * to the url given in the 'alfaRedirectUrl' request parameter.
 *
 */
public class FJspRedirectHandlerTag extends BodyTagSupport {

    protected String fbobeanname;
    /**
     * Matched as a substring of the feature name, so redirectid "orders,users" matches feature
     * "orders".
     */
    private String redirectid;
//  if checkbean is set to true, tag will not redirect if bean has no exceptions and the redirect id matches
    protected boolean checkbean = false;
    
    private FFboAppBean fboBean = null;
    
    public int doStartTag() throws JspException {

        HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();

        // Without this parameter the tag does nothing except skip its body.
        String samt = (String) request.getParameter("alfaRedirectUrl");
        if (samt != null && samt.length() > 0) {
            /*
             * collect the request parameters
             * into a named vector for the bean update
             */
            FNamedVector nv = new FNamedVector();
            // getParameter returns only the first value, so multi-valued parameters reach the bean
            // with one value each.
            for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
                String n = (String)e.nextElement();
                String p = (String)request.getParameter(n);
                nv.add(new FNamedValue(n, p));
            }

            try {
                fboBean = getFboBean();
            } catch (Exception ex) {
                JspWriter out = pageContext.getOut();
                try {
                    // A failed lookup writes the error into the page output and skips the body.
                    out.write("\n<p>Error ! redirecthandler tag is unable to get bean instance! '" + fbobeanname + "' </p>");
                    return SKIP_BODY;
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }

            try {
                // An update failure is only logged, and the redirect logic still runs.
                fboBean.update(null, "", nv);

            } catch (Exception ex) {
                FDEBUG.exception(ex, "Unable to update business object " + fbobeanname);
            }

            // the parameter has the form "<featurename>|*|<url>"
            int sep = samt.indexOf("|*|");
            if (sep == -1) {
                FDEBUG.log("Redirect parameter '" + samt + "' has no separator, no redirect sent.");
                return SKIP_BODY;
            }
            String featureName = samt.substring(0, sep);
            // "orders|*|/app/list.jsp" gives feature "orders" and url "/app/list.jsp". The split
            // is at the first separator only.
            String url = samt.substring(sep + "|*|".length());

            /* if checkbean is set and the bean has no exceptions, do not redirect
            * when no redirect id is set or the redirect id contains the feature name
            */
            if (checkbean && !fboBean.isExceptions() && (redirectid == null ||
                    (redirectid == null || redirectid.length() == 0) ||
                    (redirectid != null && redirectid.length() > 0 && redirectid.indexOf(featureName) != -1) ))
                return SKIP_BODY;

            // Checked after the checkbean return, so a target that is not local is refused but
            // still skips the body.
            if (!isLocalUrl(url, request)) {
                FDEBUG.log("Redirect to '" + url + "' refused, the url does not point to this server.");
                return SKIP_BODY;
            }

            try {
                ((HttpServletResponse)this.pageContext.getResponse()).sendRedirect(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SKIP_BODY;
    }

  
    public FFboAppBean getFboBean() {
        fboBean = FAppBeanLocator.getFboBean(pageContext, getFbobeanname());
        return fboBean;
    }

    /**
     * Checks that the url is relative or points to the host of the current request.
     */
    private boolean isLocalUrl(String url, HttpServletRequest request) {
        // Any backslash, control character below 0x20 or DEL rejects the url before parsing.
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '\\' || c < 0x20 || c == 0x7f) return false;
        }
        int colon = url.indexOf(':');
        boolean hasScheme = false;
        // A colon counts as a scheme separator only if no '/', '?' or '#' comes before it. "a/b:c"
        // and "p?x=1:2" stay relative.
        if (colon != -1) {
            hasScheme = true;
            for (int i = 0; i < colon; i++) {
                char c = url.charAt(i);
                if (c == '/' || c == '?' || c == '#') { hasScheme = false; break; }
            }
        }
        // A url with no scheme that does not start with "//" is accepted as relative. "//host/x"
        // goes on to the host check.
        if (!hasScheme && !url.startsWith("//")) return true;
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            // Only http, https or no scheme is allowed. The host must equal the request's server
            // name, ignoring case, and the port is not compared.
            if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return false;
            return uri.getHost() != null && uri.getHost().equalsIgnoreCase(request.getServerName());
        } catch (URISyntaxException e) {
            // An unparseable url is refused.
            return false;
        }
    }
    
    public String getFbobeanname() { return fbobeanname; }

    
    public String getRedirectid() { return redirectid; }
    public boolean isCheckbean() { return checkbean; }

    public void setFbobeanname(String fbobeanname) { this.fbobeanname = fbobeanname; }
    public void setRedirectid(String featuretoredirect) { this.redirectid = featuretoredirect; }
    public void setCheckbean(boolean checkbean) { this.checkbean = checkbean; }
}
