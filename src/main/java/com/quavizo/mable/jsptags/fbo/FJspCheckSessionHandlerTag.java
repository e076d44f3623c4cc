/*
 * Decides whether the session of the located FFboAppBean has expired by pinging its session EJB.
 * It redirects to url when the session has not expired, and stores that outcome as the result read
 * by nested if and else tags.
 */
package com.quavizo.mable.jsptags.fbo;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 check session handler to see if session is dropped
 */
public class FJspCheckSessionHandlerTag extends FJspActionTag {

	public int doStartTag() throws JspException {


		int returnCode = Tag.EVAL_BODY_INCLUDE;

		skip_page = false;

		boolean sessionexpired = false;

		try {
			bean = getFboBean();
		} catch (Exception ex) {
			sessionexpired = false;
		}

		if(bean != null){
			try{
				// Only a false ping counts as expired; a true ping clears the session EJB, and any
				// exception leaves the flag false.
				if(bean.getSessionEjb().ping()){
					this.bean.setSessionEjb(null);
					sessionexpired = false;
				}
				else{
					sessionexpired = true;
				}
			}catch (Exception ex) {
				sessionexpired = false;
			}
		}

		if(!sessionexpired && url != null && url.length() > 0){

			try {
				((HttpServletResponse) this.pageContext.getResponse()).sendRedirect(url);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			skip_page = true;
			returnCode = Tag.SKIP_BODY;
		}

		setResult(sessionexpired);

		if(isIfelse()){
			returnCode = Tag.EVAL_BODY_INCLUDE;
			skip_page = false;
		}

		return returnCode;
	}


}
