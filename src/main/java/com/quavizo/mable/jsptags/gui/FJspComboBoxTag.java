package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTableGridBean;
import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * Class FJspComboBoxTag handles <code>&lt;mawf:combobox&gt;</code> tag<br>
 * @see FJspTagBase
 */
public class FJspComboBoxTag extends FJspTextTagSupport {

	/** Attribute: <code>selectcurrent</code> - prints JS for selecting current value <code>Default:</code> true <code>Mandatory:</code> no */
	protected boolean selectcurrent = true;

	/** Attribute: <code>includevalue</code> - includes current value into list <code>Default:</code> false <code>Mandatory:</code> no */
	protected boolean includevalue = false;

	/** if value comes from the bean else comes from properties of from some other JSP tag */
	protected boolean valueFromBean = false;

	/** bean attribute value
	 * @see com.quavizo.mable.jsp.util.FJspFboAttributeValue
	 * @see FJspFboBean */
	private FJspFboAttributeValue attributeValue = null;
    /**
     * Set true only when doStartTag writes an opening option for the included value; doEndTag then
     * closes it with </option>. doStartTag resets it to false on each use.
     */
    protected boolean option=false;

	/** 
	 * Constructs and initializes a new <code>FJspComboBoxTag</code> object that labels a combo box
	 * @see FJspTextTagSupport
	 */
	public FJspComboBoxTag() {
		setTagtype("combobox");
		// An onevent given before this runs is kept; otherwise the select reports onchange.
		if (getOnevent()==null) setOnevent("onchange");
	}

