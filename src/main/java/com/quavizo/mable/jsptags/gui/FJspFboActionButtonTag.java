package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/** 
 * Class <code>FJspFboActionButtonTag</code> renders an action button<br>
 * In direct mode directMode() method is used which utilizes dynamic client Events framework<br>
 * Handles <code>&#060;mawf:actionbutton&#062;</code> tag<br>
 * Example:<br>
 * <hr class="Code">
 * <code>&#060;mawf:actionbutton id="methodattr" value="add" fbobeanname="fboname" fboname="fboMethodParameterValues" confirm="questioninfo" maxlength="40"
 * action="this_function" title="URL" style="align:center" oninit="alert('alabala');" onclick="alert(getForm('method_form'));"/&#062;</code> <br>
 * Renders (as an example) HTML Code:
 * <code>
	&bull; &lt;SPAN name="div_name-id" id="div_name-id"&gt;
 	&#160;&#160;&#160;&#160;&lt;input type="submit" name="name-id" id="name-id" value="three" &gt;
	&bull; &lt;/SPAN&gt;
 </code>
 * @see FJspTagBase
 * @see FJspTextInputTag
 */
public class FJspFboActionButtonTag extends FJspTextInputTag {
	/** confirm text for the button
	 * @see getQuestion()*/
	private String confirm;
	/** question for popup to ask when button is clicked <code>Default:</code>null <code>Mandatory:</code> no*/
	protected String question;
	/**
	 * False renders a plain submit input; true renders through directMode.
	 */
	private boolean direct = false;
	/** url to follow on browser<br>
	 * Default: do not redirect <br>
	 * Mandatory: no
	 */    
	protected String url;

	/** perform button action if the selected row of the ancestor table has id diffrent of null and > 0<br>
	 * Default: false <br>
	 * Mandatory: no
	 */
	protected boolean ifselector = false;
	/** perform button action if action has set exception flag<br>
	 * Default: false<br>
	 * Mandatory: no
	 */
	protected boolean ifexception = false;
	
	public FJspFboActionButtonTag() {
		super();
		this.setTagtype("actionbutton");
		// Unlike the combo box, onclick is set unconditionally.
		this.setOnevent("onclick");
	}

	/**
	 * Starts action button printout
	 * @return EVAL_BODY_INCLUDE evaluate the body of the tag
	 * @exception JspException the nested pages can throw a JspException
	 */
	public int doStartTag() throws JspException {
		// writer and elements are replaced after super.doStartTag(), so anything it left in them
		// is not kept.
		super.doStartTag();
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace("[FJspFboActionButtonTag: doStartTag:] "+ this.getId());
		elements= new FNamedVector();		
		writer = new StringBuffer();
		// A blank appname falls back to the bean's appname when a bean and fboname exist. The
		// thread name is set again with the resolved name.
		if ((appname==null || appname.length()==0) && this.getFboBean()!=null && fboname!=null)appname = this.getFboBean().getAppname();
		FThreadUtils.setThreadName(appname);
		return EVAL_BODY_INCLUDE;
	}

