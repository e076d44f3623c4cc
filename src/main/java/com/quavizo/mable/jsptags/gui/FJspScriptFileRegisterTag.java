/*
 * Writes a script-file include at most once per request for each marker name. doEndTag looks for a
 * request-scope attribute named by attribute. If it is absent, the tag stores "true" under that
 * name and writes a script element whose src is script; if it is present, the tag writes nothing.
 * Later tags in the same request that share the marker name, including those in included pages,
 * therefore stay silent.
 */
package com.quavizo.mable.jsptags.gui;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/*======================================================================*/  
/* CLASS FJspScriptFileRegisterTag                                      */
/*                                                                      */
/* A custom tag used to place common script file calls into the jsp     */
/* page from a central location                                         */
/*======================================================================*/
public class FJspScriptFileRegisterTag extends BodyTagSupport
{
    // PRIVATE INSTANCE VARIABLES
    private String script;
    /**
     * Name of the request-scope marker; it must not be null, since PageContext.getAttribute throws
     * NullPointerException for a null name.
     */
    private String attribute;
    

    
    /*======================================================================*/  
    //                                                                      
    //  Init the object.                                                    
    //                                                                      
    /*======================================================================*/  
    public void release()
    {
        // Clears both properties when the container releases the handler.
        script=null;
        attribute=null;
    }

    /*======================================================================*/  
    //                                                                      
    //  Write the script include once per request.                          
    //                                                                      
    /*======================================================================*/  
    public int doEndTag() throws JspException 
    {
		PageContext pageContext = super.pageContext;
		
		// Example: two tags with attribute "cal" in one request: the first finds nothing, sets the
		// marker and writes; the second finds "true" and skips.
		if( pageContext.getAttribute(attribute, PageContext.REQUEST_SCOPE)==null )
		{
			// The marker is set before the write, so the include counts as registered even if the
			// write fails.
			pageContext.setAttribute(attribute, "true", PageContext.REQUEST_SCOPE);
			JspWriter writer = pageContext.getOut();
			try
			{
				// The script value is written as it is into the src attribute.
				writer.write("<script language=\"JavaScript\" SRC=\"" + script + "\"></script>");
			}
			catch(Exception e) {}
		}
        return(EVAL_PAGE);
    }
    
	

    /*======================================================================*/  
	//                                                                      
	//  Property getters/setter                                             
	//                                                                      
	/*======================================================================*/  
    public void setScript(String script) { this.script = script; }
    public void setAttribute(String attribute) { this.attribute = attribute; }
    public String getScript() { return script; }
    public String getAttribute() { return attribute; }
  
}
