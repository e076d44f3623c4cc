package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspContext;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Implements the tabgroup tag
 */
public class FTabGroupTag extends BodyTagSupport {

//----------------------------------------------------------------------------------------

	/** The exposed ID of this object. */
	public void setId(String id) {
		this.id = id;
	}
	public String getId(String id) {
		return this.id;
	}

	/** the overall width of the table */
	String width = "100%";

	public void setWidth(String width) {
		this.width = width;
	}

	/** the count of how many tabs are contained by this group */
	private int tabcount = 1;

	/** the actual tabs that are already registered */
	private Vector tabs = null;

	/** the type of tab this is, if set to TABLE, will display the parameter and title as is in a table cell */
	private String type = "FORM";

	public void setType(String type) {
		this.type = type;

		// The default width is switched to "200" only while it is still "100%". That applies when
		// type is set before width, or when width was explicitly "100%". A width set after type is
		// kept.
		if (this.type.equalsIgnoreCase("TABLE")) {
			if (width.equals("100%"))
				width = "200";
		}
	}

	private String left = "0";

	public void setLeft(String left) {
		this.left = left;
	}

	private String title = "&nbsp;";

	public void setTitle(String title) {
		this.title = title;
	}

	private String titleAttribute = null;
	private String titleBean = null;

	public void setTitleparamattribute(String paramattribute) {
		int dot = -1;

		// Splits at the first dot: "order.name" gives bean "order" and attribute "name". Without a
		// dot both fields keep their previous values.
		if ((dot = paramattribute.indexOf(".")) > -1) {
			titleAttribute = paramattribute.substring(dot+1);
			titleBean = paramattribute.substring(0, dot);
		}
	}

	/** this is sort of a hack, it is a kind of management variable identifying the unique
	 * kind of page on which the tabgroup resides. It is quite useful to make tab control more intersting.
	 */
	private String param = null;

	public void setParam(String param) {
		this.param = param;
	}

	public void setTabcount(int  count) {
		tabcount = count;
	}

	public int getTabCount() {
		return tabcount;
	}

	public String getType() {
		return type;
	}

	public String getParam() {
		return param;
	}

	/** no matter what will be the webroot of application this is fixed 2 levels from root */
	protected String imagesbase = "../../images/";
	
	public String getImagesbase() {
		return imagesbase;
	}


	/** non prefixed selected
	 */
	private String selected = null;

	public void setSelected(String selected) {
		// Records the selection under the id current at call time, so id must be set before
		// selected.
		FJspContext.setSelectedTab(pageContext, id, selected);
		this.selected = selected;
	}
	
	public void setImagesbase(String base) {
		imagesbase = base;
	}
	
	public boolean isPreviousSelected(String tabid) {
		if (tabs == null || selected == null)
			return false;
		
	
		// True when tabid was registered directly after the selected tab. For tabs a, b, c with a
		// selected, b gives true.
		int sel = tabs.indexOf(selected);
		return sel >= 0 && sel + 1 == tabs.indexOf(tabid);
	}
	
	/**
	 * Tabs are registered in the order these checks first see them, and that order defines first,
	 * middle and last. Registering beyond tabcount throws.
	 */
	public boolean isTabFirst(String tabid) throws JspException {
		if (tabs == null) {
			tabs = new Vector();
			tabs.addElement(tabid);
			return true;
		}

		int index = tabs.indexOf(tabid);
		
		if (index < 0) {
			if (tabs.size() == tabcount)
				throw new JspException("Failed to add a tab because it exceeded the TabGroup's tabcount.");

			tabs.addElement(tabid);
			return false;
			
		} else {
			return index == 0;
		}

	}
	public boolean isTabLast(String tabid) throws JspException {
		if (tabs == null) {
			tabs = new Vector();
			tabs.addElement(tabid);
		} else if (!tabs.contains(tabid)) {
			if (tabs.size() == tabcount)
				throw new JspException("Failed to add a tab because it exceeded the TabGroup's tabcount.");

			tabs.addElement(tabid);
		}
		
		// A tab is last only when its position matches the declared tabcount. With tabcount 3, the
		// third registered tab is last.
		return tabs.indexOf(tabid) + 1 == tabcount;

	}
	public boolean isTabMiddle(String tabid) throws JspException {
		if (tabs == null) {
			tabs = new Vector();
			tabs.addElement(tabid);
			return false;
		} else if (!tabs.contains(tabid)) {
			if (tabs.size() == tabcount)
				throw new JspException("Failed to add a tab because it exceeded the TabGroup's tabcount.");

			tabs.addElement(tabid);
		}
		
		int index = tabs.indexOf(tabid);

		// Neither first nor last. With tabcount 3 only the second tab qualifies.
		return index + 1 != tabcount && index != 0;
	}

