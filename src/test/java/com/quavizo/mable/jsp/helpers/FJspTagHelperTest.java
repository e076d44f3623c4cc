/*
 * The two tests call the static FJspTagHelper.getScope with no page or container running and
 * compare its int results with the PageContext constants.
 */
package com.quavizo.mable.jsp.helpers;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.PageContext;
import org.junit.Test;

/** Scope names, in any case, map to the PageContext scopes; null and unknown names give -1. */
public class FJspTagHelperTest {

    @Test
    public void namesInAnyCaseGiveTheirScope() {
        assertEquals(PageContext.PAGE_SCOPE, FJspTagHelper.getScope("page"));
        // Mixed and upper case inputs show that matching ignores case.
        assertEquals(PageContext.REQUEST_SCOPE, FJspTagHelper.getScope("Request"));
        assertEquals(PageContext.SESSION_SCOPE, FJspTagHelper.getScope("SESSION"));
        assertEquals(PageContext.APPLICATION_SCOPE, FJspTagHelper.getScope("application"));
    }

    @Test
    public void nullOrUnknownGivesMinusOne() {
        // Null is accepted without an exception and gives the same -1 as an unknown name.
        assertEquals(-1, FJspTagHelper.getScope(null));
        assertEquals(-1, FJspTagHelper.getScope("cookie"));
    }
}
