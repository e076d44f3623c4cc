/*
 * Describes one column of an enclosing table tag. At start, the tag's current attribute values are
 * copied into a new FJspTagBean, which is appended to the parent FJspFboTableTag's element list in
 * the order the column tags run. The body is skipped, and the end tag calls init so the instance
 * can be reused.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.jsp.util.FBeanSetter;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * JSP tag that describes a column of the parent table tag. Its attributes are
 * registered with the parent table tag. Default 'tagtype' is 'data'.
 */
public class FJspFboTableColumnTag extends FJspTextTagSupport {
    protected String labelborder=null;
    protected String labelbordercolor=null;
    protected Integer labelcellspacing=null;
    protected Integer labelcellpadding=null;
    /**
     * Columns are sortable unless the page sets sortable to false.
     */
    protected boolean sortable=true;

    public FJspFboTableColumnTag() {
        
        super();
        init();
        // Set after init, so the 'data' default stands whatever init resets.
        setTagtype("data");
    }

    public int doStartTag() throws JspException {
        FThreadUtils.setThreadName(appname);
        FJspTagBean bean=new FJspTagBean();
        FBeanSetter.setBean(bean,this);
        // Outside an FJspFboTableTag the bean is built but dropped, so the column has no effect.
        if(this.getParent() instanceof FJspFboTableTag)
            ((FJspFboTableTag)this.getParent()).getElements().add(bean);
        
        return SKIP_BODY;
    }
    
    public int doEndTag() throws JspException {
        init();
        return EVAL_PAGE;
    }
    
    public String getLabelborder() {
        return labelborder;
    }

    public String getLabelbordercolor() {
        return labelbordercolor;
    }

    public Integer getLabelcellpadding() {
        return labelcellpadding;
    }

    public Integer getLabelcellspacing() {
        return labelcellspacing;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setLabelborder(String string) {
        labelborder = string;
    }

    public void setLabelbordercolor(String string) {
        labelbordercolor = string;
    }

    public void setLabelcellpadding(Integer integer) {
        labelcellpadding = integer;
    }

    public void setLabelcellspacing(Integer integer) {
        labelcellspacing = integer;
    }

    public void setSortable(boolean b) {
        sortable = b;
    }

}
