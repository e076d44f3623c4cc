package com.quavizo.mable.jsptags.fbo;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 Defines an else block of a condition.
 Syntax: <mable:else><%bla bla bla%></mable:else>.
 */

public class FJspElseTag extends FJspIfTag {

	/**
     * Evaluates the condition.
     * @return Tag.EVAL_BODY_INCLUDE if action result is false or Tag.SKIP_BODY if action result is true.
     * @exception javax.servlet.jsp.JspException
     */
    public int doStartTag() throws JspException {

    	// Takes the nearest enclosing FJspActionTag, not only the direct parent, so else may sit
    	// inside other tags within the action.
    	Tag parent = getActionParent();


        if(parent != null && parent instanceof FJspActionTag )
        {

        	// The mirror of FJspIfTag: the body is shown only when that action's result is false.
        	return (!((FJspActionTag)parent).isResult())?Tag.EVAL_BODY_INCLUDE:Tag.SKIP_BODY;
        }
        else
        {
        	// A missing action ancestor is a page error, not a silent skip.
        	throw new JspException
        	("[FJspElseTag:] The parent tag has to be instance of the FJspActionTag <mable:action>,"+
        	 "FJspSecureActionTag <mable:secureaction>," +
        	 "FJspFboInitTag <mable:initfbo>," +
        	 "FJspActionHandlerTag <mable:actionhandler>," +
        	 " FJspActionMessageHandlerTag <mable:actionmessagehandler> or "+
        	 "FJspCheckSessionHandlerTag <mable:checksessionhandler> classes");
        }
    }
}
