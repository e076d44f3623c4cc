/*
 * Renders a clickable image that triggers a form action, inside a SPAN whose visibility follows
 * the hidden flag. doEndTag builds the markup in the inherited buffer: a hidden input for the
 * action value, the image, a script variable desabled_<id> and an onclick_<id> function. In normal
 * mode that function puts the label into the hidden input and submits the form. In direct mode
 * writeDirectScript calls onChange_<id> instead. After output, the flags are stored back and init
 * clears per-use state.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.helpers.FJspClientDynamicEventHelper;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class FJspFboActionImageTag extends FJspFboActionButtonTag {

	protected String src;

	public FJspFboActionImageTag() {
		setTagtype("actionimage");
		setOnevent("onclick");
	}

	public int doEndTag() throws JspException {

		FThreadUtils.setThreadName(appname);

		long flags = getActionFlags();
		String id = getAttributeName();

		String alignment_str = "";
		if (this.align != null)
			alignment_str = " align=\"" + this.align + "\"";

		if (!isFlag(flags, getHiddenflag()))
			writer.append("<SPAN id=\"div_").append(id).append("\"").append(alignment_str).append(">");
		else
			writer.append("<SPAN id=\"div_").append(id).append("\" style=\"visibility:hidden\"").append(alignment_str).append(">");

		String style_str = "";
		if (getStyle() != null)
			style_str = " style=\"" + getStyle() + "\"";

		String class_str = "";
		if (getHtmlclass() != null)
			class_str = " class=\"" + getHtmlclass() + "\"";

		String disabled_str = "";
		// A read-only flag disables the image the same way the disabled attribute does. Both end
		// up in desabled_<id>, which each generated onclick function checks first.
		if (isDisabled() || isFlag(flags, getReadonlyflag()))
			disabled_str = " disabled";

		String title_str = "";
		if (getTitle() != null)
			title_str = " title=\"" + getTitle() + "\"";

		if (appname == null || appname.length() == 0)
			appname = "";

		String uniqueId = getAttributeName();

		// The hidden input carries the action as a named form field, so its value is submitted
		// with the form. Clicks on either element route to the same onclick_<id> function.
		writer.append("<input type=\"hidden\" name=\"").append(uniqueId).append("\" id=\"").append(uniqueId)
			.append("\" onclick=\"onclick_").append(uniqueId).append("();\">");

		writer.append("<img id=\"IMG_").append(uniqueId).append("\" name=\"IMG_").append(uniqueId)
			.append("\" tabindex=\"-1\" src=\"").append(src).append("\" onclick=\"onclick_").append(uniqueId)
			.append("();\"")
			.append(style_str).append(class_str).append(disabled_str).append(title_str).append(alignment_str).append(">");

		writer.append("<script language=\"JavaScript\">");
		if (disabled_str.length() > 0) {
			writer.append("var desabled_").append(uniqueId).append("=true;");
		} else {
			writer.append("var desabled_").append(uniqueId).append("=false;");
		}
		writer.append("</script>");

		if (!isDirect()) {
			writer.append("<script language=\"JavaScript\">");
			writer.append("function onclick_").append(uniqueId).append("()");
			writer.append("{");
			writer.append("var im=document.getElementById(\"IMG_").append(uniqueId).append("\");");
			writer.append("if(desabled_").append(uniqueId).append("==true)");
			writer.append("return;");
			writer.append("im.DISABLED=true;");
			writer.append("var act=document.getElementById(\"").append(uniqueId).append("\");");
			// Only an empty hidden value is replaced by the label, so a value already set by other
			// script is submitted unchanged.
			writer.append("if(act.value==null||act.value=='')");
			writer.append("act.value=\"").append(getLabel()).append("\";");
			// With no form attribute, the form that contains the hidden input is submitted.
			// Otherwise the form named by that attribute is looked up in document.forms.
			if (form == null) {
				writer.append("act.form.submit();");
			} else { //the name of the form is specifed
				writer.append("document.forms[\"").append(form).append("\"].submit();");
			}
			writer.append("}");
			writer.append("</script>");
		} else {
			writeDirectScript(writer);
		}

		writer.append("</SPAN>");

		// Output is emitted first, and then the flags are stored and init() resets src and the
		// inherited fields. The next use of this handler therefore starts without the previous
		// image source.
		doOutPut();
		setActionFlags(flags);
		init();
		return EVAL_PAGE;
	}

	public void init() {
		src = null;
		super.init();
	}

	// writes an onclick handler that delegates to the generated onChange_ function
	private StringBuffer writeDirectScript(StringBuffer out) {
		HttpServletRequest req = (HttpServletRequest)super.pageContext.getRequest();
		String id = getAttributeName();

		out.append("<script language=\"JavaScript\">");
		//call onChange_ method when onclick event is raising
		out.append("function onclick_").append(id).append("()");
		out.append("{");
		out.append("if(desabled_").append(id).append("==true)");
		out.append("return;");
		// Raising the flag around the onChange_ call makes a second click return at once while the
		// handler runs. Both the flag and im.DISABLED are restored afterwards.
		out.append("desabled_").append(id).append("=true;");
		out.append("var im=document.getElementById(\"IMG_").append(id).append("\");");
		out.append("im.DISABLED=true;");
		out.append("onChange_").append(id).append("();");
		out.append("im.DISABLED=false;");
		out.append("desabled_").append(id).append("=false;");
		out.append("}");
		out.append("</script>");

		// The event helper appends its output to the same buffer, after this script block.
		FJspClientDynamicEventHelper.doAction(out, req, id, this);
		return out;
	}

	public void setSrc(String Src) {
		src = Src;
	}

	public String getSrc() {
		return src;
	}
}