    public int doEndTag() throws JspException {
		// Read once and used for the hidden and readonly checks and for the attribute registered
		// at the end.
		long actionFlags = getActionFlags();
		String attributeName = getAttributeName();
		
		// The hidden flag keeps the markup but sets visibility:hidden, so the element still takes
		// up its space.
		if (isFlag(actionFlags, this.getHiddenflag())==false)
			this.writer.append("<SPAN name=\"div_").append(attributeName).append("\" id=\"div_").append(attributeName).append("\">");
		else
			this.writer.append("<SPAN name=\"div_").append(attributeName).append("\" id=\"div_").append(attributeName).append("\" style=\"visibility:hidden\">");
		//style attributes
		String styleText = "";
		if (this.getStyle() !=null) styleText=" style=\""+this.getStyle()+"\"";
		String htmlclass = "";
		if (this.getHtmlclass() !=null) htmlclass=" class=\""+this.getHtmlclass()+"\"";
		String disabled ="";
		if (this.isDisabled()==true || isFlag(actionFlags, getReadonlyflag()) ) disabled=" disabled";//disabled
		String titleText="";
		if (this.getTitle() !=null) titleText=" title=\""+this.getTitle()+"\"";
		// From here on appname is never null.
		if (appname==null || appname.length()==0)appname = "";
		String align="";
		if (this.align!=null) align=" align=\""+this.align+"\"";
		if (this.direct==false) this.writer.append("<input type=\"submit\" name=\"").append(attributeName).append("\" id=\"").append(attributeName).append("\" value=\"").append(this.getLabel()).append("\"").append(styleText).append(htmlclass).append(disabled).append(titleText).append(align).append(">");
		else directMode(this.writer, styleText, htmlclass, disabled, titleText, align);
		this.writer.append("</SPAN>");
		doOutPut();
		// Registered before init(), because the attribute name depends on attributes that init()
		// clears.
		setActionFlags(actionFlags);
		init();
		return EVAL_PAGE;
    }
	
	
	/** Registers the action flags with the synchronization bean */
	public void setActionFlags(long flags) {
		// The attribute carries no value. Flags are set only when a bean exists; otherwise they
		// keep their defaults.
		FJspFboAttributeValue attributevalue = new FJspFboAttributeValue(getAttributeName(), null);
		if (getFboBean() != null) {
			attributevalue.setFlags(flags);
		}
		synchBean.addAttribute(attributevalue);
	}

	/**
	 * Reads action flags from the bean. Flags are returned in form of<br>
	 * <code>$ACTION_id of actionobject_action name_actionobject type</code><br>
	 * system parameter (upper case) where:<br>
	 * - <strong>id of actionobject</strong> is user defined id of mawf action object<br>
	 * - <strong>action name</strong> is user defined action name<br>
	 * - <strong>actionobject type</strong> is the tag type of the action object<br>
	 * @return the flags, or 0 if none could be read
	 * @see FJspParameterTag
	 */
	public long getActionFlags() {
		long actionFlags = 0;
		if (getFboBean() != null) {
			try {
				// With id "save", action "store" and tag type "actionbutton", the key is
				// "$ACTION_SAVE_STORE_ACTIONBUTTON".
				String actionFlagString = "$ACTION_" + getId() + "_" + action + "_" + getTagtype();
				String value = getFboBean().getSystemParameter(appname, fboname, actionFlagString.toUpperCase());
				// A non-numeric value, or any other exception while reading, leaves the flags at
				// 0.
				if (value != null) actionFlags = Long.parseLong(value);
			} catch (Exception ignore) {}
		}
		return actionFlags;
	}

	/**
	 * Checks action tag interface flags
	 * @param bitFlags Flags set
	 * @param protectionFlag Flag to check
	 * @return true if protection flag is initialized in bitFlags
	 */
	public boolean isFlag(long bitFlags, long protectionFlag) {
		boolean isflag = false;
		// True only if every bit of protectionFlag is set in bitFlags. With bitFlags 6 (110),
		// protectionFlag 2 gives true and 3 gives false; protectionFlag 0 always gives true.
		long andBit = (protectionFlag & bitFlags);
		isflag = (andBit == protectionFlag) ? true : false;
		return isflag;
	}

	public void init() {
		// drop all attributes of the tag
		this.direct=false;
		confirm = null;
		question = null;
		url = null;
		ifexception = false;
		ifselector = false;
		super.init();
	}
	
