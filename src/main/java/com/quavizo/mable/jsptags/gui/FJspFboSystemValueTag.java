package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.jsp.util.FJspHTMLEncoder;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;

/**
 * <b>Tag Name</b> - <code>getsystemparameter</code><br/>
 * <b>Description:</b><br/>
 * JSP tag that sends a value obtained from a system parameter to the HTTP response.
 */
public class FJspFboSystemValueTag extends FJspFboValueTag {
    
    public FJspFboSystemValueTag() {
        super();
    }
    /** Resets the output buffer and the elements before the tag is processed.
     */
    public int doStartTag() throws JspException {
       // A fresh buffer and element list for each use, so output from an earlier use of a reused
       // tag is not written again.
       writer=new StringBuffer();
       elements=new FNamedVector();
       super.doStartTag();
       // The tag body is evaluated and included in the page.
       return EVAL_BODY_INCLUDE;
    }
    
     public int doEndTag() throws JspException {

        FThreadUtils.setThreadName(appname);
        if(getFboBean()!=null){
            // A missing parameter writes nothing; a value that is present is HTML-escaped.
            String s=getFboBean().getSystemParameter(getAppname(),getFboname(),id);
            if(s==null)
                s="";
                writer.append(FJspHTMLEncoder.encode(s));
            doOutPut();
        }
        init();
        return EVAL_PAGE;
     }

}
