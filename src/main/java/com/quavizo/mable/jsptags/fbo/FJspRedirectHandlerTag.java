/*
 * A JSP tag that acts only when the request carries a non-empty alfaRedirectUrl parameter. It
 * copies every request parameter into named values, fetches the bean named by fbobeanname, and
 * passes those values to its update. It then splits the parameter at "|*|" into a redirect id and
 * a target URL. A redirect is sent when bean checking is off, when the bean reports exceptions, or
 * when the configured redirectid does not contain the parsed id, and only if isSameHostUrl accepts
 * the target. The body is always skipped.
 */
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

public class FJspRedirectHandlerTag extends BodyTagSupport {

	protected String fbobeanname;
	private String redirectid;	
	/**
	 * With the default false, the redirect condition is true regardless of the bean state or
	 * redirectid.
	 */
	protected boolean checkbean = false;
	private FFboAppBean bean = null;
		
	public int doStartTag() throws JspException{
        
		String redirecturl = "";
		// This local shadows the redirectid field; the check below uses this.redirectid for the
		// configured list and the local for the parsed id.
		String redirectid = "";                
		HttpServletRequest hreq = (HttpServletRequest)pageContext.getRequest();
        String alfaRedirectUrl = hreq.getParameter("alfaRedirectUrl");
		if(alfaRedirectUrl != null && alfaRedirectUrl.length() > 0){
			FNamedVector params = new FNamedVector();
			Enumeration pnames = hreq.getParameterNames();
			while(pnames.hasMoreElements()){
				String pname = (String)pnames.nextElement(); 
				// getParameter yields only the first value of a multi-valued parameter, so extra
				// values are not passed to the bean.
				String value = hreq.getParameter(pname);
				params.add(new FNamedValue(pname,value));                
			}                       
			try{
				bean = getFboBean();
			}catch (Exception e){
				//Exception to indicate that the fbo was non found in the pagecontext
				JspWriter out = pageContext.getOut();
				try{
					out.write("\n<p>Error ! redirecthandler tag is unable to get bean instance! '" + fbobeanname + "' </p>");
					// If writing the error also fails, execution falls through with bean possibly
					// null; update then fails and is only logged.
					return SKIP_BODY;
				}catch (Exception e2){
					e2.printStackTrace();
				}
            }
            
			try{
				bean.update(null, "", params);
			}catch (Exception e){
				FDEBUG.exception (e, "Unable to update business object " + fbobeanname);
            }
            
			// Example: "a1|*|/app/next.jsp" gives sep 2, id "a1" and URL "/app/next.jsp".
			int sep = alfaRedirectUrl.indexOf("|*|");
			if (sep == -1){
				FDEBUG.log("Redirect parameter '" + alfaRedirectUrl + "' has no separator, no redirect sent.");
				return SKIP_BODY;
			}
			redirectid = alfaRedirectUrl.substring (0, sep);
			redirecturl = alfaRedirectUrl.substring(sep + "|*|".length(), alfaRedirectUrl.length());
            
			// Example with checkbean true and no bean exceptions: configured "a1,a2" and parsed
			// "a3" gives indexOf -1, so the redirect is sent; parsed "a1" is found, so none is
			// sent. The match is a substring test, so parsed "a" is also found.
			if (!this.checkbean || (bean != null && bean.isExceptions()) || (this.redirectid != null && this.redirectid.length() > 0 && this.redirectid.indexOf(redirectid) == -1) ){ 
				try{
					if (isSameHostUrl(redirecturl, hreq)){
						HttpServletResponse hres = (HttpServletResponse)pageContext.getResponse();
						// Errors here, such as a response already committed, are printed and the
						// tag still skips its body.
						hres.sendRedirect(redirecturl);   
					}else{
						FDEBUG.log("Redirect to '" + redirecturl + "' refused: target is not on this host.");
					}
				}catch (Exception e){
					e.printStackTrace();
                }
            }
        }   
		return SKIP_BODY;
    }
	
	
	
	/**
	 * tells whether the url is relative to this application or points to the host of the request
	 */
	private boolean isSameHostUrl(String url, HttpServletRequest req){
		try{
			URI uri = new URI(url);
			// "/app/x.jsp" has no scheme or authority and is accepted, while "//other/x" has no
			// scheme but has an authority and is refused.
			if (uri.getScheme() == null){
				return uri.getRawAuthority() == null;
			}
			// Only http or https URLs whose host equals the request's server name, ignoring case,
			// are accepted; the port is not compared.
			return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
					&& uri.getHost() != null && uri.getHost().equalsIgnoreCase(req.getServerName());
		}catch (URISyntaxException e){
			// A target that cannot be parsed is treated as foreign, so no redirect is sent.
			return false;
		}
	}

	/**
	 * get the fbo bean instance
	 */
	public FFboAppBean getFboBean(){

		// Uses the getter for the name and keeps the result in the bean field, which doStartTag
		// reads later.
		bean = FAppBeanLocator.getFboBean(pageContext, getFbobeanname());
		return bean;
	}
		
	//#########################################
	//get section
		
	public String getFbobeanname(){
		return fbobeanname;
	}
        
	public String getRedirectid(){
		return redirectid;
	}
        
	public boolean isCheckbean(){
		return checkbean;
	}
		
	//#########################################
	//set section
		
	public void setFbobeanname(String fbobn){
		fbobeanname = fbobn;
	}
        
	public void setRedirectid (String rid){
		redirectid = rid;
	}
        
	public void setCheckbean (boolean chb){
		checkbean = chb;
    }

}
