/*
 * Wraps one session component, either a remote session found through a service locator or an
 * in-process simple bean, and runs per-application, per-object-set operations on it. These
 * operations read and write attribute values, flags, system parameters, status and cursor
 * position, and create and initialise sets. Most operations first replace a null, empty or "*"
 * application name with the bean's own appName, name the current thread after it, then walk from
 * the session to the application to the object set. Failures are not thrown: they are unwrapped,
 * tagged with the application name and appended to the shared exceptions list, and the method
 * returns a fallback such as "", -1, 0, null or false. Accessors that call getSessionEjb()
 * directly need a session created first by init, addFboSet, initFboSet or setDebug. Callers then
 * inspect isExceptions, isWarnings, getException or dropException to learn what failed.
 */
package com.quavizo.mable.fbo.beans;

import com.quavizo.mable.ejb.FFboSessionEjbHome;
import com.quavizo.mable.ejb.FFboSessionEjbLocalInterface;
import com.quavizo.mable.ejb.FFboSimpleBean;
import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboAppRemote;
import com.quavizo.mable.fbo.FboAppSetRemote;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.helpers.FServiceLocatorHelper;
import com.quavizo.mable.jsp.util.FJspFboAttributeValue;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FExceptionUtils;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.Null;
import com.quavizo.mable.util.interfaces.FCloneInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.rmi.PortableRemoteObject;

/**
 * Часть механизма <code>MABLE</code>.
 * Данный класс включает методы для управления приложением <code>FApplication</code>.
 * Любое приложение является контейнером для бизнес-объектов.
 * (Бизнес-объекты содержатся в контейнере <code>FboAppSet</code>).
 * Рекомендуется использовать этот класс для взаимодействия с компонентами <code>MABLE</code>, например, <code>EJB</code>.
 *
 */
public class FFboAppBean implements FCloneInterface, Serializable {

	private transient Object lock = new Object();

	/**
	 * @directed
	 * @link aggregation
	 * @supplierCardinality 1
	 */
	protected FFboSessionEjbLocalInterface sessionEjb = null;
	/**
	 * Default session name looked up by getEjb when no session exists; init, addFboSet and
	 * initFboSet fall back to it when given no name.
	 */
	protected String ejbname = "FFboSessionEjb";
	/**
	 * Connection settings from here to module are handed to FServiceLocatorHelper, and only when
	 * localMode is false.
	 */
	protected String host = "localhost";
	protected String port = "";
	protected String user = null;
	protected String password = null;
	protected String module = null;
	/**
	 * Shared error list for every operation: each caught failure is appended by addFException or
	 * addException. The operations themselves never clear it; entries stay until dropException,
	 * removeException or cleanExceptions removes them, so callers see failures from all earlier
	 * calls.
	 */
	protected FNamedVector exceptions = new FNamedVector();

	private boolean withWarnings;
	/**
	 * Passed to addApp whenever addFboSet or initFboSet has to create an application that does not
	 * exist yet.
	 */
	private String config;
	private String name;
	/**
	 * Default application, used whenever an operation gets a null, empty or (for most methods) "*"
	 * application name; getEjb also names the thread after it.
	 */
	private String appName;
	public int scope;
	/**
	 * True by default, so getEjb builds an in-process FFboSimpleBean unless this is set to false
	 * before the session is created.
	 */
	private boolean localMode = true;
	/**
	 * Applied only to applications created by addFboSet or initFboSet; existing applications keep
	 * their language.
	 */
	private String language;

