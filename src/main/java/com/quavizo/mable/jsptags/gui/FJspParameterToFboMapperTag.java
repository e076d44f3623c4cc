/*
 * A JSP tag that copies one request parameter into an fbo attribute of the session bean, then
 * handles the outcome the way the action tags do. It sets the result to whether the bean holds an
 * exception for the action and may redirect to url depending on ifexception. Unless keepexception
 * is set, it drops that exception. With ifelse set, the body is always evaluated.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsptags.fbo.FJspActionTag;
import com.quavizo.mable.util.FDEBUG;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/**
 * Puts the value of the request parameter named by parameter into the fbo attribute named by the
 * tag id. A missing parameter is stored as "".
 */
public class FJspParameterToFboMapperTag extends FJspActionTag
{
	/** Name of the HTML (request) parameter */
	protected String parameter;

	public int doStartTag() throws JspException
	{
		int result = EVAL_BODY_INCLUDE;
		skip_page = false;
		try
		{
			bean = getFboBean();
		}
		catch(Exception e)
		{
			FDEBUG.exception(e, "[FJspParameterToFboMapperTag: doStartTag:] Tag mapparametertofbo was unable to get bean " + fbobeanname + " from the session for the business object - " + fboname);
			throw new JspException("[FJspParameterToFboMapperTag: doStartTag:] Tag mapparametertofbo was unable to get bean " + fbobeanname + " from the session for the business object - " + fboname);
		}
		// A missing request parameter is stored as "". If no bean was found, the value is not
		// stored and ex below is false.
		String value = pageContext.getRequest().getParameter(parameter);
		if( value==null ) value = "";
		if( bean!=null ) bean.setParameter(appname, fboname, getId(), value);

		boolean ex = bean!=null && bean.isException(appname, fboname, action);
		setResult(!ex);
		// The tag redirects only when url is non-empty and the outcome matches ifexception: no
		// exception with ifexception false, or an exception with ifexception true. A redirect
		// skips the body and marks the page to be skipped.
		if( (!ex && url!=null && url.length()>0 && !ifexception) || (ex && url!=null && url.length()>0 && ifexception) )
		{
			try
			{
				((HttpServletResponse)pageContext.getResponse()).sendRedirect(url);
				skip_page = true;
				result = SKIP_BODY;
			}
			catch(Exception e)
			{
				// A failed redirect is only printed; the body is still evaluated and the page is
				// not skipped.
				e.printStackTrace();
			}
		}
		// The exception is dropped after the result and redirect have read it, so later tags do
		// not see it unless keepexception is set.
		if( !keepexception && bean!=null ) bean.dropException(appname, fboname, action);
		// ifelse overrides the redirect decision: the body is evaluated and the page not skipped,
		// even after sendRedirect has run.
		if( isIfelse() )
		{
			result = EVAL_BODY_INCLUDE;
			skip_page = false;
		}
		return result;
	}

	public void init()									{	super.init();	parameter = null;	}
	public void setParameter(String parameter)			{	this.parameter = parameter;			}
}
