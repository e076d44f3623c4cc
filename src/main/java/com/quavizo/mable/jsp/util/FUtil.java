package com.quavizo.mable.jsp.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * Helper functions, needed for jsp tags.
 */
public class FUtil {
   public static String debug = "\n";


   public static String getBrowser(PageContext pageContext)
   {
      String browser = (String) FUtil.getHttpSessionVariable(pageContext, "BROWSER");
      // A missing BROWSER attribute is treated as an empty string, so isMSIE is then false.
      if( browser == null) browser = "";
      return(browser);
   }

   public static boolean isMSIE(PageContext pageContext)
   {
      // This is an exact, case-sensitive match against "ie".
      return(getBrowser(pageContext).equals("ie"));
   }

   /**
    * gets HTTPSession of request from pageContext
    */
   public static HttpSession getHttpSession(PageContext pageContext)
   {
    // getSession(true) creates a session if none exists, so even a read through here can start
    // one.
    return(((HttpServletRequest)pageContext.getRequest()).getSession(true));
   }

   /** gibt einen Objekt Wert (über Namen) aus der HTTPSession des Requests zurück
    */
   public static Object getHttpSessionVariable(PageContext pageContext, String name)
   {
    return(getHttpSession(pageContext).getAttribute(name));
   }

   public   static String getPageDesignMode(PageContext pageContext)
   {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        String pageDesignMode = (String) getSAContextVariable(pageContext, "PageDesignMode");
        // A request parameter overrides the stored value and is written back, so it stays in
        // effect for later calls on the same context.
        if(isParam(request, "PageDesignMode")) pageDesignMode = request.getParameter("PageDesignMode");
        putSAContextVariable(pageContext, "PageDesignMode", pageDesignMode);
        return(pageDesignMode);
   }

   /**
    * gets FJspContext of request from pageContext
    */
   public static FJspContext getSAContext(PageContext pageContext)
   {
    return(FJspContext.get((HttpServletRequest)pageContext.getRequest()));
   }

   /** gibt einen Objekt Wert (über Namen) aus dem FJspContext des Requests zurück
    */
   public static Object getSAContextVariable(PageContext pageContext, String name)
   {
    return(getSAContext(pageContext).getValue(name));
   }

   public static void putSAContextVariable(PageContext pageContext, String name, Object value)
   {
    getSAContext(pageContext).putValue(name, value);
   }


   /**
    * isParam gibt boolsch Wert zurück, wenn ein Parameter name gesetzt(gesucht) wird
    */
   public static boolean isParam(PageContext pageContext, String name)
   {
      HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
      return isParam(request, name);
   }
   public static boolean isParam(HttpServletRequest request, String name)
   {
     // The ".x" name also counts because an image submit button sends name.x and name.y instead of
     // name.
     return((!isNull(request.getParameter(name))) ||
            (!isNull(request.getParameter(name + ".x"))) ) ;
   }



 
 /**
  *  Encodiert einen String für die Übergabe als URL-Parameter
  * @param parm String
  * @return String
  * @exception UnsupportedEncodingException
  */
   public static String encodeURL(String parm) throws UnsupportedEncodingException
   {
     // A null or blank value is returned as given, not encoded. Otherwise form encoding turns
     // spaces into "+".
     if(!isNull(parm)) parm= URLEncoder.encode(parm,"UTF-8");
     return(parm);
   }

   public static boolean isNull(String param)
   {
    // Whitespace-only strings count as null, because trim removes all chars up to ' '.
    return((param == null) || param.trim().equals(""));
   }

 }
