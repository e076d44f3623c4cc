/*
 * Turns a business object's pending exceptions and messages into browser output, then decides
 * whether the tag body and the rest of the page run. doStartTag gets the shared app bean and reads
 * the type attribute: WARNING and ERROR show matching exceptions as JavaScript alerts, CONFIRM
 * shows a confirm dialog that triggers the failed action again, and EXCEPTION prints the messages
 * as HTML paragraphs. Unless keepexception is set, each exception that is shown is removed. The
 * method can then add alerts for MESSAGE_ system parameters and for messages stored in the FBO,
 * and it may emit a client-side redirect. It writes all of this output in one write. doEndTag
 * reads skip_page before init() resets every attribute, so the tag instance can be reused.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.interfaces.FExceptionInterface;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

/**
 * Tag responsible for handling messages and exceptions.
 *
 */
public class FJspActionMessageHandlerTag extends FJspActionTag {
	/**
	 * This attribute determines what to "catch"
	 */
	protected String type,
	/*
	 * Specifies the Exception class to catch.
	 */
	exception,
	/*
	 * Action names to exclude
	 */
	exclude,
	/*
	 * Additional text in questions as a message
	 */
	question = "";

	/**
	 * Display the MESSAGE_ system parameters of the FBO
	 */
	private boolean checkmessages = false,
			/**
			 * Drop the exceptions of the action after the tag has been processed
			 */
			removeall = false,
			/**
			 * Display the "private" messages stored in the FBO?
			 */
			privatemessages = true;

	/**
	 * Key passed to the FBO's getMessage and removeMessage in collectMessages.
	 */
	private String messagename = null;

