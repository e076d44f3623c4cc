/*
 * Copies a page-context attribute, looked up in a configurable scope, into a business-object
 * parameter, then acts on the object's exception state the same way the request-attribute mapper
 * does. doStartTag gets the bean, reads the attribute named by attribute through getSessionValue,
 * converts it to a string and stores it under the tag id. It then sets the result flag, may
 * redirect, drops the exception unless keepexception is set, and forces the body in ifelse mode.
 * This class replaces the parent's doStartTag, and only the value lookup differs.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/*======================================================================*/  
//                                                                      
//  A class that reads a session attribute and sets a FBO parameter     
//                                                                      
/*======================================================================*/  
public class FJspSessionAttributeToFboMapperTag extends FJspRequestAttributeToFboMapperTag
{
	/**
	 * Scope name, turned into a PageContext scope constant by FJspTagHelper.getScope.
	 */
	private String scope;

	
	/*======================================================================*/
	//                                                                      
	//  Return the value of the session attribute.                               
	//                                                                      
	/*======================================================================*/
	private String getSessionValue()
									 throws JspException
	{
		FThreadUtils.setThreadName(appname);
		// A missing attribute yields an empty string rather than null.
		String out = "";
		
		// A result of -1 means no scope was resolved.
		int _scope = FJspTagHelper.getScope(getScope());
		Object tmp = null;
		if( _scope != -1 )
			tmp = super.pageContext.getAttribute(getAttribute(), _scope);
		else
			tmp = super.pageContext.getAttribute(getAttribute());
		
		// Same conversion as the request mapper: strings as they are, boxed primitives as decimal
		// text (Long 7 gives "7"), and any other type throws a JspException.
		if( tmp!=null )
		{
			if( tmp instanceof String )
				out = (String)tmp;
			else if( tmp instanceof Integer )
				out = new StringBuffer().append(((Integer)tmp).intValue()).toString();
			else if( tmp instanceof Long )
				out = new StringBuffer().append(((Long)tmp).longValue()).toString();
			else if( tmp instanceof Byte )
				out = new StringBuffer().append(((Byte)tmp).byteValue()).toString();
			else if( tmp instanceof Float )
				out = new StringBuffer().append(((Float)tmp).floatValue()).toString();
			else if( tmp instanceof Double )
				out = new StringBuffer().append(((Double)tmp).doubleValue()).toString();
			else if( tmp instanceof Short )
				out = new StringBuffer().append(((Short)tmp).shortValue()).toString();
			else if( tmp instanceof Boolean )
				out = new StringBuffer().append(((Boolean)tmp).booleanValue()).toString();
			else
				throw new JspException( new StringBuffer().
					append("FJspSessionAttributeToFboMapperTag:").
					append(" Tag 'mapsessionattributetofbo' was not able to map request attribute ").
					append(getAttribute()).
					append(" to fbo attribute").
					append(" because it is not a String type").
					toString());
		}
		return out;
	}

	
	
    /*======================================================================*/  
    //                                                                      
    //  Do start Tag Method.                                                
    //                                                                      
    /*======================================================================*/  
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
			FDEBUG.exception(e,
				new StringBuffer().
				append("[FJspSessionAttributeToFboMapperTag:]").
				append(" Tag 'mapsessionattributetofbo' was not able to get bean ").
				append(fbobeanname).
				append(" from the session for fbo=").
				append(fboname).
				toString());
			
			// The thrown message differs from the logged one and carries no cause.
			throw new JspException( new StringBuffer().
				append("FJspSessionAttributeToFboMapperTag:").
				append(" Tag MAWF 'mapsessionattributetofbo' was not able to get bean ").
				append(fbobeanname).
				append(" from the session for fbo=").
				append(fboname).
				toString());
        }
		
		String sdata = getSessionValue();
		if( sdata==null )
			sdata = "";
		
		// The tag id is the name of the parameter written on the business object.
		if( bean!=null )
			bean.setParameter(appname, fboname, getId(), sdata);
		
		boolean ex = bean!=null && bean.isException(appname, fboname, action);
		setResult(!ex);
		// A redirect is sent only when url is set and ex equals ifexception. Example: ex=false,
		// ifexception=false with url set redirects and skips the body.
		if( (ex==false&&url!=null&&url.length()>0&&ifexception==false) || (ex==true&&url!=null&&url.length()>0&&ifexception==true) )
		{
			try
			{
				HttpServletResponse response = (HttpServletResponse)super.pageContext.getResponse();
				response.sendRedirect(url);
				skip_page = true;
				result = SKIP_BODY;
			}
			catch(Exception e)
			{
				// If the redirect fails, the stack trace is printed and the body is still
				// evaluated.
				e.printStackTrace();
			}
		}
		
		// The drop comes after the check, so the decision above still sees the exception;
		// keepexception leaves it for later tags.
		if( keepexception==false && bean!=null ) bean.dropException(appname, fboname, action);
		// In ifelse mode the body always runs, even after a redirect was sent.
		if( isIfelse() ) 
		{
			result = EVAL_BODY_INCLUDE;
			skip_page = false;
		}
		
		return result;
	}
	
	
	
	/*======================================================================*/
	//                                                                      
	//  Getter/setter                                                       
	//                                                                      
	/*======================================================================*/
	public void init()							{	super.init();	scope = null;	}
	public void setScope(String scope)			{	this.scope = scope;		}
	public String getScope()					{	return scope;			}
	
}
