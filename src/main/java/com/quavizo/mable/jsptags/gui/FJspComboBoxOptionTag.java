/*
 * Writes a single option element for a combo box. performe builds it in a fresh buffer, escaping
 * both the value and desc, with desc defaulting to the value, and adds the selected and disabled
 * attributes when set. When the parent is an FJspComboBoxTag, the option is appended to the
 * parent's buffer and the parent is marked as having options; otherwise it is written straight to
 * the page. doEndTag calls init to clear the fields, so a reused handler starts from scratch.
 * FJspComboBoxFboOptionsTag reuses performe once per FBO row.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.IterationTag;

public class FJspComboBoxOptionTag
        extends FJspTextTagSupport implements IterationTag {
    /**
     * Visible option text; when it is null or empty it is replaced with value at render time.
     */
    protected String desc = null;
    protected boolean selected = false;

    public FJspComboBoxOptionTag() {
    }

    /**
     * Clears everything a previous use may have set, including the inherited bean, FBO and
     * application names, before delegating to the parent's init.
     */
    public void init(){
       value=null;
       desc = null;
       selected = false;
       fbobeanname=null;
       fboname=null;
       appname=null;
       disabled=false;
       super.init(); 
    }

    public int doStartTag() throws JspException {
        performe();
        FThreadUtils.setThreadName(appname);

        return (SKIP_BODY);
    }

    protected void performe() {
        // A new buffer on each call keeps repeated calls, one per FBO row, from resending earlier
        // options.
        writer = new StringBuffer();
        // A null or empty value emits nothing, and the parent is not marked as having options.
        if (value != null)
            if (value.length() > 0) {
                if (desc == null) {
                    desc = value;
                } else if (desc.length() == 0) {
                    desc = value;
                }

                String str_select = "";
                if (isSelected()) {
                    str_select = " selected";
                }
                
                String str_disabled= "";
                if (disabled) {
                    str_disabled = " disabled=\"disabled\" ";
                }                

                
                writer.append("<option value=\"" + escapeHtml(value) + "\"" + str_select+str_disabled + ">" +
                              escapeHtml(desc));

                try {
                    // Outside a combo box the option is written to the page immediately. Inside
                    // one it joins the parent's buffer, and the parent decides when to output it.
                    if (!(getParent() instanceof FJspComboBoxTag)) {
                        JspWriter out = pageContext.getOut();
                      
                        out.write(writer.toString());
                    } else {

                        ((FJspComboBoxTag) getParent()).getWriter().append(writer);
                        ((FJspComboBoxTag) getParent()).setOption(true);
                        
                    }
                } catch (Exception ex) {
                }

            }
    }

    public int doEndTag() throws JspException {
        init();
        return (EVAL_PAGE);
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDesc() {
        return (desc);
    }

    public boolean isSelected() {
        return (selected);
    }

    /**
     * Escapes the five characters that matter in HTML text and quoted attributes. s must not be
     * null. For example, Tom & Jerry becomes Tom &amp; Jerry.
     */
    private static String escapeHtml(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
