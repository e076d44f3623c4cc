/*
 * Renders a grid as HTML. doStartTag opens an outer div, writes an optional title table, opens the
 * grid table and lets the tag body run straight into the page. doEndTag lays out the collected
 * elements into rows through FTableGridElements and writes one cell per element. It then closes
 * the table and div, outputs the buffer and resets state through init. The writer buffer and the
 * elements list are shared by both calls, so doStartTag must run first.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTableGridBean;
import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;
import com.quavizo.mable.jsp.util.FTableGridElements;
import com.quavizo.mable.util.FExtendedVector;
import com.quavizo.mable.util.FNamedVector;

import java.util.Enumeration;

import javax.servlet.jsp.JspException;

/**
* This class holds java coded grid tag. It is intended to embed a table inside.
*/
public class FJspGridTag extends FJspTagSupport 
{
  /**
   * When non-empty, this becomes the grid table's width attribute; otherwise the table is written
   * with no width.
   */
  protected String widthtofill;
  private String titlestyle;
  private String titleclass;
  /**
   * Used as the border of the title table only; init restores it to 0.
   */
  private int titleborder = 0;

  /**
  * Constructor
  */
  public FJspGridTag() 
  {
  }
 /**
  * Method doStartTag  performs JSP processing
  * at starting time of the grid tag and put the grid in
  * BodyBuffer.
  */
  public int doStartTag() throws JspException 
  {
    // A new buffer and element list are made for each use of the tag, because doEndTag reads the
    // elements back to build the rows.
    writer = new StringBuffer();
    elements = new FNamedVector();
    // An explicit htmlclass wins; otherwise divborder 1 selects grid_border and any other value
    // selects grid.
    String divclass     = "";
    if (htmlclass != null)
      divclass = " class=\"" + htmlclass + "\"";
    else
      if (this.divborder == 1)
        divclass = " class=\"grid_border\"";
      else
        divclass = " class=\"grid\"";
        
    String divtitle     = "";
    String divlefttop   = "";
    // Top and left are always written, even at -1 after init, while width and height are added
    // only when positive; for example, width 300 gives ";top:-1;left:-1;width:300".
    String divpositions = ";top:" + this.getTop();
    String divrightpos =  "";
    divpositions += ";left:" + this.getLeft();
    if (width > 0)
      divpositions += ";width:" + width;
    if (height > 0)
      divpositions += ";height:" + height;
    // A divborder of 1 is expressed through the class above, so only values above 1 become a
    // border width.
    if (divborder > 1)
      divpositions += ";border:" + this.divborder;
    String divrest = divpositions + ";margin:-1";
    divrest = " style=\"" + divrest + "\"";
    // A set style adds a second style attribute after the computed one instead of being merged
    // into it.
    if (this.getStyle() != null)
    {
      divrest += " style=\"" + this.getStyle() + "\"";
    }
    divpositions = " style=\"" + divpositions + "\"";
    if (this.getStyle() != null)
      divpositions += " style=\"" + this.getStyle() + "\"";
    // The outer div carries the plain id, and the tables below use "table_" plus that id.
    writer.append("<div id=\"" + this.getId() + "\"" + divclass + divrest + ">");
    // Append title with static title class gridtitle and same width
    // Appended only if title is provided
    if (title != null && title.length() > 0)
    {
      String titlealignstr = "";
      if (titlealign != null && titlealign.length() > 0)
      {
        titlealignstr = " align=\"" + titlealign + "\"";
      }

      String titlewidth = "";
      // The title's width style is applied only for a positive width, and is repeated on both the
      // title div and its table.
      if (this.getWidth() > 0)
        titlewidth = " style=\"width:" + width + "\"";
      String titlestyle = "";
      if (this.getTitlestyle() != null)
        titlestyle = " style=\"" + this.getTitlestyle() + "\"";
      // Without an explicit title class, gridtitle is used.
      String titleclass = "";
      if (this.getTitleclass() != null)
        titleclass = " class=\"" + this.getTitleclass() + "\"";
      else
        titleclass = " class=\"gridtitle\"";
      writer.append("<div width=100%" + titlewidth + titleclass + titlestyle + ">");
      // For id g1, the title table's id and name are both table_g1_title.
      writer.append("<table id=\"table_"+ this.getId() + "_title\" " + 
        "name=\""+ "table_" + this.getId() + "_title\" " + 
        "width=100% border=" + this.titleborder  + titlewidth + titleclass +
        titlestyle + ">");
      writer.append("<tr width=100%>");
      writer.append("<td width=100%" + titlealignstr + titlestyle + ">");
      // Make sure title style is applied here also
      writer.append("<SPAN" + titlestyle + ">");
      // The title text is appended without HTML encoding.
      writer.append(title);
      writer.append("</SPAN>");
      writer.append("</td>");
      writer.append("</tr>");
      writer.append("</table>");
      writer.append("</div>");
    }

    if (widthtofill != null && widthtofill.length() != 0)
    {
      writer.append("<table id=\"table_" + this.getId() + "\" " +                
                    "width=\"" + widthtofill + "\" " +  
                     "border=" + border   + ">");
    }
    else
    {
      writer.append("<table id=\"table_" + this.getId() + "\" " +             
                    "border=" + border  + ">");
    }
    // The bean is fetched only when a bean name is set, and its return value is not used here.
    if (getFbobeanname() != null)
      getFboBean();
    // EVAL_BODY_INCLUDE writes the body directly to the page rather than buffering it.
    return EVAL_BODY_INCLUDE;
  }
 
