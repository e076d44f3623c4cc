/*
 * Tests several JSP tags against a real Jasper page context whose servlet, request, response and
 * session are proxy fakes. The fakes keep session attributes in a map and collect every cookie the
 * response is given. Each test builds a page with page(), sets the tag's properties and calls
 * doStartTag (and doEndTag where needed). It then checks the session map, the cookie list, the
 * body buffer, or an FFboAppBean subclass that overrides only the methods the tag should call. The
 * map and list are instance fields, so successive renders within one test see each other's state.
 */
package com.quavizo.mable.jsptags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.jsptags.fbo.FJspFboInitTag;
import com.quavizo.mable.jsptags.fbo.FJspSynchronizationTokenHandlerTag;
import com.quavizo.mable.jsptags.gui.FJspCheckBoxTag;
import com.quavizo.mable.jsptags.gui.FJspFboToCookieAttributeMapperTag;
import com.quavizo.mable.jsptags.gui.FJspMenuFboItemsTag;
import com.quavizo.mable.jsptags.gui.FJspPopMenuTag;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Test;

/** The rules under the page tags: the synchronization token, the cookie a mapper writes, and more. */
public class TagRulesTest {
    /**
     * Session key the token test expects the token tag to set to "true" for the page at the URL
     * the fake request reports.
     */
    private static final String INVALID = "fajsSynchronizationTokenIsInvalid_http___localhost_MABLEWebServiceModule_pages_store_tools";

    /**
     * Backs the fake session's getAttribute, setAttribute and removeAttribute, so tests read
     * directly what tags stored.
     */
    private final Map<String, Object> session = new HashMap<>();
    /**
     * Every cookie passed to addCookie, in call order; the helpers read the last one added.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    /**
     * What the fake request answers for the fajsSynchronizationToken parameter; null stands for a
     * request that posts no token.
     */
    private String postedToken;

