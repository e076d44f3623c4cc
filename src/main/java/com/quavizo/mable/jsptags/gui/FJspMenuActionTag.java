package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
* This class implements JSPMenuActionTag containing javascript additinal code in page for this
* inplmentation.
*
*/

public class FJspMenuActionTag extends FJspTextTagSupport
{
 protected String url;
 protected String ifselector;
 protected String ifexception;
 public FJspMenuActionTag()
 {
   super();
   // The spelling "menuacion" is the key that FJspMenuFboItemsTag matches, so both must stay
   // identical.
   type = "menuacion";
   ifselector = "false";
   ifexception = "false";
   setTagtype("actionimage");
 }

 public int doStartTag() throws JspException
 {
   FThreadUtils.setThreadName(appname);
   // Reassigned on every start, so the type does not depend on state left from earlier use.
   type = "menuacion";
   // The tag registers only under a FJspMenuTag parent. Elsewhere nothing is added.
   if (getParent() instanceof FJspMenuTag)
   {
     FJspTagBean tagbean = new FJspTagBean();
     // Feed with main attribute name and not id
     tagbean.setValidateurl(this.getAttributeName());
     tagbean.setLabel(getLabel());
     tagbean.setType(getType());
     ((FJspMenuTag)this.getParent()).getElements().add(tagbean);
   }
   // Any body of this tag is skipped.
   return SKIP_BODY;
 }
 /***********************************************************************************
  * Method doEndTag performs JSP processing
  * at ending time of the FJspMenuActionTag- used
  * to build the url related with menu button and the images related with.
  * type aand present label are set up here.
  *
  * @exception DoEndTag method performs JSP processing
  * when the tag is being ended.
  * @return status code int, which tells the container
  * what to do with this tag on this invocation
  */
public int doEndTag() throws JspException
{
  super.doEndTag();  
  
  JspWriter jspw = super.pageContext.getOut();
  
  try 
  {
    // Append simple hidden field
    String id = this.getAttributeName();
    // The hidden field is named with the same attribute name that doStartTag passed to the menu.
    StringBuffer buffer = new StringBuffer();
    buffer.append("<input type=\"hidden\" " +
                 "name=\"" + id + "\" " +
                 "id=\"" + id + "\">");
    jspw.write(buffer.toString());
   }
   catch(Exception e)
   {
     e.printStackTrace();
   }
   init();
   return EVAL_PAGE;
 }
 public String getAttributeName()
 {
    boolean blnselector = false;
    try
    {
      // Any value other than "true", ignoring case, including null, gives false.
      blnselector    = (new Boolean(getIfselector())).booleanValue();
    }
    catch(Exception e)
    {
      blnselector = false;
    }
  
 
  // Falls back to the plain id when the bean name, fbo name or tag type is null.
  if (this.getFbobeanname() == null || this.getFboname() == null 
    || this.getTagtype() == null)
    return this.getId();
    
  
  // For example, bean "b", app "a", fbo "o", id "save", action "go", type "actionimage" and
  // selector true give "action_b_a_o_save_go_actionimage_true". A null appname or action appears
  // as "null".
  return "action_" + this.getFbobeanname()   + "_" + 
                     this.getAppname()       + "_" + 
                     this.getFboname()  + "_" +
                     this.getId()  + "_" + 
                     this.getAction() + "_" +
                     this.getTagtype() + "_" +
                     blnselector;

 }
  public String getUrl()
  {
    return this.url;
  }
  public String getIfexception()
  {
    return this.ifexception;
  }
  public String getIfselector()
  {
    return this.ifselector;
  }
  public void setUrl(String url)
  {
    this.url = url;
  }
  public void setIfexception(String ifexception)
  {
    this.ifexception = ifexception;
  }
  public void setIfselector(String ifselector)
  {
    this.ifselector = ifselector;
  }  
  
}
