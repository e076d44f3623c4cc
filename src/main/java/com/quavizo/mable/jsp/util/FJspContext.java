/*
 * Keeps per-session state for the pages of one application as a Hashtable stored in the HTTP
 * session, under an attribute name built from the request URI's package and application path
 * segments. The static get methods find or create that table, so callers get one shared instance
 * per session and path. put and remove notify stored values that implement
 * HttpSessionBindingListener. The context is itself such a listener, and the session it records on
 * binding is passed in those events. It also keeps selected tabs per tab group and scroll
 * positions per page, the latter driven by cookies from the client.
 */
package com.quavizo.mable.jsp.util;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.PageContext;

////////////////////////////////////////////////////////////////////////////////
public class FJspContext extends Hashtable implements HttpSessionBindingListener {

	/////////////////////////////////////////////////////////// CONSTRUCTOR(s)
	private FJspContext() {
	 super();
	 scrollPages = new Hashtable();
	}

  /////////////////////////////////////////////////////////// statics

  public static FJspContext get( HttpSession s, String uri ){
    String attName = getAttributeName(uri);
    // Locking the session makes concurrent requests in one session create and store a single
    // shared context.
    synchronized( s ){
      FJspContext r = (FJspContext)s.getAttribute( attName );
      if( r == null ) {
        r = new FJspContext();
        s.setAttribute( attName, r );
      }
      return r;
    }
  }

// Получить полный текст стека исключения
  public static String getStackTrace( Throwable e ) {
    java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
    // The writer flushes automatically so the printed trace is in the byte buffer before it is
    // turned into a string.
    e.printStackTrace(new java.io.PrintWriter( o, true ));
    return o.toString();
  }

	public static boolean isTabSelected( PageContext page, String tabGroupName, String tabName ){
		return getFAJspContext( page ).isTabSelected( tabGroupName, tabName );
	}

	public static FJspContext getFAJspContext( PageContext page )
  {
  	return FJspContext.get( (HttpServletRequest) page.getRequest() );
  }

	public static boolean isNull( String s ) {
		return s == null || s.trim().equals( "" );
	}

	////////////////////////////////////////////////////////////////////////////// public methods

  public boolean canAccessApp(){
    return accessAllowed;
  }

	/**
	 * Tab names are compared ignoring case, and a group that has never had a tab selected compares
	 * against "", so it matches only an empty tab name.
	 */
	public boolean isTabSelected( String tabGroupName, String tabName ){
		String s = getSelectedTab( tabGroupName );
		if( s == null ) return false;
		return s.equalsIgnoreCase( tabName );
	}

	public String getSelectedTab( String tabGroupName ){
		if( selectedTabs != null && selectedTabs.containsKey( tabGroupName ) )
					return (String)selectedTabs.get( tabGroupName );
		return "";
	}

	public static void setSelectedTab( PageContext page, String tabGroupName, String tabName ){
		getFAJspContext( page ).setSelectedTab( tabGroupName, tabName );
	}

	public static boolean isParam( PageContext page, String paramName ) {
		return isParam( (HttpServletRequest)page.getRequest(), paramName );
	}

	public static boolean isParam( HttpServletRequest request, String paramName ) {
		// An image submit button sends its click coordinates as name.x instead of name, so either
		// form counts as the parameter being present.
		return !isNull( request.getParameter( paramName ) ) ||
		 			 !isNull( request.getParameter( paramName+".x" ) );
	}

	public void setSelectedTab( String tabGroupName, String tabName ){
		if( selectedTabs == null ) selectedTabs = new Hashtable();
		selectedTabs.put( tabGroupName, tabName );
	}

	public static FJspContext get( HttpServletRequest request ){
		// Reuses the request's existing session if one exists, otherwise creates one.
		HttpSession s = request.getSession( false );
		if( s == null ) s = request.getSession( true );
		return FJspContext.get( s, request.getRequestURI() );
	}

	public static FJspContext get( PageContext page ){
		return get( (HttpServletRequest)page.getRequest() );
	}

	public static String getApp( HttpServletRequest request ){
		return getApp( request.getRequestURI() );
	}

	public static String getApp( String uri ){   // возвращает имя приложения из пути, например:
		// With a URI such as /eNote/test/page.jsp, the last segment is cut off first; a URI
		// without any "/" makes substring throw.
		String s = uri.substring( 0, uri.lastIndexOf("/") );  // p=/eNote/test
		s = s.substring( s.lastIndexOf("/") + 1 );             // r=test
		if( s != null ) s = s.toUpperCase();
		return s;
 	}

	public static String getApp( PageContext page ){
		return getApp( (HttpServletRequest)page.getRequest() );
	}

	public static String getPackage( HttpServletRequest request ){
		return getPackage( request.getRequestURI() );
	}

	public static String getPackage( PageContext page ){ // возвращает имя package'а из пути,
		return getPackage( (HttpServletRequest)page.getRequest() ); // например: p=/eNews/test
 	}                                                     // r=eNews

	public static String getPackage( String uri ){
		String s = uri.substring( 0, uri.lastIndexOf("/") );
		// Two path segments are dropped here, so /eNews/test/page.jsp yields "eNews", and the URI
		// needs at least two slashes; together with getApp this gives the session attribute name
		// "enews.test".
		s = s.substring( 0, s.lastIndexOf("/") );
		return s.substring( s.lastIndexOf("/") + 1 );
	}

	public static void remove( HttpServletRequest request ){
		HttpSession s = request.getSession( false );
		if( s != null ){
			s.removeAttribute( getAttributeName( request.getRequestURI() ) );
		}
	}