 /**
  * Method doEndTag performs JSP processing
  * at ending time of the grid tag and outputting the grid.
  */
  public int doEndTag() throws JspException 
  {
    try
    {
      
      FTableGridElements resultTable = new FTableGridElements(this.getElements());
      Enumeration enu    = resultTable.getTable().elements();
      Enumeration elemen = null;
      FExtendedVector jspTags;
      while (enu.hasMoreElements())
      {
        writer.append("<tr>");
        jspTags = (FExtendedVector)enu.nextElement();
        elemen = jspTags.elements();
        while (elemen.hasMoreElements())
        {
          Object currentObj = elemen.nextElement();
          String alignstr = "";
          // An align attribute is produced only for grid bean elements whose align is non-empty
          // and not the literal text "null".
          if (currentObj != null &&
              currentObj instanceof FJspTableGridBeanInterface)
          {
            String align = ((FJspTableGridBeanInterface)currentObj).getAlign();
            if (align != null &&
                align.length() > 0 &&
                !align.equals("null") )
              alignstr = " align=\"" + align + "\"";
            else
              alignstr = "";
          }

          // Each element gets a td, even a null one or one that is not a grid bean, which then
          // stays empty.
          writer.append("<td" + alignstr + ">");
          if (currentObj != null &&
              currentObj instanceof FJspTableGridBeanInterface)
          {
            writer.append(((FJspTableGridBeanInterface)currentObj).getWriter());
          }
          writer.append("</td>");
        }
        writer.append("</tr>");
      }
      writer.append("</table>");
      writer.append("</div>");
    }
    catch(Exception e)
    {
      try
      {
        // On failure the message goes straight to the page output, and doOutPut below still writes
        // whatever the buffer holds.
        pageContext.getOut().write("<p>" + e.getMessage() + "</p>");
      }
      catch(Exception ei)
      {
        ei.printStackTrace();
      }
    }
 
    
    this.doOutPut();
    // Call method init
    init();
    return EVAL_PAGE;
  }
  
  /**
   * Resets position and size to -1 and clears widthtofill, titlestyle and titleborder after the
   * base reset.
   */
  public void init()
  {
    super.init();
    this.top     = -1;
    this.left    = -1;
    this.height  = -1;
    this.width   = -1;
    this.widthtofill = null;
    this.titlestyle  = null;
    this.titleborder = 0;
  }
  public FJspTableGridBean getGridBean()
  {
    return null;
  }

  public void setWidthtofill(String widthtofill)
  {
    this.widthtofill = widthtofill;
  }
  public void setTitlestyle(String titlestyle)
  {
    this.titlestyle = titlestyle;
  }
  public void setTitleclass(String titleclass)
  {
    this.titleclass = titleclass;
  }
  public void setTitleborder(int titleborder)
  {
    this.titleborder = titleborder;
  }  
  public String getWidthtofill()
  {
    return widthtofill;
  }
  public String getTitlestyle()
  {
    return titlestyle;
  }
  public String getTitleclass()
  {
    return titleclass;
  }
  public int getTitleborder()
  {
    return titleborder;
  }  
}
