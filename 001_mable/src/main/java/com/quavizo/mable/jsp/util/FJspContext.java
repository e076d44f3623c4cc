package com.quavizo.mable.jsp.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.PageContext;

/**
 *    JSP context
 */
public class FJspContext extends Hashtable  implements HttpSessionBindingListener {

    /** The session associated with this item. */
    HttpSession httpSession;
    private boolean accessAllowed=false;
    private Hashtable previousScrolls=null;
    private Hashtable selectedTabs=null;


    /**
     * Constructor for the class.
     */
    private FJspContext() {
    //constructor:
    super();
    // Created eagerly because setPreviousPageInfo puts into it without a null check. selectedTabs
    // is created on the first setSelectedTab.
    previousScrolls = new Hashtable();
    }


    /**
     * The PrintWriter flushes on println, so the trace is in the stream before toString() reads
     * it.
     */
    public static String getStackTrace(Throwable e) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        e.printStackTrace(new PrintWriter(stream, true));
        return stream.toString();
    }

    //nastavenie vybranej kontrolky*****************************************
    public static void setSelectedTab(PageContext pctx, String name, String value){
        getFAJspContext(pctx).setSelectedTab(name, value);
    }

      //zistenie vybraneho tabu************************************************
    public static boolean isTabSelected(PageContext pctx, String tabName,
                String tabValue){
       return getFAJspContext(pctx).isTabSelected(tabName, tabValue);
    }

    public static FJspContext getFAJspContext(PageContext pctx) {
       return FJspContext.get((HttpServletRequest)pctx.getRequest());
    }

    public static boolean isParam(PageContext pc,String name){
        HttpServletRequest req = (HttpServletRequest)pc.getRequest();
        return isParam(req, name);
      }

  /**
   * Also true for name.x, which an image submit button sends instead of name. Blank values count
   * as absent.
   */
  public static boolean isParam(HttpServletRequest request, String name) {
	  return
			(!isNull(request.getParameter(name)) ||
			!isNull(request.getParameter(name+".x")));
	}

    // static method which checks for null or blank strings
  public static boolean isNull(String str){
   // Whitespace-only strings count as null.
   return (str == null || (str.trim()).equals(""));
  }
  
  public boolean canAccessApp() {
	  return this.accessAllowed;
  }
  
  
  //zistenie vybraneho tabu************************************************
   public boolean isTabSelected(String tabName, String tabValue) {
    // An unset tab reads as "", so it matches only an empty tabValue. Matching ignores case.
    String val = getSelectedTab(tabName);
    if (val == null) return false;
    return val.equalsIgnoreCase(tabValue);
    }
 
  //aktualny vybrany tab---------------------------------------------------
  public  String getSelectedTab(String tabName) {
   if ((selectedTabs==null) || (!selectedTabs.containsKey(tabName))) return "";
    return (String)selectedTabs.get(tabName);
 }

  //nastavenie vybraneho tabu-----------------------------------------------------------------
  public void setSelectedTab(String tabName, String tabValue) {
    if (selectedTabs==null) { selectedTabs=new Hashtable();
	}
    selectedTabs.put(tabName, tabValue);
  }
  

  /**
   * Finds an item in the session's context hashtable.
   * @param request the servlet request from which to obtain the <code>HttpSession</code>
   * @return FJspContext item
   */
  public static FJspContext get(HttpServletRequest request) {
    // Always ends with a session, because one is created if the request has none.
    HttpSession httpSession = request.getSession(false);
    if (httpSession == null) {
      httpSession = request.getSession(true);
    }

    return get(httpSession, request.getRequestURI());
  }
  
  public static FJspContext get(PageContext pctx) {
	  return get((HttpServletRequest)pctx.getRequest());
  }

  /**
   * Finds an FJspContext item in the session's context hashtable.
   * @param session the current session to find the item in
   * @param requestUri the current request uri for determining the appname and packagename
   * @return FJspContext item
   */
  public static FJspContext get(HttpSession session, String requestUri) {
    // There is one context per package/app pair per session. Storing it as an attribute makes the
    // container call valueBound, which records the session.
    String strKey = sessionKey(requestUri);
    FJspContext fitem;
    synchronized (session) {
    fitem = (FJspContext)session.getAttribute(strKey);
   
    if (fitem == null) {
      fitem = new FJspContext();
      session.setAttribute(strKey, fitem);
    }
    }
    return fitem;
  }

  /**
   * Creates a unique key to look up the item in session's context hashtable.
   * @param requestUri the current request uri for determining the appname and packagename
   */
  private static String sessionKey(String requestUri) {
    String appName = getApp(requestUri);
    String packName = getPackage(requestUri);
    String sessionKey = packName.toLowerCase() + "." + appName.toLowerCase();

    return sessionKey;
  }

  public static String getApp(PageContext pctx){
      return getApp(((HttpServletRequest)pctx.getRequest()).getRequestURI());
  }

  public static String getApp(HttpServletRequest request){
	  return getApp(request.getRequestURI());
  }

  
  /**
   * For "/ctx/pkg/app/page.jsp" this drops "/page.jsp" and returns "APP". A URI without '/'
   * throws.
   */
  public static String getApp(String requestUri){
    requestUri = requestUri.substring(0, requestUri.lastIndexOf("/"));
    String appName = requestUri.substring(requestUri.lastIndexOf("/")+1);
    if (appName!=null) appName = appName.toUpperCase();
    return appName;
  }

  public static String getPackage(PageContext pctx){
      return getPackage(((HttpServletRequest)pctx.getRequest()).getRequestURI());
  }

  public static String getPackage(HttpServletRequest request){
      return getPackage(request.getRequestURI());
  }

  /**
   * For "/ctx/pkg/app/page.jsp" this returns "pkg", giving the session key "pkg.app". A URI with
   * fewer than two '/' characters throws.
   */
  public static String getPackage(String requestUri) {
    requestUri = requestUri.substring(0, requestUri.lastIndexOf("/")); //erase page name
    requestUri = requestUri.substring(0, requestUri.lastIndexOf("/")); //erase app name
    String packName = requestUri.substring(requestUri.lastIndexOf("/")+1);
    return packName;
  }

  /**
   * Removes an item in the session's context hashtable.
   * @param request the servlet request from which to obtain the <code>HttpSession</code>
   */
  public static void remove(HttpServletRequest request) {
    // Does not create a session just to remove from it.
    HttpSession httpSession = request.getSession(false);
    if (httpSession == null) {
      return;
    }
    String strKey = sessionKey(request.getRequestURI());
    httpSession.removeAttribute(strKey);
  }

  /**
   * Adds an object to this context.
   */
  public void putValue(String a_name, Object a_val) {
    put((Object) a_name, a_val);
  }

  /**
   * Adds an object to this context.
   */
  public synchronized Object put(Object a_name, Object a_val) {
    Object retObject = null;
    Object oldVal = get(a_name);

    // The same instance already stored stays bound, so valueBound is not fired twice.
    if ((oldVal != null) && (a_val == oldVal)) {
      // Here, new-value equals old-value, so simply return.
      return a_val;
    }

    // Removing first fires valueUnbound on any previous value, so the super.put below returns
    // null. A null value makes Hashtable throw after the old value is already removed and unbound.
    remove((Object) a_name);

    // Store the value.
    // Note that we use the superclass to store it.
    retObject = (Object) super.put((Object) a_name, a_val);

    // The event carries this context's session, which is null until the context itself is bound.
    if (a_val instanceof HttpSessionBindingListener) {
      HttpSessionBindingEvent evt = new HttpSessionBindingEvent(this.httpSession,
                                        a_name.toString());
      ((HttpSessionBindingListener) a_val).valueBound(evt);
    }

    return retObject;
  }

  /**
   * Returns the object with the specified key.
   */
  public Object getValue(String a_key) {
    return get(a_key);
  }

  /**
   * Removes the object with the specified key.
   */
  public void removeValue(String a_key) {
    remove(a_key);
  }

  /**
   * Removes the object with the specified key.
   */
  public synchronized Object remove(Object a_key) {
    Object retVal = null;

    Object oldVal = get(a_key);

    // A missing key returns null and fires no event.
    if (oldVal == null) { //return if val doesn't exist
      return retVal;
    }

    // Remove the value.
    // Note that we use the superclass to remove it.
    retVal = super.remove(a_key);

    if (oldVal instanceof HttpSessionBindingListener) {
      HttpSessionBindingEvent evt = new HttpSessionBindingEvent(this.httpSession,
                                        a_key.toString());

      ((HttpSessionBindingListener) oldVal).valueUnbound(evt);
    }

    return retVal;
  }

  /**
   * Implements the valueBound function for the HttpSessionBindingListener.
   */
  public void valueBound(HttpSessionBindingEvent arg) {
    this.httpSession = arg.getSession();
  }

  /**
   * Implements the valueUnbound function for the
   * HttpSessionBindingListener.
   */
  public void valueUnbound(HttpSessionBindingEvent arg) {
    // Empties the context when it leaves the session, so each stored listener gets valueUnbound.
    this.httpSession = arg.getSession();

    Enumeration keys = this.keys();

    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      this.getValue(key);
      this.removeValue(key);
      // Keys are re-read after every removal, so entries added by an unbound listener are removed
      // too. Non-String keys throw ClassCastException.
      keys = this.keys();
    } // while ie. more elements exist ...

    // Cleared last so the events above still carry the session.
    this.httpSession = null;
  }

  /**
   * gets the page scroll position for the request uri, depending on the cookies
   */

    public String getPageScroll(PageContext pctx){
    HttpServletRequest request = (HttpServletRequest)pctx.getRequest();
    String scrollValues=null;
    String uri = request.getRequestURI();

    // Scroll restore is on unless a "scrollPage" cookie says otherwise. The last matching cookie
    // wins.
    String psValue="true"; //default
    Cookie cookies[]=request.getCookies();
    if (cookies!=null){
     for (int i=0; i<cookies.length; i++){
      Cookie c=cookies[i];
      if (c.getName().equals("scrollPage")){psValue= c.getValue();}
     } //for i
    }

    if ((psValue.equals("true"))&&(uri!=null)&&(previousScrolls!=null)&&
        (previousScrolls.containsKey(uri))){
      scrollValues=(String)previousScrolls.get(uri);
    }
    // Falls back to "0,0" when restore is off or no position was stored for this URI.
    if ((scrollValues==null)||!(psValue.equals("true"))) scrollValues="0,0";

  return scrollValues;
  }

    public void setPreviousPageInfo(PageContext pctx){
    HttpServletRequest request = (HttpServletRequest)pctx.getRequest();
    String actUri=null, scrValues="0,0";
    Cookie cookies[]=request.getCookies();
    if (cookies!=null){
    for (int i=0; i<cookies.length; i++){
      Cookie c=cookies[i];
      if (c.getName().equals("actualURI")){actUri= c.getValue();}
      if (c.getName().equals("scrollValues")){scrValues= c.getValue();}
     } //for i
  }
    // Without an "actualURI" cookie nothing is stored. A missing "scrollValues" cookie stores
    // "0,0".
    if (actUri==null) return;
    previousScrolls.put(actUri, scrValues);
    }


}
