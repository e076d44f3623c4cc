/*
 * Copies one request attribute into a business-object parameter, then branches on the object's
 * exception state. doStartTag gets the bean and reads the request attribute named by attribute,
 * turning it into a string. It stores that string under the tag id for appname and fboname, then
 * asks whether action has raised an exception. The result flag is set to the inverse, a redirect
 * may be sent, and the exception is dropped unless keepexception is set. A missing bean, or an
 * attribute of an unsupported type, ends the tag with a JspException.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/*======================================================================*/  
public class FJspRequestAttributeToFboMapperTag extends FJspParameterToFboMapperTag
{
	/**
	 * Name of the request attribute to read.
	 */
	protected String attribute;

	
	/*======================================================================*/
	//                                                                      
	//  Return the value of the request attribute.                               
	//                                                                      
	/*======================================================================*/
	private String getAttributeValue()
									 throws JspException
	{
		FThreadUtils.setThreadName(appname);
		
		HttpServletRequest request = (HttpServletRequest)super.pageContext.getRequest();
		// A missing attribute yields an empty string rather than null.
		String out = "";
		
		Object tmp = request.getAttribute(attribute);
		if( tmp!=null )
		{
			// Strings are used as they are, and the seven boxed primitive types are appended to a
			// StringBuffer: Integer 42 gives "42", Double 1.5 gives "1.5", Boolean true gives
			// "true". Any other type throws.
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
				append("[FJspRequestAttributeToFboMapperTag:]").
				append(" Tag mapattributetofbo").
				append(" Unable to map request attribute ").
				append(attribute).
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
	public int doStartTag()
				   throws JspException
	{
        int result = EVAL_BODY_INCLUDE;
        skip_page = false;
        try
        {
			// A failure is logged through FDEBUG, then rethrown as a JspException without the
			// original cause.
			bean = getFboBean();
        }
       	catch(Exception e)
        {
			FDEBUG.exception(e,
				new StringBuffer().
				append("[FJspRequestAttributeToFboMapperTag:]").
				append(" Tag mapattributetofbo unable to get bean ").
				append(fbobeanname).
				append(" from the session").
				append(" for the business object - '").
				append(fboname).
				append("'").
				toString());
			
			throw new JspException( new StringBuffer().
				append("[FJspRequestAttributeToFboMapperTag:]").
				append(" Tag mapattributetofbo was unable to get bean ").
				append(fbobeanname).
				append(" from the session").
				append(" for the business object - '").
				append(fboname).
				append("'").
				toString());
        }
		
		String sdata = getAttributeValue();
		if( sdata==null )
			sdata = "";
		
		if( bean!=null )
			bean.setParameter(appname, fboname, getId(), sdata);

		// With no bean there is no exception, so the result flag becomes true.
		boolean ex = bean!=null && bean.isException(appname, fboname, action);
		setResult(!ex);
		// A redirect is sent only when url is set and ex equals ifexception, that is, no exception
		// with ifexception false, or an exception with ifexception true. Example: ex=true,
		// ifexception=false, url set gives no redirect, and the body is evaluated.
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
		
		// The drop comes after the check, so this tag's decision still sees the exception;
		// keepexception leaves it in place for later tags.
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
	public void init()									{	super.init();	attribute = null;	}
	public void setAttribute(String attribute)			{	this.attribute = attribute;			}
	public String getAttribute()						{	return attribute;		}
	
}