	/**
	 * Object.clone makes a shallow copy, so the copy shares the same session object and the same
	 * exceptions list with the original. If cloning fails, the stack trace is printed and null is
	 * returned.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Creates FBO (Business object) and APP (Application) and it's SESSION (EJB object)
	 * such as FboApp object or FboSessionEjbHome object depended on type of creation.
	 * Problem of creation depends on FException
	 *
	 * @param appname - Name of Application
	 * @param fboname - Name FBO (Business object)
	 * @param where - Parameter for creation clause
	 * @param fboType - Type of select
	 * @param parentFbo - Parent business object (FBO) name
     * @param recordPersistence
	 */
	public synchronized void init(String appname, String fboname, String where,
			String fboType, String parentFbo, String recordPersistence, boolean initflag) {
		// The thread is named from the raw argument before the "*" substitution below, so a call
		// with an empty name or "*" names the thread by that value rather than by the default
		// application.
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace(" appname=" + appname + " fboname=" + fboname + " parentfbo=" + parentFbo + " where=" + where + " recordpersistence=" + recordPersistence);
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		try {
			// With a set name, addFboSet obtains the session if needed and creates the application and set;
			// without one, only a missing session is obtained.
			if (ejbname != null && fboname != null) {
				addFboSet(ejbname, appname, fboname, where, fboType, parentFbo, recordPersistence, initflag);
			} else if (getSessionEjb() == null && ejbname != null) {
				setSessionEjb(getEjb(this.ejbname));
			}
		} catch(Exception e) {
			// Any failure, including one from creating the session, is recorded against the
			// resolved application name instead of propagating to the caller.
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
	}

	/**
	 * Возвращает системный параметр для бизнес-объекта
	 *
	 * @param appejb - Application
	 * @param fboname - Name FBO (Business object)
	 * @param name
	 */
	public synchronized String getSystemParameter(FboAppRemote appejb, String fboname, String name) {
		// Reads one system parameter of the named set through the given application. Errors are
		// logged and recorded, and null is returned; the string-name overload turns that null into
		// "".
		FThreadUtils.setThreadName(getAppname());
		FDEBUG.trace(" name=" + name + " fboname=" + fboname);
		try {
			return appejb.getFboSet(fboname).getSystemParameter(name);
		} catch( Exception e ) {
			FDEBUG.exception(e, " fboName=" + fboname + " name=" + name + " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
			return null;
		}
	}

	/**
	 * Возвращает системный параметр для бизнес-объекта
	 *
	 * @param appname
	 * @param fboname
	 * @param name
	 * @return
	 */
	public synchronized String getSystemParameter(String appname, String fboname, String name) {
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace(" name=" + name + " appname=" + appname + " fboname=" + fboname);

		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		try {
			// A null from the inner overload, which covers both an unset parameter and an inner
			// failure, becomes "". Failures that reach this catch, such as a missing session, are
			// not added to exceptions; the formatted "exception" message text is returned as the
			// result instead.
			String s = getSystemParameter(getSessionEjb().getFboApp(appname), fboname, name);
			if(s == null) {
				s = "";
			}
			return s;
		} catch( Exception e ) {
			String eMess = FMessageUtils.getMessage("exception", new String[]{appname, fboname, name, e.getMessage()});
			FDEBUG.exception(e, eMess);
			return eMess;
		}
	}

	public synchronized void setSystemParameter(FboAppRemote appejb, String fboname, String name, String value) {
		// Writes through the given application and records any failure; nothing is returned, so
		// callers learn of errors only through the exceptions list.
		FThreadUtils.setThreadName(getAppname());
		FDEBUG.trace(" name=" + name + " appname=" + getAppname() + " fboname=" + fboname + " value=" + value);
		try {
			appejb.getFboSet(fboname).setSystemParameter(name, value);
		} catch( Exception e ) {
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
		}
	}

	public synchronized void setSystemParameter(String appname, String fboname, String name, String value) {
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace(" name=" + name + " appname=" + appname + " fboname=" + fboname + " value=" + value);
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		try {
			// Without a session nothing is written; a system exception built from the "info"
			// message with the application, set and parameter names is recorded instead.
			if (getSessionEjb() != null) {
				setSystemParameter(getSessionEjb().getFboApp(appname), fboname, name, value);
			} else {
				String message = FMessageUtils.getMessage("info", new String[]{appname, fboname, name});
				addFException(new FSystemException(message), appname);
			}
		} catch( Exception e ) {
			String message = FMessageUtils.getMessage("exception", new String[]{appname, fboname, name, e.getMessage()});
			FDEBUG.exception(e, message);
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
	}

	public synchronized void setDebug(String ejbname, String debugName, String debugValues) {
		FThreadUtils.setThreadName(getAppname());
		// The session is created lazily from the name passed in here, not from the ejbname field,
		// and is stored for later calls. Failures in the forwarded call are only logged, never
		// added to exceptions.
		if (getSessionEjb() == null) {
			setSessionEjb(getEjb(ejbname));
		}
		try {
			sessionEjb.setDebug(debugName, debugValues);
		} catch(Exception e) { FDEBUG.exception(e, ""+e.getMessage()); }
	}

	/**
	 * Возвращает код выборки бизнес-объекта.
	 * @return код выборки или -1 при ошибке
	 */
	public synchronized long getFboSetCode(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace(" appname=" + appname + " fboname=" + fboname);

		// Three separate tries give each stage its own message key: the application lookup, the
		// set lookup and the code read. Each failure returns -1 and, unlike most methods here, is
		// only logged and not added to exceptions.
		FboSetRemote fboSet = null;
		FboAppRemote app = null;
		try {
			app = getSessionEjb().getFboApp(appname);
		} catch(Exception e) {
			String eMess = FMessageUtils.getMessage("exception", new String[]{appname, fboname, e.getMessage()});
			FDEBUG.exception(e, eMess);
			return -1;
		}
		try {
			fboSet = app.getFboSet(fboname);
		} catch(Exception e) {
			String eMess = FMessageUtils.getMessage("getFboSetCode2", "exception", new String[]{appname, fboname, e.getMessage()});
			FDEBUG.exception(e, eMess);
			return -1;
		}
		try {
			return fboSet.getFboSetCode();
		} catch(Exception e) {
			String eMess = FMessageUtils.getMessage("getFboSetCode3", "exception", new String[]{appname, fboname, e.getMessage()});
			FDEBUG.exception(e, eMess);
			return -1;
		}
	}

	/**
	 * Возвращает значение атрибута бизнес-объекта <code>name</code>.
	 * Если значения нет или <code>getValue()</code> вернул <code>null</code>,
	 * то возвращается пустая строка.
	 *
	 * @param fboname - имя объекта (выборки)
	 * @param name - имя атрибута
	 * @return значение атрибута бизнес-объекта с точностью до строки или пустая строка
	 */
	public synchronized String getParameter(FboAppRemote appejb, String fboname, String name) {
		FThreadUtils.setThreadName(getAppname());
		try {
			// The application resolves the set and attribute in one remote call, so this overload
			// needs no FboSetRemote.
			Object obj = appejb.getValue(fboname, name);
			String sObj = "";
			// Both a Java null and the library's Null marker map to "". Any other value is cast to
			// String, so attribute values are expected to arrive as strings.
			if(obj == null || obj instanceof Null) {
				sObj = "";
			} else {
				sObj = (String)obj;
			}
			return sObj;
		} catch(Exception e) {
			// Unlike the other readers, this one prints to standard output rather than logging
			// through FDEBUG, then records the failure and returns "".
			System.out.println(" fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
			return "";
		}
	}

	/**
	 * Возвращает значение атрибута бизнес-объекта <code>name</code>.
	 * Если значения нет или <code>getValue()</code> вернул <code>null</code>,
	 * то возвращается пустая строка.
	 *
	 * @param name - имя атрибута
	 * @return значение атрибута бизнес-объекта с точностью до строки или пустая строка
	 */
	public synchronized String getParameter(FboSetRemote fbosetejb, String name) {
		FThreadUtils.setThreadName(getAppname());
		try {
			// Works directly on a set the caller already holds, so no application or session
			// lookup is made.
			Object obj = fbosetejb.getValue(name);
			String sObj = "";
			if(obj == null || obj instanceof Null) {
				sObj = "";
			} else {
				sObj = (String)obj;
			}
			return sObj;
		} catch(Exception e) {
			// Reading the set name for the log is itself a remote call and may fail. That second
			// failure is swallowed so that the original failure is still recorded below.
			try {
				FDEBUG.exception(e, " fboName=" + fbosetejb.getName() + " Attribute name=" + name + " " + e.getMessage());
			} catch( Exception e2 ) { }
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
			return "";
		}
	}

	public synchronized long getParameterFlags(FboAppRemote appejb, String fboname, String name)	{
		FThreadUtils.setThreadName(getAppname());
		try	{
			// Per-value flags of the named attribute in the set. -1 is the failure result, so a
			// caller cannot tell a failure from a flag word with all bits set.
			return appejb.getFboSet(fboname).getValueFlags(name);
		} catch(Exception e)	{
			FDEBUG.exception(e, " Business object " + fboname + " Attribute name=" + name + " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
		}
		return -1;
	}

	/**
	 * Возвращает системный флаг значения.
	 * @param appname - String
	 * @param fboname - String
	 * @return long
	 */
	public synchronized long getParameterFlags(String appname, String fboname, String name) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			// The inner overload records its own failures; this catch covers the session and
			// application lookups, for example a session that was never created.
			return getParameterFlags(getSessionEjb().getFboApp(appname), fboname, name);
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
		return -1;
	}

	/**
	 * Возвращает глобальный флаг для значения.
	 * @param appejb - FboAppRemote
	 * @param fboname - String
	 * @return long
	 */
	public synchronized long getParameterGlobalFlags(FboAppRemote appejb, String fboname, String name) {
		FThreadUtils.setThreadName(getAppname());
		try {
			// Global flags of the attribute, as kept by the set; -1 on failure, as for the
			// per-value flags.
			return appejb.getFboSet(fboname).getGlobalValueFlags(name);
		} catch(Exception e) {
			FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
		}
		return -1;
	}

	public synchronized long getParameterGlobalFlags(String appname, String fboname, String name) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			return getParameterGlobalFlags(getSessionEjb().getFboApp(appname), fboname, name);
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
		return -1;
	}

	public synchronized long getFlags(FboAppRemote appejb, String fboname, String name) {
		FThreadUtils.setThreadName(getAppname());
		try {
			// Combines per-value and global flags by bitwise OR. With per-value flags 5 (binary
			// 101) and global flags 2 (binary 010), the result is 7 (binary 111). Each half
			// returns -1 on its own failure, and -1 OR anything is -1, so a failure in either half
			// makes the whole result -1.
			return getParameterFlags(appejb, fboname, name) | getParameterGlobalFlags(appejb, fboname, name);
		} catch(Exception e) {
			FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), getAppname());
		}
		return -1;
	}

	public synchronized long getFlags(String appname, String fboname, String name) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			return getFlags(getSessionEjb().getFboApp(appname), fboname, name);
		} catch(Exception e) {
			FDEBUG.exception(e, "[FFboAppBean: getFlags:] " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
		return -1;
	}

	public String systemVariablesNamesAsString(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Returns the set's system variable names as one string, or null after recording the
			// failure.
			return getSessionEjb().getFboApp(appname).getFboSet(fboname).getSystemVariablesNamesAsString();
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
			return null;
		}
	}

