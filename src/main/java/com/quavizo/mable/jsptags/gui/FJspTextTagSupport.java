package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspAttrSynchBean;
import com.quavizo.mable.jsp.beans.FJspTableGridBean;
import com.quavizo.mable.jsp.beans.FJspTextBean;
import com.quavizo.mable.jsp.beans.interfaces.FJspTextBeanInterface;
import com.quavizo.mable.util.FNamedVector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/** Common ancestor for text tags
=========================================================================================================
=================================                                         ===============================
============================= J S P  A B S T R A C T  T A G   S U P P O R T ==============================
=================================                                         ===============================
=========================================================================================================
*/

public class FJspTextTagSupport extends FJspTagSupport implements FJspTextBeanInterface {
	
	/**
	 * Named menu items for this tag. init() replaces this vector with a new empty one, so a vector
	 * handed in through setMenuelements is left intact for its other holders.
	 */
	protected FNamedVector menuelements = new FNamedVector();
	
	protected boolean editable = true;
	
	protected String value;
	
	
	protected boolean hidden;
	
	/** if value is readonly */
	protected boolean readonly;

	/** form type, such as checkbox, text, etc */
	protected String type;

	/** how much is supposed to be displayed? */
	protected String size;

	/** Text to display 
	 * 
	 */
	protected String label;

	/** label should be displayed above the form element, when set to true */
	protected boolean labelontop;

	/** name of the element which is fully qualified by its owning bean 
	 */
	protected String fboname;

	/** in rare occasions explicitly set type of the tag */
	public String tagtype;

	/** 
	 * should focus go into this element 
	 * form types: submit, button, image by default cannot have focus
	 */
	protected boolean canfocus = true;

	/** right, left, center, justify... put any value for html, it will just be copied */
	protected String labelalign;

	/** any html style attribute for label */
	protected String labelstyle;

	/** css style attribute for label */
	protected String labelclass = "labelprompt";

	/** css style attribute for label */
	protected String labeltype = "labelprompt";

	/** used in qualifying tags to propagate fbo refs under appname prefix */
	protected String appname;

	
	protected boolean validate;
	
	/** name of Remote Call Validator Bean in parent */
	protected String validateurl;

	/** name of method inside the validator bean */
	protected String action;
	
	/** always reset value when repainting, thus overriding value by value passed from the server or not */
	protected boolean resetvalue = true;
	
	
	protected String onevent = null;
	
	
	/** reference to a bean that is immediately a parent of this tag, this text tag 
	 * contains only reference, and is used for easier access from the tag and already 
	 * managed - only for the sake of reference. All logic is managed in the bean
	 */
	protected FJspTextBean thisBean;
	
	/** reference to the immediately surrounding container bean
	 */
	protected FJspTableGridBean parentBean;
	
	/** synchronise bean
	 */
	protected FJspAttrSynchBean synchBean;
	
	/**
	 * contains dependences for FJspTextGroupBean in progress - will be inserted into flags as become valid
	 */
	private String dependences;
	
	/** Read only bit mask */
    private int readonlyflag = 1;
    
    /** Hidden flag mask */
    private int hiddenflag = 2;
    
    /** Required flag mask */
    private int requiredflag = 4;

    /** Highlight flag mask */
    private int highlightflag = 8;
    
    /** flag required on/off */
    private boolean required = false;
    
    /** flag highlight on/off */
    private boolean highlight= false;
    
	
// -----------------------------------------------------------------------------------------------------------
// ---------------------------------------< Tag get/set methods > -------------------------------------------------
// -----------------------------------------------------------------------------------------------------------

	public void init() {
		// Tag handlers can be pooled and reused, so per-use state is reset to the same defaults as
		// the field initializers. This method does not touch appname, tagtype, onevent or the bean
		// references.
		super.init();
		editable = true;
		hidden = false;
		readonly =false;
        labelontop = false;
        validate = false;
        resetvalue = true; 
        required = false;
        highlight = false;
        
        labelclass = "labelprompt";
        labeltype = "labelprompt";
        
        // The value is cleared on reuse so a value from an earlier use never leaks into the next
        // one.
        value = null;

        /** form type, such as radiobutton, text, etc */
        type = null;
        
        /** how much is supposed to be displayed? */
        size = null;
        
        /** text to display 
         * 
         */
        label = null;
        
        /** if the tag can be focused */
        canfocus = true;

        /** center, left, right, etc */
        labelalign = null;
        
        /** any style attribute for label */
        labelstyle = null;
        
        /** name of Remote Call Validator Bean in parent */
        validateurl = null;
        
        /** name of method inside the validator bean */
        action = null;
        
        /** contains dependences for FJspTextGroupBean in progress - will be inserted into flags as become valid */
        dependences = null;
        
        /** Read only bit mask */
        readonlyflag = 1;
        /** Hidden flag mask */
        hiddenflag = 2;
        /** Required flag mask */
        requiredflag = 4;
        /** Highlight flag mask */
        highlightflag = 8;
        
        // With fboname cleared, getAttributeName falls back to the plain id until fboname is set
        // again.
        fboname = null;

        /** clear all menu elements */
        menuelements = new FNamedVector();
	}
	
