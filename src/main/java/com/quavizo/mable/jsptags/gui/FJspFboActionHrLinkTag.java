package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/** 
 * Class <code>FJspFboActionHrLinkTag</code> renders an action as a hyperlink<br>
 * In direct mode a script using the dynamic client Events framework is rendered
 * Handles <code>&#060;mawf:actionlink&#062;</code> tag<br>
 * Example:<br>
 * <hr class="Code">
 * <code>&#060;mawf:actionlink id="methodattr" value="add" fbobeanname="fboname" fboname="fboMethodParameterValues" confirm="questioninfo" maxlength="40"
 * action="this_function" title="URL" style="align:center" oninit="alert('alabala');" onclick="alert(getForm('method_form'));"/&#062;</code> <br>
 * Renders (as an example) HTML Code:
 * <code>
	&bull; &lt;SPAN name="div_name-id" id="div_name-id"&gt;
 	&#160;&#160;&#160;&#160;&lt;input type="hidden" name="name-id" id="name-id" onclick="onclick_href_name-id();" /&gt;
 	&#160;&#160;&#160;&#160;&lt;span id="HREF_name-id" name="HREF_name-id" tabindex="-1" class="href" style="align:center" align="left" title="URL"&gt;
	&bull; &#160;&#160;&#160;&#160;&lt;a id="LINK_name-id" name="LINK_name-id"&gt;three&lt;/a&gt;&lt;/span&gt;
 	&lt;script language="JavaScript"&gt;
 	&#160;&#160;&#160;&#160;var desabled_name-id=false;
 	&lt;/script&gt;
	&#160;&lt;script language="JavaScript"&gt;
 		&#160;&#160;&#160;&#160;function onclick_href_name-id()
 		&#160;&#160;&#160;&#160;{
 		&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;if(desabled_name-id==true) return;
 		&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;var act=document.getElementById("name-id");
 		&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;if(act.value==null||act.value=='') act.value="three";
 		&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;act.form.submit();}
 	&lt;/script&gt;
	&lt;/SPAN&gt;
 </code>
 * @see FJspTagBase
 * @see FJspTextInputTag
 */
public class FJspFboActionHrLinkTag extends FJspFboActionButtonTag {


	public FJspFboActionHrLinkTag(){
		super();
		// The tag type feeds both the action flag key and the attribute name, so these use
		// "actionlink" instead of "actionbutton".
		this.setTagtype("actionlink");
		this.setOnevent("onclick");
	}

	public int doEndTag() throws JspException {
		// This doEndTag does not call the parent's, so it sets the thread name itself.
		FThreadUtils.setThreadName(appname);
		long actionFlags = getActionFlags();
		String attributeName = getAttributeName();
		
		if (isFlag(actionFlags, this.getHiddenflag())==false)
			this.writer.append("<SPAN name=\"div_").append(attributeName).append("\" id=\"div_").append(attributeName).append("\">");
		else this.writer.append("<SPAN name=\"div_").append(attributeName).append("\" id=\"div_").append(attributeName).append("\" style=\"visibility:hidden\">");
		//style attributes
		String styleText = "";
		if (this.getStyle() !=null) styleText=" style=\""+this.getStyle()+"\"";
		String htmlclass = "";
		if (this.getHtmlclass() !=null) htmlclass=" class=\""+this.getHtmlclass()+"\"";
		String disabled ="";
		if (this.isDisabled()==true || isFlag(actionFlags, getReadonlyflag())) disabled=" disabled";//disabled
		String titleText="";
		if (this.getTitle() !=null) titleText=" title=\""+this.getTitle()+"\"";
		if (appname==null || appname.length()==0)appname = "";
		String align="";
		if (this.align!=null) align=" align=\""+this.align+"\"";
		String attrName = getAttributeName();
		// The hidden input carries the attribute name. The click script fills in the label as its
		// value when empty, so the submitted form carries name=label.
		this.writer.append("<input type=\"hidden\" name=\"").append(attrName).append("\" id=\"").append(attrName).append("\" onclick=\"onclick_href_").append(attrName).append("();\">");
		this.writer.append("<span id=\"HREF_").append(attrName).append("\" name=\"HREF_").append(attrName).append("\" tabindex=\"-1\"").append(styleText).append(htmlclass).append(titleText).append(align).append(">");
		// A disabled attribute alone does not stop a javascript: href; the desabled_<name>
		// variable checked by the script is what blocks the click.
		this.writer.append("<a id=\"LINK_").append(attrName).append("\" name=\"LINK_").append(attrName).append("\"").append(disabled);
		this.writer.append(" href=\"javascript:onclick_href_").append(attrName).append("()\">").append(this.getLabel()).append("</a>");
        this.writer.append("</span>");
		this.writer.append("<script language=\"JavaScript\">");
		// Declared in its own script block before the handler is written, so it exists by the time
		// the handler runs.
		if (disabled.length()>0)this.writer.append("var desabled_").append(attrName).append("=true;");
		else this.writer.append("var desabled_").append(attrName).append("=false;");
		this.writer.append("</script>");
		if (isDirect()==false){
			this.writer.append("<script language=\"JavaScript\">");
			this.writer.append("function onclick_href_").append(attrName).append("()");
			this.writer.append("{");
			this.writer.append("if(desabled_").append(attrName).append("==true)");
			this.writer.append("return;");
			this.writer.append("var act=document.getElementById(\"").append(attrName).append("\");");
			this.writer.append("if(act.value==null||act.value=='')");
			this.writer.append("act.value=\"").append(this.getLabel()).append("\";");
			// With no form set, the input's enclosing form is submitted; otherwise
			// document.forms["<form>"].submit() is used.
			if(form==null)this.writer.append("act.form.submit();");
			else this.writer.append("document.forms[\"").append(form).append("\"].submit();");
			this.writer.append("}");
			this.writer.append("</script>");
			//end
		}
		else{
			directScript(this.writer);
		}
		this.writer.append("</SPAN>");
		doOutPut();
		setActionFlags(actionFlags);
		init();
		return EVAL_PAGE;
    }
	/**
	 * Defines onclick_href_<name>(), which returns while disabled and otherwise calls
	 * onChange_<name>(), then appends the doAction output to the same buffer.
	 */
	private StringBuffer directScript(StringBuffer htmlBuffer){
		HttpServletRequest req = (HttpServletRequest) super.pageContext.getRequest();
		String attributeName = this.getAttributeName();
		//script
		htmlBuffer.append("<script language=\"JavaScript\">");
		htmlBuffer.append("function onclick_href_").append(attributeName).append("()");
		htmlBuffer.append("{");
		htmlBuffer.append("if(desabled_").append(attributeName).append("==true)");
		htmlBuffer.append(" return;");
		htmlBuffer.append("onChange_").append(attributeName).append("();");
		htmlBuffer.append("}");
		htmlBuffer.append("</script>");
		FJspClientDynamicEventHelper.doAction(htmlBuffer, req, attributeName, this);
		return htmlBuffer;
	}

}
