package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

/**
 * <P>Extension of FJspActionTag that offer the ability to know if a page has
 * already been visited by the user.<br>
 * On the first visit of the current page, the page is marked as visited in the
 * configured scope and the action is optionally executed.</P>
 *
 * <P>The FJspPageVisitTrackingTag accepts all the attributes of the FJspActionTag class
 * and adds one attribute, scope, which is the scope where the visit is recorded.</P>
 *
 * @see     FJspActionTag
 */
public class FJspPageVisitTrackingTag extends FJspActionTag 
{
	private String scope;
	
	public FJspPageVisitTrackingTag()
	{
		super();
	}
	
	
	/**
	 * The action runs only on the first visit to this URI in the chosen scope, and only when an
	 * action is set. Otherwise the body is included.
	 */
	public int doStartTag() throws JspException
	{
		FThreadUtils.setThreadName(appname);
				
		// The request URI leaves out the query string, so pages differing only in parameters count
		// as a single visit.
		String uri = ((HttpServletRequest)pageContext.getRequest()).getRequestURI();
		PageContext p = pageContext;
		int intScope = FJspTagHelper.getScope(getScope());
		
		if ( p.getAttribute(uri, intScope) == null )
		{
			// The page is marked before the action runs, so a second request in the same scope
			// will not trigger the action again.
			p.setAttribute(uri, "true", intScope);
			FDEBUG.log("The page '" + uri + "' has been visited.");
			if ( (getAction() != null ) && (getAction().length()>0) )
				return super.doStartTag();
			
			return Tag.EVAL_BODY_INCLUDE;
		}
		
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public void setScope(String scope)
	{
		this.scope = scope;
	}
	
	public String getScope()
	{
		return scope;
	}
	
}
