package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Field <code>FJspCookieAttributeToFboMapperTag</code> does the same as FJspParameterToFboMapperTag
 * except that now value is being read as cookie value by name given
 * Example:<br>
 * <table border="1" width="100%">
 * <tr><th>abbr.</th><th>cookiename</th><th>object</th></tr>
 * <tr><td colspan=3><code>&lt;mawf:mapcookieattributetofbo <br>
 * action="TABLE_CHANGED" <br> 
 * cookiename="CityNameCookie"<br>
 * id="methodattr" <br>
 * fbobeanname="fboMethodParameterValues" <br>
 * fboname="MethodAction" /&gt;</code></td></tr>
 * <tr>
 * <td colspan=3>the value of the "CityNameCookie" cookie is read from the HTTP request and set to the bean parameter with the tag id.</td>
 * </tr>
 * </table>
 * @see FJspParameterToFboMapperTag
 */
public class FJspCookieAttributeToFboMapperTag extends FJspParameterToFboMapperTag {

	/** CookieName */
	protected String cookiename;
	
	/** Cookie domain */
	protected String domain;

	/** 
	 * Reads the value of the cookie named by cookiename, matching the domain if one is given.
	 * @return the cookie value or null if no such cookie was sent
	 * @exception JspException if fwp(FJspFbobean) bean could not be read
	 */
	private String readCookieValue() throws JspException{
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		try{
			// Also sets the bean field. A failure to get the bean becomes a JspException naming
			// the bean, fbo and parameter.
			bean =  this.getFboBean();
		}catch(Exception ex){
			throw new JspException("[FJspCookieAttributeToFboMapperTag:] tag 'mapcookieattributetofbo' was unable to get bean " + fbobeanname + " from the session for fbo=" + fboname + " and HTML parameter " + parameter + " " + ex.getMessage());
		}
		String value = null;
		Cookie[] cookies = request.getCookies();
		// request without cookies
		if (cookies == null) return value;
		// The loop never stops early, so when several cookies match, the last one wins. When a
		// non-empty domain is set, it must also match the cookie's domain if the request gives one.
		for (int i=0;i<cookies.length;i++){
			if(domain!=null && domain.length()!=0){
				if(cookies[i].getName().equals(cookiename) && (cookies[i].getDomain()==null || domain.equals(cookies[i].getDomain()))) value=cookies[i].getValue();				
			}else{
				if(cookies[i].getName().equals(cookiename)) value=cookies[i].getValue();				
			}
		}
		return value;
	}
	/**
	 * Invoked by the servlet container when it
	 * encounters the start tag for a FJspCookieAttributeToFboMapperTag.
	 * @return EVAL_BODY_INCLUDE, or SKIP_BODY after a redirect
	 * @exception JspException the nested pages can throw a JspException.
	 */
	public int doStartTag() throws JspException {
		int Result = EVAL_BODY_INCLUDE;
		skip_page = false;
		String valueToWrite=null;
		
		try{
			bean = this.getFboBean();
		}catch(Exception ex){
			FDEBUG.exception(ex,"[FJspCookieAttributeToFboMapperTag: doStartTag:] Tag MAWF 'mapcookieattributetofbo' was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname);
			throw new JspException("[FJspCookieAttributeToFboMapperTag: doStartTag:] Tag MAWF 'mapcookieattributetofbo' was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname);
		}
		valueToWrite = readCookieValue();		
		// A missing cookie is stored in the bean as "", never as null.
		if (valueToWrite==null) valueToWrite="";
		if (bean != null) {
			bean.setParameter(appname, fboname, this.getId(), valueToWrite);
		}
		boolean exception = bean != null && bean.isException(appname, fboname, action);
		this.setResult(!exception);
		// Redirects only when url is non-empty and the exception state matches ifexception: no
		// exception with ifexception false, or an exception with ifexception true. A failed
		// redirect is printed and the body is still evaluated.
		if ((!exception && url != null && url.length() > 0 && !ifexception) || (exception && url != null && url.length() > 0 && ifexception)) {
			try {
				HttpServletResponse res = (HttpServletResponse)pageContext.getResponse();
				res.sendRedirect(url);
				skip_page = true;
				Result = SKIP_BODY;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The action's exception is cleared after the check unless keepexception is set.
		if (keepexception == false && bean != null) bean.dropException(appname, fboname, action);
		// With ifelse the body is always evaluated and skip_page is cleared, even after a
		// redirect.
		if (this.isIfelse()){
			Result = EVAL_BODY_INCLUDE;
			skip_page = false;
		}
		return Result;
	}
	/**
	 * Resets tag data
	 * @see FJspTagBase
	 */
	public void init(){
		// Clears the cookie settings after the parent's reset, so the next use starts without
		// them.
		super.init();		
		cookiename = null;
		domain = null;
	}
	
	/** 
	* Sets cookies name to read from
	 * @param cookiename CookieName.
	*/
	public void setCookiename(String cookiename){
		this.cookiename = cookiename;
	}
	
	/** 
	* Sets domain name from which cookie is hit
	 * @param domain CookieDomain.
	*/
	public void setDomain(String domain){
		this.domain = domain;
	}
	
	/** 
	* Gets cookiename to read from
	 * @return null or cookiename to read from
	*/
	public String getCookiename(){
		return cookiename;
	}
	
	/** 
	* Gets domain from which cookie is hit
	 * @return null or domain from which cookie is hit
	*/
	public String getDomain(){
		return domain;
	}	
}
