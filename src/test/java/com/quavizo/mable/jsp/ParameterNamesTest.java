/*
 * The tests build FJspFboAttributeValue and FAction objects from the underscore-separated names
 * the tags write, and check each part by joining the getters with "|". String.valueOf turns a
 * missing action or selector into "null". From the cases shown, attr_ names carry bean, app, set,
 * attribute and type. action_ names add the action before the type and may end in a selector flag.
 * An empty segment, as in "store__PRODUCT", gives an empty application name.
 */
package com.quavizo.mable.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsp.actions.FAction;
import com.quavizo.mable.jsp.actions.FActionHandler;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FNamedVector;
import org.junit.Test;

/** The attr_, action_ and selector_ parameter names the tags write are built and parsed back. */
public class ParameterNamesTest {

    private static String parts(FJspFboAttributeValue v) {
        // Joining in a fixed order turns a whole parse into a single string comparison.
        return String.join("|", v.getFbobeanname(), v.getAppname(), v.getFboname(), v.getAttributename(),
                String.valueOf(v.getAction()), v.getType(), v.getValue());
    }

    private static String parts(FAction a) {
        return String.join("|", a.getId(), a.getName(), a.getFbobeanname(), a.getAppname(), a.getFboname(),
                String.valueOf(a.getSelector()), a.getValue());
    }

    @Test
    public void attributeActionAndSelectorNamesGiveTheirParts() {
        assertEquals("store|STORE|PRODUCT|DESCRIPTION|null|textinput|Pencil",
                parts(new FJspFboAttributeValue("attr_store_STORE_PRODUCT_DESCRIPTION_textinput", "Pencil")));
        // The parts here are the name save, the action SAVE, the type actionbutton, and the
        // trailing false, which is not one of the joined parts.
        assertEquals("store|STORE|PRODUCT|save|SAVE|actionbutton|Save",
                parts(new FJspFboAttributeValue("action_store_STORE_PRODUCT_save_SAVE_actionbutton_false", "Save")));
        assertEquals("store||PRODUCT|sel|DELETE|selector|0,2",
                parts(new FJspFboAttributeValue("selector_store__PRODUCT_sel_DELETE_selector", "0,2")));
        // A name that stops after the set name has too few parts, and its value is null, not
        // "lost".
        assertNull(new FJspFboAttributeValue("attr_store_STORE_PRODUCT", "lost").getValue());
    }

    @Test
    public void namesAreBuiltFromTheirParts() {
        FJspFboAttributeValue price = new FJspFboAttributeValue("store", "STORE", "PRODUCT", "PRICE", "textinput", "1.20");
        assertEquals("attr_store_STORE_PRODUCT_PRICE_textinput", price.getName());
        // Setting an action switches the prefix to action_ and puts the action before the type,
        // and parsing the new name gives the same parts back.
        price.setAction("check");
        assertEquals("action_store_STORE_PRODUCT_PRICE_check_textinput", price.getName());
        assertEquals("store|STORE|PRODUCT|PRICE|check|textinput|1.20", parts(new FJspFboAttributeValue(price.getName(), "1.20")));
    }

    @Test
    public void handlerMakesOneActionPerActionParameterWithAValue() throws Exception {
        FFboAppBean bean = new FFboAppBean();
        // The bean's application name stands in when a parameter name leaves the application
        // segment empty.
        bean.setAppname("STORE");
        FNamedVector request = new FNamedVector();
        request.addNamedValue("action_store_STORE_PRODUCT_save_SAVE_actionbutton_false", "Save");
        request.addNamedValue("attr_store_STORE_PRODUCT_PRICE_textinput", "1.20");
        // An action parameter with an empty value makes no action, and the attr_ entry above is
        // not an action at all.
        request.addNamedValue("action_store_STORE_PRODUCT_new_NEW_actionbutton_false", "");
        request.addNamedValue("action_store__PRODUCT_sort_SORT_fbotableproducts", "PRICE");
        FActionHandler handler = new FActionHandler();
        handler.init(bean, request);
        FNamedVector actions = handler.getActions();
        // The two actions keep request order: save first, then sort. The sort's empty application
        // segment reads as STORE from the bean, and its selector is null because its name has no
        // trailing flag.
        assertEquals(2, actions.size());
        assertEquals("save|SAVE|store|STORE|PRODUCT|false|Save", parts((FAction) actions.get(0)));
        assertEquals("sort|SORT|store|STORE|PRODUCT|null|PRICE", parts((FAction) actions.get(1)));
    }
}
