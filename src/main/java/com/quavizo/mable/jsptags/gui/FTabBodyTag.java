package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders one tab's content when its tab is the selected one in its group. Content is either the
 * tag body or, when include is set, an included page.
 */
public class FTabBodyTag extends BodyTagSupport {


	/** the id of the tab group to which this tab belongs */
	private String tabgroup = null;

	/** the id of this tab */
	private String tabid = null;

	private String include = null;


// ----------------------------------------------------------------------------------------
// --------------------------------< Property: setters/getters > -------------------------------------
// ----------------------------------------------------------------------------------------

	public void setTabid(String tabid) {
			this.tabid = tabid;
	}
	public void setTabgroup(String tabgroup) {
			this.tabgroup = tabgroup;
	}
	public void setInclude(String include) {
			this.include = include;
	}
	public String getTabid() {
			return tabid;
	}

// ----------------------------------------------------------------------------------------
// --------------------------------< Tag interface methods > -------------------------------------
// ----------------------------------------------------------------------------------------

	/**
	 * Process the start tag.
	 */
	public int doStartTag() throws JspException {
		// A pooled handler must not write out the body it buffered for an earlier request.
		super.bodyContent = null;
		try {
			PageContext pageContext = super.pageContext;
			// The body is buffered only for the selected tab without an include. With an include
			// the body is skipped and the page is included in doEndTag instead.
			if (FJspContext.isTabSelected(pageContext, tabgroup, tabid) && include == null) {
				return (EVAL_BODY_BUFFERED);
			}
	
			return (SKIP_BODY);
		} catch(Throwable e){
			e.printStackTrace();
			throw new JspException(FJspContext.getStackTrace(e));
		}

	}


	/**
	 * Take any action required when the tabcontainer's body has been processed.
	 */
	public int doAfterBody() throws JspException {
		return (SKIP_BODY);
	}

	/**
	 * Process the end tag.
	 */
	public int doEndTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpSession session = pageContext.getSession();

		try {
			// The buffered body is copied to the enclosing writer and then cleared, so a reused
			// handler starts empty.
			if (super.bodyContent != null) {
				JspWriter out = super.bodyContent.getEnclosingWriter();
				super.bodyContent.writeOut(out);
				super.bodyContent.clearBody();
			}

			PageContext pageContext = super.pageContext;
			if (FJspContext.isTabSelected(pageContext, tabgroup, tabid) && include != null) {
			
				String tabletab = request.getParameter("tabletab");
			
				// isNull is checked first so equalsIgnoreCase never runs on a missing parameter.
				// The match is case-insensitive.
				if (!FJspContext.isNull(tabletab) && tabletab.equalsIgnoreCase(tabid))
					session.setAttribute("tabScrollIntoView", "true");

				// Output written so far goes out before the included page's output.
				super.pageContext.getOut().flush();
				super.pageContext.include(include);
			}

			return EVAL_PAGE;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new JspException("IO Error: " + e.getMessage());
		}
	}
	
    /** Disassociates the tag from its environment to allow reuse in another tab group.
     */
    public void release() {
		// Restores the defaults so a pooled handler carries nothing into another tab group.
		super.release();
		tabgroup = null;
		tabid = null;
		include = null;
    }
//----------------------------------------------------------------------------------------

}