	/**
	 * Invoked by the servlet container when it encounters the start tag for a
	 * FJspComboBoxTag.
	 * @return EVAL_BODY_INCLUDE evaluate the body of the tag
	 * @exception JspException the nested pages can throw a JspException.
	 * @see FJspTextTagSupport
	 */
	public int doStartTag() throws JspException {
		FThreadUtils.setThreadName(appname);
		writer = new StringBuffer();
		elements= new FNamedVector();		
		long flags = 0l;
		boolean readonly = false;
		boolean hidden = false;
		int pos =0;
		int getRowID = 0;
        option=false;
		valueFromBean = false;
		String attributeName = getAttributeName();
		// if came from bean
		if (getFboBean() != null) {
			value = getFboBean().getParameter(getAppname(), getFboname(), getId());
			flags = getFboBean().getFlags(getAppname(), getFboname(), getId());
			if (flags != -1l) {
				readonly = FTools.isFlag(flags, getReadonlyflag());
				hidden = FTools.isFlag(flags, getHiddenflag());
				boolean required = FTools.isFlag(flags, getRequiredflag());
				// A bean flag can only turn required or highlight on. A tag attribute already set
				// to true is never cleared by the bean.
				if (isRequired() == false) setRequired(required);
				boolean highlight = FTools.isFlag(flags, getHighlightflag());
				if (isHighlight() == false) setHighlight(highlight);
			}
			valueFromBean = true;
		}
		
		super.doStartTag();
		//find paragraph align    
		
		String align="left";
		if (getAlign()!=null)align=getAlign();
		String table_param="";
		if (isLabelontop()==true)table_param=" cellpadding=\"0\" cellspacing=\"0\"";
		if (hidden==true||isHidden()==true)
			this.writer.append("<DIV id=\"div_").append(attributeName).append("\" style=\"visibility:hidden\" style=\"z-index:1\">");
		else this.writer.append("<DIV id=\"div_").append(attributeName).append("\" style=\"z-index:1\">");
		this.writer.append("<table align=\"").append(align).append("\"").append(table_param).append(">");		
		this.writer.append("<tr>");
		this.writer.append("<td>");
		putLabel(writer, isLabelontop(),"class=\"" + getLabelclass() + "\"","type=\""+getLabeltype()+"\"", isRequired());
		this.writer.append("</td>");
		
		if (isLabelontop()==true){
			this.writer.append("</tr>");
			this.writer.append("<tr>");
		}
		this.writer.append("<td>");        
		// A null value becomes "", so the option text, the selection script and the attribute
		// value never hold the text "null". With "", the inline selection script selects nothing.
		if (this.getValue()==null) this.setValue("");
		String valueTitle="";
		String classNameClassBase="";
		if (this.getHtmlclass()!=null) classNameClassBase=" class=\""+this.getHtmlclass()+"\"";
		else classNameClassBase=" class=\"prompt\"";
		//STYLE
		String styleText="";
		if (this.getStyle() !=null) styleText=" style=\""+this.getStyle()+"\"";
		//TITLE
		String titleText="";
		if (this.getTitle() !=null) titleText=" title=\""+this.getTitle()+"\"";
		//SIZE
		String sizeText=" size=\"1\" ";
		if (getSize() !=null) sizeText=" size=\""+getSize()+"\"";
		//WIDTH
		String widthText="";
		// Width and height are written only when positive; zero or a negative value leaves the
		// size to the style or class.
		if (getWidth()>0)widthText=" style=\"width:"+getWidth()+"\"";
		//HEIGHT
		String heightText="";
		if (getHeight()>0)heightText=" style=\"height:"+getHeight()+"\"";
		//start
		this.writer.append("\n<p"+classNameClassBase +styleText+" type=\"prompt\" align=\"" + align + "\">");
		String disabled="";
		if (isEditable() == false)disabled = " READONLY";
		// This runs after the READONLY check, so DISABLED wins whenever both apply. A fbo marked
		// deleted in the bean also forces DISABLED.
		if (isCanfocus() == false || isReadonly()==true || readonly==true ) disabled = " DISABLED";
		if (getFboBean()!=null && this.fboname!=null){
			if(getFboBean().isFboMarkedDeleted(getAppname(), this.fboname)) disabled = " DISABLED";
		}
		String highlight = "";
		if (isHighlight() == true)highlight = " style=\"background-color:blue;color:white\"";
		String onevents = FJspClientDynamicEventHelper.onEventsToServer(attributeName,this, this.isValidate());
		this.writer.append("<select ");
		this.writer.append("name=\"" + attributeName + "\"");
		this.writer.append(" id=\"" + attributeName + "\"");
		this.writer.append(sizeText);
		this.writer.append(titleText);
		this.writer.append(widthText);
		this.writer.append(heightText);
		this.writer.append(highlight);
		this.writer.append(styleText);
		this.writer.append(" class=\"select\""+disabled);		
		this.writer.append(onevents+" style=\"z-index:1\">");
		
		// The current value is added as a preselected option only when it came from the bean. The
		// option is left open and doEndTag closes it.
		if (includevalue==true && valueFromBean==true ){
			String optionText = escapeHtml(String.valueOf(value));
			this.writer.append("<option value=\"" + optionText + "\" selected>"+optionText);
            option=true;
		}
		// Built from the value after the null-to-"" substitution; doEndTag adds it to synchBean.
		attributeValue = new FJspFboAttributeValue(attributeName, value);
		return EVAL_BODY_INCLUDE;
	}

