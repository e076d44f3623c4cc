/*
 * Configures debug output when the tag runs. With forweb set, it applies the config file directly
 * for the web application, falling back to the thread's application name when none is given.
 * Otherwise it passes the EJB name, config file and application name to the business object bean.
 * The body is always skipped.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * Tag to set debug is needed for MABLE applications
 */
public class FJspSetDebugModeTag extends FJspCheckSessionHandlerTag
{
  private String configFile;   
  private String ejbName; 
  private boolean forWeb;

  public int doStartTag () throws JspException
  {
    FThreadUtils.setThreadName(appname);
    // A failed bean lookup is ignored, and the non-web branch then acts only when bean is
    // non-null.
    try {bean = getFboBean();} catch (Exception e) {}
    if (forWeb) {      
      if (appname == null) appname = FThreadUtils.getAppName();
      FDEBUG.setConfig(configFile,appname);
    } else {
      if (bean != null)  {
        try { bean.setDebug(ejbName,configFile,appname); } catch (Exception e) {}
      }
    }
    
    return SKIP_BODY;
  }

  public void setConfigfile(String configfile)
  {
    configFile = configfile;
  } 

  public void setEjbname(String ejbname)
  {
    ejbName = ejbname;
  } 

  public void setForweb(boolean forweb)
  {
    forWeb = forweb;
  }  

  public String getConfigfile()
  {
    return configFile;
  } 

  public String getEjbname()
  {
    return ejbName;
  } 

  public boolean isForweb()
  {
    return forWeb;
  } 
}
