/*
 * Makes a set of controls mutually exclusive on the client, like radio buttons. doStartTag gives
 * each use a fresh name list and script buffer and lets the body run. doEndTag then writes a
 * function onClickRadioGroup_<groupname>(curr). For every listed name other than curr, that
 * function calls ifChecked_<name>() and, if it returns true, calls set_<name>(false). The list is
 * reachable through getElements. The generated code calls ifChecked_ and set_ functions that it
 * does not define itself.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FNamedVector;

import java.util.Enumeration;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/*======================================================================*/  
/* CLASS FJspRadioButtonGroup                                           */
/*======================================================================*/
public class FJspRadioButtonGroup extends BodyTagSupport
{
	/**
	 * Names of the group's members; every entry must be a String, since doEndTag casts each one.
	 */
	private FNamedVector elements;
	/**
	 * Holds the script until it is written in one piece.
	 */
	private StringBuffer writer;
	private String groupname;
	
	
	/*======================================================================*/  
	//                                                                      
	//  Do start Tag Method.                                                
	//                                                                      
	/*======================================================================*/  
	public int doStartTag() throws JspException
	{
		// Recreated on each start so that names from an earlier use do not carry over.
		elements = new FNamedVector();
		writer = new StringBuffer();
		return EVAL_BODY_INCLUDE;
	}
	
	 
	/*======================================================================*/  
	//                                                                      
	//  Doend Tag method.                                                   
	//                                                                      
	/*======================================================================*/  
	public int doEndTag() throws JspException 
	{
		writer.append("<script language=\"JavaScript\">");
		writer.append("function onClickRadioGroup_").append(groupname).append("(curr)");
		writer.append("{");
				
		Enumeration elems = elements.elements();
		while( elems.hasMoreElements() )
		{
			String el_name = (String)elems.nextElement();
			// Example: with names a and b, clicking a runs onClickRadioGroup_g('a'), which skips a
			// and clears b only if ifChecked_b() returns true.
			writer.append("if(curr!='").append(el_name).append("')");
			writer.append("{");
			writer.append("var state=ifChecked_").append(el_name).append("();");
			writer.append("if(state==true)");
			writer.append("{");
			writer.append("set_").append(el_name).append("(false)");
			writer.append("}");
			writer.append("}");
		}
		writer.append("}");		
		writer.append("</script>");
			
		JspWriter out = super.pageContext.getOut();
		try
		{
			// A failed write is ignored, and the page goes on without the script.
			out.write(writer.toString());
		}
		catch (Exception e){}
	
		return EVAL_PAGE;
	}		
	
	
	
	/*======================================================================*/  
	//                                                                      
	//  Getter/setter.                                                      
	//                                                                      
	/*======================================================================*/  
	public FNamedVector getElements()
	{
		return this.elements;
	}
	
	public StringBuffer getWriter()
	{
		return this.writer;
	}
	
	public String getGroupname()
	{
		return this.groupname;
	}
	
	public void setElements(FNamedVector elements)
	{
		this.elements = elements;
	}
	
	public void setWriter(StringBuffer writer)
	{
		this.writer = writer;
	}
	
	public void setGroupname(String groupname)
	{
		this.groupname = groupname;
	}
	
}
