package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.javascript.FJspMenuScript;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;

/**
* This class will create the javascript func that will handle action
* buttons on page.
*
*/
public abstract class FJspMenuTag extends FJspTextTagSupport implements IterationTag
{
 public int doStartTag() throws JspException
 {
   FThreadUtils.setThreadName(appname);
   // Each start gets a fresh element list, and child menu tags append their tag beans to it.
   elements = new FNamedVector();
   StringBuffer sbuffer = new StringBuffer();
   PageContext pcontext = super.getPage();
   // The menu script is written before any child tag produces output.
   FJspMenuScript.registerScript(sbuffer, pcontext);
   JspWriter jspw = pcontext.getOut();
   try
   {
     jspw.write(sbuffer.toString());
   }
   catch(Exception e)
   {
     ;
   }
   // The base class's return value decides whether the body is processed.
   return super.doStartTag();
 }
 public int doEndTag() throws JspException
 {
   // Here we must set up the menu of the parent (SIMPLE CONTAINER)
   if (this.getParent() instanceof FJspTagSupport)
   {
    ((FJspTagSupport)this.getParent()).setMenu(this.getId());
   }
   return super.doEndTag();
 }
 public void init()
 {
   super.init();
 }
}