	/**
	 * Process the start tag.
	 */
	public int doStartTag() throws JspException {
		try {
			JspWriter out = super.pageContext.getOut();
			// A left of "0" means no wrapper div. doEndTag closes the div under the same test.
			if (!left.equals("0"))
				out.println("<div style=\"position:relative;left:"+left+"\">");
			
			if (type.equalsIgnoreCase("TABLE")) {
				String tt = "tabletabtitle";
				// The default title "&nbsp;" switches the cell class to "mainspace".
				if (title.equals("&nbsp;"))
					tt = "mainspace";
					
				out.println("<table width=\"90%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
				out.println("<tr><td class=\"" + tt + "\">" + title + "</td></tr>");
				out.println("</table>");
			} else {
				// These nested tables are closed by the non-TABLE block in doEndTag, so the two
				// must stay matched.
				out.println("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
				out.println("\t<tr>");
				out.println("<td width=\"100%\" valign=\"bottom\" colspan=\"3\">");
				out.println("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
				out.println("<tr>");
				out.println("<td>");
				out.println("<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">");
				out.println("<tr><td class=\"navtabspace\">&nbsp;</td></tr>\t\t\t\t\t");
				out.println("</table>");
				out.println("</td>");
				out.println("</tr>");
				out.println("<tr>");
				out.println("<td>"); // the table row will start
			}

			out.println("<table width=\" " + width + "\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");

			if (type.equalsIgnoreCase("TABLE")) {
				out.println("<tr><td rowspan=2 width=2 align=\"right\" valign=\"bottom\"><img border=\"0\" src=\""+imagesbase+"img_tabletab_leftend.gif\"alt=\"\"></td>");
				// Each tab takes two columns plus one extra, so tabcount 3 spans 7 columns.
				out.println("<td colspan=\"" + (tabcount * 2 + 1) + "\" class=\"subtabspace\">&nbsp;</td>");
				out.println("<td rowspan=2 width=14 align=\"left\" valign=\"bottom\"><img border=\"0\" src=\""+imagesbase+"img_tabletab_rightend.gif\"alt=\"\"></td></tr>");
				out.println("<tr>");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new JspException("IO Error: " + e.getMessage());
		}

		return (EVAL_BODY_BUFFERED);
	}

	/**
	 * Take any action required when the tabcontainer's body has been processed.
	 */
	public int doEndTag() throws JspException {
		try {
			// Registration and selection are cleared before output so the next use of this handler
			// starts a fresh tab sequence.
			tabs = null;
			selected = null;

			if (super.bodyContent != null) {
				JspWriter out = super.bodyContent.getEnclosingWriter();
				super.bodyContent.writeOut(out);
			}

			JspWriter out = super.pageContext.getOut();

			if (!type.equalsIgnoreCase("TABLE"))
				out.println("<td class=\"navtabrow\" width=\"90%\">&nbsp;</td>");

			out.println("</tr></table>");

			if (!type.equalsIgnoreCase("TABLE")) {
				out.println("</td>");
				out.println("</tr>");
				out.println("</table>");
				out.println("</td>");
				out.println("</tr>");
				out.println("</table>");
			}

			if (!left.equals("0"))
				out.println("</div>");
		} catch (IOException e) {
			e.printStackTrace();
			throw new JspException("IO Error: " + e.getMessage());
		}

		// A custom image base applies to one use only and is reset to the default afterwards.
		imagesbase = "../../images/";
		
		return (EVAL_PAGE);
	}


    /** Disassociates the tag from its environment to allow reuse in another tab group.
     */

    public void release() {
		super.release();

		// Every field goes back to its declared initial value. This list must follow any change to
		// those initializers.
		id = null;
		left = "0";
		tabcount = 1;
		tabs = null;
		width = "100%";
		type = "FORM";
		param = null;
		selected = null;
		title = "&nbsp;";
		titleBean = null;
		titleAttribute = null;
		imagesbase = "../../images/";
    }
}