	/////////////////////////////////////////////////////////////////////// hashtable
	public void putValue(java.lang.String key, java.lang.Object value)
	{
		put(key, value );
	}

	public synchronized Object put(Object key, Object value)
	{
		Object oldValue=null;
		// Storing the very same object again returns early, so its listener is not unbound and
		// rebound.
		if ((oldValue=get(key))!=null && value == oldValue)
		{
			return value;
		}
		// Removing first fires valueUnbound on any different value held under this key before the
		// new value gets valueBound.
		remove(key);

		Object ret = super.put(key, value);
		if (value instanceof HttpSessionBindingListener)
		{
			// httpSession is whatever session this context was last bound to; it is cleared once
			// the context is unbound.
			HttpSessionBindingEvent hsbe = new HttpSessionBindingEvent(httpSession, key.toString());
			((HttpSessionBindingListener)value).valueBound(hsbe);
		}
		return ret;
	}
	public Object getValue(java.lang.String key) { return get(key); }
	public void removeValue(java.lang.String key) { remove(key); }
	public synchronized Object remove(Object key){
		Object oldValue=null;
		Object ret = null;
		// Missing keys return null without touching the table or firing events.
		if ((oldValue=get(key)) == null) return null;
		ret = super.remove(key);
		if (oldValue instanceof HttpSessionBindingListener)
		{
			HttpSessionBindingEvent hsbe = new HttpSessionBindingEvent(httpSession, key.toString());
			((HttpSessionBindingListener)oldValue).valueUnbound(hsbe);
		}

		return ret;
	}

	///////////////////////////////////////////////////////////// implemets HttpSessionBindingListener
	public void valueBound(HttpSessionBindingEvent event)
	{
		httpSession = event.getSession();
	}

	public void valueUnbound(HttpSessionBindingEvent event)
	{
		// The session is recorded again so the valueUnbound events sent to stored values carry it.
		httpSession = event.getSession();
		// unbound all parameters; keys() is re-read after every removal
    for (Enumeration ee = keys() ; ee.hasMoreElements() ;)
		{
			String key = (String)ee.nextElement();
			getValue(key);
			removeValue(key);
			// The loop runs until the table is empty, and each removal goes through remove so
			// listener values are notified.
			ee = keys();
		}
		// end of unbound

		httpSession = null;
	}

	////////////////////////////////////////////////////////////// private metods
	private static String getAttributeName( String uri ){
		String app = getApp( uri );
		String pack = getPackage( uri );
		return pack.toLowerCase()+"."+app.toLowerCase();
	}

	// Возвращает список последних параметров скроллинга,
	// сохраненных для данной страницы
 public String getPageScroll( PageContext page )
 {
	HttpServletRequest request = (HttpServletRequest)page.getRequest();
	
	String lastScroll = null;
	String requiredURI = request.getRequestURI();
	String scrollPage = "true";	

	// Извлекаем признак того пользователь объявил ли он скроллинг
	// для всего сайта
	Cookie[] cookies = request.getCookies();
	// A scrollPage cookie other than "true" turns restoring off; when several cookies share that
	// name, the last one wins.
	if( cookies != null )
	{
		for (int i=0;i < cookies.length; i++)
		{
			Cookie cookie = (Cookie)cookies[i];
			if( cookie.getName().equals( "scrollPage" ) )
				scrollPage = cookie.getValue();
		}
	}

	// Возвращаемый список последних параметров скроллинга для требуемой страницы
	// если он присутствует и указание на автоматический скроллинг
	if( scrollPage.equals( "true" ) && requiredURI != null && scrollPages != null && scrollPages.containsKey( requiredURI ) )
		lastScroll = (String) scrollPages.get( requiredURI );

	// Либо нулевые координаты если предыдущая страница была вне пределов
	// видимости скроллинга.
	if( lastScroll == null || !scrollPage.equals( "true" ) )
		lastScroll = "0,0";

	// Always a non-null string: the stored positions for this URI, or "0,0" when none are stored
	// or restoring is off.
	return lastScroll;
 }
	
	// Запоминание параметров скроллинга для текущей страницы
 public void setPreviousPageInfo( PageContext page )
 {
	HttpServletRequest request = (HttpServletRequest)page.getRequest();
	
	String pageURI = null;
	String scrollValues = "0,0";
	
	// Извлекаем признак того что для текущей страницы на клиенте
	// присутствует скроллинг
	Cookie[] cookies = request.getCookies();
	if( cookies != null )
	{
		for (int i=0;i < cookies.length; i++)
		{
			Cookie cookie = (Cookie)cookies[i];
			if( cookie.getName().equals( "actualURI" ) )
				pageURI = cookie.getValue();
                        if( cookie.getName().equals( "scrollValues" ) )
				scrollValues = cookie.getValue();
		}
	}
	// Positions are stored under the URI named by the actualURI cookie, not the current request's
	// URI, and nothing is stored without that cookie; a missing scrollValues cookie stores "0,0".
	if( pageURI == null )
		return;
	// Сохраняем на сервере для текущей страницы на клиенте присутствует
	// скроллинг и координаты скроллинга
	scrollPages.put( pageURI, scrollValues );
 }

	////////////////////////////////////////////////////////////////// variables
	HttpSession httpSession;
	private boolean accessAllowed = false;
	/**
	 * Created by the constructor, unlike selectedTabs, which is created on the first
	 * setSelectedTab call.
	 */
	private Hashtable scrollPages = null;
	private Hashtable selectedTabs = null;

}
