package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FBeanSetter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <code>FJspSetFboPropertyTag</code> sets property of a FFboAppBean business object instance
 */
public class FJspSetFboPropertyTag extends BodyTagSupport
{
  /** Name of the <code>FFboAppBean</code> instance */
  protected String name;
  /** Property name for the <code>FFboAppBean</code> instance */
  protected String property;
  /** Property value for the <code>FFboAppBean</code> instance */
  protected String value;
  private FFboAppBean fboBean=null;
  
  
  /**
   * Setter for name
   * @param name
   */
  public void setName(String name)
  {
    this.name=name;
  }
  /**
   * Setter for property
   * @param property
   */
  public void setProperty(String property)
  {
    this.property=property;
  }
  /**
   * Setter for value
   * @param value
   */
  public void setValue(String value)
  {
    this.value=value;
  }
  
  /**
   * Getter for name
   * @return name
   */
  public String getName ()
  {
    return name;
  }
  /**
   * Getter for property
   * @return property
   */
  public String getProperty ()
  {
    return property;
  }
  /**
   * Getter for value
   * @return value
   */
  public String getValue ()
  {
    return value;
  }

  /**
   * If the lookup throws or returns null, nothing is set and no error is raised. The body is
   * always skipped.
   */
  public int doStartTag () throws JspException
  {
    try
    { 
      fboBean= getFboBean(); 
    }
    catch (Exception e)
    { 
      
    }
  
    if ( fboBean != null )
    {
      FBeanSetter.setProperty(fboBean,property,value);
    }      
    return SKIP_BODY;
  }
   
  /**
   * Clears every attribute after each use, so a reused tag instance does not carry name, property
   * or value into its next use.
   */
  public int doEndTag () throws JspException
  {
    init();
    return super.doEndTag();
  }
   
  public void init ()
  {
    name = null; property = null; value=null; fboBean=null;
  }
  
 /**
  * Looks up the business object bean by name
  */ 
  public FFboAppBean getFboBean ()
  {
    // Also stores the result in fboBean, which doStartTag checks for null.
    fboBean = FAppBeanLocator.getFboBean(pageContext,getName());
    return fboBean;
  }
}
