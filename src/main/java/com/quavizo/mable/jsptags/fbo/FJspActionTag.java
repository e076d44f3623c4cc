/*
 * Fires a business-object action from a JSP and branches the page on whether that action raised an
 * exception. doStartTag locates the shared app bean, sends the action to the named FBO as a
 * "DATA-EVENTS" event, and sets result to true when no exception was recorded. It then either
 * sends an HTTP redirect to url or errorurl, or includes or skips the body according to
 * ifexception. doEndTag returns SKIP_PAGE after a redirect and always calls init() so the instance
 * starts from defaults on reuse. Subclasses share the bean, the attributes and skip_page.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Generic super-tag for extension
 *
 */
public class FJspActionTag extends BodyTagSupport {
	/**
	 * Set by getFboBean in doStartTag; subclasses read and modify it.
	 */
	protected FFboAppBean bean;
	protected String fbobeanname,
			/**
			 * The application name
			 */
			appname,
			/**
			 * FBOs target name
			 */
			fboname,
			/**
			 * Action, which is here started
			 */
			action,
			/**
			 * the relocation - address. If null, no redirect
			 */
			url,
			/**
			 * The relocation address if an exception occurs
			 */
			errorurl;

	/**
	 * result is true when the action left no exception; ifelse forces the body to be evaluated.
	 */
	private boolean result,ifelse;

	/**
	 * Redirect to url (or evaluate the body) only when an exception occurred
	 */
	protected boolean ifexception = false;

	/**
	 * exception is not deleted in the bean
	 */
	protected boolean keepexception = true;

	/**
	 * Should doEndTag return SKIP_PAGE?
	 */
	protected boolean skip_page = false;

	@Override
	public int doStartTag() throws JspException {
		FDEBUG.trace();
		int tag = EVAL_BODY_INCLUDE;
		this.skip_page = false;
		boolean redirected = false;
		try {
			bean = getFboBean();
		} catch (Exception e) {
			FDEBUG.exception(e,"Unable to get bean '" + this.fbobeanname+ "' from the session for the business object '" + this.fboname + "'");
			throw new JspException( "[FJspActionTag: doStartTag:] Unable to get bean '"
							+ this.fbobeanname+ "' from the session for the business object '" + this.fboname + "'");
		}

		// The action runs before the exception check, so the check sees what this action recorded.
		if (bean != null) bean.sendAction(appname,fboname,"DATA-EVENTS", action);
	
		boolean exception = bean != null && bean.isException(appname,this.fboname, this.action);
		this.setResult(!exception);
		// Redirect when there is no exception and ifexception is false, or when there is an
		// exception and ifexception is true; for example, url set, ifexception false and no
		// exception gives a redirect with SKIP_BODY.
		if ((!exception && url != null && url.length() > 0	&& !ifexception)
				|| (exception && url != null	&& url.length() > 0 && ifexception)) {
			try {
				((HttpServletResponse) super.pageContext.getResponse()).	sendRedirect(url);
				redirected = true;
				this.skip_page = true;
				tag = Tag.SKIP_BODY;
			} catch (Exception eee) {
				eee.printStackTrace();
			}
		}

		// Redirect to the error page if an exception occurred
		if (exception&& this.errorurl != null && this.errorurl.length() > 0) {
			try {
				((HttpServletResponse) super.pageContext.getResponse()).sendRedirect(this.errorurl);
				this.skip_page = true;
				tag = Tag.SKIP_BODY;
				redirected = true;
			} catch (Exception eee) {
				eee.printStackTrace();
			}
		}

		// Applies only when no redirect happened and neither url nor errorurl is set: the body
		// runs exactly when the exception state equals ifexception.
		if ((redirected || ((this.url != null && this.url.length() > 0) || (this.errorurl != null && this.errorurl.length() > 0)))==false) {
			if ((exception && ifexception)) {
				tag = Tag.EVAL_BODY_INCLUDE;
			}
			if ((!exception && ifexception)) {
				tag = Tag.SKIP_BODY;
			}
			if ((!exception && !ifexception)) {
				tag = Tag.EVAL_BODY_INCLUDE;
			}
			if ((exception && !ifexception)) {
				tag = Tag.SKIP_BODY;
			}
		}
		// Exceptions are dropped only after the decision above, which needed them.
		if (this.keepexception == false && bean != null) {
			bean.dropException(appname, fboname, this.action);
		}
		// ifelse overrides every branch above: the body is included and the page continues.
		if (this.isIfelse()) {
			tag = Tag.EVAL_BODY_INCLUDE;
			this.skip_page = false;
		}

		return tag;
	}

	/**
	 * If skip_page is set, the entire page is skipped
	 *
	 * @throws JspException
	 * @return int
	 */
	@Override
	public int doEndTag() throws JspException {
		// Both branches call init() before returning, so attributes never carry over to the next
		// use.
		if (this.skip_page) {
			init();
			return Tag.SKIP_PAGE;
		} else {
			init();
			return Tag.EVAL_PAGE;
		}
	}

	/**
	 * Initializing the tag
	 */
	public void init() {
		this.fbobeanname = null;
		this.appname = null;
		this.fboname = null;
		this.action = null;
		this.url = null;
		this.errorurl = null;
		this.ifexception = false;
		// The base default keeps exceptions in the bean.
		this.keepexception = true;
		this.skip_page = false;
		this.result = false;
		this.ifelse = false;
	}

	// ------------- Additional methods
	/**
	 * Returns the FBO Bean
	 *
	 * @return FFboAppBean
	 */
	public FFboAppBean getFboBean() {
		FThreadUtils.setThreadName(this.appname);
		this.bean = FAppBeanLocator.getFboBean(super.pageContext, getFbobeanname());
		return this.bean;
	}

	public FFboAppBean getBean() {
		return this.bean;
	}

	// -------------- Auxiliary methods for Java Bean in Tag
	public String getFbobeanname() {
		return fbobeanname;
	}

	public String getFboname() {
		return fboname;
	}

	public String getAction() {
		return action;
	}

	public String getAppname() {
		return appname;
	}

	public String getUrl() {
		return url;
	}

	public String getErrorurl() {
		return errorurl;
	}

	public boolean isResult() {
		return result;
	}

	public boolean isIfelse() {
		return ifelse;
	}

	public boolean isIfexception() {
		return ifexception;
	}

	public boolean isKeepexception() {
		return keepexception;
	}

	public void setBean(FFboAppBean bean) {
		this.bean = bean;
	}

	public void setFbobeanname(String fbobeanname) {
		this.fbobeanname = fbobeanname;
	}

	public void setFboname(String fboname) {
		this.fboname = fboname;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setErrorurl(String errorurl) {
		this.errorurl = errorurl;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setIfelse(boolean ifelse) {
		this.ifelse = ifelse;
	}

	public void setIfexception(boolean ifexception) {
		this.ifexception = ifexception;
	}

	public void setKeepexception(boolean keepexception) {
		this.keepexception = keepexception;
	}
}