	/**
	 * Wrapper to start the tag
	 *
	 * @throws JspException
	 * @return int
	 */
	@Override
	public int doStartTag() throws JspException {
		// Stays EVAL_BODY_INCLUDE unless a client redirect is emitted; ifelse forces it back at
		// the end.
		int tag = EVAL_BODY_INCLUDE;
		// Per-invocation reset: result stays true only while no matching exception has been shown,
		// and each one that is shown sets it to false.
		this.skip_page = false;
		this.setResult(true);
		boolean displayed_alert = false;
		// All output is buffered and written once at the end, so text built before a caught error
		// is still written.
		StringBuffer sb = new StringBuffer();
		try {
			// A lookup failure is logged and rethrown as a JspException; a null bean skips all
			// exception handling below.
			bean = getFboBean();
		} catch (Exception e) {
			FDEBUG.exception(e,"Unable to get bean '" + this.fbobeanname
					+ "' from the session for business object '" + this.fboname + "'");
			throw new JspException( "[FJspActionMessageHandlerTag: doStartTag:] Unable to get bean "
							+ this.fbobeanname	+ " from the session for business object "	+ this.fboname);
		}

		if (bean != null) {
			try {
				if (this.type.equalsIgnoreCase("WARNING") || this.type.equalsIgnoreCase("ERROR")) {
					if("SENDMAIL".equals(this.action)) {
						if(bean.getExceptions().size()>0) {
							FDEBUG.info("test");
						}
					}
					// The default is stored in the field, so it persists until init() runs.
					if (this.exception == null) {
						this.exception = "com.quavizo.mable.exceptions.FApplicationException";
					}

					FExceptionInterface e = null;
					try {
						// The instance is only used for its class name; matching below compares
						// exact runtime class names, ignoring case, so subclasses of the
						// configured class do not match.
						e = (FExceptionInterface) Class.forName(this.exception).newInstance();
					} catch (Exception exx) {
						FDEBUG.exception(exx," The 'exception' parameter is not correct :" + this.exception);
					}
					// The size is read again on each pass because removal shrinks the list; the
					// i-- after a removal keeps the index on the element that moved into slot i.
					for (int i = 0; i < bean.getExceptions().size(); i++) {
						Exception exception = bean.getException(i);
						if (exception.getClass().getName().equalsIgnoreCase(e.getClass().getName())) {
							String exActionName = ((FException) exception).getActionname();
							String exFboName = ((FException) exception).getFboname();
							// fboname must match exactly and action case-insensitively. exclude is
							// a lowercase substring test, so exclude "save,delete" skips action
							// "Save" and also an action named "del".
							if (this.getFboname() != null && !this.getFboname().equals(exFboName) ) continue;
							if (this.getAction() != null && !this.getAction().equalsIgnoreCase(exActionName)) continue;
							if (this.getExclude() != null && this.getExclude().toLowerCase().indexOf(exActionName.toLowerCase()) != -1) continue;
							this.setResult(false);

							String message = ((FException) exception).getMessage();
							// A non-empty question replaces the exception message here, whereas
							// CONFIRM appends it.
							if (question != null && question.length() > 0) {
								message = question;
							}
							if (message == null || message.length() == 0) {
								message = ((FException) exception).getErrormessage();
							}

							if (message != null) {
								// Newlines and double quotes are escaped so the text fits in the
								// double-quoted JS literal below; the browser then reverses
								// FJspHTMLEncoder.escape through unescape().
								message = FTools.replaceAll(message, "\n", "\\n");
								message = FTools.replaceAll(message, "\"", "\\\"");
							}
							sb.append("<script language=\"javascript\">");
							sb.append("alert(unescape(\"" + FJspHTMLEncoder.escape(message) + "\"));");
							sb.append("</script>");
							displayed_alert = true;
							if (this.keepexception == false) {
								bean.removeException(i);
								i--;
							}
						}
					}
				}

				// Confirmation dialog which resubmits the action
				else if (this.type.equalsIgnoreCase("CONFIRM")) {
					// CONFIRM defaults to the warning class, and matches are cast to
					// FApplicationWarning below.
					if (this.exception == null) {
						this.exception = "com.quavizo.mable.exceptions.FApplicationWarning";
					}
					FExceptionInterface e = null;
					try {
						e = (FExceptionInterface) Class.forName(this.exception).newInstance();
					} catch (Exception exx) {
						FDEBUG.exception(exx, "The 'exception' parameter is not correct :" + this.exception);
					}
					for (int i = 0; i < bean.getExceptions().size(); i++) {
						Exception exception = bean.getException(i);
						if (exception.getClass().getName().equalsIgnoreCase(e.getClass().getName())) {
							String exActionName = ((FApplicationWarning) exception).getActionname();
							String exFboName = ((FApplicationWarning) exception).getFboname();
							String exAppName = ((FApplicationWarning) exception).getAppname();
							// A null appname becomes "", which adds an empty segment to the
							// generated ids and lets the appname filter below accept the
							// exception.
							if (exAppName == null)
								exAppName = "";
							if (this.getFboname() != null && !this.getFboname().equals(exFboName)) continue;
							// The exception is skipped only when the tag sets an appname, that
							// appname differs, and the exception's appname is non-empty.
							if ((this.getAppname() != null	&& !this.getAppname().equals(exAppName) && !(exAppName != null	&& exAppName.length() == 0)))
								continue;
							if (this.getAction() != null && !this.getAction().equalsIgnoreCase(exActionName)) continue;
							if (this.getExclude() != null && this.getExclude().toLowerCase().indexOf(exActionName.toLowerCase()) != -1) continue;
							this.setResult(false);
							String message = ((FException) exception).getMessage();
							if (message == null || message.length() == 0) {
								message = ((FException) exception).getErrormessage();
							}
							if (message != null) {
								message = FTools.replaceAll(message, "\n", "\\n");
								message = FTools.replaceAll(message, "\"", "\\\"");
							}

							sb.append("<script language=\"javascript\">");
							// This tag instance's hash code is added to the helper's name so that
							// several tags on one page define distinct functions; for example, -42
							// becomes 42 so the name has no minus sign.
							int hashcode=hashCode();
							if(hashcode<0) hashcode=Math.abs(hashcode);
							// The emitted helper returns the name of the first element whose name
							// contains the template, or the template itself if none does.
							sb.append("\nfunction getFullActionName"+hashcode+"(template)");
							sb.append("{");
							sb.append(" var ret='';");
							sb.append(" var attributes_array=document.getElementsByTagName(\"*\");");
							sb.append(" for(i=0;i<attributes_array.length;i++)");
							sb.append("{");
							sb.append(" var name=\"\"+attributes_array[i].name;");
							sb.append(" if(name.indexOf(template)!=-1)");
							sb.append(" {");
							sb.append(" return name;");
							sb.append(" }");
							sb.append("}");
							sb.append(" return template;");
							sb.append("}");
							// The question is appended after the message here, with a space
							// between them.
							String txt=FJspHTMLEncoder.escape(message+" "+this.getQuestion());

							sb.append(" var ret=confirm(unescape(\"" + txt + "\"));");
							sb.append("if(ret||ret=='true')");
							sb.append("{");
							// The control is looked up by id with the suffixes _actionbutton,
							// _actionimage and _actionlink in that order. The id pattern is
							// action_<fbobeanname>_<appname>_<fboname>_<action lowercase>_<action
							// uppercase>_<kind>; for example, bean b, empty appname, fbo Order and
							// action Save give action_b__Order_save_SAVE_actionbutton.
							sb.append(" var oaction_"+exActionName+"_"+exFboName+"=getAction_action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"(\"action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"_"+exActionName.toUpperCase()+"_actionbutton\");");
							sb.append(" if(oaction_"+exActionName+"_"+exFboName+"==null)");
							sb.append(" oaction_"+exActionName+"_"+exFboName+"=getAction_action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"(\"action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"_"+exActionName.toUpperCase()+"_actionimage\");");
							sb.append(" if(oaction_"+exActionName+"_"+exFboName+"==null)");
							sb.append(" oaction_"+exActionName+"_"+exFboName+"=getAction_action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"(\"action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"_"+exActionName.toUpperCase()+"_actionlink\");");
							// When a control is found, its value is set to 'force' and it is
							// clicked.
							sb.append(" var forced='force';");
							sb.append(" if(oaction_"+exActionName+"_"+exFboName+"==null)");
							sb.append(" {");
							// Fallback for tables: find an element whose name contains the
							// _fbotable id, set its value to the "$ACTION" system parameter plus
							// ",true", and call the page function submit_<name>().
							sb.append(" var actName=getFullActionName"+hashcode+"(\"action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"_"+exActionName.toUpperCase()+"_fbotable\");");
							sb.append(" oaction_"+exActionName+"_"+exFboName+"=getAction_action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"(actName);");
							String str="";
							try{
								// If reading the parameter fails, str is empty and the submitted
								// value becomes ",true".
								str=bean.getSystemParameter(exAppName, exFboName, "$"+exActionName.toUpperCase());
							}catch(Exception eee){str="";}
							sb.append("\n forced='"+str+"' +',true';");
							sb.append("\n oaction_"+exActionName+"_"+exFboName+".value=forced;");
							sb.append("\n eval(\"submit_\"+actName+\"()\");");
							sb.append(" }");
							sb.append(" else{");
							sb.append(" oaction_"+exActionName+"_"+exFboName+".value=forced;");
							sb.append(" oaction_"+exActionName+"_"+exFboName+".click();");
							sb.append(" }");
							sb.append("}");
							// Emitted after the code that calls it; JavaScript hoists function
							// declarations, so the earlier calls still resolve. Each lookup also
							// tries the id with _true and then _false appended.
							sb.append("\nfunction getAction_action_" + this.getFbobeanname() + "_" + exAppName + "_" + exFboName + "_" +exActionName.toLowerCase()+"(attrName)");
							sb.append("{");
							sb.append(" var oAction=document.getElementById(attrName);");
							sb.append(" if(oAction==null)");
							sb.append(" {");
							sb.append("  oAction=document.getElementById(attrName+'_true');");
							sb.append(" }");
							sb.append(" if(oAction==null)");
							sb.append(" {");
							sb.append(" oAction=document.getElementById(attrName+'_false');");
							sb.append(" }");
							sb.append(" return oAction;");
							sb.append("}");
							sb.append("</script>");

							displayed_alert = true;
							if (this.keepexception == false) {
								bean.removeException(i);
								i--;
							}
						}
					}
				}

				// Show the exception messages as HTML
				else if (this.type.equalsIgnoreCase("EXCEPTION")) {
					// Here neither fboname nor the exception class is checked. Exceptions other
					// than FException never match because their action name stays null. With
					// exclude null, every FException with an action name matches, whatever the
					// action attribute is.
					for (int i = 0; i < bean.getExceptions().size(); i++) {
						Exception exception = bean.getException(i);
						String exActionName = null;
						if (exception instanceof FException) {
							exActionName = ((FException) exception).getActionname();
						}
						if ((this.action != null && exActionName != null	&& this.action.equalsIgnoreCase(exActionName))
								|| (this.getExclude() != null && exActionName != null	&& this.getExclude().toLowerCase().indexOf(exActionName.toLowerCase()) == -1)
								|| (this.getExclude() == null && exActionName != null)) {
							this.setResult(false);
							String message = "";
							if (exception instanceof FException) {
								message = ((FException) exception).getMessage();

								if (question != null && question.length() > 0) {
									message = question;
								}

								if (message == null || message.length() == 0) {
									message = ((FException) exception).getErrormessage();
								}
							} else {
								message = exception.getMessage();
							}

							if (message != null) {
								// HTML is encoded before newlines become <br>, so the inserted
								// tags are not themselves escaped.
								message = encodeHtml(message);
								message = FTools.replaceAll(message, "\n", "<br>");
							}

							sb.append("<p>");

							sb.append("<br>" + message);

							sb.append("</p>");
							if (this.keepexception == false) {
								bean.removeException(i);
								i--;
							}
							FDEBUG.printStackTrace(exception);
							displayed_alert = true;
						}
					}
				}
			} catch (Exception e) {
				// Any failure in the handling above is logged and processing continues with the
				// output built so far.
				FDEBUG.exception(e,"" + e.getMessage());
			}
			// removeall drops the exceptions for this app, FBO and action whatever keepexception
			// says.
			if (removeall) {
				bean.dropException(this.appname, this.fboname, this.action);
			}
			// While exceptions remain, remove the request attributes named
			// after the "action_" parameters
			if(bean.getExceptions().size()>0) {
				// Only request attributes named like the action_ parameters are removed; the
				// request parameters themselves stay.
				HttpServletRequest httpRequest = (HttpServletRequest) super.pageContext.getRequest();
				Enumeration list = httpRequest.getParameterNames();
				while (list.hasMoreElements()) {
					String value = (String) list.nextElement();
					if (value.startsWith("action_")) {
						httpRequest.removeAttribute(value);
					}
				}
			}
		}

		if (checkmessages) {
			try {
				// The system variable names arrive as a single comma-separated string.
				String allvars = bean.systemVariablesNamesAsString(appname, fboname);
				if (allvars != null) {
					String[] list = FTools.splitIt(allvars, ",");
					sb.append("\n<script language=\"javascript\">");
					for (int i = 0; i < list.length; i++) {
						if (list[i].startsWith("MESSAGE_") || list[i].startsWith("$MESSAGE_")) {
							String value = bean.getSystemParameter(appname, fboname, list[i]);
							// Each MESSAGE_ parameter is cleared after it is read, so it is shown
							// once. Values no longer than one character after trim, such as "x",
							// produce no alert.
							bean.setSystemParameter(appname, fboname, list[i], "");
							if (value != null && value.trim().length() > 1) {
								if (this.getQuestion() != null && this.getQuestion().length() > 0) {
									value += " " + this.getQuestion();
								}
								// This alert uses a single-quoted JS literal, and the value gets
								// no newline or quote replacement first.
								sb.append("\nalert(unescape('" + FJspHTMLEncoder.escape(value) + "'));");
							}
						}
					}
					// Messages stored in the FBO itself
					if (privatemessages) {
						// All stored messages go into one alert, each preceded by a newline.
						String messages = collectMessages(appname, fboname);
						if (messages != null && messages.length() > 0) {
							sb.append("\nalert(unescape('" + FJspHTMLEncoder.escape(messages) + "'));");
						}
					}
					sb.append("\n</script>");
				}
			} catch (Exception e) {
				FDEBUG.printStackTrace(e);
			}
		}
		if (displayed_alert) {
			// exist is checked after the removals above, so it reflects only the exceptions that
			// remain. The redirect rule matches the base tag's: redirect when there is no
			// exception and ifexception is false, or when there is one and ifexception is true.
			// The redirect uses document.location, and skip_page makes doEndTag return SKIP_PAGE.
			boolean exist = bean.isException(this.appname, this.fboname, this.action);
			if ((!exist && url != null && url.length() > 0 && !ifexception) || (exist && url != null && url.length() > 0 && ifexception)) {
				try {
					sb.append("\n<script language=\"javascript\">");
					sb.append("\n document.location='" + this.url + "';");
					sb.append("\n</script>");
					this.skip_page = true;
					tag = SKIP_BODY;
				} catch (Exception eeee) {
					eeee.printStackTrace();
				}
			}
			// After an alert, every remaining exception for this app, FBO and action is dropped
			// unless keepexception is set.
			if (this.keepexception == false) {
				bean.dropException(this.appname, this.fboname, this.action);
			}
		}
		// ifelse overrides the redirect decision: the body always runs and the page continues.
		if (this.isIfelse()) {
			tag = EVAL_BODY_INCLUDE;
			this.skip_page = false;
		}
		JspWriter out = this.pageContext.getOut();
		try {
			// Write errors are swallowed, so nothing is output and no error is raised.
			out.write(sb.toString());
		} catch (Exception eee) {
		}
		return tag;
	}

	/**
	 * Encodes the HTML special characters of a text
	 *
	 * @param text
	 *            String
	 * @return String
	 */
	private static String encodeHtml(String text) {
		// Escapes the five HTML-special characters, e.g. "a<b" becomes "a&lt;b".
		StringBuilder out = new StringBuilder(text.length());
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
	 * Collects the messages stored in the FBO under the message name and
	 * removes them from the FBO
	 *
	 * @param appname
	 *            String
	 * @param fboname
	 *            String
	 * @return String
	 */
	private String collectMessages(String appname, String fboname) {
		Object exception = null;
		String message = "";
		String ret = "";
		try {
			// Reads the message stored under messagename, removes it, and repeats until an empty
			// message comes back; stored messages "A" and "B" yield "\nA\nB". A failure stops the
			// loop, and the text collected so far is returned.
			do {
				message=bean.getFboSet(appname,fboname).getFbo().getMessage(messagename);
				if (message.length() > 0) {
					ret += "\n" + message;
					bean.getFboSet(appname,fboname).getFbo().removeMessage(messagename);
				}

			} while (message != null && message.length() > 0);
		} catch (Exception eee) {
			FDEBUG.printStackTrace(eee);
		}
		return ret;
	}

	/**
	 * End tag processing
	 *
	 * @throws JspException
	 * @return int
	 */
	@Override
	public int doEndTag() throws JspException {
		// skip_page is read before init() resets it to false.
		boolean skip = this.skip_page;
		init();
		if (skip) {
			return Tag.SKIP_PAGE;
		} else {
			return Tag.EVAL_PAGE;
		}
	}

	/**
	 * Resets the attributes of the tag
	 */
	public void init() {
		// super.init() restores the base defaults first. This method then sets keepexception to
		// false, overriding the base default of true, so this tag removes shown exceptions after
		// its first use. question is reset to "" rather than null.
		super.init();
		this.bean = null;
		this.fbobeanname = null;
		this.type = null;
		this.fboname = null;
		this.action = null;
		this.exclude = null;
		question = "";
		this.appname = null;
		this.exception = null;
		this.url = null;
		this.checkmessages = false;
		this.removeall = false;
		this.ifexception = false;
		this.keepexception = false;
		this.skip_page = false;
		this.privatemessages = true;
		this.messagename = null;
	}

	public FFboAppBean getFboBean() {
		// Names the thread after appname, then locates the bean named fbobeanname through the page
		// context and keeps it in the bean field.
		FThreadUtils.setThreadName(appname);
		this.bean = FAppBeanLocator.getFboBean(super.pageContext, getFbobeanname());
		return this.bean;
	}

	public FFboAppBean getBean() {
		return this.bean;
	}

	public String getFbobeanname() {
		return fbobeanname;
	}

	public String getType() {
		return type;
	}

	public String getFboname() {
		return fboname;
	}

	public String getAction() {
		return action;
	}

	public String getExclude() {
		return exclude;
	}

	public String getQuestion() {
		return question;
	}

	public String getAppname() {
		return appname;
	}

	public String getException() {
		return exception;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCheckmessages() {
		return checkmessages;
	}

	public boolean isRemoveall() {
		return removeall;
	}

	public boolean isPrivatemessages() {
		return privatemessages;
	}

	public String getMessagename() {
		return messagename;
	}

	public boolean isKeepexception() {
		return keepexception;
	}

	public boolean isIfexception() {
		return ifexception;
	}

	public void setBean(FFboAppBean bean) {
		this.bean = bean;
	}

	public void setFbobeanname(String fbobeanname) {
		this.fbobeanname = fbobeanname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setFboname(String fboname) {
		this.fboname = fboname;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCheckmessages(boolean checkmessages) {
		this.checkmessages = checkmessages;
	}

	public void setRemoveall(boolean removeall) {
		this.removeall = removeall;
	}

	public void setPrivatemessages(boolean privatemessages) {
		this.privatemessages = privatemessages;
	}

	public void setMessagename(String messagename) {
		this.messagename = messagename;
	}

	public void setKeepexception(boolean keepexception) {
		this.keepexception = keepexception;
	}

	public void setIfexception(boolean ifexception) {
		this.ifexception = ifexception;
	}


}