	/**
	 * Keeps appname non-null so the qualified attribute name never contains "null" in that slot.
	 * An empty appname gives a double underscore, as in "attr_order__customer_c1_text".
	 */
	public FJspTextTagSupport () {
		if (getAppname() == null)
			setAppname("");
	}
	
	/** extracts synchBean from page session or creates if does not exist
	 */
	public int doStartTag() throws JspException {
		PageContext context = pageContext;
		// The synch bean lives in session scope under this computed name, so all tags of the same
		// page in one session share one bean.
		String makeName = FJspAttrSynchBean.getMakeName(pageContext);
		
		// retrieve synchBean
		synchBean = (FJspAttrSynchBean) context.getAttribute(makeName, PageContext.SESSION_SCOPE);
		// The bean is created on first use and stored so later tags and requests in the session
		// find it.
		if (synchBean == null) {
			synchBean = new FJspAttrSynchBean();
			context.setAttribute(makeName, synchBean, PageContext.SESSION_SCOPE);
		}
		
		// This tag's attribute name is already recorded, so the bean's attributes are reset before
		// this tag is processed.
		if (synchBean.isAttribute(getAttributeName()))
			synchBean.resetAttributes();
		
		// The body is written straight through without buffering.
		return EVAL_BODY_INCLUDE;
	}
	
	/*  --------------------------  get property methods  -------------------------- */
	
	/** value to set for this element */
	public String getValue() {
		return value;
	}
	public boolean isHidden() {
		return hidden;
	}
	
	/** if value is readonly */
	public boolean isReadonly() {
		return readonly;
	}
	/** form type, such as checkbox, text, etc */
	public String getType() {
		return type;
	}
	/** how much is supposed to be displayed? */
	public String getSize() {
		return size;
	}

	/** Text to display 
	 * 
	 */
	public String getLabel() {
		return label;
	}

	/** label should be displayed above the form element, when set to true */
	public boolean isLabelontop() {
		return labelontop;
	}

	/** name of the element which is fully qualified by its owning bean 
	 */
	public String getFboname() {
		return fboname;
	}

	/** in rare occasions explicitly set type of the tag */
	public String getTagtype() {
		return tagtype;
	}

	/** 
	 * should focus go into this element 
	 * form types: submit, button, image by default cannot have focus
	 */
	public boolean isCanfocus() {
		return canfocus;
	}

	/** right, left, center, justify... put any value for html, it will just be copied */
	public String getLabelalign() {
		return labelalign;
	}

	/** any html style attribute for label */
	public String getLabelstyle() {
		return labelstyle;
	}

	/** css style attribute for label */
	public String getLabelclass() {
		return labelclass;
	}

	/** css style attribute for label */
	public String getLabeltype() {
		return labeltype;
	}

	/** used in qualifying tags to propagate fbo refs under appname prefix */
	public String getAppname() {
		return appname;
	}

	/** name of Remote Validation Bean in parent */
	public String getValidateurl() {
		return validateurl;
	}

	/** name of method inside the validator bean */
	public String getAction() {
		return action;
	}
	
	/** always reset value when repainting, thus overriding value by value passed from the server or not */
	public boolean isResetvalue() {
		return resetvalue;
	}
	
	public String getOnevent() {
		return onevent;
	}
	
	public boolean isValidate() {
		return validate;
	}
	
	public FJspTextBean getThisBean() {
		return thisBean;
	}
	
	public FJspAttrSynchBean getSynchBean() {
		return synchBean;
	}
	
	public String getDependences() {
	    return dependences;
	}
	
    public boolean isEditable() {
        return editable;
    }
	
	public int getHiddenflag() {
	    return hiddenflag;
	}
	
	public int getHighlightflag() {
	    return highlightflag;
	}
	
	public int getReadonlyflag() {
	    return readonlyflag;
	}
	
	public int getRequiredflag() {
	    return requiredflag;
	}
	
	public boolean isRequired(){return required;}
	public boolean isHighlight(){return highlight;}
	
	public FNamedVector getMenuelements(){return menuelements;}
	
	/*  --------------------------  set property methods  -------------------------- */

	public void setValue(String string) {
		value = string;
	}
	public void setHidden(boolean b) {
		hidden = b;
	}
	
	/** if value is readonly */
	public void setReadonly(boolean b) {
		readonly = b;
	}
	/** form type, such as checkbox, text, etc */
	public void setType(String string) {
		type = string;
	}
	/** how much is supposed to be displayed? */
	public void setSize(String string) {
		size = string;
	}

	/** Text to display 
	 * 
	 */
	public void setLabel(String string) {
		label = string;
	}

	/** label should be displayed above the form element, when set to true */
	public void setLabelontop(boolean string) {
		labelontop = string;
	}

	/** name of the element which is fully qualified by its owning bean 
	 */
	public void setFboname(String string) {
		fboname = string;
	}

