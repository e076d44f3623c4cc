/*
 * Reads one value from the session business-object bean and writes a script that copies it into
 * the HTML control whose id equals the parameter attribute. doStartTag fetches the bean and
 * HTML-escapes the value. It then picks by type: a checkbox state, a list selection through a
 * generated helper, or a plain value assignment. Output goes straight to the page writer, and the
 * body is skipped.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class FJspFboToParameterMapperTag	extends FJspParameterToFboMapperTag
{

	private	String	type;
	protected	String  asfalse;
	protected	String	astrue;

	public FJspFboToParameterMapperTag()
	{
		super();
	}

	public int doStartTag() throws JspException
	{

		String value=null;

		//	 Value of the parameter.
		FFboAppBean bean = null;
		// A failed bean lookup is logged and rethrown as JspException, so the page stops before
		// any script is written.
		try
		{
			bean = getFboBean();
		}
		catch(Exception e)
		{
			FDEBUG.exception(e,"[FJspFboToParameterMapperTag:] 'mapfbotoparameter' Unable to get bean " + fbobeanname + " from the session for the busness obejct - '" + fboname + "' and HTML parameter " + parameter);

			throw new JspException("FJspFboToParameterMapperTag: 'mapfbotoparameter' Unable to get bean " + fbobeanname + " from the session for the business object '" + fboname + "' and HTML parameter " + parameter);
		}
		value=FJspHTMLEncoder.escape(bean.getParameter(appname,fboname,id));

		JspWriter out = super.pageContext.getOut();
		try
		{
			out.write("<script language=\"JavaScript\">");
			out.write("var oParameter"+parameter+"=document.getElementById(\""+parameter+"\");");
			out.write("if(oParameter"+parameter+"!=null)");
			out.write("{");
			// Example: type "checkbox" with astrue "Y" and a stored "Y" writes checked=true. Any
			// other stored value writes checked=false.
			if(type!=null && type.equalsIgnoreCase("checkbox"))
			{
				if(value.equals(astrue))
					out.write("oParameter"+parameter+".checked=true;");
				else
					out.write("oParameter"+parameter+".checked=false;");
			}
			else if(type!=null && type.equalsIgnoreCase("combobox"))
				out.write("selectListItem_"+parameter+"(\""+parameter+"\",\""+value+"\");");
			else
				out.write("oParameter"+parameter+".value=unescape(\""+value+"\");");
			out.write("}");
			// The helper is declared after the call above, which works because JavaScript hoists
			// function declarations. Example: parameter "city" with value "Rome" selects the
			// option whose value is "Rome", while an empty value keeps the current selection.
			out.write("function selectListItem_"+parameter+"(list,value)");
			out.write("{");
			out.write("var oList=document.getElementById(list);");
			out.write("if(value!=\"\")");
			out.write("for(var i=0;i<oList.options.length;i++)");
			out.write("if(oList.options[i].value==value)");
			out.write("oList.selectedIndex=i;");
			out.write("}");
			out.write("</script>");
		}
		catch(Exception e)
		{
			// Write failures are only printed, and the tag still returns SKIP_BODY.
			e.printStackTrace();
		}

		return SKIP_BODY;
	}

	public void setType(String Type)				{ type = Type; }
	public void setAsfalse(String AsFalse)				{ asfalse = AsFalse; }
	public void setAstrue(String AsTrue)				{ astrue = AsTrue; }

	public String getType()				{ return type; }
	public	String  getAsfalse()	{ return asfalse; }
	public	String	getAstrue() { return astrue; }
}
