/*
 * Fills the enclosing combo box with one option per row of an FBO set, all in doStartTag. The bean
 * name is taken from the parent FJspComboBoxTag when the tag does not give one. The set code and
 * the depended FBO and application names are stored on the parent's attribute value. The bean
 * cursor then visits each row, and the valuefrom and descfrom columns are read as the option value
 * and text. Each usable row is emitted through the inherited performe. The parent must be an
 * FJspComboBoxTag, because it is cast without a check.
 */
package com.quavizo.mable.jsptags.gui;

import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FThreadUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.IterationTag;

//<alfa:option  fboname="JAVA_CMB_TEST_FBO" appname="FEEDER" valuefrom="VALORE" descfrom="DESCRIZIONE"/>

public class FJspComboBoxFboOptionsTag
        extends FJspComboBoxOptionTag implements IterationTag {
    /**
     * Names of the FBO columns that supply each option's value and its visible text.
     */
    private String valuefrom;
    private String descfrom;

    public FJspComboBoxFboOptionsTag() {
    }

    public int doStartTag() throws JspException {
        FThreadUtils.setThreadName(appname);


        if (getFbobeanname() == null)
            setFbobeanname(((FJspComboBoxTag) (getParent())).getFbobeanname());

        FFboAppBean fbobean = getFboBean();
        FJspComboBoxTag combo = (FJspComboBoxTag) getParent();
        combo.getAttributeValue().setFboSetCode(fbobean.getFboSetCode(appname, 
                                                                      fboname));
        combo.getAttributeValue().setDependedFboName(fboname);
        combo.getAttributeValue().setDependedAppName(appname);

        int setsize = fbobean.getFboSetSize(appname, fboname);

        if (setsize > 0) {

            // Without a descfrom column, the value column doubles as the text.
            if (descfrom == null) {
                descfrom = valuefrom;
            } else if (descfrom.length() == 0) {
                descfrom = valuefrom;
            }


            FboSetRemote fboset = fbobean.getFboSet(appname, fboname);
            for (int i = 0; i < setsize; i++) {
                fbobean.setCursor(fboset, i);

                String value = fbobean.getParameter(fboset, valuefrom);
                String desc = fbobean.getParameter(fboset, descfrom);


                // A row whose text is null or empty shows its value instead.
                if (desc == null) {
                    desc = value;
                } else if (desc.length() == 0) {
                    desc = value;
                }

                setValue(value);
                setDesc(desc);

                // Rows with an empty value or empty text produce no option. performe starts a
                // fresh buffer on each call, so every row adds exactly one option to the parent.
                if (value != null)
                    if (value.length() > 0) {
                        if (desc != null)
                            if (desc.length() > 0)
                                super.performe();
                    }


            }

            // The cursor is moved back to the first row, so later reads of this FBO set start from
            // row 0 rather than from the last row visited.
            fbobean.setCursor(fboset, 0);
        }

        init();

        return (SKIP_BODY);
    }   


    public void init() {
        valuefrom = null;
        descfrom = null;
        super.init();
    }


    public String getValuefrom() {
        return valuefrom;
    }

    public String getDescfrom() {
        return descfrom;
    }

    public void setValuefrom(String valuefrom) {
        this.valuefrom = valuefrom;
    }

    public void setDescfrom(String descfrom) {
        this.descfrom = descfrom;
    }
}
