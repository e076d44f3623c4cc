package com.quavizo.mable.jsptags.gui;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Copies a business object parameter into a response cookie. No cookie is added when the parameter
 * is null.
 */
public class FJspFboToCookieAttributeMapperTag	extends FJspCookieAttributeToFboMapperTag
{

	/**
	 * -2 marks expired and version as unset, because -1 and 0 are meaningful max-age values for a
	 * servlet Cookie.
	 */
	private	int expired = -2;
	private	String	path;
	private	String	comment;
	private	int version = -2;
	private	boolean security;


	public FJspFboToCookieAttributeMapperTag()
	{
		super();
	}

	public int doStartTag() throws JspException
	{

		HttpServletResponse resp = (HttpServletResponse)super.pageContext.getResponse();

		String vstna="";
		// Vrjednost parametra.
		try
		{
			// Unlike the value tags, a failure to get the bean aborts the page with a
			// JspException.
			bean = getFboBean();
		}

		catch(Exception e)
		{
			throw new JspException("[FJspFboToCookieAttributeMapperTag:] tag 'mapfbotocookieattribute' was unable to get bean " + fbobeanname + " from the session for the business object - '" + fboname + "' and cookie " + cookiename);
		}

		vstna=bean.getParameter(appname,fboname,getId());

		if(vstna!=null) {
			Cookie c= new Cookie(cookiename,vstna);

			//Comment
			if(comment!=null) {c.setComment(comment);//Comment describing the purpose of this cookie, or null if no such comment has been defined.
			}
			//Domain
			if(domain!=null) {c.setDomain(domain);
			}
			//Path
			if(path!=null)			{c.setPath(path);
			}
			//Secure
			if(security)			{c.setSecure(security);
			}
			//Version
			if(version>-2) {c.setVersion(version);
			}

			// For example, expired=0 makes the browser delete the cookie, and -1 keeps it only
			// until the browser closes.
			if(expired>-2)
				c.setMaxAge(expired); //Determines the maximum age of the cookie, in seconds, before it expires. Expired has the value -2 only when not set
			// Add cookie to response
			resp.addCookie(c);
		}
		return SKIP_BODY;
	}



	public void init()
	{
		super.init();
		expired=-2;
		path=null;
		comment=null;
		version=-2;
		security=false;
	}


	/**Determines the maximum age of the cookie, in seconds, before it expires. Expired has the value -2 only when not set.*/
	public void setExpired(int Expired){	expired=Expired;}
	/**Path of the cookie.*/
	public void setPath(String Path){			path=Path;}
	/**Comment describing the purpose of this cookie, or null if no such comment has been defined.*/
	public void setComment(String Comment){	comment=Comment;}
	/**Version of the cookie protocol. Version has the value -2 only when not set.*/
	public void setVersion(int Version){	version=Version;}
	/**True if the user agent should only send cookie over a secure protocol.*/
	public void setSecurity(boolean Security){	security=Security;}

	public int	getExpired	() { return expired;	}
	public String	getPath	(){ return path;	}
	public String	getComment	(){ return comment;	}
	public int	getVersion	(){ return version;	}
	public boolean	isSecurity	() { return security;	}

}
