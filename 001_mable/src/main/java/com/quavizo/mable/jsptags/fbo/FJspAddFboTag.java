package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FJspSetUserEnvironmentToFbo;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 Add (a bean with) business object(s) to the business object bean.
 Syntax: <mable:addfbo fbobeanname="name"  fboname="BUSINESS-OBJECT" key="key" where="" parentfbo=""/>.
 */

public class FJspAddFboTag extends BodyTagSupport {

	private String fbobeanname;
	protected FFboAppBean bean ;
	protected String ejbname;
	protected String fboname;
	protected String key;
	protected String where;
	protected String parentfbo;
	protected String recordpersistence;
	private String appname;
	/**
	 * Defaults to true, so addFboSet is asked to create the objects unless the page sets
	 * create="false".
	 */
	private boolean create = true;

	/**
	 * Adds initial business object(s) to the business object bean.
	 * @return Tag.SKIP_BODY
	 * @exception javax.servlet.jsp.JspException
	 */
	public int doStartTag() throws JspException {

		try {
			// A failed bean lookup is logged and rethrown as a JspException that names the bean
			// and fbo, which stops the page.
			bean = getFboBean();
		} catch (Exception ex) {
			FDEBUG.exception(ex, "Unable to get bean '"+fbobeanname+"' from the session for the business object '"+fboname+"'");
			throw new JspException("[FJspAddFboTag:] Unable to get bean '"+fbobeanname+"' from the session for the business object '"+fboname+"'");
		}

		// The add runs only when both the bean and fboname are present. A missing fboname skips it
		// without an error.
		if(bean != null && fboname != null){
			bean.addFboSet(appname,ejbname,fboname,where,key,parentfbo,recordpersistence,create);
		}

		// This runs whether or not the add step ran, so the user environment is applied on every
		// start tag, even when bean or fboname is null.
		FJspSetUserEnvironmentToFbo.setEnv((HttpServletRequest)this.pageContext.getRequest(), bean, appname, fboname);

		return Tag.SKIP_BODY;
	}

	/**
	 * to implement the interface for all the mutator objects
	 */
	public void setFbobeanname(String fbobeanname) {
		this.fbobeanname = fbobeanname;
	}

	public void setEjbname(String ejbname) {
		this.ejbname = ejbname;
	}

	public void setFboname(String fboname) {
		this.fboname = fboname;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setParentfbo(String parentfbo) {
		this.parentfbo = parentfbo;
	}

	public void setRecordpersistence(String recordpersistence) {
		this.recordpersistence = recordpersistence;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

    public void setCreate(boolean create) {
        this.create = create;
    }

	/**
	 * to implement the interface for all the accessor objects
	 */
	public String getFbobeanname() {
		return fbobeanname;
	}
	public String getEjbname() {
		return ejbname;
	}

	public String getFboname() {
		return fboname;
	}

	public String getKey() {
		return key;
	}
    public String getWhere() {
        return where;
    }
	public String getParentfbo() {
		return parentfbo;
	}

	public String getRecordpersistence() {
		return recordpersistence;
	}

	public String getAppname() {
		return appname;
	}

	public boolean isCreate() {
	    return create;
	}

	/**
	 * Locates the business object bean by its name.
	 * @return the business object bean
	 */
	public FFboAppBean getFboBean(){
		// reset the thread name to the application name before locating the bean
		FThreadUtils.setThreadName(this.appname);
	    // The result is also stored in the field, so subclasses that call this method find the
	    // same bean in 'bean'.
	    bean = FAppBeanLocator.getFboBean(pageContext, fbobeanname);
		return bean;
	}
}