	/**
	 * Возвращает общий статус объекта.
	 * @param appname - String
	 * @param fboname - String
	 * @return long
	 */
	public synchronized long getFboStatus(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			// Status is read from the set's current object (getFbo()), not from the set as a
			// whole; -1 on failure.
			return getSessionEjb().getFboApp(appname).getFboSet(fboname).getFbo().getStatus();
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
		return -1;
	}

	public synchronized void setFboStatus(String appname, String fboname, long status) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Writes the status of the current object in the set; which object that is depends on
			// the cursor moved by moveTo or setCursor.
			getSessionEjb().getFboApp(appname).getFboSet(fboname).getFbo().setStatus(status);
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			addFException((FException)FExceptionUtils.getRightException(e), appname);
		}
	}

	/**
	 * Возвращает размер выборки.
	 * @param fboname - String
	 * @return int
	 */
	public synchronized int getFboSetSize(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Counts the set itself, whereas getFboSize counts through the current object. Only
			// RemoteException is caught here; other runtime exceptions, such as one from a missing
			// session, reach the caller. 0 is returned on failure.
			return getSessionEjb().getFboApp(appname).getFboSet(fboname).getCount();
		} catch(RemoteException e) {
			System.out.println(" fboName=" + fboname + " " + e.getMessage());
			// The failure is unwrapped first. An FException cause is recorded as it is, and any
			// other cause is wrapped in an FApplicationException whose message names the method
			// and the set. The same pattern recurs in the methods that follow.
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: getFboSetSize:] fboName=" + fboname + " " + err.getMessage()), appname);
			}
		}
		return 0;
	}

	/**
	 * Возвращает размер выборки бизнес-объекта.
	 */
	public synchronized int getFboSize(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Goes one level deeper than getFboSetSize, asking the current object for its count; 0
			// on failure, so an empty result and a failure look the same.
			return getSessionEjb().getFboApp(appname).getFboSet(fboname).getFbo().getCount();
		} catch(RemoteException e) {
			FDEBUG.exception(e, " fboName=" + fboname + " " + e.getMessage());
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: getFboSize:] fboName=" + fboname + " " + err.getMessage()), appname);
			}
		}
		return 0;
	}

	/**
	 * Перемещает указатель на заданный объект в выборке.
	 * @param fboname - String
	 * @param cur - int позиция в выборке (нумерация начинается с 0)
	 */
	public synchronized void moveTo(String appname, String fboname, int cur) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Forwards the zero-based position unchanged; a range check, if any, is left to the
			// set.
			getSessionEjb().getFboApp(appname).getFboSet(fboname).moveTo(cur);
		} catch( RemoteException e ) {
			FDEBUG.exception(e, " fboName=" + fboname + " " + e);
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: moveTo:] fboName=" + fboname + " " + err.getMessage()), appname);
			}
		}
	}

	public synchronized void setCursor(String appname, String fboname, int pos) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// Resolves the set by application and name on each call, then forwards the position.
			// The FboSetRemote overload below skips that lookup when the caller already holds the
			// set.
			getSessionEjb().getFboApp(appname).getFboSet(fboname).setCursor(pos);
		} catch( RemoteException e ) {
			FDEBUG.exception(e, " fboName=" + fboname + " " + e);
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: setCursor:] fboName=" + fboname + " " + err.getMessage()), appname);
			}
		}
	}

	public synchronized void setCursor(FboSetRemote fboSetRef, int cur) {
		// Failures here are tagged with the bean's default application, because the set reference
		// carries no application name.
		FThreadUtils.setThreadName(getAppname());
		try {
			fboSetRef.setCursor(cur);
		} catch(RemoteException e) {
			FDEBUG.exception(e, e.getMessage() + " " + e);
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, getAppname());
			} else {
				addFException(new FApplicationException("[FFboAppBean: setCursor:]  " + err.getMessage()), getAppname());
			}
		}
	}

	/**
	 * Возвращает указатель на текущий объект в выборке.
	 * @param fboname - String
	 * @return int - позиция (нумерация начинается с 0)
	 */
	public synchronized int getCursor(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			// -1 marks failure and cannot be mistaken for a valid position, since positions are
			// zero-based.
			return getSessionEjb().getFboApp(appname).getFboSet(fboname).getCursor();
		} catch(RemoteException e) {
			FDEBUG.exception(e, "fboName=" + fboname + " " + e.getMessage());
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: getCursor:] fboName=" + fboname + " " + err.getMessage()), appname);
			}
		}
		return -1;
	}

	public synchronized int getCursor(FboSetRemote fboSetRef) {
		FThreadUtils.setThreadName(getAppname());
		try {
			return fboSetRef.getCursor();
		} catch(RemoteException e) {
			FDEBUG.exception(e, " " + e.getMessage());
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, getAppname());
			} else {
				addFException(new FApplicationException("[FFboAppBean: getCursor:] " + err.getMessage()), getAppname());
			}
		}
		return -1;
	}

	/**
	 * Возвращает значение атрибута бизнес-объекта <code>name</code>.
	 * Если значения нет или <code>getValue()</code> вернул <code>null</code>,
	 * то возвращается пустая строка.
	 *
	 * @param fboname - имя объекта (выборки)
	 * @param name - имя атрибута
	 * @return значение атрибута бизнес-объекта с точностью до строки или пустая строка
	 */
	public synchronized String getParameter(String appname, String fboname, String name) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			// The inner overload already records value-read failures and returns "". This catch
			// handles the session and application lookups, so a missing session also yields "".
			return getParameter(getSessionEjb().getFboApp(appname), fboname, name);
		} catch(Exception e) {
			FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " " + e.getMessage());
			Exception err = FExceptionUtils.getRightException(e);
			if( err instanceof FException ) {
				addFException((FException)err, appname);
			} else {
				addFException(new FApplicationException("[FFboAppBean: getParameter:] fboName=" + fboname + " Attribute name=" + name + " " + err.getMessage()), appname);
			}
			return "";
		}
	}

	/**
	 * Изменяет значение атрибута бизнес-объекта.
	 *
	 * @param fboname - имя объекта (выборки)
	 * @param name - имя атрибута
	 * @param value - новое значение атрибута <code>name</code>
	 */
	public synchronized void setParameter(String appname, String fboname, String name, String value) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		// Without a session the call does nothing at all and nothing is recorded.
		if (getSessionEjb() != null) {
			try {
				getSessionEjb().getFboApp(appname).setValue(fboname, name, value);
			} catch(Exception e) {
				FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + e.getMessage());
				Exception err = FExceptionUtils.getRightException(e);
				if( err instanceof FException ) {
					addFException((FException)err, appname);
				} else {
					addFException(new FApplicationException("[FFboAppBean: setParameter:] fboName=" + fboname + " Attribute name=" +
					                                        name + " value=" + value + " " + err.getMessage()), appname);
				}
			}
		}
	}

	public synchronized void setParameter(FboSetRemote fbosetejb, String name, String value) {
		FThreadUtils.setThreadName(getAppname());
		// A null set is ignored silently; no exception is recorded.
		if (fbosetejb != null) {
			try {
				fbosetejb.setValue(name, value);
			} catch(Exception e) {
				FDEBUG.exception(e, " fboSet=" + fbosetejb + " Attribute name=" + name + " value=" + value + " " + e.getMessage());
				Exception err = FExceptionUtils.getRightException(e);
				if( err instanceof FException ) {
					addFException((FException)err, getAppname());
				} else {
					addFException(new FApplicationException("[FFboAppBean: setParameter:] fboSet=" + fbosetejb + " Attribute name=" +
					                                        name + " value=" + value + " " + err.getMessage()), getAppname());
				}
			}
		}
	}

	/**
	 * Выполняет действие над выборкой бизнес-объекта.
	 *
	 * @param fboname - имя объекта (выборки)
	 * @param actionSetName - имя набора действий
	 * @param actionName - имя действия (допускается форма "набор.действие")
	 * @return true, если действие выполнено успешно
	 */
	public synchronized boolean sendAction(String appname, String fboname, String actionSetName, String actionName) {
		// Unlike most methods here, "*" is not replaced by the default application name; only null
		// or empty is.
		if (appname == null || appname.length() == 0) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		// A null action, or the literal text "null" in any case, counts as no action and reports
		// success without contacting the set.
		if (actionName != null && !actionName.equalsIgnoreCase("null")) {
			FNamedVector params = new FNamedVector();
			// A dotted action name overrides the given action set. If splitIt yields the parts
			// [EDIT, SAVE], the set becomes "EDIT" and the action "SAVE"; with more than two
			// parts, only the first two are used.
			String strs[] = FTools.splitIt(actionName, ".");
			if (strs.length > 1) {
				actionSetName = strs[0];
				actionName = strs[1];
			}

			try {
				// The action name is upper-cased before the call, and params is always empty here.
				// If getFboSet returns null, for example with no session, the NullPointerException
				// from this call is handled by the catch below and reported as failure.
				getFboSet(appname, fboname).doAction(actionSetName, actionName.toUpperCase(), params);
			} catch (Exception e) {
				Exception exc = FExceptionUtils.getRightException(e);
				// FException failures are tagged with the action, application and set names, so
				// isException, getException and dropException can find them later by those names.
				if (exc instanceof FException) {
					((FException)exc).setActionname(actionName);
					((FException)exc).setAppname(appname);
					((FException)exc).setFboname(fboname);
					String mes = exc.getMessage();
					if (mes == null) {
						mes = ((FException)exc).getErrormessage();
					}
					FDEBUG.log(" Action: " + actionName + " problem: " + mes);
					// A non-FException cause is printed so its stack trace is not lost behind the
					// wrapper.
					if (exc.getCause() != null && !(exc.getCause() instanceof FException)) {
						exc.getCause().printStackTrace();
					}
				} else {
					FDEBUG.error(" Action: " + actionName + " problem: " + exc.getMessage());
					exc.printStackTrace();
				}
				// Added as it is, because the tags are already set above. A non-FException failure
				// is recorded too but carries no tags, so the name-based lookups never match it.
				addException(exc);
				return false;
			}
		}
		return true;
	}

	/**
	 * Проверяет, есть ли исключение для заданного приложения, объекта и действия
	 */
	public boolean isException(String appName, String fboName, String actionName) {
		// Null or empty falls back to the default application, so the application criterion
		// becomes a wildcard only when the default itself is null.
		if (appName == null || appName.length() == 0) {
			appName = getAppname();
		}
		FThreadUtils.setThreadName(appName);

		// Only FException entries are examined; plain exceptions added through addException are
		// skipped.
		Enumeration enm = exceptions.elements();
		while (enm.hasMoreElements()) {
			Exception e = (Exception)enm.nextElement();
			if (e instanceof FException) {
				// The three criteria are combined with AND. Each one matches when the query value
				// is null, which acts as a wildcard, or when it equals the stored name ignoring
				// case; a stored null name matches only a null query. For example, the query
				// (app1, orders, null) matches an exception tagged app1/ORDERS/SAVE.
				if (
				    appName == null ||
				    ( ((FException)e).getAppname() == null && appName == null ) ||
				    (  ((FException)e).getAppname() != null && appName.equalsIgnoreCase(( (FException)e).getAppname()) )) {
					if (
					    fboName == null ||
					    ( ((FException)e).getFboname() == null && fboName == null ) ||
					    (  ((FException)e).getFboname() != null && fboName.equalsIgnoreCase(( (FException)e).getFboname()) )) {
						if (
						    actionName == null ||
						    ( ((FException)e).getActionname() == null && actionName == null ) ||
						    ( ((FException)e).getActionname() != null && actionName.equalsIgnoreCase(( (FException)e).getActionname()) )) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** Возвращает ошибку, если прошло сообщение об ошибке при работе EJB */
	public Exception getException(String appName, String fboName, String actionName) {
		if (appName == null || appName.length() == 0) {
			appName = getAppname();
		}
		FThreadUtils.setThreadName(appName);

		// Same matching rules as isException, but the first match in insertion order is returned,
		// or null when none matches.
		Enumeration enm = exceptions.elements();
		while (enm.hasMoreElements()) {
			Exception e = (Exception)enm.nextElement();
			if (e instanceof FException) {
				if (
				    appName == null ||
				    ( ((FException)e).getAppname() == null && appName == null ) ||
				    (  ((FException)e).getAppname() != null && appName.equalsIgnoreCase(( (FException)e).getAppname()) )) {
					if (
					    fboName == null ||
					    ( ((FException)e).getFboname() == null && fboName == null ) ||
					    (  ((FException)e).getFboname() != null && fboName.equalsIgnoreCase(( (FException)e).getFboname()) )) {
						if (
						    actionName == null ||
						    ( ((FException)e).getActionname() == null && actionName == null ) ||
						    ( ((FException)e).getActionname() != null && actionName.equalsIgnoreCase(( (FException)e).getActionname()) )) {
							return e;
						}
					}
				}
			}
		}
		return null;
	}

	/** Удаляет все подходящие исключения */
	public void dropException(String appName, String fboName, String actionName) {
		if (appName == null || appName.length() == 0) {
			appName = getAppname();
		}
		FThreadUtils.setThreadName(appName);

		// enumerate a copy so that removing elements does not skip any
		Enumeration enm = new Vector(exceptions).elements();
		while (enm.hasMoreElements()) {
			Exception e = (Exception)enm.nextElement();
			if (e instanceof FException) {
				// Same matching rules as isException, but every match is removed instead of the
				// first one being returned.
				if (
				    appName == null ||
				    ( ((FException)e).getAppname() == null && appName == null ) ||
				    (  ((FException)e).getAppname() != null && appName.equalsIgnoreCase(( (FException)e).getAppname()) )) {
					if (
					    fboName == null ||
					    ( ((FException)e).getFboname() == null && fboName == null ) ||
					    (  ((FException)e).getFboname() != null && fboName.equalsIgnoreCase(( (FException)e).getFboname()) )) {
						if (
						    actionName == null ||
						    ( ((FException)e).getActionname() == null && actionName == null ) ||
						    ( ((FException)e).getActionname() != null && actionName.equalsIgnoreCase(( (FException)e).getActionname()) )) {
							exceptions.remove(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Изменяет значение атрибута бизнес-объекта.
	 *
	 * @param fboname - имя объекта (выборки)
	 * @param name - имя атрибута
	 * @param value - новое значение атрибута <code>name</code>
	 */
	public synchronized void setParameter(FboAppRemote appejb, String fboname, String name, String value) {
		FThreadUtils.setThreadName(getAppname());
		// The guard checks the bean's session, not the appejb argument, which is used as given.
		if (getSessionEjb() != null) {
			try {
				appejb.setValue(fboname, name, value);
			} catch(Exception e) {
				FDEBUG.exception(e, " fboName=" + fboname + " Attribute name=" + name + " value=" + value + " " + e.getMessage());
				// Here e is tested directly, without getRightException, so a wrapped FException is
				// recorded as a new FApplicationException carrying its message. Errors are
				// recorded here and not rethrown, so update keeps writing the remaining attributes
				// after one fails.
				if( e instanceof FException ) {
					addFException((FException)e, getAppname());
				} else {
					addFException(new FApplicationException("[FFboAppBean: setParameter:] fboName=" + fboname + " Attribute name=" +
					                                        name + " value=" + value + " " + e.getMessage()), getAppname());
				}
			}
		}
	}

	/** Обновляет параметры бизнес-объектов */
	public synchronized void update(String appName, String fboname, FNamedVector params) {
		if (appName == null || appName.length() == 0 || appName.equalsIgnoreCase("*")) {
			appName = getAppname();
		}
		FThreadUtils.setThreadName(appName);

		// oldAppName tracks which application appejb currently refers to, so the remote lookup is
		// repeated only when a field names a different application than the one before it.
		String oldAppName = appName;
		try {
			FboAppRemote appejb = getSessionEjb().getFboApp(appName);

			for (Enumeration enm = params.elements(); enm.hasMoreElements();) {
				FNamedValue nv = (FNamedValue)enm.nextElement();
				// Only parameters whose names start with "attr_" are treated as attribute fields;
				// all others are skipped.
				if (!nv.getName().startsWith("attr_")) {
					continue;
				}
				// The field name and its value are wrapped in FJspFboAttributeValue, whose
				// application, set, attribute and action parts drive the steps below. The cast
				// expects every parameter value to be a String.
				FJspFboAttributeValue fav = new FJspFboAttributeValue(nv.getName(), (String)nv.getValue());

				String favAppName = fav.getAppname();
				// A field without its own application name uses this method's application.
				if (favAppName == null || favAppName.length() == 0) {
					favAppName = appName;
				}

				if (!oldAppName.equals(favAppName)) {
					appejb = getSessionEjb().getFboApp(favAppName);
				}
				oldAppName = favAppName;

				// Fields that lack a set or attribute name, or that carry an action, are not
				// written. Switching to another application above still happens for them.
				if (fav.getFboname() == null || fav.getAttributename() == null || fav.getAction() != null) {
					continue;
				}

				// The fboname argument does not filter anything: each field writes to the set it
				// names itself. fboname appears only in the error messages.
				setParameter(appejb, fav.getFboname(), fav.getAttributename(), fav.getValue());
			}
		} catch(Exception e) {
			// An exception that reaches here, such as a failed application lookup, ends the loop,
			// so the attributes after it are not written.
			FDEBUG.exception(e, " fboName=" + fboname + " " + e.getMessage());
			if( e instanceof FException ) {
				addFException((FException)e, appName);
			} else {
				addFException(new FApplicationException("[FFboAppBean: update:] fboName=" + fboname + " " + e.getMessage()), appName);
			}
		}

	}

	/** Проверяет, отличаются ли переданные значения от текущих значений бизнес-объекта */
	public synchronized boolean isModified(String appName, String fboname, FNamedVector params) {
		if (appName == null || appName.length() == 0 || appName.equalsIgnoreCase("*")) {
			appName = getAppname();
		}
		FThreadUtils.setThreadName(appName);

		try {
			FboAppRemote appejb = getSessionEjb().getFboApp(appName);

			for (Enumeration enm = params.elements(); enm.hasMoreElements();) {
				FNamedValue nv = (FNamedValue)enm.nextElement();
				FJspFboAttributeValue fav = new FJspFboAttributeValue(nv.getName(), (String)nv.getValue());
				// Unlike update, there is no "attr_" prefix check here: every parameter is parsed,
				// and only those naming this set are compared.
				if (fboname.equals(fav.getFboname())) {
					String s1 = getParameter(appejb, fboname, fav.getAttributename());
					// Strings are compared exactly. getParameter yields "" for a null or missing
					// value, so a submitted "" counts as unchanged for an empty attribute. The
					// method returns true at the first difference and false when none is found or
					// the lookup fails.
					if (!s1.equals(fav.getValue())) {
						return true;
					}
				}
			}
		} catch(Exception e) {
			FDEBUG.exception(e, " fboName=" + fboname + " " + e);
			if( e instanceof FException ) {
				addFException((FException)e, appName);
			} else {
				addFException(new FApplicationException("[FFboAppBean: update:] fboName=" + fboname + " " + e.getMessage()), appName);
			}
		}

		return false;
	}

	public void setEjbname(java.lang.String ejbname) {
		this.ejbname = ejbname;
	}

	public synchronized void setSessionEjb(FFboSessionEjbLocalInterface sessionEjb) {
		this.sessionEjb = sessionEjb;
	}

	public void setHost(java.lang.String host) {
		this.host = host;
	}

	public void setUser(java.lang.String user) {
		this.user = user;
	}

	public void setPassword(java.lang.String password) {
		this.password = password;
	}

	public void setPort(java.lang.String port) {
		this.port = port;
	}

	/**
	 * Replaces the shared list; later failures are recorded into the supplied list, and earlier
	 * entries stay in the old one.
	 */
	public void setExceptions(FNamedVector exceptions) {
		this.exceptions = exceptions;
	}

	public void setWithwarinigs(boolean withwarinigs) {
		this.withWarnings = withwarinigs;
	}

	public void setConfig(java.lang.String config) {
		this.config = config;
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	/**
	 * Becomes the default for every null, empty or "*" application argument, and the thread name
	 * used by getEjb.
	 */
	public void setAppname(java.lang.String appname) {
		this.appName = appname;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setModule(java.lang.String module) {
		this.module = module;
	}

	/**
	 * Affects only sessions created afterwards by getEjb; an existing session is kept as it is.
	 */
	public void setLocalMode(boolean localmode) {
		this.localMode = localmode;
	}

	public java.lang.String getEjbname() {
		return ejbname;
	}

	public synchronized FFboSessionEjbLocalInterface getSessionEjb() {
		return sessionEjb;
	}

	public java.lang.String getHost() {
		return host;
	}

	public java.lang.String getUser() {
		return user;
	}

	public java.lang.String getPassword() {
		return password;
	}

	public java.lang.String getPort() {
		return port;
	}

	public FNamedVector getExceptions() {
		return exceptions;
	}

	public boolean isWithwarinigs() {
		return withWarnings;
	}

	public java.lang.String getConfig() {
		return config;
	}

	public java.lang.String getName() {
		return name;
	}

	public java.lang.String getAppname() {
		return appName;
	}

	public int getScope() {
		return scope;
	}

	public java.lang.String getModule() {
		return module;
	}

	public boolean isLocalMode() {
		return localMode;
	}

	public void setLanguage(java.lang.String language) {
		this.language = language;
	}

	public java.lang.String getLanguage() {
		return language;
	}

	/** Получает удаленный (или локальный) объект используемого сеанса работы */
	public synchronized FFboSessionEjbLocalInterface getEjb(String ejbName) {
		// The thread is named from the appName field, not from the argument, which is a session
		// name.
		FThreadUtils.setThreadName(appName);
		FDEBUG.trace("localMode=" + localMode + ", ejbname=" + ejbName);

		// This local variable shadows the field. getEjb only returns the new session, and each
		// caller decides whether to store it.
		FFboSessionEjbLocalInterface sessionEjb = null;
		if (ejbName == null) {
			return null;
		}

		// In remote mode, the locator finds the home by name using host, port, user, password and
		// module. PortableRemoteObject.narrow converts the result to the home type, as RMI-IIOP
		// lookups require, and create() yields a new session on each call.
		if (!localMode) {
			try {
				FFboSessionEjbHome fJspHome = (FFboSessionEjbHome)PortableRemoteObject.narrow(
				                                 (new FServiceLocatorHelper(host, port, user, password, module)).getService(ejbName),
				                                 FFboSessionEjbHome.class);
				sessionEjb = fJspHome.create();
			} catch( Exception e ) {
				FDEBUG.exception(e, "" + e.getMessage());

				if( e instanceof FException ) {
					addFException((FException)e, appName);
				}
				else {
					addFException(new FApplicationException("[FJspFboBean: getEjb:] " + e.getMessage()), appName);
				}

				return null;
			}
		}
		else {
			// Local mode needs no lookup: a new FFboSimpleBean is built on every call and returned
			// only after createAppSet succeeds.
			FFboSimpleBean simpleBean = new FFboSimpleBean();
			try {
				// A failure to create the app set is logged and recorded, and no session is returned.
				simpleBean.createAppSet();
			}
			catch(Exception e) {
				FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{appName, e.getMessage()}));
				addFException(new FApplicationException("[FFboAppBean: getEjb:] " + e.getMessage()), appName);
				return null;
			}
			sessionEjb = simpleBean;
		}
		return sessionEjb;
	}

	/**
	 * Возвращает выборку бизнес-объектов для заданного инициализацией имени.
	 */
	public synchronized FboSetRemote getFboSet(String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);

		try {
			// The field is read directly. A missing session returns null without recording
			// anything, so callers such as sendAction must cope with a null set.
			if(sessionEjb == null) {
				return null;
			}
			return sessionEjb.getFboApp(appname).getFboSet(fboname);
		} catch(Exception e) {
			FDEBUG.exception(e, " " + e.getMessage());
			// The raw exception is tested without unwrapping, and a non-FException is wrapped as
			// FSystemException rather than FApplicationException.
			if( e instanceof FException ) {
				addFException((FException)e, appname);
			} else {
				addFException(new FSystemException("[FFboAppBean: getFboSet:] " + e.getMessage()), appname);
			}
			return null;
		}
	}

	/** Создаем бизнес-объект в заданном сеансе работы */
	public synchronized boolean addFboSet(String ejbName, String appname, String fboname, String where, String fboType, String parentFbo, String recordPersistence, boolean initflag) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		if (ejbName == null) {
			ejbName = this.ejbname;
		}
		try {
			try {
				// A session that reports itself removed, or that fails when asked, is dropped so
				// the lazy creation below builds a new one; this check has to come before that
				// creation.
				if (sessionEjb != null && sessionEjb.isRemoved()) {
					sessionEjb = null;
				}
			} catch(Exception e) {
				sessionEjb = null;
			}
			if (sessionEjb == null) {
				sessionEjb = getEjb(ejbName);
			}
			// If getEjb returned null, nothing is created and true is still returned; getEjb has
			// already recorded why, except when no session name was available.
			if (sessionEjb != null) {
				FboAppSetRemote appSet = sessionEjb.getFboAppSet();
				// Creation happens only once: an existing application is reused with its language
				// left unchanged, and an existing set is neither added again nor re-initialised,
				// even when initflag is true.
				if (!appSet.isApp(appname)) {
					appSet.addApp(appname, config);
					appSet.getApp(appname).setLanguage(getLanguage());
				}
				FboAppRemote app = sessionEjb.getFboApp(appname);
				if (!app.isFbo(fboname)) {
					app.addFboSet(fboname, where, fboType, parentFbo, recordPersistence);
					// With initflag the new set is initialised right away; without it the set is
					// only registered.
					if (initflag) {
						app.initFboSet(fboname);
					}
				}
			}
			return true;
		} catch(Exception e) {
			FDEBUG.exception(e, "" + e.getMessage());
			if( e instanceof FException ) {
				addFException((FException)e, appname);
			}
			else {
				addFException(new FApplicationException("[FFboAppBean: addFboSet:] " + e.getMessage()), appname);
			}
			return false;
		}
	}

	/**
	 * Проверяет, помечен ли текущий бизнес-объект как удалённый
	 */
	public synchronized boolean isFboMarkedDeleted(String appname, String fboname)	{
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		try {
			// Reads flag bit 1 of the current object. Any failure, including a missing session, is
			// swallowed and reported as not marked.
			return sessionEjb.getFboApp(appname).getFboSet(fboname).getFbo().isFlag(1L);
		}
		catch( Exception e ) {
		}
		return false;
	}

	/** Создаем бизнес-объект */
	public synchronized boolean addFboSet(String appname, String fboname, String where, String fboType, String parentFbo, String recordPersistence, boolean initflag) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		FDEBUG.trace(" fboname=" + fboname);
        
        // Always uses the configured ejbname. The application name is already resolved here, so
        // the second resolution inside addFboSet changes nothing.
        return addFboSet(this.ejbname, appname, fboname, where, fboType, parentFbo, recordPersistence,  initflag);
	}

	public synchronized boolean initFboSet(String ejbName, String appname, String fboname) {
		if (appname == null || appname.length() == 0 || appname.equalsIgnoreCase("*")) {
			appname = getAppname();
		}
		FThreadUtils.setThreadName(appname);
		if (ejbName == null) {
			ejbName = this.ejbname;
		}
		try {
			// Creates the session and application on demand like addFboSet, but does not check
			// whether an existing session was removed. It initialises the set only if it already
			// exists; an unknown set is neither created nor reported, and true is returned.
			if (sessionEjb == null) {
				sessionEjb = getEjb(ejbName);
			}
			if (sessionEjb != null) {
				FboAppSetRemote appSet = sessionEjb.getFboAppSet();
				if (!appSet.isApp(appname)) {
					appSet.addApp(appname, config);
					appSet.getApp(appname).setLanguage(getLanguage());
				}
				FboAppRemote app = sessionEjb.getFboApp(appname);
				if (app.isFbo(fboname)) {
					app.initFboSet(fboname);
				}
			}
			return true;
		} catch(Exception e) {
			FDEBUG.exception(e, "" + e.getMessage());
			if( e instanceof FException ) {
				addFException((FException)e, appname);
			}
			else {
				addFException(new FApplicationException("[FFboAppBean: addFboSet:] " + e.getMessage()), appname);
			}
			return false;
		}
	}

	public Exception getException(int idx) {
		// An index at or beyond the list size yields null instead of an exception.
		if(idx < exceptions.size()) {
			return (Exception)exceptions.get(idx);
		}
		return null;
	}

	public FException getFException(int idx) {
		// There is no bounds check, and the entry is cast: it must exist and must be an
		// FException.
		return (FException)exceptions.get(idx);
	}

	public void addException(Exception ex) {
		exceptions.add(ex);
	}

	public void addFException(FException ex, String appname) {
		// The exception's application tag is overwritten before it is stored, so the name-based
		// lookups see the application of the failing call.
		ex.setAppname(appname);
		exceptions.add(ex);
	}

	public void cleanExceptions() {
		exceptions.removeAllElements();
	}

	public void removeException(int idx) {
		if(idx < exceptions.size()) {
			exceptions.remove(idx);
		}
	}

	/** Ошибка или предупреждение при последних действиях */
	public boolean isWarnings() {
		// True as soon as one recorded entry is an FApplicationWarning or a subclass of it; the
		// list is not changed.
		for (int j = 0, jj = getExceptions().size(); j < jj; j++) {
			if (getException(j) instanceof FApplicationWarning) {
				return true;
			}
		}
		return false;
	}

	/** Ошибка при последних действиях */
	public boolean isExceptions() {
		// True as soon as one recorded entry is an FApplicationException or a subclass of it;
		// entries of other exception types are not counted.
		for (int j = 0, jj = getExceptions().size(); j < jj; j++) {
			if (getException(j) instanceof FApplicationException) {
				return true;
			}
		}
		return false;
	}

	/** Возвращает строковое представление данного объекта */
	public String toString() {
		// Lists the configuration fields and the identity hash code. The password and the session
		// object are left out.
		StringBuffer sb = new StringBuffer(getClass().getName());
		sb.append(": ");
		sb.append("ejbname=" + ejbname);
		sb.append(": ");
		sb.append("host=" + host);
		sb.append(": ");
		sb.append("port=" + port);
		sb.append(": ");
		sb.append("user=" + user);
		sb.append(": ");
		sb.append("module=" + module);
		sb.append(": ");
		sb.append("withwarinigs=" + withWarnings);
		sb.append(": ");
		sb.append("config=" + config);
		sb.append(": ");
		sb.append("name=" + name);
		sb.append(": ");
		sb.append("appname=" + appName);
		sb.append(": ");
		sb.append("scope=" + scope);
		sb.append(": ");
		sb.append("localMode=" + localMode);
		sb.append(": ");
		sb.append("language=" + language);
		sb.append(": ");
		sb.append("hashCode=" + hashCode());
		return sb.toString();
	}
}
