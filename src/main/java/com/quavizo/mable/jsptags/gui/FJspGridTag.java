/*
 * Renders a grid as a positioned div holding an optional title table and a body table whose cells
 * come from collected elements. doStartTag starts a fresh buffer and element list, writes the
 * opening div, title and table tags, and lets the body run. doEndTag has FTableGridElements
 * arrange the elements into rows, writes one cell per entry, closes the markup and emits it. init
 * restores the geometry defaults for reuse.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTableGridBean;
import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;
import com.quavizo.mable.jsp.util.FTableGridElements;
import com.quavizo.mable.util.FExtendedVector;
import com.quavizo.mable.util.FNamedVector;

import java.util.Enumeration;

import javax.servlet.jsp.JspException;

public class FJspGridTag extends FJspTagSupport
{

	protected String widthtofill;
	private String titleStyle;
	private String titleClass;
	private int titleBorder = 0;

	public FJspGridTag()
	{
		super();
	}

	
	public int doStartTag() throws JspException
	{
		// Both are replaced here so that markup and elements from an earlier use of the handler do
		// not carry into this one.
		writer = new StringBuffer();
		elements = new FNamedVector();
		String class_str = "";
		// An explicit htmlclass wins. Otherwise divborder 1 selects grid_border and any other
		// value selects grid.
		if (getHtmlclass() != null)
			class_str = " class=\"" + getHtmlclass() + "\"";
		else
			if (this.divborder == 1)
				class_str = " class=\"grid_border\"";
			else
				class_str = " class=\"grid\"";

		String topStr = "";
		String leftStr = "";
		String widthStr = "";
		String heightStr = "";

		// Top and left are always written, so after init they appear as -1. Width and height
		// appear only when positive, and border only when above 1. Example: top 10, left 20, width
		// 300, height 0 and divborder 0 give style=";top:10;left:20;width:300;margin:-1".
		topStr = ";top:" + getTop();

		leftStr = ";left:" + getLeft();

		if (getWidth() > 0)
			widthStr = ";width:" + getWidth();

		if (getHeight() > 0)
			heightStr = ";height:" + getHeight();

		String borderStr = "";
		if (getDivborder() > 1)
			borderStr = ";border:" + getDivborder();

		String styleStr = widthStr + heightStr + borderStr;

		String style_div = " style=\"" + topStr + leftStr + styleStr + ";margin:-1\"";
		// A user style is added as a second style attribute after the computed one, not merged
		// into it.
		if(getStyle() != null)
			style_div = style_div + " " + "style=\"" + getStyle() + "\"";

		String style = " style=\"" + widthStr + heightStr + "\"";
		if(getStyle() != null)
			style.concat(" style=\"" + getStyle() + "\"");

		writer.append("<div id=\"").append(getId()).append("\"").append(class_str).append(style_div).append(">");


		// The title goes into a one-row, one-cell table inside its own div. Without a titleclass,
		// the gridtitle class is used.
		if (title != null && title.length() > 0)
		{
			String titlealign_str = "";
			if (titlealign != null && titlealign.length() > 0)
				titlealign_str = " align=\"" + titlealign + "\"";

			String width_str = "";
			if (getWidth() > 0)
				width_str = " style=\"width:" + getWidth() + "\"";

			String titlestyle_str = "";
			if (getTitlestyle() != null)
				titlestyle_str = " style=\"" + getTitlestyle() + "\"";

			String titleclass_str = "";
			if (getTitleclass() != null)
				titleclass_str = " class=\"" + getTitleclass() + "\"";
			else
				titleclass_str = " class=\"gridtitle\"";

			writer.append("<div width=100%").append(width_str).append(titleclass_str).append(titlestyle_str).append(">");

			writer.append("<table id=\"table_").append(getId()).append("_title\" name=\"table_").append(getId()).
			append("_title\" width=100% border=").append(titleBorder).append(width_str).append(titleclass_str).
			append(titlestyle_str).append(">");

			writer.append("<tr width=100%>");
			writer.append("<td width=100%").append(titlealign_str).append(titlestyle_str).append(">");
			writer.append("<SPAN").append(titlestyle_str).append(">");
		    writer.append(this.title);
		    writer.append("</SPAN>");

			writer.append("</td>");

			writer.append("</tr>");
			writer.append("</table>");
			writer.append("</div>");
		}

		if (widthtofill != null && widthtofill.length() != 0)
			writer.append("<table id=\"table_").append(getId()).append("\" width=\"").append(widthtofill).append("\" border=").append(border).append(">");
		else
			writer.append("<table id=\"table_").append(getId()).append("\" border=").append(border).append(">");

		// The bean is looked up only when a bean name is set, and the returned value is not kept
		// here.
		if(this.getFbobeanname() != null)
			getFboBean();
		// Body content is evaluated straight into the page, while this tag's own markup stays in
		// writer until doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException
	{
		try
		{
			// Each row from getTable() becomes a tr and each entry a td. Entries that are null or
			// are not grid beans still produce an empty cell, which keeps the column positions.
			FTableGridElements gridEl = new FTableGridElements(getElements());
			Enumeration enRow = gridEl.getTable().elements();
			FExtendedVector gridRow = null;
			while (enRow.hasMoreElements())
			{
				gridRow = (FExtendedVector)enRow.nextElement();
				writer.append("<tr>");
				Enumeration en = gridRow.elements();
				Object obj;
				while (en.hasMoreElements())
				{
					String align_str = "";
					obj = en.nextElement();
					if (obj != null && obj instanceof FJspTableGridBeanInterface)
					{
						String align = ((FJspTableGridBeanInterface)obj).getAlign();
						// The literal text "null" counts as a missing alignment, so no align
						// attribute is written.
						if (align != null && align.length() > 0 && !align.equals("null"))
							align_str = " align=\"" + align + "\"";
						else
							align_str = "";
					}
					writer.append("<td").append(align_str).append(">");
					if(obj != null && obj instanceof FJspTableGridBeanInterface)
						writer.append(((FJspTableGridBeanInterface)obj).getWriter());
					writer.append("</td>");
				}

				writer.append("</tr>");
			}

			writer.append("</table>");
			writer.append("</div>");
		}
		catch(Exception exc)
		{
			// On failure the exception message is written straight to the page in a paragraph.
			// doOutPut still runs afterwards with whatever was buffered.
			try
			{
				super.pageContext.getOut().write("<p>" + exc.getMessage() + "</p>");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		doOutPut();
		init();
		return EVAL_PAGE;
	}
	

	public void init()
	{
		super.init();

		// -1 marks unset geometry: width and height then add no style, while top and left print
		// -1.
		top = -1;
		left = -1;
		width = -1;
		height = -1;
		widthtofill = null;
		titleStyle = null;
		titleBorder = 0;
	}

	/**
	 * Always returns null.
	 */
	public FJspTableGridBean getGridBean()
	{
		return null;
	}

	public void setWidthtofill(String wtofill)
	{
		widthtofill = wtofill;
	}
	public void setTitlestyle(String tstyle)
	{
		titleStyle = tstyle;
	}

	public void setTitleclass(String tclass)
	{
		titleClass = tclass;
	}

        public void setTitleborder(int tBorder)
	{
		titleBorder = tBorder;
	}

	public String getWidthtofill(){	return widthtofill;}
	public String getTitlestyle(){	return titleStyle;}
	public String getTitleclass(){	return titleClass;}
	public int getTitleborder(){	return titleBorder;}
	
}
