/*
 * A JSP tag that runs a configured handler class when the request carries a matching "action_"
 * parameter, then records success and may redirect. doStartTag first checks a session-scope token
 * flag, then fetches the session bean and gathers every request parameter. On a match it creates
 * the handler reflectively and calls its init method with the bean and parameters, then its action
 * method. doEndTag reads skip_page before init() clears all state, then ends or continues the
 * page.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.beans.FJspAttrSynchBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInvocator;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class FJspActionHandlerTag extends FJspActionTag {


	private FNamedVector parameters;
	private String handlerClassName;
	private Object handlerInstance;

	@Override
	public int doStartTag() throws JspException {

		int action = EVAL_BODY_INCLUDE;
		this.skip_page = false;

		FThreadUtils.setThreadName(this.appname);

		// A set token flag returns EVAL_BODY_INCLUDE without fetching the bean or running any
		// handler.
		if(!this.isSynchronizationTokenValid()) return action;

		this.parameters = new FNamedVector();
		boolean flag = false;
		boolean handlerFailed = false;
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

		try {

			this.bean  = this.getFboBean();

		} catch(Exception e) {

			FDEBUG.exception(e, " MABLE was not able to get bean "+this.fbobeanname+" from the session for the business object '"+this.fboname+"'");
			throw new JspException("[FJspActionHandlerTag:] MABLE was not able to get bean "+this.fbobeanname+" from the session for the business object '"+this.fboname+"'");

		}

		Enumeration parnames = request.getParameterNames();
		String parname = null, parval = null;

		while(parnames.hasMoreElements()) {

			parname = (String)parnames.nextElement();
			parval = request.getParameter(parname);
			// A match needs the "action_" prefix, the bean name, and the action, fboname and
			// appname wherever they are set, plus a non-empty value; e.g. "action_myBean" matches
			// fbobeanname "myBean" when the other three are null.
			if( parname.startsWith("action_")
				&& parname.indexOf(this.fbobeanname)!=-1
				&& (this.action == null || parname.indexOf(this.action)!=-1)
				&& (this.fboname == null || parname.indexOf(this.fboname)!=-1)
				&& (this.appname == null || parname.indexOf(this.appname)!=-1)
				&& parval != null
				&& parval.length() > 0
				) {
				// Everything from the first dot is cut, so "action_myBean.x" is stored as
				// "action_myBean".
				if(parname.indexOf('.')!=-1) {
					parname = parname.substring(0, parname.indexOf('.'));
				}
				flag = true;
			}
			// Every parameter is stored, matching or not; only matched names are trimmed.
			FNamedValue nv = new FNamedValue(parname, parval);
			this.parameters.add(nv);

		}

		if(this.bean != null && flag) {

			try {
				// The handler class needs a public no-arg constructor. Any failure here or in the
				// invoked methods sets handlerFailed instead of throwing.
				this.handlerInstance = Class.forName(this.handlerClassName).newInstance();
				if(this.handlerInstance!=null) {
					Method[] allmeths = this.handlerInstance.getClass().getMethods();
					// If the handler has no method of a given name, that call is skipped without
					// error.
					Method m = FInvocator.findMethod(allmeths, "init");

					Object[] args = { this.bean, this.parameters };
					if(m != null) m.invoke(this.handlerInstance, args);
					m = FInvocator.findMethod(allmeths, "action");

					if(m != null) m.invoke(this.handlerInstance, null);

				}
			} catch(Exception e) {

				handlerFailed = true;
				FDEBUG.exception(e, " "+e.getMessage());
				if(e.getCause() instanceof Exception) FDEBUG.exception((Exception)e.getCause());
			}

		}

		if(this.bean != null && flag) {

			// The result counts as failed if the handler threw or the bean holds an exception for
			// this app, fbo and action.
			boolean exc = handlerFailed || this.bean.isException(this.appname, this.fboname, this.action);

			this.setResult(!exc);

			// A redirect happens on success when ifexception is false, or on failure when it is
			// true, and only with a non-empty url.
			if(!exc && this.url!=null && this.url.length()>0 && !this.ifexception ||
				exc && this.url!=null && this.url.length()>0 && this.ifexception) {

				try {

					((HttpServletResponse)pageContext.getResponse()).sendRedirect(this.url);
					this.skip_page = true;
					action = SKIP_BODY;

				} catch(Exception e) {

					FDEBUG.exception(e, " "+e.getMessage());

				}

			}

			// Since init() sets keepexception to true, the stored exception is dropped only when
			// the tag sets it to false.
			if(!this.keepexception) this.bean.dropException(this.appname, this.fboname, this.action);

		}

		// In ifelse mode the body is always evaluated, even after a redirect has already been
		// sent.
		if(this.isIfelse()) {

			action = EVAL_BODY_INCLUDE;
			this.skip_page = false;

		}

		return action;

	}

	@Override
	public int doEndTag() throws JspException {

		// The value is copied because init() below resets skip_page to false.
		boolean skip = this.skip_page;
		this.init();

		if(skip) return SKIP_PAGE;

		return EVAL_PAGE;

	}

	/**
	 * The token is valid only while the session holds no attribute for this page name; any value
	 * marks it invalid.
	 */
	private boolean isSynchronizationTokenValid(){
		PageContext pageContext = super.pageContext;
		String pname = FJspAttrSynchBean.getPageName(pageContext);
		String flag = (String)pageContext.getAttribute("fajsSynchronizationTokenIsInvalid_"+pname,  PageContext.SESSION_SCOPE);
		if(flag==null) return true;
		else return false;
	}


	@Override
	public void init() {

		super.init();
		this.appname  = null;
		this.fboname   = null;
		this.action   = null;
		this.bean     = null;
		this.fbobeanname = null;
		this.parameters = null;
		this.handlerClassName = null;
		this.handlerInstance = null;
		this.url = null;
		this.ifexception = false;
		this.keepexception = true;
		this.skip_page = false;

	}

	public FFboAppBean getFboBean() {

		this.bean = FAppBeanLocator.getFboBean(pageContext, this.getFbobeanname());
		return this.bean;

	}

	public void setFbobeanname(String s) {

		this.fbobeanname = s;

	}

	public void setHandler(String s) {

		this.handlerClassName = s;

	}

	public void setUrl(String s) {

		this.url = s;

	}

	public void setKeepexception(boolean b) {

		this.keepexception = b;

	}

	public void setIfexception(boolean b) {

		this.ifexception = b;

	}

	public void setAppname(String s) {

		this.appname = s;

	}

	public void setFboname(String s) {

		this.fboname = s;

	}

	public void setAction(String s) {

		this.action = s;

	}

	public String getFbobeanname() { return this.fbobeanname; }

	public String getHandler() { return this.handlerClassName; }

	public String getUrl() { return this.url; }

	public boolean isKeepexception() { return this.keepexception; }

	public boolean isIfexception() { return this.ifexception; }

	public String getAppname() { return this.appname; }

	public String getFboname() { return this.fboname; }

	public String getAction() { return this.action; }

}
