/*
 * Renders a text field with a popup date picker, all in doEndTag, and records its value and flags
 * in synchBean. It first writes the calendar script and, once per page, the calendar styles and
 * the shared hidden divcalendar element. Then, when an fbo bean is present, it takes the field
 * value and the readonly, hidden, required and highlight flags from it. Markup for the label, the
 * input, span or link, and the calendar image is appended to the inherited writer before doOutPut
 * is called. Finally the value and flags are added to synchBean and init resets the tag for reuse.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.javascript.FJspCalendarScript;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class FJspCalendarFieldTag extends FJspTextInputTag {

    /**
     * Date pattern handed unchanged to the client calendar's select call in the generated script.
     */
    private String format="MM/dd/yyyy";

    // image url
    protected String src = "../../images/img_date_time.gif";

    public int doEndTag() throws JspException{

    	// attribute name
    	String name = getAttributeName();

        // An explicitly empty src falls back to the default image as well.
        if (src==null||src.length()==0) src = "../../images/img_date_time.gif";
        //-------------------- debug
        FThreadUtils.setThreadName(appname);
        FDEBUG.trace(" "+this.getId());
        //====================
        HttpServletRequest request = (HttpServletRequest)super.pageContext.getRequest();
        JspWriter out = super.pageContext.getOut();

        // The calendar script from FJspCalendarScript is written on every call, before the
        // one-time styles and element.
        StringBuffer script = FJspCalendarScript.registerScript(new StringBuffer(), super.pageContext);
        // ----------------------------------------
        try{
            out.write(script.toString());
            /** check if alfaCalendarDIV was written if not write it */
            Object alfaCalendarDIV = super.pageContext.getAttribute("alfaCalendarDIV", PageContext.PAGE_SCOPE);
            // A page-scope marker makes only the first calendar field on a page write the styles
            // and the divcalendar element. Every later field's CalendarPopup reuses that same
            // element.
            if (alfaCalendarDIV==null){
                super.pageContext.setAttribute("alfaCalendarDIV", "true", PageContext.PAGE_SCOPE);
                out.write("<SCRIPT LANGUAGE=\"JavaScript\">document.write(getCalendarStyles());</SCRIPT>");
                out.write("<DIV ID=\"divcalendar\" NAME=\"divcalendar\" STYLE=\"position:absolute;visibility:hidden;background-color:white;layer-background-color:white;\"></DIV>");
            }
        }catch(Exception ex){
            // nothing to do
        } // end of try


        int tmp = 0;
        long row = 0;

        boolean color = false;
        boolean appear = false;
        int appear_mode = 0;
        int role = 0;

        // read value and flags from the fbo
        if (getFboBean() != null){

            String txt = getFboBean().getParameter(
                getAppname(),
                getFboname(),
                getId());
            long flags = getFboBean().getFlags(
                getAppname(),
                getFboname(),
                getId());

            // A flags value of -1 skips all flag handling. appear holds the readonly flag and
            // color holds the hidden flag.
            if (flags != -1){
                appear = FTools.isFlag(flags, getReadonlyflag());
                color = FTools.isFlag(flags, getHiddenflag());
                tmp = 0;

                tmp = FTools.isFlag(flags, getRequiredflag())?1:0;
                // Flags can only turn required or highlight on; an attribute already true stays
                // true whatever the flag says.
                if (!isRequired()) setRequired(tmp!=0);
                //
                tmp = FTools.isFlag(flags, getHighlightflag())?1:0;
                if (!isHighlight()) setHighlight(tmp!=0);
            }

            // The fbo value wins. Without one the tag's own value is kept, and null becomes "".
            if (txt == null) txt = getValue();
            if (txt == null) txt = "";
            setValue(txt);
        }

        String align = "left";
        if (getAlign()!=null) align = getAlign();
        if (color || isHidden()){
            writer.append("<DIV id=\"div_"+name+"\" style=\"visibility:hidden\">");
        }else{
            writer.append("<DIV id=\"div_"+name+"\">");
        } // if

        // write
        if (!"link".equalsIgnoreCase(getType())){
            String cellpadding = "";
            if (isLabelontop()) cellpadding = " cellpadding=\"0\" cellspacing=\"0\"";
            writer.append("<table align=\""+align+"\" "+cellpadding+">");
            writer.append("<tr>");
            writer.append("<td>");
            putLabel(writer, isLabelontop(), "class=\""+getLabelclass()+"\"", "type=\""+getLabeltype()+"\"", isRequired());
            writer.append("</td>");
            if (isLabelontop()){
                writer.append("</tr>");
                writer.append("<tr>");
            }
            writer.append("<td>");
        } // end of if ("link".equalsIgnoreCase(getType()))
        // A link renders without the label cell, in a table that opens straight into a single
        // cell.
        if ("link".equalsIgnoreCase(getType())){
            writer.append("<table align=\""+align+"\" >");
            writer.append("<tr>");
            writer.append("<td>");
        }
        // ==========================

        String value = "";

        // find value
        if (getValue() == null)setValue("");


        String disabled = "";
        if (!isEditable()){
            disabled = " READONLY";
        }
        // Later checks override earlier ones. Not editable gives READONLY, but readonly, the
        // readonly flag or an fbo marked deleted each turn it into DISABLED.
        if (isReadonly() || appear){
            disabled = " DISABLED";
        }
        if (getFboBean() != null && fboname != null && getFboBean().isFboMarkedDeleted(getAppname(), fboname)){
            disabled = " DISABLED";
        }
        String typename = " type=\"text\"";
        if (getType() != null) typename = " type=\""+getType()+"\"";
        // hidden beats any type attribute, so the field is posted without being shown.
        if (isHidden()) typename = " type=\"hidden\"";
        String title = "";
        if (getTitle() != null)title = " title=\""+getTitle()+"\"";

        String htmlclass= "";
        String style = "";
        if (getHtmlclass() != null){
            htmlclass = " class=\""+getHtmlclass()+"\"";
        }else{
            htmlclass = " class=\"prompt\"";
        }

        if(getStyle()!=null){
            style = " style=\""+getStyle()+"\"";
        }else{
            style = " style=\"text-align:"+align+"\"";
        }

        String size = " size=\"10\"";
        if (getSize() != null) size = " size=\""+getSize()+"\"";

        // value
        value = "";
        // The value goes through escapeHtml so quotes and angle brackets inside it cannot end the
        // value attribute early.
        if (getValue() != null) value = " value=\""+escapeHtml(getValue())+"\"";

        writer.append("<p "+htmlclass+style+" type=\"prompt\" align=\""+align+"\">");

        String canfocus = "";
        if (!isCanfocus()) canfocus = " DISABLED";

        String highlight = "";
        if (isHighlight()) highlight = " style=\"background-color:blue;color:white\"";


        // Any type other than label or link, including hidden, gives an input. label shows the
        // escaped value as text, and link uses it as the href.
        if (!"label".equalsIgnoreCase(getType()) && !"link".equalsIgnoreCase(getType())){
            writer.append("<input name=\""+name+"\" id=\""+name+"\""+value+disabled+typename+title+size+canfocus+highlight+FJspClientDynamicEventHelper.onEventsToServer(name, this, isValidate())+">");
        }else if ("label".equalsIgnoreCase(getType())){
            writer.append("<span name=\""+name+"\" id=\""+name+"\">");
            if (getValue()!=null) writer.append(escapeHtml(getValue()));
            writer.append("</span>");
        }else if ("link".equalsIgnoreCase(getType())){
            if (getValue()!=null){
                writer.append("<a name=\""+name+"\" id=\""+name+"\" href=\""+escapeHtml(getValue())+"\">"+getLabel()+"</a>");
            }else{
                writer.append("<a name=\""+name+"\" id=\""+name+"\" href=\"\">"+getLabel()+"</a>");
            }
        } // if
        writer.append("</p>");
        // Example for the name startDate: the script defines cal1_startDate on divcalendar and a
        // function showClastartDate(). That function opens the picker on input startDate, anchored
        // to image IMGCalendar_startDate, with the format pattern. Hidden fields close the table
        // without a picker.
        if (!isHidden()){
            writer.append("</td>");
            writer.append("<td>");

            // calendar definition
            writer.append("<script language=\"JavaScript\">");
            writer.append("var cal1_"+name+"=new CalendarPopup(\"divcalendar\");");
            writer.append("\nfunction showCla"+name+"()");
            writer.append("{");
            writer.append("var inp=document.getElementById(\""+name+"\");");
            writer.append("cal1_"+name+".select(inp,'IMGCalendar_"+name+"','"+this.format+"');");
            writer.append("return false;");
            writer.append("}");
            writer.append("</script>");
            // calendar image tag
            writer.append("<img id=\"IMGCalendar_"+name+"\" name=\"IMGCalendar_"+name+"\" src=\""+src+"\" style=\"position:relative;\" onclick=\"showCla"+name+"();return false;\">");

            writer.append("</td>");

            // Any body content the tag collected gets its own cell after the image.
            if (getWriterBody() != null && getWriterBody().length()>0){
                writer.append("<td>");
                writer.append(getWriterBody());

                writer.append("</td>");
            }
            writer.append("</tr>");
            writer.append("</table>");
        }else{
            writer.append("</td>");
            writer.append("</tr>");
            writer.append("</table>");
        } // end of hidden check

        writer.append("</DIV>");


        if (isValidate()){
            FJspClientDynamicEventHelper.doValidate(
                writer,
                request,
                name,
                this);
        }

        // --------------------
        doOutPut();

        // keep attribute
        FJspFboAttributeValue attrval = new FJspFboAttributeValue(name, getValue());

        // Flags are read again here so the recorded attribute carries the fbo's current flags;
        // without a bean none are set on it.
        if (getFboBean() != null)attrval.setFlags(getFboBean().getFlags(
            appname,
            fboname,
            this.getId()));

        synchBean.addAttribute(attrval);
        init();

        return EVAL_PAGE;
    } // end of doEndTag();


    // ------------------------------------------------
    private static String escapeHtml(String s){
        // Replaces the five HTML-special characters with entities and copies everything else;
        // a"b<c becomes a&quot;b&lt;c, and null stays null.
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch (c){
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------
    public void setSrc(String src){
        this.src = src;
    }
    public String getSrc(){
        return this.src;
    }
    public void setFormat(String val){
        this.format = val;
    } // end of setFormat()
    public String getFormat(){
        return this.format;
    } // end of getFormat()
} // end of class
