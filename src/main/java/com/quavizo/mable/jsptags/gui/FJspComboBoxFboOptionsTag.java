/*
 * Adds one combo box option per row of an fbo set, inside an enclosing FJspComboBoxTag whose fbo
 * bean name it inherits when it has none. It records the set's code and the fbo and application
 * names on the parent's attribute value. It then walks every row by moving the bean's cursor,
 * reads the valueFrom and descFrom fields, and calls performe for each row with a non-empty value.
 * The body is skipped, and init clears the field names afterwards.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.IterationTag;

public class FJspComboBoxFboOptionsTag
    extends FJspComboBoxOptionTag
    implements IterationTag {

    private String valueFrom = null;
    private String descFrom = null;

    // ==================================================
    public int doStartTag() throws JspException{

        //-------------------- debug
        FThreadUtils.setThreadName(appname);
        //====================

        if (getFbobeanname()==null){
        	setFbobeanname(((FJspComboBoxTag)getParent()).getFbobeanname());
        }

        FFboAppBean fboBean = getFboBean();

        // The enclosing tag must be an FJspComboBoxTag; any other parent makes this cast throw.
        FJspComboBoxTag parent = (FJspComboBoxTag)this.getParent();

        parent.getAttributeValue().setFboSetCode(fboBean.getFboSetCode(
            appname,
            fboname));

        parent.getAttributeValue().setDependedFboName(fboname);
        parent.getAttributeValue().setDependedAppName(appname);


        //
        int fboSetSize = fboBean.getFboSetSize(appname, fboname);

        String value = null;
        String desc = null;

        if (fboSetSize > 0){

            // Without descFrom the value field doubles as the description; for example, valueFrom
            // "code" shows each row's code as both.
            if (descFrom == null || descFrom.length()==0) descFrom = valueFrom;

            FboSetRemote fboSet = fboBean.getFboSet(appname, fboname);

            for(int z = 0; z < fboSetSize; z++){
                fboBean.setCursor(fboSet, z);

                value = fboBean.getParameter(fboSet, valueFrom);
                desc = fboBean.getParameter(fboSet, descFrom);

                // An empty description falls back to the value, so the check below only drops rows
                // whose value is null or empty.
                if (desc==null||desc.length()==0) desc = value;

                setValue(value);
                setDesc(desc);

                if (value != null && value.length() > 0){
                    if (desc != null && desc.length() > 0){
                        super.performe();
                    }
                }
            }
            // Leaves the set on its first row for whatever reads it next.
            fboBean.setCursor(fboSet, 0);

        } // end of if

        //--------------------------
        init();

        return SKIP_BODY;

    } // end of doStartTag()


    public void init(){

        valueFrom = null;
        descFrom = null;

        super.init();
    }


    public String getValuefrom(){
        return valueFrom;
    }

    public String getDescfrom(){
        return descFrom;
    }

    public void setValuefrom(String value){
        valueFrom = value;
    }

    public void setDescfrom(String value){
        descFrom = value;
    }


} // end of class
