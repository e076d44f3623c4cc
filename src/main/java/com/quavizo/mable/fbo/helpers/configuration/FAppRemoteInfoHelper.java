/*
 * Holds the settings for fetching application configuration from a remote EJB service, and fetches
 * it. getInstance writes the XML context and tag prefix into one shared instance and then parses
 * the REMOTE-DESCRIPTION element into fields, so every caller sees the values from the latest
 * call. getXmlAppInfo reuses a cached EJB that still answers a ping, or else looks one up through
 * getEjb with the parsed service, hosts, port, user, password and module. Parsing refuses a
 * configuration that is enabled while the local machine's name or address appears in the HOSTS
 * list.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.ejb.FRemoteConfigEjb;
import com.quavizo.mable.ejb.FRemoteConfigEjbHome;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.helpers.FServiceLocatorHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.net.InetAddress;
import java.rmi.RemoteException;

import javax.rmi.PortableRemoteObject;

public class FAppRemoteInfoHelper {
	/**
	 * Cached EJB reference; it is kept across later getInstance calls and replaced only when a
	 * ping on it fails.
	 */
	private FRemoteConfigEjb remoteConfigEjb;
	private StringBuffer xmlContext;
	private String prefix;
	private String hosts;
	private String port;
	private String user;
	private String password;
	private String expired;
	private String service;
	private String config;
	/**
	 * Changed only when a non-empty VALIDATION value is present, so otherwise it keeps the value
	 * from an earlier parse of the shared instance.
	 */
	private boolean validation;
	private boolean enabled;

	private static final FAppRemoteInfoHelper INSTANCE = new FAppRemoteInfoHelper();
	private String module;

	private FAppRemoteInfoHelper() {
	}

	/**
	 * The setters must run before parseRemoteDescription, which reads both the prefix and the XML
	 * context.
	 */
	public static synchronized FAppRemoteInfoHelper getInstance(StringBuffer xmlContext, String prefix)
			throws RemoteException, FException {
		FDEBUG.trace();

		INSTANCE.setPrefix(prefix);
		INSTANCE.setXmlContext(xmlContext);
		INSTANCE.parseRemoteDescription();

		return INSTANCE;
	}

	public synchronized boolean isRemoteConfig() throws RemoteException, FException {
		FDEBUG.trace();
		return enabled;
	}

	private synchronized void parseRemoteDescription() throws RemoteException, FException {
		FDEBUG.trace();

		// Every parameter below is read from the body of the prefixed REMOTE-DESCRIPTION element;
		// with prefix "alfa:" the tags are alfa:CONFIG, alfa:SERVICE and so on.
		String remoteDescription =
			FXMLTools.getXMLTagElementBody(xmlContext, prefix + "REMOTE-DESCRIPTION", 0)
				.toString();

		config =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "CONFIG",
				0,
				"value");

		service =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "SERVICE",
				0,
				"value");
		if (service == null) {
			service = "FRemoteConfigEjb"; //if the name of the service is missed
		}

		hosts =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "HOSTS",
				0,
				"value");

		port =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "PORT",
				0,
				"value");

		user =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "USER",
				0,
				"value");

		password =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "PASSWORD",
				0,
				"value");

		expired =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "EXPIRATION",
				0,
				"value");

		module =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "MODULE",
				0,
				"value");

		String validationValue =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "VALIDATION",
				0,
				"value");
		if (validationValue != null && validationValue.length() > 0) {
			try {
				// Boolean.valueOf yields true only for "true" in any case, so "yes" or "1" set
				// validation to false.
				validation = Boolean.valueOf(validationValue).booleanValue();
			} catch (Exception ex) {
			};
		}

		// The enabled attribute is looked up on the REMOTE-DESCRIPTION tag within the description
		// string; only a case-insensitive "true" enables remote configuration, and a missing
		// attribute disables it.
		String enabledValue =
			FXMLTools.getValueOfXMLParameter(
				remoteDescription,
				prefix + "REMOTE-DESCRIPTION",
				0,
				"enabled");
		if (enabledValue != null && enabledValue.equalsIgnoreCase("true"))
			enabled = true;
		else
			enabled = false;

		// the local machine must not be one of the remote configuration hosts
		if (enabled) {
			String hostName = null;
			String hostAddress = null;
			// If resolving the local host fails, both values stay null, the host check below is
			// skipped and the configuration stays enabled.
			try {
				hostName = InetAddress.getLocalHost().getHostName();
				hostAddress = InetAddress.getLocalHost().getHostAddress();
			} catch (Exception ex) {
			};
			// A name matches a whole entry, or the full name that starts with it, so the local
			// name "app1" does not match a HOSTS list that contains "app10".
			if ((hostName != null && listsHost(hosts, hostName))
				|| (hostAddress != null && listsHost(hosts, hostAddress))) {

				// Cleared before throwing so that isRemoteConfig reports false if the instance is
				// used after the failure.
				enabled = false;
				throw new FSystemException(
					"MABLE: The local machine name '"
						+ hostName
						+ "' or it's IP address '"
						+ hostAddress
						+ "' cannot be in the list of the hosts of the remote clustered configuration ! Fix <alfa:HOSTS value=\""
						+ hosts
						+ "\"/> ");
			}
		}

	}

	public synchronized StringBuffer getXmlAppInfo(String appName, String appKey)
		throws RemoteException, FException {
		FDEBUG.trace();

		// A cached EJB is probed with ping; any failure drops it so that a fresh lookup follows.
		if (remoteConfigEjb != null) {
			try {
				remoteConfigEjb.ping();
			} catch (Exception ex) {
				remoteConfigEjb = null;
			} // try if the connection is usable
		}
		if (remoteConfigEjb == null)
			remoteConfigEjb = getEjb(service, hosts, port, user, password, module);
		return remoteConfigEjb.getAppInfo(appName, config, appKey);
	}

	synchronized public FRemoteConfigEjb getEjb(
		String ejbName,
		String hosts,
		String port,
		String user,
		String password,
		String module)
		throws RemoteException, FException {
		FDEBUG.trace(" ejbname=" + ejbName);
		java.lang.Object obj = null;
		// No lookup is done without a name; parsing always fills in a default service name, so
		// this is reached only through a direct call or after setService(null).
		if (ejbName == null)
			return null;
		try {
			FServiceLocatorHelper serviceLocator = null;
			// A new locator is built on every lookup from the given connection values.
			serviceLocator = new FServiceLocatorHelper(hosts, port, user, password, module);
			// The home interface class is loaded once and kept in the static ejbHomeClass; it is
			// used to narrow the looked-up object before the cast and the call to create.
			obj =
				PortableRemoteObject.narrow(
					serviceLocator.getService(ejbName),
					ejbHomeClass==null ? ( ejbHomeClass = loadClass("com.quavizo.mable.ejb.FRemoteConfigEjbHome") ) : ejbHomeClass);
			FRemoteConfigEjbHome ejbHome = (FRemoteConfigEjbHome) obj;
			return ejbHome.create();
		} catch (FException fex) {
			// Framework exceptions pass through unchanged; any other failure is logged and wrapped
			// in an FSystemException that names the hosts.
			throw fex;
		}

		catch (Exception exc) {
			String message = " MABLE was not able to get a remote service from the servers: " + hosts;
			FDEBUG.exception(exc, message);
			throw new FSystemException(message, exc);
		}
	}

	/**
	 * Reports whether name occurs in list as a whole entry, bounded by non-host characters or by
	 * the ends of the list. For example, with list "app10,db2" and name "app1", the match at 0 is
	 * followed by '0', a host character, and there is no later match, so the result is false. An
	 * empty name or a null list gives false.
	 */
	private static boolean listsHost(String list, String name) {
		if (list == null || name.length() == 0)
			return false;
		// Each occurrence is tried in turn by searching again from one past the previous hit.
		for (int i = list.indexOf(name); i != -1; i = list.indexOf(name, i + 1)) {
			int end = i + name.length();
			// a short name also matches its own full name: "app1" matches "app1.example.com"
			if ((i == 0 || !isHostChar(list.charAt(i - 1)))
				&& (end == list.length() || !isHostChar(list.charAt(end))
					|| list.charAt(end) == '.' && name.indexOf('.') == -1))
				return true;
		}
		return false;
	}

	private static boolean isHostChar(char c) {
		// Any other character, such as a comma or a space, separates host entries.
		return Character.isLetterOrDigit(c) || c == '-' || c == '.' || c == '_';
	}

	public String getPrefix() {
		return prefix;
	}
	
	public StringBuffer getXmlContext() {
		return xmlContext;
	}

	// returns the cached remote config ejb
	public FRemoteConfigEjb getConfigEjb() {
		return remoteConfigEjb;
	}

	public String getHosts() {
		return hosts;
	}

	public String getPassword() {
		return password;
	}

	public String getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getConfig() {
		return config;
	}

	public String getExpired() {
		return expired;
	}

	public String getService() {
		return service;
	}

	public boolean isValidation() {
		return validation;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getModule() {
		return module;
	}


	public void setPrefix(String value) {
		prefix = value;
	}

	public void setXmlContext(StringBuffer value) {
		xmlContext = value;
	}

	public void setHosts(String value) {
		hosts = value;
	}

	public void setPassword(String value) {
		password = value;
	}

	public void setPort(String value) {
		port = value;
	}

	public void setUser(String value) {
		user = value;
	}

	public void setConfig(String value) {
		config = value;
	}

	public void setExpired(String value) {
		expired = value;
	}

	public void setService(String value) {
		service = value;
	}

	public void setValidation(boolean value) {
		validation = value;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public void setModule(String value) {
		module = value;
	}

    /**
     * Class loader
     *
     * @param      s   a fully qualified name of a class.
     * @return     a  Class object of the class with the specified name.
     * @exception  NoClassDefFoundError  if the class is not found.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }

	/**
	 * Cache for the home interface class, filled by getEjb on first use.
	 */
	static Class ejbHomeClass;
}
