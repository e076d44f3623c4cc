/*
 * Renders an fbo set, read through an FFboAppBean, as a paged HTML table with sortable headers,
 * per-row data, action and selector cells, and page navigation. doStartTag resets the shared
 * writer buffer and elements list, then writes a hidden sort field and its submit script, the
 * wrapping div, the table start and an optional caption. doEndTag reads the column descriptions
 * held in elements, chooses the page, and writes the selector scripts, navigation row and header
 * row. It then writes one row per fbo entry on the page by moving the fbo cursor, restores the
 * cursor, closes the markup, outputs it and calls init. Paging, sorting, actions and selection all
 * work through hidden inputs and small JavaScript functions that submit either the enclosing form
 * or the form named by form.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Laying out fboSet in a table like format
 *
 */
public class FJspFboTableTag extends FJspTextTagSupport {

    /**
     * Current row style (html)
     */
    private String currentstyle = "background-color:#E9E2DA";

    /**
     * Images base dir, used for navigation icons
     */
    private String imagesbase = "../../images/";

    /**
     * Number of rows on page
     */
    private Integer pagesize = new Integer(20);

    /**
     * Fbo bean fetched in doStartTag and read in doEndTag, so the start tag must run first; init
     * clears it. In doEndTag's header loop a local variable of the same name hides this field, so
     * the row code reaches it as this.bean.
     */
    FFboAppBean bean = null;

    /**
     * CTOR, inits object
     */
    public FJspFboTableTag() {
        // Defaults are set first. The tag type set next becomes part of every name that
        // getAttributeName builds.
        init();
        setTagtype("fbotable");
        htmlclass = "table";
    }

    /**
     * doStartTag is called at initialization of html tag,
     * here initialization happens
     *
     * @return indicator to tell jsp engine what is the next step
     * @throws JspException Exception thrown and processed by Jsp Engine
     */
    public int doStartTag() throws JspException {
        //set debug thread name for logging
        FThreadUtils.setThreadName(appname);
        //set defaults
        if (pagesize.intValue() == 0) {
            // doEndTag and doNavigation divide by the page size, so zero is replaced by the
            // default of 20 rows.
            pagesize = new Integer(20);
        }
        //get fbobean by name
        bean = getFboBean();
        //if appname not set, get it from fbo bean properties
        if (this.appname == null || this.appname.length() == 0) {
            // Falls back to the bean's application name. doEndTag uses it to look up the fbo set,
            // and getAttributeName and the selector names embed it.
            this.appname = bean.getAppname();
        }
        //script for doing actions
        writer = new StringBuffer();
        // Starts empty for each use of the tag; doEndTag walks it to build the header cells,
        // selector scripts and row cells, in list order.
        elements = new FNamedVector();
        // With bean name "b", appname "a", fbo name "f", tag type "fbotable" and id "t1", this
        // yields "action_b_a_f_sort_SORT_fbotablet1". If any of bean name, fbo name or tag type is
        // null, it is simply the tag id.
        String sort = getAttributeName("SORT");
        // The hidden field carries the chosen sort column to the server on submit; its name is
        // also the prefix of the two script functions below.
        writer.append("<input type=\"hidden\" name=\"").append(sort).append("\" id=\"").append(sort).append("\">");
        writer.append("<script language=\"JavaScript\">");
        // The generated <sort>_sort(column) stores the column id in the hidden field. If the page
        // selector exists, it resets it to its first option and copies that value into the hidden
        // page field, so a new sort starts at page 0. When there is only one page, no selector is
        // rendered and the page field keeps its value.
        writer.append("function ").append(sort).append("_sort(column)");
        writer.append("{");
        writer.append("var act=document.getElementById(\"").append(sort).append("\");");
        writer.append("var choice=document.getElementById(\"pagechoice_").append(getId()).append("\");");
        writer.append("act.value=column;");
        writer.append("var oPage=document.getElementById(\"_").append(getId()).append("PAGE\");");
        writer.append("if(choice!=null){");
        writer.append("choice.selectedIndex=0;");
        writer.append("oPage.value=choice.value;");
        writer.append("}");
        writer.append("submit_sort_").append(sort).append("();");
        writer.append("}");
        writer.append("function submit_sort_").append(sort).append("()");
        writer.append("{");
        writer.append("var act=document.getElementById(\"").append(sort).append("\");");
        // With no form set, the field's own enclosing form is submitted. Otherwise the document
        // form with that name is submitted.
        if (this.form == null) {
            writer.append(" act.form.submit();");
        } else {
            writer.append(" document.forms[\"").append(form).append("\"].submit();");
        }
        writer.append("}");
        writer.append("</script>");
        // The div repeats the height, width, class and style that are also set on the table; a
        // height or width of 0 means the attribute is left out.
        writer.append("<div");
        if (height != 0) {
            writer.append(" height=\"");
            writer.append(this.height);
            writer.append("\"");
        }
        if (width != 0) {
            writer.append(" width=\"");
            writer.append(this.width);
            writer.append("\"");
        }
        if (htmlclass != null) {
            writer.append(" class=\"");
            writer.append(this.htmlclass);
            writer.append("\"");
        }
        if (style != null) {
            writer.append(" style=\"");
            writer.append(this.style);
            writer.append("\"");
        }
        writer.append(">");
        //start table
        writer.append("<table id=\"").append(this.getId()).append("\" name=\"").append(this.getId()).append("\"");
        writer.append(" border=\"");
        writer.append(this.border);
        writer.append("\"");
        if (bordercolor != null) {
            writer.append(" borderColor=\"");
            writer.append(this.bordercolor);
            writer.append("\"");
        }
        if (height != 0) {
            writer.append(" height=\"");
            writer.append(this.height);
            writer.append("\"");
        }
        if (width != 0) {
            writer.append(" width=\"");
            writer.append(this.width);
            writer.append("\"");
        }
        // Cell spacing and padding default to 0 when they are not given.
        if (cellspacing != null) {
            writer.append(" cellSpacing=\"");
            writer.append(cellspacing.intValue() + "");
            writer.append("\"");
        } else {
            writer.append(" cellSpacing=\"0\"");
        }
        if (cellpadding != null) {
            writer.append(" cellPadding=\"");
            writer.append(cellpadding.intValue() + "");
            writer.append("\"");
        } else {
            writer.append(" cellPadding=\"0\"");
        }
        if (htmlclass != null) {
            writer.append(" class=\"");
            writer.append(this.htmlclass);
            writer.append("\"");
        }
        if (style != null) {
            writer.append(" style=\"");
            writer.append(this.style);
            writer.append("\"");
        }
        writer.append(">");
        // A caption is written only when a label is set, and it is centred unless labelalign is
        // given.
        if (label != null) {
            String labelclazz = "";
            if (labelclass != null) {
                labelclazz = " class=\"" + labelclass + "\"";
            }
            String align = " align=\"center\"";
            if (labelalign != null) {
                align = " align=\"" + labelalign + "\"";
            }
            // This local style hides the field of the same name and applies only to the caption.
            String style = "";
            if (labelstyle != null) {
                style = " style=\"" + labelstyle + "\"";
            }
            writer.append("<caption").append(align).append(style).append(labelclazz).append(">").append(label).append("</caption>");
        }
        // The body is evaluated directly, while the markup built so far stays in writer until
        // doEndTag outputs it.
        return EVAL_BODY_INCLUDE;
    }


