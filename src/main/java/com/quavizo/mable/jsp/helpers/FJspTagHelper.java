package com.quavizo.mable.jsp.helpers;

import javax.servlet.jsp.PageContext;

/**
 * Helpers shared by the tags.
 */
public class FJspTagHelper {

  /**
   * The PageContext scope named page, request, session or application (any case); -1 when the
   * name is null or unknown.
   */
  public static int getScope(String name) {
    if (name == null) return -1;
    if (name.equalsIgnoreCase("page")) return PageContext.PAGE_SCOPE;
    if (name.equalsIgnoreCase("request")) return PageContext.REQUEST_SCOPE;
    if (name.equalsIgnoreCase("session")) return PageContext.SESSION_SCOPE;
    if (name.equalsIgnoreCase("application")) return PageContext.APPLICATION_SCOPE;
    return -1;
  }
}
