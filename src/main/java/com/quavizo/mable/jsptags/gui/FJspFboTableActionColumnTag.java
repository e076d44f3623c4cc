/*
 * Records a table action column for its enclosing table tag instead of rendering anything itself.
 * doStartTag copies the tag's properties into a new FJspTagBean and appends it to the parent
 * FJspFboTableTag's element list. doEndTag only resets state for the next use.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.jsp.util.FBeanSetter;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class FJspFboTableActionColumnTag extends FJspFboTableColumnTag  
{
	private String src;
	private String attribute;
	private	boolean			isUnderline;


	public FJspFboTableActionColumnTag() 
	{
		super();
		init();
		setTagtype("actionimage");
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException 
	{
		FThreadUtils.setThreadName(appname);
		
		FJspTagBean bean=new FJspTagBean();
		FBeanSetter.setBean(bean,this);
		Tag parent=getParent();

		// If the direct parent is not an FJspFboTableTag, the copied bean is dropped and the
		// column contributes nothing.
		if(parent instanceof FJspFboTableTag)
		{
			FJspFboTableTag parentTag=(FJspFboTableTag)parent;
			parentTag.getElements().add(bean);
		}
			
		return SKIP_BODY;
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException 
	{
		// init runs after each use so that src does not carry over to the next column handled by
		// this instance.
		init();
		return EVAL_PAGE;
	}

	public void init() 
	{

		super.init();
		src		=null;
	}

	public void setSrc(String Src)		{ src =Src; 				}
	public void setAttribute(String Attribute)
	{ 
		attribute =Attribute; 				
	}
	public void setUnderline(boolean IsUnderline){ isUnderline =IsUnderline;}
	public String	getSrc()		{ return src; 					}
	public String 	getAttribute()	{ return attribute; 			}
	public boolean 	isUnderline()	{
		return isUnderline; 			}
}