    /**
     * doEndTag is called at end of tag parsing by jsp engine,
     * here business logic is implemented
     *
     * @return indicator to tell jsp engine what is the next step
     * @throws JspException exception thrown and processed by jsp engine
     */
    public int doEndTag() throws JspException {
        //if not set here, take it from the parent tag
        if (this.getFbobeanname() == null) {
            // When no bean name is set, it is taken from the enclosing tag, which must be an
            // FJspComboBoxTag or the cast throws.
            FJspComboBoxTag tab = (FJspComboBoxTag) this.getParent();
            this.setFbobeanname(tab.getFbobeanname());
        }
        //get fbobean variables
        FboSetRemote fbo = bean.getFboSet(appname, fboname);
        // cursor is the fbo set's position before rendering. Rows compare their index with it to
        // choose the highlight style, and it is restored after the row loop.
        int size = bean.getFboSetSize(appname, fboname);
        int cursor = bean.getCursor(fbo);

        //get current page from the request (if not set, will make current cursor page)
        Integer currentpage = new Integer(-1);
        {
            // The parameter "_<id>PAGE" comes from the hidden field written by doNavigation and
            // set by its scripts. A missing, empty or non-numeric value leaves -1.
            String val = ((HttpServletRequest) pageContext.getRequest()).getParameter("_" + getId() + "PAGE");
            try {
                if (val != null && val.length() > 0) {
                    currentpage = new Integer(val);
                }
            } catch (Exception nfe) {
                currentpage = new Integer(-1);
            }
        }
        // max counts full pages and rest the rows left over. With size 45 and page size 20, max is
        // 2 and rest is 5, so pages 0 to 2 are valid. With size 40, rest is 0, so a request for
        // page 2 falls back to the cursor page.
        int max = size / pagesize.intValue();
        float rest = size - (pagesize.intValue() * max);
        // If no page was requested, or the requested page is past the last page that holds rows,
        // the page holding the fboset cursor is shown instead. For example,
        // cursor 27 with pagesize 20 gives page 1.
        if (((currentpage.intValue() == -1) || currentpage.intValue() > max || (currentpage.intValue() == max && !(rest > 0))) && pagesize.intValue() != 0) {
            currentpage = new Integer(cursor / pagesize.intValue());
        }
        //append selector script
        appendSelectorScripts(writer, elements);
        //do navigation
        writer.append(doNavigation(size, currentpage.intValue(), elements.size()));
        writer.append("<tr>");
        //create headers
        for (int i = 0; i < elements.size(); i++) {
            FJspTagBean bean = (FJspTagBean) elements.get(i);
            writer.append(doHeaders(bean, size));
            // Each action column writes its hidden field and onclick_ function once, here in the
            // header pass, and every row cell of that column calls that function.
            if (bean.getTagtype().startsWith("action")) {
                doSetActionProperty(writer, bean.getAction());
            }
        }
        writer.append("</tr>");
        int inc = 0;
        int rowcount = size;
        // The first row index of the page; page 2 with 20 rows per page starts at 40.
        int pagestart = pagesize.intValue() * currentpage.intValue();
        if ((pagesize.intValue() * currentpage.intValue() + pagesize.intValue()) >= size) {
            int pageend = size - 1;
        }
        //draw rows
        if (size > 0) {
            // The loop stops at the end of the page or of the set; with size 45, page 2 draws rows
            // 40 to 44.
            for (int i = pagestart; i < pagestart + pagesize.intValue() && i < size; i++) {

                writer.append("<tr>");
                //set cursor to appropriate item
                this.bean.setCursor(fbo, i);
                for (int j = 0, k = elements.size(); j < k; j++) {
                    FJspTagBean tag = (FJspTagBean) elements.get(j);
                    //write datatag
                    if (tag.getTagtype().equals("data")) {
                        writer.append(doDataCell(tag, this.bean.getParameter(fbo, tag.getId()), i, cursor));
                    } else if (tag.getTagtype().equals("actionimage")) {
                        //write actiontag
                        if (tag.getAttribute() != null) {
                            writer.append(doActionCell(tag, this.bean.getParameter(fbo, tag.getAttribute()), i, cursor));
                        } else {
                            writer.append(doActionCell(tag, null, i, cursor));
                        }
                    } else if (tag.getTagtype().equals("selector")) {
                        //write selectortag
                        writer.append(doSelectorCell(tag, i, cursor));
                    }
                }

                writer.append("</tr>");
            }
            //set cursor to it's original position
            this.bean.setCursor(fbo, cursor);
        }
        //end table
        writer.append("</table>");
        writer.append("</div>");
        //put html output to jsp page
        doOutPut();
        // After the buffered markup is output, init restores the defaults, so a reused instance of
        // this tag starts from a clean state.
        init();
        return EVAL_PAGE;

    }

