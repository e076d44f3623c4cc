/*
 * Sets one property on a bean that FAppBeanLocator finds by the tag's name attribute. When the tag
 * starts, it passes the property and value attributes to FBeanSetter, and the body is never
 * evaluated. If the lookup throws or finds nothing, no property is set. Ending the tag clears
 * every attribute and the cached bean, so a reused instance starts from nulls.
 */
package com.quavizo.mable.jsptags.fbo;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.util.FAppBeanLocator;
import com.quavizo.mable.jsp.util.FBeanSetter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FJspSetFboPropertyTag extends BodyTagSupport {
    protected String name = null;
    protected String property = null;
    protected String value = null;

    private FFboAppBean fboBean=null;

    public int doStartTag() throws JspException {

    	try{
            fboBean = getFboBean();
    	}catch(Exception ex){
    		// bean lookup failure leaves the property unset
    	}

        // A failed or empty lookup ends the tag here without writing anything.
        if (fboBean==null) return super.SKIP_BODY;


        FBeanSetter.setProperty(
            fboBean,
            property,
            value);

        return super.SKIP_BODY;
    } // end of doStartTag()

    public int doEndTag() throws JspException{
        // Attributes and the cached bean are cleared before the end-tag result is returned, so
        // nothing carries over into the next use of this instance.
        init();

        return super.doEndTag();
    }

    public void init(){
        name = null;
        property = null;
        value = null;

        fboBean = null;
    }

    public void setName(String value){
        this.name = value;
    }

    public void setProperty(String value){
        this.property = value;
    }

    public void setValue(String value){
        this.value = value;
    }


    public String getName(){
        return this.name;
    }

    public String getProperty(){
        return this.property;
    }

    public String getValue(){
        return this.value;
    }

    /**
     * получить Fbo Application bean
     */
    public FFboAppBean getFboBean(){
    	// Also caches the result in fboBean, so calling this getter changes the tag's state.
    	fboBean = FAppBeanLocator.getFboBean(super.pageContext, getName());
    	return fboBean;
    }

}