    /** An interface whose calls the function answers; null answers give 0 or false where needed. */
    private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
        // A proxy that returned null for a primitive return type would throw on unboxing, so a
        // null answer is replaced by element 0 of a fresh one-element array of that type: 0 for
        // int, false for boolean. Void methods keep the null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object value = answer.apply(m.getName(), a);
            return value == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                    ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : value;
        }));
    }

    /** A Jasper page context for a request to tools.jsp in this test's session. */
    private PageContext page() {
        // The proxy ignores the previous value that put or remove returns because setAttribute and
        // removeAttribute are void.
        HttpSession httpSession = fake(HttpSession.class, (name, args) ->
                name.equals("getAttribute") ? session.get(args[0])
                : name.equals("setAttribute") ? session.put((String) args[0], args[1])
                : name.equals("removeAttribute") ? session.remove(args[0]) : null);
        // Every getSession overload returns the same fake session; getParameter is answered only
        // for the token name and gives null for other names.
        HttpServletRequest request = fake(HttpServletRequest.class, (name, args) ->
                name.equals("getSession") ? httpSession
                : name.equals("getRequestURL") ? new StringBuffer("http://localhost/MABLEWebServiceModule/pages/store/tools.jsp")
                : name.equals("getParameter") && args[0].equals("fajsSynchronizationToken") ? postedToken : null);
        HttpServletResponse response = fake(HttpServletResponse.class, (name, args) -> {
            if (name.equals("addCookie")) {
                cookies.add((Cookie) args[0]);
            }
            return null;
        });
        // Servlet leads to config, which leads to context, so Jasper can reach a servlet context;
        // the context answers null, 0 or false to everything.
        ServletContext context = fake(ServletContext.class, (name, args) -> null);
        ServletConfig config = fake(ServletConfig.class, (name, args) -> name.equals("getServletContext") ? context : null);
        Servlet servlet = fake(Servlet.class, (name, args) -> name.equals("getServletConfig") ? config : null);
        // No error page, the page uses the session, an 8192-byte buffer and autoflush.
        return new JspFactoryImpl().getPageContext(servlet, request, response, null, true, 8192, true);
    }

    /** Renders the token tag for a post carrying the given token; gives the token of the new page. */
    private String renderToken(String posted) throws Exception {
        // The request fake reads this field only when the tag calls getParameter, so setting it
        // before doStartTag is enough.
        postedToken = posted;
        FJspSynchronizationTokenHandlerTag tag = new FJspSynchronizationTokenHandlerTag();
        tag.setPageContext(page());
        tag.doStartTag();
        // This needs the tag to have added a cookie; otherwise get(-1) throws
        // IndexOutOfBoundsException.
        return cookies.get(cookies.size() - 1).getValue();
    }

    @Test
    public void tokenIsTakenOnceAndAStaleOneMarksThePageInvalid() throws Exception {
        // Trace: with no token the tag issues 1. Posting 1 gives 2. Posting 1 again is stale
        // against 2, so the tag gives 3 and marks the page invalid. Posting the current 3 clears
        // the mark.
        assertEquals("1", renderToken(null));
        assertNull(session.get(INVALID));
        assertEquals("2", renderToken("1"));
        assertNull(session.get(INVALID));
        assertEquals("3", renderToken("1"));
        assertEquals("true", session.get(INVALID));
        renderToken("3");
        assertNull(session.get(INVALID));
    }

    /**
     * A null argument leaves the matching setter uncalled, so the tag's own default is what gets
     * tested.
     */
    private Cookie mapToCookie(String path, Integer expired) throws Exception {
        PageContext page = page();
        page.setAttribute("store", new FFboAppBean() {
            @Override
            public synchronized String getParameter(String app, String fbo, String name) {
                // Only VISITOR/NAME has a value, so the cookie can be "Ann" only if the tag reads
                // that FBO attribute.
                return "VISITOR/NAME".equals(fbo + "/" + name) ? "Ann" : null;
            }
        });
        FJspFboToCookieAttributeMapperTag tag = new FJspFboToCookieAttributeMapperTag();
        tag.setPageContext(page);
        tag.setFbobeanname("store");
        tag.setFboname("VISITOR");
        tag.setId("NAME");
        tag.setCookiename("visitor");
        if (path != null) {
            tag.setPath(path);
        }
        if (expired != null) {
            tag.setExpired(expired);
        }
        tag.doStartTag();
        return cookies.get(cookies.size() - 1);
    }

    @Test
    public void mappedCookieGetsPathAndAgeOnlyWhenTheTagGivesThem() throws Exception {
        Cookie plain = mapToCookie(null, null);
        assertEquals("visitor=Ann", plain.getName() + "=" + plain.getValue());
        assertNull(plain.getPath());
        // -1 is Cookie's default max age, so a tag without expired leaves the cookie's age
        // untouched.
        assertEquals(-1, plain.getMaxAge());
        Cookie kept = mapToCookie("/MABLEWebServiceModule", 3600);
        assertEquals("/MABLEWebServiceModule 3600", kept.getPath() + " " + kept.getMaxAge());
        // An expired of 0 is still applied, which tells "given as zero" apart from "not given"
        // (-1).
        assertEquals(0, mapToCookie(null, 0).getMaxAge());
    }

    @Test
    public void hiddenCheckBoxWritesNoDivToClose() throws Exception {
        PageContext page = page();
        FJspCheckBoxTag tag = new FJspCheckBoxTag();
        tag.setPageContext(page);
        tag.setHidden(true);
        tag.setId("ACTIVE");
        // Pushing a body makes the tag write into a BodyContent, whose text getString returns
        // afterwards.
        javax.servlet.jsp.tagext.BodyContent out = page.pushBody();
        tag.doStartTag();
        tag.doEndTag();
        // With limit -1, split keeps trailing empty parts, so each length is one more than the
        // count of its tag text. Equal lengths mean as many "<DIV" as "</DIV>", including none.
        assertEquals(out.getString().split("<DIV", -1).length, out.getString().split("</DIV>", -1).length);
    }

    @Test
    public void menuItemsTakeTheBeanNameOfTheirMenu() throws Exception {
        PageContext page = page();
        page.setAttribute("store", new FFboAppBean() {
            @Override
            public synchronized int getFboSetSize(String app, String fbo) {
                // An empty set gives the items tag no rows to render.
                return 0;
            }
        });
        FJspPopMenuTag menu = new FJspPopMenuTag();
        menu.setFbobeanname("store");
        FJspMenuFboItemsTag items = new FJspMenuFboItemsTag();
        items.setPageContext(page);
        // The menu gets no page context; the items tag only reads its parent's bean name.
        items.setParent(menu);
        items.doStartTag();
        // The items tag's bean name was never set, so "store" can only have come from the parent
        // menu.
        assertEquals("store", items.getFbobeanname());
    }

    @Test
    public void fboInitInitialisesItsSetsAfterACleanActionThatLeadsOn() throws Exception {
        List<String> initialised = new ArrayList<>();
        PageContext page = page();
        // The action succeeds and raises no exception, which is the case in which the tag goes on
        // to initialise sets; initFboSet records each set name.
        page.setAttribute("store", new FFboAppBean() {
            @Override
            public synchronized boolean sendAction(String app, String fbo, String set, String action) {
                return true;
            }

            @Override
            public boolean isException(String app, String fbo, String action) {
                return false;
            }

            @Override
            public synchronized boolean initFboSet(String ejb, String app, String fbo) {
                return initialised.add(fbo);
            }
        });
        FJspFboInitTag tag = new FJspFboInitTag();
        tag.setPageContext(page);
        tag.setFbobeanname("store");
        tag.setAppname("STORE");
        tag.setFboname("PRODUCT");
        tag.setAction("ISNEW");
        tag.setFbotoinit("MENU");
        tag.setKeepexception(true);
        tag.doStartTag();
        // Exactly one set is initialised, and it is the one named by fbotoinit.
        assertEquals("[MENU]", initialised.toString());
    }
}