    /**
     * writes a data cell (td) of a table row
     *
     * @param tag    a klass of type FJspTagBean (bean) which contains all tag properties
     * @param value  the cell value
     * @param x      the row index
     * @param cursor the current cursor of the fboset
     * @return StringBuffer containing html code of procesed action
     */
    protected StringBuffer doDataCell(FJspTagBean tag, String value, int x, int cursor) {
        // Row index x equal to the fbo cursor gets currentstyle instead of the column style, on
        // both the outer cell and the inner cell.
        StringBuffer sb = new StringBuffer();
        String align = "";
        if (tag.getAlign() != null) {
            align = " align=\"" + tag.getAlign() + "\"";
        }
        // The opening "<td" and its fixed attributes are built once, on the first row, and kept in
        // the tag's writer for later rows. style varies per row, so it is appended after the
        // cached part each time.
        if (tag.getWriter() == null || tag.getWriter().length() == 0) {
            tag.setWriter(new StringBuffer());
            StringBuffer writer = tag.getWriter();
            writer.append("<td");
            writer.append(align);

            if (tag.getHtmlclass() != null) {

                writer.append(" class=\"").append(tag.getHtmlclass()).append("\"");
            }
            if (tag.getTitle() != null) {
                writer.append(" title=\"").append(tag.getTitle()).append("\"");
            }
            if (tag.getBorder() != 0) {
                writer.append(" border=\"");
                writer.append(tag.getBorder());
                writer.append("\"");
            }
            if (tag.getBordercolor() != null) {
                writer.append(" borderColor=\"");
                writer.append(tag.getBordercolor());
                writer.append("\"");
            }
        }
        sb.append(tag.getWriter());
        String style = "";
        if (x == cursor && currentstyle != null) {
            style = " style=\"" + currentstyle + "\"";
        } else if (tag.getStyle() != null) {
            style = " style=\"" + tag.getStyle() + "\"";
        }
        sb.append(style);
        sb.append(">");
        // The value sits in a one-cell nested table whose row takes the column width.
        sb.append("<table width=100%");
        sb.append(align);
        sb.append(">");
        sb.append("<tr").append(align);
        if (tag.getWidth() != 0) {
            sb.append(" width=\"");
            sb.append(tag.getWidth());
            sb.append("\"");
        }
        sb.append(">");
        sb.append("<td width=100%").append(align).append(style);
        sb.append(">");
        // The value is HTML-escaped. An empty value becomes a non-breaking space so the cell still
        // renders.
        if (value.length() > 0) {
            sb.append(escapeHtml(value));
        } else {
            sb.append("&nbsp;");
        }

        sb.append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</td>");
        return sb;
    }

