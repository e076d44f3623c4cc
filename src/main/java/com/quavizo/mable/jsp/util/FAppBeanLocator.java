/*
 * Looks up an FFboAppBean under id in page, then session, then application scope, and returns the
 * first one found. Returns null if id is null or no scope holds it; an attribute of another type
 * throws ClassCastException.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.fbo.beans.FFboAppBean;

import javax.servlet.jsp.PageContext;

public class FAppBeanLocator {


        public static FFboAppBean getFboBean(PageContext pageContext,String id) {
                 FFboAppBean fboap=null;
                 if (id!=null){
                      fboap=(FFboAppBean)pageContext.getAttribute(id, PageContext.PAGE_SCOPE);
                      if (fboap==null) fboap=(FFboAppBean) pageContext.getAttribute(id, PageContext.SESSION_SCOPE);
                      if (fboap==null) fboap=(FFboAppBean)pageContext.getAttribute(id, PageContext.APPLICATION_SCOPE);
                      }
                 return fboap;

                }
    }
