package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.jsp.helpers.FJspTagHelper;
import com.quavizo.mable.jsp.util.FBeanSetter;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The tag-hanlder class that creates the application bean and stores it
 * under its id in the requested scope, unless it is already there.
 */
public class FJspSetAppTag extends BodyTagSupport {

	/**
	 * The application scope id it may have (REQUEST, PAGE, APPLICATION, SESSION)
	 */
	protected String scope;

	/**
	 * The corresponding bean class
	 */
	protected String beanclass;

	/**
	 * The created bean instance
	 */
	private Object bean;

	/**
	 * Optional EJB name - if it different from the application name
	 */
	protected String ejbname;

	/**
	 * Optional host, if the EJB is remote
	 */
	protected String host="localhost";

	/**
	 * Optional port
	 */
	protected String port="";

	/**
	 * Optional user name for the root MAWF context from which the EJB may be using
	 * to look up
	 */
	protected String user = null;

	/**
	 * Password for the root user
	 */
	protected String password = null;

	/**
	 * Optional configuration file name
	 */
	protected String config;

	/**
	 * The MAWF application name from within the server database of the MAWF applications
	 */
	protected String appname;
	/**
	 * Create flag
	 */
	protected boolean create = true;

	/**
	 * Module name that will allow the EJB lookup
	 */
	protected String module = null;

	/**
	 * Flag indicating if the session works in the local mode
	 */
	private boolean localMode = true;

	/**
	 * Creates the bean if it is not yet stored in the given scope.
	 */
	public int doStartTag() throws JspException {

		FThreadUtils.setThreadName(appname);

		int scope = FJspTagHelper.getScope(getScope());

		try {

			if (create && getBean(scope) == null) {

				bean = Class.forName(beanclass).newInstance();

				PageContext pc = (PageContext) pageContext;

				try {

					if (ejbname != null) {

						FBeanSetter.setProperty(bean, "ejbname", ejbname);

					}

					if (appname != null) {

						FBeanSetter.setProperty(bean, "appname", appname);

					}

					if (host != null) {

						FBeanSetter.setProperty(bean, "host", host);

					}

					FBeanSetter.setProperty(bean, "scope", new Integer(scope));

					if (port != null) {

						FBeanSetter.setProperty(bean, "port", port);

					}

					if (user != null) {

						FBeanSetter.setProperty(bean, "user", user);

					}

					if (password != null) {

						FBeanSetter.setProperty(bean, "password", password);
					}

					if (config != null) {

						FBeanSetter.setProperty(bean, "config", config);

					}

					if (id != null) {

						FBeanSetter.setProperty(bean, "name", id);

					}

					if ( module!=null) {

						// module - name of the EJB module (local or remote)
						FBeanSetter.setProperty(bean, "module", module);

					}

					// localMode can be:
					// true - run local EJB
					// false -  run remote EJB on different server

					FBeanSetter.setProperty(bean,"localMode", new Boolean(localMode));

					// try to extract the internationalization parameters from the request

					try {

						HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
						Locale locale = req.getLocale();
						String language = locale.getLanguage();

						FBeanSetter.setProperty(bean,"language",language);

					} catch (Exception ve) {

						 FDEBUG.exception(ve, " 'Language' the attempt to get request language has failed.");
					}

					pc.setAttribute(id, bean, scope);

				} catch (Exception e) {

					FDEBUG.exception(e, "[FJspSetFboTag: doStartTag:] "+e.getMessage());

				}

			}

		} catch (Exception e) {

			e.printStackTrace();
			throw new JspException(e);

		}

		return javax.servlet.jsp.tagext.Tag.SKIP_BODY;

	}

	/**
	 * Method to be called on each end of tag
	 */
	public int doEndTag() throws JspException {

		init();
		return super.doEndTag();
	}

	/**
	 * Initialize all the class parameters
	 *
	 */
	public void init() {

		scope = null;
		id = null;
		beanclass = null;
		bean = null;
		ejbname=null;
		host = "localhost";
		port = "";
		user = null;
		password = null;
		config = null;
		appname = null;
		create = true;

		localMode = true;

	}

	/**
	 * @param scope The scope to set.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param beanclass The beanclass to set.
	 */
	public void setBeanclass(String beanclass) {
		this.beanclass = beanclass;
	}

	/**
	 * @param ejbname The ejbname to set.
	 */
	public void setEjbname(String ejbname) {
		this.ejbname = ejbname;
	}

	/**
	 * @param host The host to set.
	 */
	public void setHost(String host) {

		this.host = host;
	}

	/**
	 * @param port The port to set.
	 */
	public void setPort(String port) {

		this.port = port;
	}

	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param config The config to set.
	 */
	public void setConfig(String config) {
		this.config = config;
	}

	/**
	 * @param appname The appname to set.
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * @param create The create to set.
	 */
	public void setCreate(boolean create) {
		this.create = create;
	}

	/**
	 * @param module The module to set.
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @param localMode The localMode to set.
	 */
	public void setLocal(boolean localMode) {
		this.localMode = localMode;
	}

	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return Returns the beanclass.
	 */
	public String getBeanclass() {
		return beanclass;
	}

	/**
	 * @return Returns the ejbname.
	 */
	public String getEjbname() {
		return ejbname;
	}

	/**
	 * @return Returns the host.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return Returns the port.
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return Returns the user.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return Returns the config.
	 */
	public String getConfig() {
		return config;
	}

	/**
	 * @return Returns the appname.
	 */
	public String getAppname() {
		return appname;
	}

	/**
	 * @return Returns the create.
	 */
	public boolean isCreate() {
		return create;
	}

	/**
	 * @return Returns the module.
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return Returns the localMode.
	 */
	public boolean isLocal() {
		return localMode;
	}

    /**
     * Returns the bean stored under the id in the given scope, or null.
     */
    public Object getBean(int scope) {

        if (getId() != null) {

            return pageContext.getAttribute(getId(), scope);

        } else {

            return null;
        }

    }

}