    /**
     * writes an action cell (td) of a table row
     *
     * @param tag    a klass of type FJspTagBean (bean) which contains all tag properties
     * @param value  the cell value, or null to show the action image
     * @param x      the row index
     * @param cursor the current cursor of the fboset
     * @return StringBuffer containing html code of procesed action
     */
    protected StringBuffer doActionCell(FJspTagBean tag, String value, int x, int cursor) {
        // Built like doDataCell, with the same cached "<td" prefix and per-row style, but the cell
        // content calls the column's action script with the row index.
        StringBuffer sb = new StringBuffer();
        String align = "";
        if (tag.getAlign() != null) {
            align = " align=\"" + tag.getAlign() + "\"";
        }
        if (tag.getWriter() == null || tag.getWriter().length() == 0) {
            tag.setWriter(new StringBuffer());
            StringBuffer writer = tag.getWriter();
            writer.append("<td");
            writer.append(align);
            String clazz = "";
            if (tag.getHtmlclass() != null) {
                writer.append(" class=\"" + tag.getHtmlclass() + "\"");
            }
            String title = "";
            if (tag.getTitle() != null) {
                writer.append(" title=\"" + tag.getTitle() + "\"");
            }
            if (tag.getBorder() != 0) {
                writer.append(" border=\"");
                writer.append(tag.getBorder());
                writer.append("\"");
            }
            if (tag.getBordercolor() != null) {
                writer.append(" borderColor=\"");
                writer.append(tag.getBordercolor());
                writer.append("\"");
            }
        }
        sb.append(tag.getWriter());
        String style = "";
        if (x == cursor && currentstyle != null) {
            style = " style=\"" + currentstyle + "\"";
        } else if (tag.getStyle() != null) {
            style = " style=\"" + tag.getStyle() + "\"";
        }
        sb.append(style);
        sb.append(">");
        // Must give the same name that doSetActionProperty used for this action, so that
        // onclick_<act> exists on the page.
        String act = getAttributeName(tag.getAction());
        // A click anywhere in the nested table calls onclick_<act>(x). That stores the row index
        // in the action's hidden field and submits.
        sb.append("<table width=100% onclick=\"onclick_").append(act).append("(").append(x).append(")\"");
        sb.append(align);
        sb.append(">");
        sb.append("<tr").append(align);
        if (tag.getWidth() != 0) {
            sb.append(" width=\"");
            sb.append(tag.getWidth());
            sb.append("\"");
        }
        sb.append(">");
        sb.append("<td width=100%").append(align).append(style).append(">");
        // A null value shows the tag's src image. An empty value shows a space. Any other value
        // shows as escaped text, wrapped in a link that runs the same script when underline is
        // set.
        if (value != null) {
            if (value.length() > 0) {
                if (tag.isUnderline()) {
                    sb.append("<a href=\"javascript:onclick_").append(act).append("(").append(x).append(")\">").append(escapeHtml(value)).append("</a>");
                } else {
                    sb.append(escapeHtml(value));
                }
            } else {
                sb.append("&nbsp");
            }
        } else {
            sb.append("<img tabindex=\"-1\" src=\"").append(tag.getSrc()).append("\" onclick=\"onclick_").append(act).append("(").append(x).append(");\">");
        }

        sb.append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</td>");
        return sb;
    }

