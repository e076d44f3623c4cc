package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.util.FJspSetUserEnvironmentToFbo;
import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 Sets the user's local environment into the application business objects (FApplication).
 Syntax: <mable:setlocaletofbo fbobeanname="name"  fboname="BUSINESS-OBJECT" appname=""/>.
 */

public class FJspLocalEnvToFboTag extends FJspActionTag {

	/**
	 * Sets the user's local environment into the application business objects (FApplication).
	 * @return Tag.EVAL_BODY_INCLUDE because it may be an ifelse tag
	 * @exception javax.servlet.jsp.JspException
	 */
	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();

		try {
			bean = getFboBean();
		} catch (Exception ex) {
			FDEBUG.exception(ex, " Was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname );
			throw new JspException("[FJspLocaleToFboTag:] MAWF tag setlocaletofbo was not able to get bean " + fbobeanname + " from the session for fbo=" + fboname );
		}
		
		FJspSetUserEnvironmentToFbo.setEnv(request, bean, appname, fboname);		
		
		return Tag.EVAL_BODY_INCLUDE;        //ifelse
	}
}
