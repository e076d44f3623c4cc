package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 Tracks if the accessed page has already been visited. 
 The information is stored as an attribute in the configured scope, named after the request URI.
 Syntax: <mable:pagevisit/>.
 */

public class FJspPageVisitTrackingTag extends FJspActionTag {

	private String scope;

	/**
	 * Checks if the current page has already been visited (an attribute with the same
	 * key exists). If not, an attribute with the page's key will be created. If an 'action' attribute has been
	 * defined (to change the application business logic), the processing will be passed to the mable:action tag.
	 * @return Tag.EVAL_BODY_INCLUDE
	 * @exception javax.servlet.jsp.JspException
	 */
	public int doStartTag() throws JspException {

		// The thread name is set to the application name before the lookup and logging.
		FThreadUtils.setThreadName(appname);

		HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();

		// getRequestURI excludes the query string, so "/a.jsp?x=1" and "/a.jsp?x=2" count as the
		// same page.
		String key = request.getRequestURI();
		PageContext pc = this.pageContext;

		int scope = FJspTagHelper.getScope(getScope());
		// Only the first visit in the scope stores "true" and, when an action is set, hands over
		// to the action tag. Later visits skip the action.
		if (pc.getAttribute(key, scope) == null) {

			pc.setAttribute(key, "true", scope);
			FDEBUG.log("The page '"+key+"' has been visited.");

			/* if action is defined continue with the
			 * pagevisit tag otherwise break it */
			if(getAction() != null && getAction().length() > 0)
  			  return super.doStartTag();

		}

		// Repeat visits, and first visits without an action, just evaluate the body without
		// setting a result.
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * Sets the attribute scope.
	 * @param scope
	 */
	public void setScope(String scope){
		this.scope = scope;
	}

	/**
	 * Get the attribute scope.
	 * @return scope
	 */
	public String getScope(){
		return scope;
	}
}