	/** the body of the tag evaluate
	 * @return EVAL_PAGE continue evaluating the page
	 * @exception JspException the nested pages can throw a JspException.
	 */
	public int doEndTag() throws JspException{
		
		String attributeName = getAttributeName();
        // Closes the option left open by doStartTag when includevalue applied.
        if (isOption())writer.append("</option>");
        writer.append("</select>");
		this.writer.append("</p>");
		//end label
		if (isHidden()==false){
			this.writer.append("</td>");
			if (this.getWriterBody()!=null && this.getWriterBody().length()>0){
				this.writer.append("<td>");
				this.writer.append(this.getWriterBody());
				this.writer.append("</td>");
			}
			this.writer.append("</tr>");
			this.writer.append("</table>");
			if (this.isValidate()==true){
				HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
				FJspClientDynamicEventHelper.doValidate(this.writer, req, attributeName, this);				
			}
		} else {
			this.writer.append("</td>");
			this.writer.append("</tr>");
			this.writer.append("</table>");
		}
		// The selection script is written only for values read from the bean. Without the request
		// attribute "alfaActionScript" an inline loop is used; it selects every matching option in
		// turn, so with duplicate values the last match stays selected. Otherwise it calls
		// selectListItem.
		if (selectcurrent == true && valueFromBean == true) {
			this.writer.append("<script language=\"JavaScript\">");
			Object script = pageContext.getAttribute("alfaActionScript", PageContext.REQUEST_SCOPE);
			this.writer.append("function SelectValue_").append(attributeName).append("(val){");
	
			if (script == null) {
				this.writer.append("var oCb=document.getElementById('").append(attributeName).append("');");
				this.writer.append("if(val!=\"\")");
				this.writer.append("for(var i=0;i<oCb.options.length;i++)");
				this.writer.append("if(oCb.options[i].value==val)");
				this.writer.append("oCb.selectedIndex=i;");
			}
			else {
				this.writer.append("selectListItem('").append(attributeName).append("',val);");
			}
	
			this.writer.append("}");
			// The value goes inside a double-quoted JavaScript string within a script element, so
			// it needs escapeScript and not escapeHtml.
			this.writer.append("SelectValue_").append(attributeName).append("(\"").append(escapeScript(String.valueOf(value))).append("\");");
			this.writer.append("</script>");
		}
		this.writer.append("</DIV>");
		this.doOutPut();
		//SET PARAMETER TO BEAN
		if (getFboBean() != null)attributeValue.setFlags(getFboBean().getFlags(appname, fboname, this.getId()));
		synchBean.addAttribute(attributeValue);
		//dispose Parameters
		init();
		//END
		return EVAL_PAGE;

	}


	/**
	 * Looked up only once, by the parent grid's id in page scope, and then cached. When the parent
	 * is not a FJspGridTag, the field is returned as it stands and may be null.
	 */
	public FJspTableGridBean getParentBean() {
		if (this.parentBean == null && (getParent() instanceof FJspGridTag)) {
			String id = ((FJspGridTag)getParent()).getId();
			parentBean = (FJspTableGridBean)this.pageContext.getAttribute(id, PageContext.PAGE_SCOPE);
		}
		return parentBean;
	}


	/**
	* Sets if a script selects the current value from the bean
	* @param selectcurrent if a script selects the current value from the bean
	*/
	public void setSelectcurrent(boolean selectcurrent) {
		this.selectcurrent = selectcurrent;
	}    

	/**
	 * Sets if include value parameter
	 * @param includevalue if include value parameter or not
	 */
	public void setIncludevalue(boolean includevalue) {
		this.includevalue = includevalue;
	}

	/** set newly created bean attibute
	 * @param attributeValue bid attribute value
	 * @see com.quavizo.mable.jsp.util.FJspFboAttributeValue
	 * @see FJspFboBean
	 */
	public void setAttributeValue(FJspFboAttributeValue attributeValue) {
		this.attributeValue = attributeValue;
	}

	/**
	* Gets if a script selects the current value from the bean
	* @return boolean if a script selects the current value from the bean
	*/
	public boolean isSelectcurrent() {
		return this.selectcurrent;
	}    

	/**
	* Gets if include value parameter to combo
	* @return boolean if include value parameter to combo
	*/
	public boolean isIncludevalue() {
		return this.includevalue;
	}

	/**
	* Gets if newly created bean attibute
	* @return FJspFboAttributeValue if newly created bean attibute
	* @see com.quavizo.mable.jsp.util.FJspFboAttributeValue
	* @see FJspFboBean
	*/
	public FJspFboAttributeValue getAttributeValue() {
		return attributeValue;
	}
    public void setOption(boolean option) {
        this.option = option;
    }
    public boolean isOption() {
        return option;
    }

	/**
	 * Escapes the five HTML-special characters for use in attribute values and text. For example,
	 * a"b<c becomes a&quot;b&lt;c. s must not be null.
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeScript(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') sb.append("\\\\");
			else if (c == '"') sb.append("\\\"");
			else if (c == '\'') sb.append("\\'");
			else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) sb.append('0');
				sb.append(hex);
			}
			else sb.append(c);
		}
		return sb.toString();
	}
}