	/** in rare occasions explicitly set type of the tag */
	public void setTagtype(String string) {
		tagtype = string;
	}

	/** 
	 * should focus go into this element 
	 * form types: submit, button, image by default cannot have focus
	 */
	public void setCanfocus(boolean b) {
		canfocus = b;
	}

	/** right, left, center, justify... put any value for html, it will just be copied */
	public void setLabelalign(String string) {
		labelalign = string;
	}

	/** any html style attribute for label */
	public void setLabelstyle(String string) {
		labelstyle = string;
	}

	/** css style attribute for label */
	public void setLabelclass(String string) {
		labelclass = string;
	}

	/** css style attribute for label */
	public void setLabeltype(String string) {
		labeltype = string;
	}

	/** used in qualifying tags to propagate fbo refs under appname prefix */
	public void setAppname(String string) {
		appname = string;
	}

	/** name of Remote Validation Bean in parent */
	public void setValidateurl(String string) {
		validateurl = string;
	}
	/** name of method inside the validator bean */
	public void setAction(String string) {
		action = string;
	}
	
	/** always reset value when repainting, thus overriding value by value passed from the server or not */
	public void setResetvalue(boolean b) {
		resetvalue = b;
	}
	
	public void setOnevent(String string) {
		onevent = string;
	}
	
	public void setValidate(boolean b) {
		validate = b;
	}
	
	public void setThisBean(FJspTextBean bean) {
		thisBean = bean;
	}

	public void setParentBean(FJspTableGridBean bean) {
		parentBean = bean;
	}
	
	public void setSynchBean(FJspAttrSynchBean bean) {
		synchBean = bean;
	}

	public void setHiddenflag(int flag) {
	    hiddenflag = flag;
	}
	
	public void setHighlightflag(int flag) {
	    highlightflag = flag;
	}
	
	public void setReadonlyflag(int flag) {
	    readonlyflag = flag;
	}
	
	public void setRequiredflag(int flag) {
	    requiredflag = flag;
	}
	
	public void setRequired(boolean flag) {
	    required = flag;
	}

	public void setHighlight(boolean flag) {
	    highlight = flag;
	}
	
	public void setDependences(String list) {
	    dependences = list;
	}
	
	public void setMenuelements(FNamedVector menu) {
    	this.menuelements =  menu;
    }
	
	/** If the element is editable. Editable elements might be non visible.
	 * Non editable elements can be either visible or not.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}



// -----------------------------------------------------------------------------------------------------------
// ---------------------------------------< Protected/private utility methods > -------------------------------------------------
// -----------------------------------------------------------------------------------------------------------

	

	/** adds label control to a buffer; the required marker is shown only when the last flag is true */
	public StringBuffer putLabel(StringBuffer buffer, boolean readonly, String align, String tagstyle, boolean labelontop ) {
		// This name forms the "title_" and "required_" element ids, which client code can address.
		String nm = getAttributeName();
		
		if (getLabel() != null) {
			String stylestr = "";
			
			if (getLabelstyle() != null)
				stylestr = " style=\"" + getLabelstyle() + "\"";
			
			String labelalign = "left";
			if (getLabelalign() != null)
				labelalign = getLabelalign();
			
			String style;
			// The labelontop argument, not the field, decides whether the red required marker is
			// visible. Otherwise the marker stays in the layout but is hidden. The readonly
			// argument is not used here.
			if (labelontop)
				style = "";
			else
				style = "visibility:hidden";
			
				// size is the label's character count, so "Name" gives size="4".
				buffer.append("<p " + align + " " + tagstyle +  " size=\""+getLabel().length()+
					  "\" align=\"" + labelalign + "\"" + stylestr +
					  " name=\"title_"+ nm + 
					  "\" id=\"title_"+ nm +"\">" +
					  getLabel() +
					  "<span name=\"required_"+ nm + 
					  "\" id=\"required_"+ nm +"\" style=\"color:red;font-weight:bold;" + style + "\">*</span></p>");
		}

		return buffer;
	}
	
	/** attribute name is used to bind together bean, tag and GUI.
	 * Fully qualified field name is generated if fbo is specified.
	 * If not then just id is used.
	 */
	public String getAttributeName() {
		// The type suffix matters only when fbobeanname, fboname and tagtype are all set.
		// Otherwise the plain id is returned and ttype is discarded.
		String ttype = getTagtype();

		// alter standard tag name if a label
		if ("label".equalsIgnoreCase(getType())) {
			ttype += "label";
		} else
		// alter standard tag name if a link
		if ("link".equalsIgnoreCase(getType())) {
			ttype += "link";
		}

		// Example: bean "order", appname "", fboname "customer", id "c1", tagtype "text" and type
		// "label" give "attr_order__customer_c1_textlabel".
		if (getFbobeanname() == null || getFboname() == null || getTagtype() == null) {
			return getId();
		} else
			return "attr_" + 	getFbobeanname() + "_" +
								getAppname() + "_" +
								getFboname() + "_" +
								getId() + "_" + 
								ttype;
	}
	
}