	/**
	 * Renders a hidden submit input and a button whose events are sent to the server
	 */
	protected StringBuffer directMode(StringBuffer htmlBuffer, String styleText, String htmlclass, String disabled, String titleText, String align){
		HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
		String attributeName = this.getAttributeName();
		// The submit input is hidden and zero-sized but keeps the attribute name, so that name
		// still takes part in the form. The visible button is named button_<name> and carries the
		// server event handlers.
		htmlBuffer.append("<input type=\"submit\" name=\"")	.append(attributeName).append("\" id=\"").append(attributeName).append("\" value=\"")	.append(this.getLabel()).append("\"")
			.append(" style=\"visibility:hidden;width:0;height:0\" width=\"0\" height=\"0\">");
		htmlBuffer.append("<input type=\"button\" name=\"button_").append(attributeName).append("\" id=\"button_").append(attributeName).append("\" value=\"").append(this.getLabel()).append("\"").append(styleText).append(htmlclass).append(disabled).append(titleText).append(align).append(FJspClientDynamicEventHelper.onEventsToServer(attributeName,this, this.isDirect())).append(">");
		htmlBuffer.append("<script language=\"javascript\">");
		htmlBuffer.append("function onclick_action_").append(attributeName).append("()");
		htmlBuffer.append("{");
		htmlBuffer.append("}");
		htmlBuffer.append("</script>");
		// The same buffer is appended to and returned.
		FJspClientDynamicEventHelper.doAction(htmlBuffer, req, attributeName, this);
		return htmlBuffer;
	}
	
	public String getAttributeName() {
		if (getFbobeanname() != null && getFboname() != null && getTagtype() != null) {
			// Example: bean "b", appname "app", fbo "F", id "x", action "go", type "actionbutton"
			// and ifselector false give "action_b_app_F_x_go_actionbutton_false". Changing action,
			// tag type or ifselector changes the element names and ids the scripts refer to.
			return "action_"+getFbobeanname() + "_" + getAppname() + "_" + getFboname() + "_" + getId() + "_" + getAction() + "_" + getTagtype()+ "_" + isIfselector();
		}
		// The plain id is used when the bean name, fbo name or tag type is null.
		return getId();
	}	
    /**
     * Direct=Yes means new dynamic mode<br>
     * Direct=No Means old HRLink mode<br>
     * @param direct if dynamic mode is used
     */
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
    /**
     * Direct=Yes means new dynamic mode<br>
     * Direct=No Means old HRLink mode<br>
     * @return if dynamic mode is used
     */
    public boolean isDirect() {
		return this.direct;
	}    
	
	/**
	 * Confirm info
	 * @param confirm Text for confirm message to be written hen nutton clicked once
	 * @see <code>void setQuestion(String question)</code>
	 */
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	/**
	 * Sets question for popup to ask when button is clicked
	 * @param question <code>Default:</code>null <code>Mandatory:</code> no
	 */
	public void setQuestion(String question) {
		this.question = question;
	}
	/**
	 * Sets url associated with mapper tag
	 * @param url URL string
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Perform actionlink only if previous action object sets id != null and > 0<br>
	 * Default: false <br>
	 * Mandatory: no
	 * @param ifselector if perform this action link only if previous action object sets id != null and > 0
	 */
	public void setIfselector(boolean ifselector) {
		this.ifselector = ifselector;
	}
	/**
	 * Perform actionlink only if parent fbobean sets exception with value as action
	 * @param ifexception if perform this action link only if parent fbobean sets exception with value as action
	 */
	public void setIfexception(boolean ifexception) {
		this.ifexception = ifexception;
	}
    
    /**
	 * Gets confirm text associated with component
	 * @return confirm text associated with component
	 */
	public String getConfirm() {
		return confirm;
	}
	/**
	 * Gets question for popup to ask when button is clicked
	 * @return question for popup to ask when button is clicked <code>Default:</code>null <code>Mandatory:</code> no
	 */
	public String getQuestion() {
		return question;
	}	
	/**
	 * Gets url associated with component
	 * @return url associated with component
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * Returns if  perform actionlink only if previous action object sets id != null and > 0
	 * @return boolean ifselector if perform this action link only if previous action object sets id != null and > 0
	 */
	public boolean isIfselector() {
		return this.ifselector;
	}
	/**
	 * Returns if perform actionlink only if parent fbobean sets exception with value as action
	 * @return boolean ifexception if perform this action link only if parent fbobean sets exception with value as action
	 */
	public boolean isIfexception() {
		return this.ifexception;
	}


}
