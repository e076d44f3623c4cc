/*
 * Ends the session held by the located FFboAppBean. It removes the bean's session EJB when a ping
 * succeeds outside local mode, drops the bean from the page context, then redirects to url if one
 * is set.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.ejb.FFboSessionEjb;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 drop session handler to drop the session
 */
public class FJspDropSessionHandlerTag extends FJspCheckSessionHandlerTag {

	public int doStartTag() throws JspException {

		int returnCode = Tag.EVAL_BODY_INCLUDE;

		try {
			bean = getFboBean();
		} catch (Exception ex) {
		}

		if(bean != null){

			boolean destroy = false;

			// A ping that throws leaves destroy false, so no remove is tried.
			try{
				bean.getSessionEjb().ping();
				destroy = true;
			}
			catch (Exception ex) {destroy = false;}

			try{
				if(destroy && !bean.isLocalMode())((FFboSessionEjb)bean.getSessionEjb()).remove();
			}catch (Exception ex) {}

			PageContext pc = this.pageContext;
			String keyName = bean.getName();

			// An empty bean name falls back to the tag's fbobeanname as the attribute key.
			if (keyName == null || keyName.length() == 0)  keyName = getFbobeanname();

			pc.removeAttribute(keyName);

			pc.removeAttribute(keyName,bean.getScope());

		}

		if(url != null && url.length() > 0){
			try {
				((HttpServletResponse) this.pageContext.getResponse()).sendRedirect(url);
				skip_page = true;
				returnCode = Tag.SKIP_BODY;
			} catch (Exception ex) {}
		}

		return returnCode;
	}
}
