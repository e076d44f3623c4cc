/*
 * Renders one tab of a tab strip as HTML table cells, and must sit directly inside an
 * FTabGroupTag. doStartTag finds that group. doEndTag then decides whether this tab is selected,
 * using the group's request parameter, the selection stored in FJspContext, the default flag, or
 * the page name. It records the selection in the context and the group, then writes either
 * FORM-style or table-style cells. The edge images depend on the group's isTabFirst, isTabLast and
 * isPreviousSelected answers. release and the end of doEndTag restore the attribute defaults.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspContext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class FTabTag extends TagSupport
{

	/**
	 * Set by doStartTag. doEndTag depends on it, so the start tag must have run on this instance
	 * first.
	 */
	private FTabGroupTag tabGroup = null;

	String imagesrc = null;
	String alignimage = "RIGHT";
	String tabID = null;
	String href = null;
	String text = null;
	String width = "";
	String target = "_top";
	/**
	 * Used only when the group has a parameter, the request lacks it, and no selection is stored
	 * yet.
	 */
	boolean defTab = false;

	protected String imagesbase = "../../images/";

	public void setAlignimage(String s)
	{
		alignimage = s;
	}

	public void setImagesrc(String s)
	{
		imagesrc = s;
	}

	public void setWidth(String s)
	{
		width = s;
	}

	public void setTabid(String s)
	{
		tabID = s;
	}

	public void setHref(String s)
	{
		href = s;
	}

	public void setTarget(String s)
	{
		target = s;
	}

	public void setText(String s)
	{
		// The text is padded with a non-breaking space on each side. For example, "Orders" becomes
		// "&nbsp;Orders&nbsp;".
		text = "&nbsp;" + s + "&nbsp;";
	}

	public void setImagesbase(String s)
	{
		imagesbase = s;
	}

	public void setDefault(String s)
	{
		// Only the first character after trimming counts, so "true", "T" and " tRUE" select, while
		// "yes" does not. An empty value makes charAt throw StringIndexOutOfBoundsException.
		defTab = s.trim().toUpperCase().charAt(0) == 'T';
	}

	@Override
	public int doStartTag() throws JspException
	{
		Tag tparent = getParent();
		// The tab must be a direct child of the group; otherwise rendering stops with a
		// JspException. SKIP_BODY means any tag body is ignored.
		if (tparent != null && tparent instanceof FTabGroupTag)
		{
			tabGroup =(FTabGroupTag) tparent;
		}
		else
		{
			throw new JspException("FTabTag has no parent tab or parent tab is not a instance of FTabTag");
		}
		return SKIP_BODY;
	}

	@Override
	public int doEndTag()
		throws JspException
	{
		try
		{
			HttpServletRequest req =(HttpServletRequest) super.pageContext.getRequest();
			String reqpath = req.getRequestURI();
			// This is the last path segment without its extension: "/app/orders/list.jsp" gives
			// "list". A segment without a dot is used whole.
			String requestName = reqpath.substring(reqpath.lastIndexOf("/")+1);
			int dotPos = requestName.lastIndexOf(".");
			if (dotPos >= 0)
			{
				requestName = requestName.substring(0, dotPos);
			}
			FJspContext jspCtx = FJspContext.get( req );
			String keyParam = tabGroup.getParam();
			// The key is per page and per parameter: "list.jsp" with parameter "tab" gives
			// "listTabParam__tab", and with no parameter gives "listTabParam".
			String key =  requestName + "TabParam" + ((keyParam!= null)?"__" + keyParam:"");

			boolean isSelected = false;

			// A group parameter makes the selection explicit or remembered. Without one, the page
			// name decides.
			if( keyParam != null )
			{
				if(FJspContext.isParam(req, keyParam))
				{
					// Compared without case, so "?tab=ORDERS" selects tabid "orders". A null tabID
					// never matches.
					isSelected = req.getParameter( keyParam ).equalsIgnoreCase( tabID);
				}
				else
				{//no parameter: use the stored selection, or the default tab if nothing is stored
					String selectedTab = (String) jspCtx.getValue( key );
					// A stored value naming another tab blocks the default, so after the first
					// selection the default tab stops winning.
					if (selectedTab != null && selectedTab.equalsIgnoreCase( tabID))
					{
						isSelected = true;
					}
					else if (selectedTab == null && defTab)
					{
						isSelected = true;
					}
				}
			}
			else
			{
				// For example, tabid "list" is selected on ".../list.jsp".
				isSelected = requestName.equalsIgnoreCase( tabID );
			}

			if( isSelected )
			{
				// Storing the id lets later requests without the parameter reselect this tab. The
				// group is told before the image choices below query it.
				jspCtx.putValue( key, tabID );
				tabGroup.setSelected( tabID );
			}

			// Any type other than "FORM" (any case) gets the table style.
			boolean isFormTab = (tabGroup.getType()).equalsIgnoreCase( "FORM" );
			String sTabStyle = isSelected?" STYLE=\"text-decoration:none\"":"";
			String sLinkClass = "";

			String sSpanClass = "tabspanoff"; sSpanClass = isSelected?"tabspanon":sSpanClass;
			// FORM tabs use navtabon/navtaboff and table tabs use tabletabon/tabletaboff.
			String sCellClass = isFormTab?isSelected?"navtabon":"navtaboff":isSelected?"tabletabon":"tabletaboff";

			JspWriter  out = super.pageContext.getOut() ;
			String strImages = imagesbase;
			String sCellWidth = "3";


			if( isFormTab )
			{
				String sTableClass="navtabrow";
				String sTableWidth=null;
				String strImage = null;

				// The first tab gets a 1% left-edge cell whose image ends in on/off. A selected
				// middle tab gets the right-on image. Other tabs show left-on when the tab before
				// was selected, else the plain off image.
				if( tabGroup.isTabFirst( tabID ) )
				{
					sCellWidth="1%";
					strImage = strImages+"img_formtab_first_left"+( isSelected?"on":"off" )+".gif";
				}
				else if ( isSelected )
				{
					strImage = strImages+"img_formtab_middle_righton.gif";
				}
				else
				{
					strImage = tabGroup.isPreviousSelected( tabID )?strImages+"img_formtab_middle_lefton.gif":strImages+"img_formtab_middle_off.gif";
	   			}

				out.println( "<td class="+sTableClass+" NOWRAP align=\"right\" width=\""+sCellWidth+"\"><img border=\"0\" src="+strImage+" alt=\"\"></td>" );

				// The icon goes left or right of the label per alignimage. Any other alignimage
				// value shows no icon.
				if( imagesrc != null && alignimage.equalsIgnoreCase("LEFT" ) )
				{
					out.println( "<td class="+sTableClass+" NOWRAP align=\"center\" width=\"1%\"" +
						"><img border=\"0\" src="+imagesrc+" alt=\"\"></td>"  );
				}
				out.println( "<td class="+sCellClass+" NOWRAP width=\""+width+"\" "+sLinkClass+" >" );
				// The selected tab is plain text rather than a link. Other tabs link to href and
				// set the scrollPage=false cookie on click.
				if( isSelected )
				{
					out.println(  "\t<p"+sTabStyle+" class=\"navtabon "+sSpanClass+"\">"+text+"</p>" );
				}
				else
				{
					out.println( "\t<a"+sTabStyle+" class=\"offtab\" target=\""+target+"\" href=\""+href+
						"\" onclick='document.cookie = \"scrollPage=false\"'><span class=\"tabspan "+sSpanClass+"\">"+text+"</span></a>" );
				}
				out.println( "</td>" );
				if( imagesrc != null && alignimage.equalsIgnoreCase("RIGHT" ) )
				{
					out.println( "<td class="+sTableClass+" NOWRAP align=\"center\" width=\"1%\"" +
						"><img border=\"0\" src="+imagesrc+" alt=\"\"></td>" );
				}
				if( tabGroup.isTabLast( tabID ) )
				{
					out.println( "<td class="+sTableClass+" NOWRAP align=\"left\" width=\"*\"" +
						"><img border=\"0\" src="+strImages+"img_formtab_last_right"+( isSelected?"on":"off" )+".gif alt=\"\"></td>"  );
				}


			}
			else
			{
				// Checks run in order: selected, then first, then previous selected, then a
				// separator. So a selected first tab gets the left-on image, not the blank cell.
				if ( isSelected )
				{
					out.println( "<td width=2 class=tabletaboff NOWRAP align=\"right\" valign=\"top\"" +
						"><img border=\"0\" src="+strImages+"img_tabletab_lefton.gif alt=\"\" ></td>" );
				}
				else if( tabGroup.isTabFirst( tabID ) )
	   			{
					out.println( "<td width=2 class=tabletaboff NOWRAP align=\"right\" valign=\"top\">" +
						"&nbsp;</td>"  );
				}
				else if ( tabGroup.isPreviousSelected( tabID ) )
				{
					out.println( "<td width=\"14\" class=tabletaboff NOWRAP align=\"left\" valign=\"top\"" +
						"><img border=\"0\" src="+strImages+"img_tabletab_righton.gif alt=\"\"></td>" );
				}
				else
				{
					out.println( "<td class=tabletaboff NOWRAP align=\"right\"" +
						"><img border=\"0\" src="+strImages+"img_tabletab_separator.gif alt=\"\"></td>" );
				}

				out.println( "<td class="+sCellClass+" NOWRAP width=\""+width+"\">" );


				if( isSelected )
				{
					out.println(  "\t<p "+sTabStyle+" class=\"tabletabon\"><span class=\"tabspan "+sSpanClass+"\">"+text+"</span></p>" );
				}
				else
				{
					out.println( "\t<a class=\"offsubtab\" target=\""+target+"\" href=\""+href+
						"\" onclick='document.cookie = \"scrollPage=false\"'><span class=\"tabspan "+sSpanClass+"\">"+text+"</span></a>" );
				}
				out.println( "</td>" );

				//closing cell after the last tab
				if( tabGroup.isTabLast( tabID ) )
				{
					// A selected last tab closes with the right-on image; otherwise a blank cell
					// in the tab's own class.
					if ( isSelected )
					{
						out.println( "<td width=\"14\" class=tabletaboff align=\"left\" valign=\"top\"" +
							"><img border=\"0\" src="+strImages+"img_tabletab_righton.gif alt=\"\"></td>" );
					}
					else
					{
						out.println( "<td width=2 class=" + sCellClass + ">" +
							"&nbsp;</td>" );
					}

				}
				}

		} catch (IOException ioe){
			ioe.printStackTrace();
			// The stack trace is printed, then the failure is rethrown as a JspException carrying
			// only the message.
			throw new JspException("IO Error: " + ioe.getMessage());
		}

		// Resetting the base keeps a handler instance reused by the container from carrying one
		// tab's custom image path to the next.
		imagesbase = "../../images/";
		return EVAL_PAGE;
	}

	@Override
	public void release()
	{
		// Restores the same defaults as the field initializers.
		super.release();
		imagesrc = null;
		alignimage = "RIGHT";
		tabID = null;
		href = null;
		text = null;
		width = "";
		target = "_top";
		defTab = false;
		tabGroup = null;
		imagesbase = "../../images/";
	}

	public String getImagesbase() {
		return imagesbase;
	}

}
