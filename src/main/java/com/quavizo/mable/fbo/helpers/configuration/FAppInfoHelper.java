/*
 * Builds and caches the parsed configuration of a named application. getAppInfo looks the name up
 * in FboAppConfigCache; on a miss, createAppInfo reads the configuration file, takes the
 * application's XML either from that file or from a remote source it points to, parses it, caches
 * a clone and clears FboLogicCache. A cached local entry (no hash code) is reused until it
 * expires. A cached remote entry is either revalidated on every call by sending its hash code, or
 * reused until it expires and then fetched again in full. getAppInfoParser fills a parser from the
 * application XML.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.cache.FboAppConfigCache;
import com.quavizo.mable.fbo.cache.FboLogicCache;
import com.quavizo.mable.fbo.helpers.configuration.component.FConnectionSetHelper;
import com.quavizo.mable.fbo.helpers.configuration.component.FMailSetHelper;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.util.FCache;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FFileUtils;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FAppInfoHelper {
	/**
	 * Holds the result of the latest getAppInfo call on this helper, null before the first one.
	 */
	private FAppInfoParser appInfoParser = null;
	private String config;
	private String name;
	private String prefix;

	public FAppInfoHelper(String name, String config, String prefix) throws RemoteException, FException {
		this.config = config;
		this.name = name;
		this.prefix = prefix;
		// A null prefix becomes "", so the tag names built below read "APP", "AUTOCREATE" and so
		// on.
		if (prefix == null) {
			this.prefix = "";
		}
	}

	public FAppInfoParser getAppInfo() throws RemoteException, FException {
		return getAppInfo(name);
	}

	public FAppInfoParser getAppInfo(String name) throws RemoteException, FException {
		FDEBUG.trace(" name=" + name);
		// Another application name is served by a new helper with the same config and prefix; its
		// result is also stored in this helper.
		if (name != null && !name.equals(this.name)) {
			appInfoParser = new FAppInfoHelper(name, config, prefix).getAppInfo();
			return appInfoParser;
		}

		// - sprawdzenie czy aplikacja istnieje w cache
		FCache c = FboAppConfigCache.getInstance();
		// -1 means the name is not cached.
		int icache = c.ifCache(name);
		if (icache == -1) {
			appInfoParser = createAppInfo();
		} else {
			FNamedValue nv;
			FAppInfoParser cachedAppInfo;
			nv = c.getCache(icache);
			cachedAppInfo = (FAppInfoParser) nv.getValue();
			if (cachedAppInfo.getHashCode() == null) {
				// jesli nie ma hashcode, konfiguracja jest lokalna;
				// sprawdza czas waznosci cache
				if (isNotExpired(cachedAppInfo)) {
					// A clone is handed out so that the cache entry itself is not returned.
					appInfoParser = (FAppInfoParser) cachedAppInfo.clone();
				} else {
					c.removeCache(cachedAppInfo.getName());
					appInfoParser = createAppInfo();
				}
			} else {
				// tutaj gdy konfiguracja jest zdalna
				if (cachedAppInfo.isRemoteValidation()) {
					// When the source reports no change, this returns the cached instance itself,
					// and the cache entry is left as it is. New content replaces the cache entry.
					appInfoParser = validateRemoteAppInfo(cachedAppInfo, false);
					if (appInfoParser != cachedAppInfo) {
						c.removeCache(cachedAppInfo.getName());
						c.setCache(new FNamedValue(name, appInfoParser.clone()));
						// Cached FBO descriptor parsers are cleared whenever a new configuration
						// replaces the cached one, as in createAppInfo.
						FboLogicCache.getInstance().removeAll();
					}
				} else {
					if (isNotExpired(cachedAppInfo)) {
						appInfoParser = (FAppInfoParser) cachedAppInfo.clone();
					} else {
						// The entry is removed before fetching, so if the fetch throws, the next
						// call finds no entry and goes through createAppInfo.
						c.removeCache(cachedAppInfo.getName());
						// Passing true sends "-1" instead of the cached hash code; if nothing
						// comes back, the expired cached instance is returned and cached again as
						// a clone.
						cachedAppInfo = validateRemoteAppInfo(cachedAppInfo, true);
						c.setCache(new FNamedValue(name, cachedAppInfo.clone()));
						appInfoParser = cachedAppInfo;
					}
				}
			}
		}
		return appInfoParser;
	}

	private FAppInfoParser createAppInfo() throws RemoteException, FException {
		FDEBUG.trace();
		FAppInfoParser appInfo;
		FCache c = FboAppConfigCache.getInstance();
		// The configuration file is read on every miss, and the remote helper is obtained from its
		// content.
		StringBuffer configDescriptor = getConfigurationContent(config);
		FAppRemoteInfoHelper fariHelper = FAppRemoteInfoHelper.getInstance(configDescriptor, prefix);

		String hashCode;
		String expiration;
		StringBuffer xmlAppInfo;
		if (fariHelper.isRemoteConfig()) {
			// Uses "-1" as the hash code, the same value sent after expiry; a null reply has no
			// cached fallback here and raises FSystemException.
			xmlAppInfo = fariHelper.getXmlAppInfo(name, "-1");
			if (xmlAppInfo == null) {
				String massage = FMessageUtils.getMessage("createAppInfo", "exception", new String[] { name, getClass().getName() });
				throw new FSystemException(massage);
			}
			// The HASHCODE tag's value attribute is stored in the parser; it is what later
			// validations send and what marks the entry as remote.
			hashCode = FXMLTools.getValueOfXMLParameter(xmlAppInfo.toString(), "HASHCODE", 0, "value");
			expiration = fariHelper.getExpired();
			boolean remoteValidation = fariHelper.isValidation();
			appInfo = new FAppInfoParser(expiration, hashCode, remoteValidation);
		} else {
			xmlAppInfo = getAppXmlContext(name, configDescriptor, prefix);
			appInfo = new FAppInfoParser();
		}
		appInfo = getAppInfoParser(appInfo, name, xmlAppInfo);
		// The cache receives a clone while the caller gets this instance, so changes made by the
		// caller do not reach the cache.
		c.setCache(new FNamedValue(name, (Object) appInfo.clone()));
		// usuwanie z cache'u parserow opisu FBO
		FboLogicCache.getInstance().removeAll();
		return appInfo;
	}

	/**
	 * With exp false the cached hash code is sent; a null reply returns cachedAppInfo itself,
	 * which getAppInfo detects by reference comparison. New content is parsed into a fresh parser
	 * carrying the new hash code.
	 */
	private FAppInfoParser validateRemoteAppInfo(FAppInfoParser cachedAppInfo, boolean exp) throws RemoteException, FException {
		FAppInfoParser appInfo;
		String hashcode = "-1";
		if (cachedAppInfo != null && !exp) {
			hashcode = cachedAppInfo.getHashCode();
		}
		StringBuffer configDescriptor = getConfigurationContent(config);
		FAppRemoteInfoHelper fariHelper = FAppRemoteInfoHelper.getInstance(configDescriptor, prefix);
		StringBuffer xmlAppInfo = fariHelper.getXmlAppInfo(name, hashcode);
		if (xmlAppInfo != null) {
			String info = FMessageUtils.getMessage("validateRemoteAppInfo", "info", new String[] { getClass().getName() });
			FDEBUG.log(info);
			hashcode = FXMLTools.getValueOfXMLParameter(xmlAppInfo.toString(), "HASHCODE", 0, "value");
			appInfo = getAppInfoParser(new FAppInfoParser(fariHelper.getExpired(), hashcode, fariHelper.isValidation()), name, xmlAppInfo);
		} else {
			String info = FMessageUtils.getMessage("validateRemoteAppInfo2", "info", new String[] { getClass().getName() });
			FDEBUG.log(info);
			appInfo = cachedAppInfo;
		}
		return appInfo;
	}

	private static boolean isNotExpired(FAppInfoParser appInfo) {
		// Judged from the parser's expiration string and its creation time.
		boolean isExpired = FTools.isTimeExpired(appInfo.getExpiration(), appInfo.getCreated());
		return !isExpired;
	}

	/**
	 * A null descriptor returns appInfo unchanged. The expiration read here replaces the one
	 * passed to the constructor in the remote path. getFbos is called after the other settings
	 * have been placed on appInfo, which it receives.
	 */
	public FAppInfoParser getAppInfoParser(FAppInfoParser appInfo, String name, StringBuffer configDescriptor) throws RemoteException, FException {
		if (configDescriptor != null) {
			String expirationTimeStr = FXMLTools.getValueOfXMLParameter(configDescriptor.toString(), prefix + "APP", 0,
					"expiration");
			appInfo.setExpiration(expirationTimeStr);
			appInfo.setName(name);
			appInfo.setAppXmlContext(configDescriptor);
			appInfo.setConnections(new FConnectionSetHelper(configDescriptor, prefix).getConnections());
			appInfo.setMailConnections(new FMailSetHelper(configDescriptor, prefix).getConnections());
			FFboInfoSetHelper fFboInfoSetHelper = new FFboInfoSetHelper(configDescriptor.toString(), prefix);
			appInfo.setConnection(FXMLTools.getValueOfXMLTagParameter(configDescriptor.toString(), "connection"));
			appInfo.setHandlers(new FHandlerSetHelper(configDescriptor.toString(), prefix).getHandlers(appInfo));
			appInfo.setMessageLocales(new FMessageLocaleSetHelper(configDescriptor.toString(), prefix).getMessageLocaleSet(appInfo));
			setAutoCreateFbos(appInfo, configDescriptor, prefix);
			appInfo.setFbos(fFboInfoSetHelper.getFbos(appInfo));
		}
		return appInfo;
	}

	private static void setAutoCreateFbos(FAppInfoParser appInfoParser, StringBuffer configDescriptor, String prefix) throws RemoteException, FException {
		StringBuffer autoCreateXMLBody = FXMLTools.getXMLTagElementBody(configDescriptor, prefix + "AUTOCREATE", 0);
		if (autoCreateXMLBody != null && autoCreateXMLBody.length() != 0) {
			int numberFbos = FXMLTools.getNumberOfTags(configDescriptor.toString(), prefix + "AUTOFBO");
			// Tags are indexed from 1, so two AUTOFBO tags are read with i = 1 and i = 2; each
			// name is appended to the parser's auto-create list.
			for (int i = 1; i < numberFbos + 1; i++) {
				StringBuffer currFboXMLBody = FXMLTools.getXMLTagElementBody(autoCreateXMLBody, prefix + "AUTOFBO", i);
				String autoCreateFboName = FXMLTools.getValueOfXMLTagParameter(currFboXMLBody.toString(), "name");
				appInfoParser.getAutoCreateFbos().add(autoCreateFboName);
			}
		}
	}

	private static StringBuffer getAppXmlContext(String applicationInfoName, StringBuffer configurationXml, String prefix) throws RemoteException, FException {
		StringBuffer applicationContext = new StringBuffer();
		// Each prefix+"APP" block is scanned from index 1, and the first one whose name attribute
		// matches, ignoring case, is returned; if none matches, FApplicationException is thrown.
		int applicationNumber = FXMLTools.getNumberOfTags(configurationXml.toString(), prefix + "APP");
		String currApplicationName;
		for (int i = 1; i < applicationNumber + 1; i++) {
			applicationContext = FXMLTools.getXMLTagElementBody(configurationXml, prefix + "APP", i);
			currApplicationName = FXMLTools.getValueOfXMLTagParameter(applicationContext.toString(), "name");
			if (applicationInfoName.equalsIgnoreCase(currApplicationName)) {
				return applicationContext;
			}
		}
		String massage = FMessageUtils.getMessage("getAppXmlContext", "exception", new String[] { applicationInfoName });
		throw new FApplicationException(massage);
	}

	/**
	 * Any failure to load the descriptor is logged and rethrown as FApplicationException naming
	 * the config and "MABLE_BASE".
	 */
	public StringBuffer getConfigurationContent(String config) throws RemoteException, FException {
		try {
			return FFileUtils.getXmlDescriptor(getClass(), config, "MABLE_BASE");
		} catch (Exception e) {
			String massage = FMessageUtils.getMessage("exception", new String[] { config, "MABLE_BASE", e.getMessage() });
			FDEBUG.printStackTrace(e);
			throw new FApplicationException(massage, e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getConfig() {
		return config;
	}

	public FAppInfoParser getAppInfoParser() {
		return appInfoParser;
	}

}
