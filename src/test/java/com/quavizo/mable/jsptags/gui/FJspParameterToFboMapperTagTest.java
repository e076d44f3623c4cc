/*
 * Tests that FJspParameterToFboMapperTag copies a request parameter into the FBO attribute named
 * by its id. A Jasper page context is built from proxies that all answer from one shared map. A
 * bean subclass captures the value that setParameter receives, and a wrong FBO or attribute name
 * fails inside that override.
 */
package com.quavizo.mable.jsptags.gui;

import static org.junit.Assert.assertEquals;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.JspFactoryImpl;
import org.junit.Test;

/** The tag puts the request parameter's value into the FBO attribute named by its id. */
public class FJspParameterToFboMapperTagTest {

    /** An interface whose methods answer from the map by name, else null, 0 or false. */
    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        // A key present with a null value answers null; an absent key answers 0 or false for
        // primitive returns (read from a new one-element array) and null for the rest.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) ->
                answers.containsKey(m.getName()) ? answers.get(m.getName())
                        : m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                                ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null));
    }

    /** Runs the tag on a request whose parameters all have the given value. */
    private static String map(String requestValue) throws Exception {
        // One map serves the servlet, request and response. The config proxy is itself built on
        // this map, so its getServletContext finds the context proxy stored here.
        Map<String, Object> answers = new HashMap<>();
        answers.put("getServletContext", answering(ServletContext.class, new HashMap<>()));
        answers.put("getServletConfig", answering(ServletConfig.class, answers));
        // Every getParameter call gets requestValue whatever name is asked, so the result does not
        // depend on the tag's lookup name.
        answers.put("getParameter", requestValue);
        // The page context is created with no error page, without a session, with an 8192-byte
        // buffer and with autoflush on.
        PageContext page = new JspFactoryImpl().getPageContext(answering(Servlet.class, answers),
                answering(HttpServletRequest.class, answers), answering(HttpServletResponse.class, answers),
                null, false, 8192, true);
        // A one-element array lets the anonymous bean write the value out from inside its
        // override.
        String[] stored = new String[1];
        page.setAttribute("appBean", new FFboAppBean() {
            @Override
            public synchronized void setParameter(String app, String fbo, String name, String value) {
                assertEquals("PRODUCT/NAME", fbo + "/" + name);
                stored[0] = value;
            }
        });
        FJspParameterToFboMapperTag tag = new FJspParameterToFboMapperTag();
        tag.setPageContext(page);
        tag.setFbobeanname("appBean");
        tag.setFboname("PRODUCT");
        tag.setId("NAME");
        tag.setParameter("productName");
        // The tag must also let its body be included.
        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        return stored[0];
    }

    @Test
    public void parameterValueGoesToTheFboAttribute() throws Exception {
        assertEquals("Chair", map("Chair"));
    }

    @Test
    public void missingParameterIsStoredAsEmpty() throws Exception {
        // An absent parameter (null) must reach the bean as an empty string, not as null.
        assertEquals("", map(null));
    }
}