    /**
     * write placed inside of table cell (th)
     *
     * @param tag  a klass of type FJspTagBean (bean) which contains all tag properties
     * @param size the size of fboset
     * @return StringBuffer containing html code of procesed action
     */
    protected StringBuffer doHeaders(FJspTagBean tag, int size) {
        // The label align and style are reused on the th, the nested table, its row and its cell,
        // and are empty strings when not set.
        StringBuffer sb = new StringBuffer();
        sb.append("<th");
        String align = "";
        if (tag.getLabelalign() != null) {
            align = " align=\"" + tag.getLabelalign() + "\"";
            sb.append(align);
        }
        String style = "";
        if (tag.getLabelstyle() != null) {
            style = " style=\"" + tag.getLabelstyle() + "\"";
            sb.append(style);
        }
        String clazz = "";
        if (tag.getLabelclass() != null) {
            sb.append(" class=\"" + tag.getLabelclass() + "\"");
        }
        String title = "";
        if (tag.getTitle() != null) {
            title = " title=\"" + tag.getTitle() + "\"";
            sb.append(title);
        }
        if (tag.getLabelborder() != null) {
            sb.append(" border=\"");
            sb.append(tag.getLabelborder());
            sb.append("\"");
        }
        if (tag.getLabelbordercolor() != null) {
            sb.append(" borderColor=\"");
            sb.append(tag.getLabelbordercolor());
            sb.append("\"");
        }
        sb.append(">");
        sb.append("<table width=100% border=\"0\"");
        sb.append(style);
        sb.append(align);
        sb.append(">");
        sb.append("<tr" + align + style + ">");
        // Selector columns get a "select all" checkbox only when the set has rows and the selector
        // is not in radio mode. Its title defaults to "Select All".
        if (tag.getTagtype().equals("selector")) {
            sb.append("<td" + align + style + ">");
            if (size > 0) {
                if (!tag.isRadio()) {
                    if (title.length() == 0) {
                        title = " title=\"Select All\" ";
                    }
                    // The checkbox calls selectedAll_<id>, which appendSelectorScripts defines for
                    // each selector column.
                    sb.append("<INPUT id=\"All_").append(tag.getId()).append("\" name=\"All_" + tag.getId()).append("\" ").append(title).append(" onclick=\"selectedAll_").append(tag.getId()).append("()\" unchecked type=\"checkbox\">");
                } else {
                    sb.append("&nbsp;");
                }
            } else {
                sb.append("&nbsp;");
            }
        } else {
            String link = "";
            String onclick = "";
            // Sortable non-action columns sort by their own id. Sortable action columns sort by
            // their attribute, and only when it is non-empty. An empty set, or a missing title,
            // gives no sort link.
            if (tag.isSortable() && !tag.getTagtype().startsWith("action") && size > 0) {
                if (tag.getTitle() != null && tag.getTitle().length() > 0) {
                    link = "<a href=\"javascript:" + getAttributeName("SORT") + "_sort('" + tag.getId() + "');\"><span" + style + ">" + tag.getTitle() + "</span></a>";
                    // The same sort call is also put on the td, so a click anywhere in the header
                    // cell sorts, not only on the link text.
                    onclick = " onclick=\"" + getAttributeName("SORT") + "_sort('" + tag.getId() + "');\"";
                } else {
                    link = "&nbsp;";
                }
            } else if (tag.isSortable() && tag.getTagtype().startsWith("action") && tag.getAttribute() != null && tag.getAttribute().length() > 0 && size > 0) {
                if (tag.getTitle() != null && tag.getTitle().length() > 0) {
                    link = "<a href=\"javascript:" + getAttributeName("SORT") + "_sort('" + tag.getAttribute() + "');\"><span" + style + ">" + tag.getTitle() + "</span></a>";
                    onclick = " onclick=\"" + getAttributeName("SORT") + "_sort('" + tag.getAttribute() + "');\"";
                } else {
                    link = "&nbsp;";
                }
            } else {
                if (tag.getTitle() != null && tag.getTitle().length() > 0) {
                    link = "&nbsp;" + tag.getTitle() + "&nbsp;";
                } else {
                    link = "&nbsp;";
                }
            }
            sb.append("<td").append(align).append(style).append(onclick).append(">");
            sb.append(link);
        }
        sb.append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</th>");

        return sb;
    }

