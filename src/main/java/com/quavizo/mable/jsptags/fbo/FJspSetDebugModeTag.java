package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 *
 * A JSP tag that sets the debug configuration, either for the web layer
 * or through the application bean.
 *
 */
public class FJspSetDebugModeTag extends FJspCheckSessionHandlerTag {

	/**
	 *  Name of the configuration file
	 */
	private String configfile;

	/**
	 *   Name of the application context
	 */
	private String ejbname;

	/**
	 *   configure the web-side debugging instead of the application's
	 */
	private boolean forweb;


	public int doStartTag() throws JspException {

		FThreadUtils.setThreadName(appname);

		try {

		bean = getFboBean();

		} catch (Exception e) {

		}

		if (forweb) {

			if (appname==null) {

				appname = FThreadUtils.getAppName();

			}

			FDEBUG.setConfig(configfile, appname);

 		} else {

			   if (bean!=null){

		    		try {

		     			bean.setDebug(ejbname,configfile, appname);

			 		} catch (Exception e) {

					}

			   }
  		}

		return javax.servlet.jsp.tagext.Tag.SKIP_BODY;
	}

	/**
	 * @param configfile The configfile to set.
	 */
	public void setConfigfile(String configfile) {

	  this.configfile = configfile;

	}

	/**
	 * @param ejbname The ejbname to set.
	 */
	public void setEjbname(String ejbname) {

	  this.ejbname = ejbname;

	}

	/**
	 * @param forweb The forweb to set.
	 */
	public void setForweb(boolean forweb) {

	  this.forweb = forweb;

	}

	/**
	 * @return Returns the configfile.
	 */
	public String getConfigfile() {

	  return configfile;

	}

	/**
	 * @return Returns the ejbname.
	 */
	public String getEjbname() {

	  return ejbname;

	}

	/**
	 * @return Returns the forweb.
	 */
	public boolean isForweb() {

	  return forweb;

	}
}
