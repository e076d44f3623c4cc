package com.quavizo.mable.jsptags.fbo;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 Defines an if block of a condition.
 Syntax: <mable:if><%bla bla bla%></mable:if>.
 */

public class FJspIfTag extends BodyTagSupport {

	/**
     * Evaluates the condition.
     * @return Tag.EVAL_BODY_INCLUDE if action result is true or Tag.SKIP_BODY if action result is false.
     * @exception javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException {

    	// The nearest FJspActionTag ancestor, or null if there is none.
    	Tag parent = getActionParent();


        if(parent != null && parent instanceof FJspActionTag )
        {

        	// The body is evaluated only when the enclosing action's result is true.
        	return (((FJspActionTag)parent).isResult())?Tag.EVAL_BODY_INCLUDE:Tag.SKIP_BODY;
        }
        else
        {
        	// Without an enclosing action tag there is no result to test, so the page fails here.
        	throw new JspException
        	("[FJspIfTag:] The parent tag has to be instance of the FJspActionTag <mable:action>,"+
        	 "FJspSecureActionTag <mable:secureaction>," +
        	 "FJspFboInitTag <mable:initfbo>," +
        	 "FJspActionHandlerTag <mable:actionhandler>," +
        	 " FJspActionMessageHandlerTag <mable:actionmessagehandler> or "+
        	 "FJspCheckSessionHandlerTag <mable:checksessionhandler> classes");
        }
    }


    /**
     * Terminates the action.
     * @return Tag.EVAL_PAGE to continue with the rest of the page
     * @exception javax.servlet.jsp.JspException
     */

    public int doEndTag() throws JspException {

      // The rest of the page always continues, whatever the condition was.
      return Tag.EVAL_PAGE;

    }


	/**
	* Returns the parent action tag. If parent action tag does not exists, null will be returned.
	* @return action tag or null if action tag does not exists.
	*/
	protected Tag getActionParent(){

		// Walks up past any non-action tags. Returns null when no ancestor is an FJspActionTag.
		Tag parent = getParent();

while(parent != null && !(parent instanceof FJspActionTag)) parent = parent.getParent();

		return parent;
	}

}