    /**
     * writes navigation controll (go start, previous, next, last and dropdown menu with current pages)
     *
     * @param size         the size of fboset
     * @param page         the current page to set a init selected value
     * @param elementsSize the count of elements in tag
     * @return StringBuffer containing html code of procesed action
     */
    protected StringBuffer doNavigation(int size, int page, int elementsSize) {
        // max becomes the page count, rounded up: 45 rows at 20 per page give 3 pages, and 40 rows
        // give 2. It stays 1 when the page size is 0.
        StringBuffer sb = new StringBuffer();
        int max = 1;
        // The hidden page field is always written, even for a single page, so the <sort>_sort
        // script and the next request can read it.
        sb.append("<input type=\"hidden\" name=\"_").append(getId()).append("PAGE\" id=\"_").append(getId()).append("PAGE\" value=\"").append(page).append("\">");
        if (pagesize.intValue() != 0) {
            max = size / pagesize.intValue();
            float rest = size - (pagesize.intValue() * max);
            if (rest > 0) {
                max++;
            }
        }
        // The navigation row is drawn only when there is more than one page.
        if (max > 1) {
            sb.append("<tr class=\"scrollrow\" align=\"center\">");
            sb.append("<td class=\"scrollrow\" colspan=\"").append(elementsSize).append("\" align=\"center\">");
            sb.append("<table class=\"scrollrow\" align=\"center\">");
            sb.append("<tr>");
            sb.append("<td>");
            // On page 0 the first and previous icons are left out; on the last page, the next and
            // last icons are left out.
            if (page > 0) {
                sb.append("<img tabindex=\"-1\" src=\"").append(imagesbase).append("first_new.gif\" onclick=\"onclick_").append(getId()).append("(0);\" title=\"go start\">");
            }
            sb.append("</td>");
            int prev = page - 1;
            sb.append("<td>");
            if (prev > -1) {
                sb.append("<img tabindex=\"-1\" src=\"").append(imagesbase).append("previous_new.gif\" onclick=\"onclick_").append(getId()).append("(").append(prev).append(");\" title=\"go back\">");
            }
            sb.append("</td>");
            sb.append("<td>");
            sb.append("<select id=\"pagechoice_").append(getId()).append("\" name=\"pagechoice_").append(getId()).append("\" onchange=\"onchange_").append(getId()).append("()\">");
            // Option values are 0-based page indexes and labels are 1-based, so page index 0 shows
            // as "1".
            for (int i = 0; i < max; i++) {
                String selected = "";
                if (page == i) {
                    selected = " selected";
                }
                sb.append("<option value=\"").append(i).append("\"").append(selected).append(">").append(i + 1);
            }
            sb.append("</option>");
            sb.append("</select>");
            sb.append("</td>");
            sb.append("<td>");
            int next = page + 1;
            if (next < max) {
                sb.append("<img tabindex=\"-1\" src=\"").append(imagesbase).append("next_new.gif\" onclick=\"onclick_").append(getId()).append("(").append(next).append(");\" title=\"go next\">");
            }
            sb.append("</td>");
            sb.append("<td>");
            if (page < (max - 1)) {
                sb.append("<img tabindex=\"-1\" src=\"").append(imagesbase).append("last_new.gif\" onclick=\"onclick_").append(getId()).append("(").append(max - 1).append(");\" title=\"go end\">");
            }
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</table>");
            sb.append("</td>");
            sb.append("</tr>");
            sb.append("<script language=\"JavaScript\">");
            // onclick_<id>(page) serves the four icons and onchange_<id>() serves the selector.
            // Both write the hidden page field and submit.
            sb.append("function onclick_" + getId() + "(page)");
            sb.append("{");
            sb.append("var oPage=document.getElementById(\"_").append(getId()).append("PAGE\");");
            sb.append("oPage.value=page;");
            if (this.form == null) {
                sb.append(" oPage.form.submit();");
            } else {
                sb.append(" document.forms[\"").append(form).append("\"].submit();");
            }
            sb.append("}");

            sb.append("function onchange_").append(getId()).append("()");
            sb.append("{");
            sb.append("var oSelector=document.getElementById(\"pagechoice_").append(getId()).append("\");");
            sb.append("var oPage=document.getElementById(\"_").append(getId()).append("PAGE\");");
            sb.append("oPage.value=oSelector.value;");
            if (this.form == null) {
                sb.append(" oPage.form.submit();");
            } else {
                sb.append(" document.forms[\"").append(form).append("\"].submit();");
            }
            sb.append("}");
            sb.append("</script>");

        }
        return sb;
    }

    /**
     * Adds needful javascripts required for executing action commands
     * defined by user
     *
     * @param action action name
     * @throws JspException exception thrown and processed by jsp engine
     */
    public void doSetActionProperty(StringBuffer sb, String action) throws JspException {
        // onclick_<act>(cursor) stores a row index in the hidden field and submits. The field's
        // own onclick calls it with row 0.
        String act = getAttributeName(action);
        sb.append("<input type=\"hidden\" name=\"").append(act).append("\" id=\"").append(act).append("\" onclick=\"onclick_").append(act).append("(0);\">");
        sb.append("<script language=\"JavaScript\">");
        sb.append("function onclick_" + act + "(cursor)");
        sb.append("{");
        sb.append("var action=document.getElementById(\"").append(act).append("\");");
        sb.append("action.value=cursor;");
        sb.append("submit_").append(act).append("();");
        sb.append("}");
        sb.append("function submit_").append(act).append("()");
        sb.append("{");
        sb.append("var action=document.getElementById(\"").append(act).append("\");");
        if (this.form == null) {
            sb.append(" action.form.submit();");
        } else {
            sb.append(" document.forms[\"").append(form).append("\"].submit();");
        }
        sb.append("}");
        sb.append("</script>");
    }

    /**
     * Returns complex attribute name to use for actions
     *
     * @param action action name
     */
    public String getAttributeName(String action) {
        // The long form needs bean name, fbo name and tag type to be non-null, and it embeds the
        // action both lowercased and as given. Otherwise the tag id alone is returned, so every
        // action and the sort field then share the same name.
        if (this.getFbobeanname() != null && this.getFboname() != null && this.getTagtype() != null) {
            return "action_" + this.getFbobeanname() + "_" + getAppname() + "_" + this.getFboname() + "_" + action.toLowerCase() + "_" + action + "_" + this.getTagtype() + this.getId();
        } else {
            return this.getId();
        }
    }

