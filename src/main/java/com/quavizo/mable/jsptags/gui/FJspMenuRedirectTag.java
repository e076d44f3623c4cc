package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.beans.FJspTagBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
* This class gets url and label directly from the expression in the tag.
*
*/
public class FJspMenuRedirectTag extends FJspTextTagSupport
{
  public FJspMenuRedirectTag()
  {
    // Also set in doStartTag, so the type holds on each use.
    type = "menuredirect";
  }

  public int doStartTag() throws JspException
  {
    FThreadUtils.setThreadName(appname);
    type = "menuredirect";
    if (getParent() instanceof FJspMenuTag)
    {
      FJspTagBean tagbean = new FJspTagBean();
      // Validate url is passed as id and url separated by |*|
      tagbean.setValidateurl(this.getId() + "|*|" + getValidateurl());
      tagbean.setLabel(getLabel());
      tagbean.setType(getType());
      ((FJspMenuTag)this.getParent()).getElements().add(tagbean);
    }
    return SKIP_BODY;
  }
  /************************************************************************************
   * Method doEndTag performs JSP processing
   * at ending time of the FJspMenuRedirectTag- used
   * to write the hidden redirect url field once per page.
   *
   * @exception DoEndTag method performs JSP processing
   * when the tag is being ended.
   * @return status code int, which tells the container
   * what to do with this tag on this invocation
   */
  public int doEndTag() throws JspException
  {
            
    super.doEndTag();
    // The page-scope flag limits the page to one alfaRedirectUrl field, however many redirect
    // items it has. The flag is set before the write, so a failed write is not retried.
    if (this.getPage().getAttribute("alfaRedirectFieldFlag", 
                                       PageContext.PAGE_SCOPE) == null)
    {
      // Set up the flag for page
      this.getPage().setAttribute("alfaRedirectFieldFlag", 
                                  "true", 
                                  PageContext.PAGE_SCOPE);
      
      JspWriter jspw = super.pageContext.getOut();
      try 
      {
        // Append simple hidden field
        String id = "alfaRedirectUrl";
        StringBuffer buffer = new StringBuffer();
        buffer.append("<input type=\"hidden\" " +
                      "name=\"" + id  + "\" " +
                      "id=\"" + id  + "\">");
        jspw.write(buffer.toString());
       }
       catch(Exception e)
       {
         // Write errors are ignored.
         ;
       }
    
      
    }
    init();
    return EVAL_PAGE;
  }
}