    /**
     * Set defaults
     */
    public void init() {
        // Resets the per-use state between tags. currentstyle is not reset here, so a value set on
        // one use remains for later uses of the same instance.
        super.init();
        bean = null;
        pagesize = new Integer(20);
        imagesbase = "../../images/";
        htmlclass = "table";
    }

    /**
     * Encodes a cell value as html text
     */
    private static String escapeHtml(String text) {
        // This encodes the five characters that are special in HTML text and attributes. For
        // example, a<b becomes a&lt;b. text must not be null.
        StringBuffer out = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Writes the hidden field and selection scripts for every selector element
     */
    private static void appendSelectorScripts(StringBuffer sb, FNamedVector elements) {
        for (int i = 0; i < elements.size(); i++) {
            FJspTagBean tag = (FJspTagBean) elements.get(i);
            if (tag.getTagtype().equals("selector")) {
                // The hidden field collects the selected row indexes, joined with commas, for the
                // server.
                String selector = "selector_" + tag.getFbobeanname() + "_" + tag.getAppname() + "_" + tag.getFboname() + "_" + tag.getId() + "_" + tag.getAction() + "_" + tag.getTagtype();
                sb.append("<input type=\"hidden\" name=\"").append(selector).append("\" id=\"").append(selector).append("\" >");
                sb.append("<script language=\"JavaScript\">");
                // selectedValues_<id>(cursorFrom, radio) scans every element whose name begins
                // with the tag id. It takes the row index from the text after the id and its
                // underscore, so "sel_7" gives 7. Without radio it lists all checked rows, such as
                // "3,7". With radio it unchecks every other checked box, then stores cursorFrom,
                // or clears the field if the clicked box ended unchecked.
                sb.append("function selectedValues_").append(tag.getId()).append("(cursorFrom,radio)");
                sb.append("{");
                sb.append("var selectedRows='';");
                sb.append("var uncheck=false;");
                sb.append("var attributes_array=document.getElementsByTagName(\"*\");");
                sb.append("for(i=0;i<attributes_array.length;i++)");
                sb.append("{");
                sb.append("var name=\"\"+attributes_array[i].name;");
                sb.append("var startWith=name.substring(0," + tag.getId().length() + ");");
                sb.append("if(startWith=='").append(tag.getId()).append("')");
                sb.append("{");
                sb.append("var oCheckBox=document.getElementById(name);");
                sb.append("var selected=oCheckBox.checked;");
                sb.append("if(selected==true)");
                sb.append("{");
                sb.append("var cursor=name.substring(" + tag.getId().length() + "+1,name.length);");
                sb.append("if(radio==false)");
                sb.append("{");
                sb.append("if(selectedRows.length>0)");
                sb.append("{");
                sb.append("selectedRows+=','+cursor;");
                sb.append("}");
                sb.append("else");
                sb.append("{");
                sb.append("selectedRows=''+cursor;");
                sb.append("}");
                sb.append("}");
                sb.append("else");
                sb.append("{");
                sb.append("if(cursorFrom!=cursor)");
                sb.append("{");
                sb.append("oCheckBox.checked=false;");
                sb.append("}");
                sb.append("}");
                sb.append("}");
                sb.append("else");
                sb.append("{");
                sb.append("if(radio==true)");
                sb.append("{");
                sb.append("var cursor=name.substring(" + tag.getId().length() + "+1,name.length);");
                sb.append("if(cursorFrom==cursor)");
                sb.append("{");
                sb.append("uncheck=true;");
                sb.append("}");
                sb.append("}");
                sb.append("}");
                sb.append("}");
                sb.append("}");
                sb.append("oselectorName=document.getElementById('" + selector + "');");
                sb.append("if(radio==false)");
                sb.append("{");
                sb.append("oselectorName.value=selectedRows;");
                sb.append("}");
                sb.append("else");
                sb.append("{");
                sb.append("if(uncheck==false)");
                sb.append("{");
                sb.append("selectedRows=''+cursorFrom;");
                sb.append("oselectorName.value=selectedRows;");
                sb.append("}");
                sb.append("else");
                sb.append("{");
                sb.append("oselectorName.value='';");
                sb.append("}");
                sb.append("}");
                sb.append("}");

                // selectedAll_<id>() sets every box whose name begins with the id to the header
                // box's state. It then recomputes the hidden field in non-radio mode, so the field
                // lists every checked row.
                sb.append("function selectedAll_").append(tag.getId()).append("()");
                sb.append("{");
                sb.append("var oSelectAll=document.getElementById(\"All_").append(tag.getId()).append("\");");
                sb.append("var select=oSelectAll.checked;");
                sb.append("var attrsar=document.getElementsByTagName(\"*\");");
                sb.append("for(i=0;i<attrsar.length;i++)");
                sb.append("{");
                sb.append("var name=\"\"+attrsar[i].name;");
                sb.append("var startWith=name.substring(0," + tag.getId().length() + ");");
                sb.append("if(startWith=='").append(tag.getId()).append("')");
                sb.append("{");
                sb.append("var oCheckBox=document.getElementById(name);");
                sb.append("oCheckBox.checked=select;");
                sb.append("}");
                sb.append("}");
                sb.append("selectedValues_").append(tag.getId()).append("(-1,false);");
                sb.append("}");
                sb.append("</script>");
            }
        }

    }

    /**
     * processing select to do checkboxes
     *
     * @param tag    tag connected klass (bean) containing properties
     * @param x      the row index
     * @param cursor the current cursor of the fboset
     * @return StringBuffer containing html code of procesed action
     */
    protected StringBuffer doSelectorCell(FJspTagBean tag, int x, int cursor) {
        // Same cached "<td" prefix as the other cells, here also holding width, spacing and
        // padding. The per-row style and align follow the cached part.
        StringBuffer sb = new StringBuffer();
        String align = "";
        if (tag.getAlign() != null) {
            align = " align=\"" + tag.getAlign() + "\"";
        }
        if (tag.getWriter() == null || tag.getWriter().length() == 0) {
            tag.setWriter(new StringBuffer());
            StringBuffer writer = tag.getWriter();
            writer.append("<td");
            if (tag.getHtmlclass() != null) {
                writer.append(" class=\"" + tag.getHtmlclass() + "\"");
            }
            if (tag.getTitle() != null) {
                writer.append(" title=\"" + tag.getTitle() + "\"");
            }
            if (tag.getBorder() != 0) {
                writer.append(" border=\"");
                writer.append(tag.getBorder());
                writer.append("\"");
            }
            if (tag.getBordercolor() != null) {
                writer.append(" borderColor=\"");
                writer.append(tag.getBordercolor());
                writer.append("\"");
            }
            if (tag.getWidth() != 0) {
                writer.append(" width=\"");
                writer.append(tag.getWidth());
                writer.append("\"");
            }
            if (tag.getCellspacing() != null) {
                writer.append(" cellSpacing=\"");
                writer.append(tag.getCellspacing().intValue());
                writer.append("\"");
            }
            if (tag.getCellpadding() != null) {
                writer.append(" cellPadding=\"");
                writer.append(tag.getCellpadding().intValue());
                writer.append("\"");
            }
        }
        sb.append(tag.getWriter());
        String style = "";
        if (x == cursor && currentstyle != null) {
            style = " style=\"" + currentstyle + "\"";
        } else if (tag.getStyle() != null) {
            style = " style=\"" + tag.getStyle() + "\"";
        }
        sb.append(style);

        sb.append(align);
        sb.append(">");
        sb.append("<table width=100%>");
        sb.append("<tr" + align + "");
        if (tag.getWidth() != 0) {
            sb.append(" width=\"");
            sb.append(tag.getWidth());
            sb.append("\"");
        }
        sb.append(">");
        sb.append("<td" + align + style);
        sb.append(">");
        // The checkbox is named id_x, which the selector scripts parse back into the row index. It
        // passes the row index and the literal radio flag. The single-choice behaviour comes only
        // from the script, since the input type stays checkbox.
        sb.append("<INPUT id=\"").append(tag.getId() + "_" + x).append("\" name=\"" + tag.getId() + "_" + x).append("\" title=\"Select\" onclick=\"selectedValues_").append(tag.getId()).append("(").append(x).append(",").append(tag.isRadio()).append(")\" type=\"checkbox\">");
        sb.append("</td>");
        sb.append("</tr>");
        sb.append("</table>");
        sb.append("</td>");

        return sb;
    }

    /**
     * Sets size of fboTable
     *
     * @param pagesize number of rows on page
     */
    public void setPagesize(Integer pagesize) {
        // A value of 0 is replaced by 20 in doStartTag.
        this.pagesize = pagesize;
    }

    /**
     * Return size of fboTable
     *
     * @return Integer pagesize
     */
    public Integer getPagesize() {
        return this.pagesize;
    }

    /**
     * Set's full html style name for selected row
     *
     * @param currentstyle style tag content for selected row
     */
    public void setCurrentstyle(String currentstyle) {
        // null turns off the highlight of the cursor row, so such rows fall back to the column
        // style.
        this.currentstyle = currentstyle;
    }

    /**
     * Set's full images base dir
     *
     * @param imagesbase images base dir
     */
    public void setImagesbase(String imagesbase) {
        // The navigation image file names are appended to this value directly, so it needs a
        // trailing slash.
        this.imagesbase = imagesbase;
    }

    /**
     * Return full html style name for selected row
     *
     * @return style tag content for selected row
     */
    public String getCurrentstyle() {
        return currentstyle;
    }

    /**
     * Return images base dir
     *
     * @return images base dir
     */
    public String getImagesbase() {
        return imagesbase;
    }
}
