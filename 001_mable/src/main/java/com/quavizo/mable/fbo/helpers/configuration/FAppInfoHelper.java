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

/**
 *  This class reads and parses Fbo descripters.
 */
public class FAppInfoHelper {

    private String name;
    private String prefix;
    private String config;

    private FAppInfoParser currentAppInfo = null;

    public FAppInfoHelper(String appName, String configurationName, String configPrefix) throws java.rmi.RemoteException, FException {
        this.config = configurationName;
        this.name = appName;
        this.prefix = configPrefix;

        // Must set "" as prefix to avoid possible nullpointers
        if (configPrefix == null) {
            prefix = "";
        }
    }


    /**
     * Uses the application name given to the constructor or setName.
     */
    public FAppInfoParser getAppInfo() throws java.rmi.RemoteException, FException {
        return getAppInfo(name);
    }

    /**
      Returns the configuration parser object for the given application name.
      The purpose of the configuration parser object is to provide an interface to the application configuration file.
      <p>
      @param name name of application unit...
      Note: This is not the same as Fbo name!
      */
    public FAppInfoParser getAppInfo(String name) throws java.rmi.RemoteException, FException {
        FDEBUG.trace(" name=" + name);

        // The builders below read the name field, so it holds the requested name meanwhile.
        String ownName = this.name;
        this.name = name;
        try {

        /*
        appInfos parsed from an application descripter are saved
        in a static cache. Each cache entry is bound to an application name.
        */
        FCache cache = FboAppConfigCache.getInstance();
        // -1 means no entry for this name. buildAppInfo then caches its own result.
        int cacheIndex = cache.ifCache(name);
        if (cacheIndex == -1) {
            // No cached entry, this is the very first round
            // of appinfo building
            currentAppInfo = buildAppInfo();
        } else {
            // Cache entries for this key must hold an FAppInfoParser.
            FAppInfoParser cachedAppInfo = (FAppInfoParser) cache.getCache(cacheIndex).getValue();
            // Without a hash code, expiry alone decides. A fresh entry is cloned, and an expired
            // one is dropped and rebuilt. With a hash code and remote validation, the remote host
            // is asked on every call and new content replaces the cache entry. With a hash code and no
            // validation, a clone is used while fresh. Once expired, the entry is refetched
            // without the hash and cached again.
            if (cachedAppInfo.getHashCode() == null) {
                // Cached entry does not contain hashCode

                // Check if appInfo is expired
                if (isNotExpired(cachedAppInfo)) {

                    // Is not expired, use it
                    currentAppInfo = (FAppInfoParser) cachedAppInfo.clone();

                } else {

                    // Remove cache
                    cache.removeCache(cachedAppInfo.getName());

                    // Else rebuild
                    currentAppInfo = buildAppInfo();

                }

            } else {

                // Cached entry contains hashCode
                // Check if need to validate against the remote host
                if (cachedAppInfo.isRemoteValidation()) {

                    // Validation, do validation
                    currentAppInfo = validateRemoteAppInfo(cachedAppInfo, false);

                    // New content arrived, update cache and clean the Fbo logic cache
                    if (currentAppInfo != cachedAppInfo) {
                        cache.removeCache(cachedAppInfo.getName());
                        cache.setCache(new FNamedValue(name, currentAppInfo.clone()));
                        FboLogicCache.getInstance().removeAll();
                    }

                } else {

                    // No validation

                    // Check if appInfo is expired, else validate
                    if (isNotExpired(cachedAppInfo)) {
                        // Is not expired, use it
                        currentAppInfo = (FAppInfoParser) cachedAppInfo.clone();
                    } else {

                        // Remove cache
                        cache.removeCache(cachedAppInfo.getName());

                        // Expired, do validation
                        currentAppInfo = validateRemoteAppInfo(cachedAppInfo, true);

                        // This is validated , update cache
                        cache.setCache(new FNamedValue(name, currentAppInfo.clone()));

                    }
                }
            }
        }
        } finally {
            this.name = ownName;
        }
        // Also kept in currentAppInfo for getAppInfoParser().
        return currentAppInfo;
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
      This builds application configuration information,
      first locates application then obtains other components from it.
      <p>
      */
    private FAppInfoParser buildAppInfo() throws java.rmi.RemoteException, FException {
        FDEBUG.trace();

        FCache cache = null;
        cache = FboAppConfigCache.getInstance();

        // Read the content of the deployment descriptor
        StringBuffer configXml = getConfigurationContent(config);

        /*
        Check if there is defined an external remote source for
        deployment descriptor. The remote info helper is constructed
        from the local configuration descripter.
        */
        FAppRemoteInfoHelper remoteAppInfoHelper = FAppRemoteInfoHelper.getInstance(configXml, prefix);

        // Holds the parsed appInfo
        FAppInfoParser appinfoParser = null;

        StringBuffer appXmlContext = null;

        // The local path throws when no APP tag matches the name. The remote path throws when the
        // host returns nothing.
        if (remoteAppInfoHelper.isRemoteConfig() == false) {

            // Get local content
            appXmlContext = getAppXmlContext(name, configXml, prefix);

            // Construct appinfo parser out of it
            appinfoParser = getAppInfoParser(new FAppInfoParser(), name, appXmlContext);

        } else {

            // Get remote content
            appXmlContext = remoteAppInfoHelper.getXmlAppInfo(name, "-1");
            // Here null is a failure, because "-1" asks for the full content. During validation,
            // null instead means unchanged.
            if (appXmlContext == null) {
                // The remote host did not return the configuration
                throw new FSystemException(FMessageUtils.getMessage("createAppInfo", "exception",
                        new String[] { name, this.getClass().getName()}));
            }

            // Construct appinfo parser out of it
            String appInfoHash = FXMLTools.getValueOfXMLParameter(appXmlContext.toString(), "HASHCODE", 0, "value");

            // Use the remote host expiration value
            appinfoParser = new FAppInfoParser(remoteAppInfoHelper.getExpired(), appInfoHash, remoteAppInfoHelper.isValidation());
            // getAppInfoParser also sets the expiration from the APP tag attribute after this
            // constructor runs.
            appinfoParser = getAppInfoParser(appinfoParser, name, appXmlContext);

        }

        // A clone is cached, so the returned parser is a separate instance from the cache entry.
        cache.setCache(new FNamedValue(name, appinfoParser.clone()));

        // Clean the Fbo logic cache since
        // the appinfo is updated
        FboLogicCache.getInstance().removeAll();

        return appinfoParser;
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
      Fetches the application configuration from the remote host and rebuilds
      the appinfo if the remote host returned new content.
      <p>
      @param cachedAppInfo cached appinfo, returned as is when there is no new content
      @param ignoreHashCode true to request the content without the cached hash code
      */
    private FAppInfoParser validateRemoteAppInfo(FAppInfoParser cachedAppInfo, boolean ignoreHashCode) throws java.rmi.RemoteException, FException {

        // "-1" stands for no hash. It is sent when ignoreHashCode is true or there is no cached
        // entry.
        String hash = "-1";
        if (cachedAppInfo != null && ignoreHashCode == false) {
            hash = cachedAppInfo.getHashCode();
        }

        // The local descriptor is re-read on each validation, and getInstance re-parses it into
        // the shared helper.
        StringBuffer configXml = getConfigurationContent(config);
        FAppRemoteInfoHelper remoteAppInfoHelper = FAppRemoteInfoHelper.getInstance(configXml, prefix);
        StringBuffer appXmlContext = remoteAppInfoHelper.getXmlAppInfo(name, hash);

        // Holds the parsed appInfo
        FAppInfoParser appinfoParser = cachedAppInfo;

        // Non-null content means the remote copy differs from the given hash, so a new parser is
        // built.
        if (appXmlContext != null) {
            // This means that cachedAppInfo is updated
            // Rebuild the appInfo
            FDEBUG.log(FMessageUtils.getMessage("validateRemoteAppInfo", "info", new String[] { this.getClass().getName()}));

            String appInfoHash = FXMLTools.getValueOfXMLParameter(appXmlContext.toString(), "HASHCODE", 0, "value");
            appinfoParser = new FAppInfoParser(remoteAppInfoHelper.getExpired(), appInfoHash, remoteAppInfoHelper.isValidation());
            appinfoParser = getAppInfoParser(appinfoParser, name, appXmlContext);

        } else {
            FDEBUG.log(FMessageUtils.getMessage("validateRemoteAppInfo2", "info", new String[] { this.getClass().getName()}));
        }

        // When nothing new arrived, this is the cached instance itself, not a clone.
        return appinfoParser;

    }

    /**
      Check if appInfo has been expired. This takes account the created and expired time.
      @param cachedAppInfo information to be checked
      @return boolean	true - appInfo is not expired, false if it is expired
      */
    private static boolean isNotExpired(FAppInfoParser cachedAppInfo) {
        boolean hasExpired = FTools.isTimeExpired(cachedAppInfo.getExpiration(), cachedAppInfo.getCreated());
        return !hasExpired;
    }

    //--------------------------------------------------------------------------------------------

    /**
      Function to construct an appinfo structure,
      in fact this wrapps and pass work to submethods
      <p>. This constructs appinfo structure, all subelements
		of appinfo	structure is fulfilled here.
      @param appinfoParser an appinfo object which is used as base for rebuilding
      @param name Application name
      @param appXmlContext the text inside APP-tags of select application context
      @return FAppInfoParser full appinfo of application.
      */
    public FAppInfoParser getAppInfoParser(FAppInfoParser appinfoParser, String name, StringBuffer appXmlContext)
    throws java.rmi.RemoteException, FException {

        // A null context returns the given parser unchanged.
        if (appXmlContext != null) {

            // Storing expiration information in application unit.
            appinfoParser.setExpiration(FXMLTools.getValueOfXMLParameter(appXmlContext.toString(), prefix + "APP", 0, "expiration"));

            appinfoParser.setName(name);
            appinfoParser.setAppXmlContext(appXmlContext);

            appinfoParser.setConnections(new FConnectionSetHelper(appXmlContext, prefix).getConnections());
            appinfoParser.setMailConnections(new FMailSetHelper(appXmlContext, prefix).getConnections());

            // getFbos is called last and receives appinfoParser. Connections, handlers, locales
            // and auto-create names are already set when it runs.
            FFboInfoSetHelper fboInfoSetHelper = new FFboInfoSetHelper(appXmlContext.toString(), prefix);

            // Read without the prefix, unlike the tag-based settings above.
            appinfoParser.setConnection(FXMLTools.getValueOfXMLTagParameter(appXmlContext.toString(), "connection"));

            appinfoParser.setHandlers(new FHandlerSetHelper(appXmlContext.toString(), prefix).getHandlers(appinfoParser));
            appinfoParser.setMessageLocales(new FMessageLocaleSetHelper(appXmlContext.toString(), prefix).getMessageLocaleSet(appinfoParser));

            // Resolve possible auto create tags
            addAutoCreateFbos(appinfoParser, appXmlContext, prefix);

            // Fbos are set last
            appinfoParser.setFbos(fboInfoSetHelper.getFbos(appinfoParser));

        }

        return appinfoParser;

    }

    /**
      Append auto create fbos tag if such exists.
      <p>. This appends auto create fbo names to the
		auto create list of the appinfo.
      @param appinfoParser an appinfo object which is used as base for rebuilding
      @param appXmlContext whose auto create fbos are used
      @param prefix as is
      @exception		java.rmi.RemoteException,FException
      */
    private static void addAutoCreateFbos(FAppInfoParser appinfoParser, StringBuffer appXmlContext, String prefix) throws java.rmi.RemoteException, FException {

        StringBuffer xml = FXMLTools.getXMLTagElementBody(appXmlContext, prefix + "AUTOCREATE", 0);

        // Add the content of automatic creation tag if it exists
        if (xml != null && xml.length() != 0) {
            int count = FXMLTools.getNumberOfTags(appXmlContext.toString(), prefix + "AUTOFBO");
            // Tag indexes run from 1 to count. A count of 2 reads indexes 1 and 2.
            for (int i = 1; i < count + 1; i++) {

                // Parse fbo name
                StringBuffer fboXmlContext = FXMLTools.getXMLTagElementBody(xml, prefix + "AUTOFBO", i);
                String fboName = FXMLTools.getValueOfXMLTagParameter(fboXmlContext.toString(), "name");

                // Names are appended without a duplicate check. Calling this twice on one parser
                // lists them twice.
                appinfoParser.getAutoCreateFbos().add(fboName);
            }
        }
    }

    /**
      This reads a part of xml file which has application name which is searched for,
      this includes APP tags and all other stuff between these tags.

      @param name Application name
      @param applicationXML XML document containing applications
      @param prefix Tribute prefix
      @return StringBuffer subset of applicationXML document containing specified
      application content
      @exception		java.rmi.RemoteException,FException
      */
    private static StringBuffer getAppXmlContext(String name, StringBuffer applicationXML, String prefix) throws java.rmi.RemoteException, FException {

        // Zero APP tags skips the loop and ends in the exception below.
        int count = FXMLTools.getNumberOfTags(applicationXML.toString(), prefix + "APP");

        StringBuffer context = new StringBuffer();
        for (int i = 1; i < count + 1; i++) {
            context = FXMLTools.getXMLTagElementBody(applicationXML, prefix + "APP", i);

            // Names match ignoring case, and the first matching APP tag wins.
            if (name.equalsIgnoreCase(FXMLTools.getValueOfXMLTagParameter(context.toString(), "name")) == true) {
                return context;
            }
        }

        // If we get here then that means that there was no application descriptor
        // for the application given in name variable, throw an exception
        throw new FApplicationException(FMessageUtils.getMessage("getAppXmlContext", "exception", new String[] { name}));

    }

    //----------------------------------------------------------------------------
    //*
    //*	Methods
    //*
    //----------------------------------------------------------------------------

    /**
      Reads the content of the configuration file,
      looked up with the MABLE_BASE key.
      @return StringBuffer content of the configuration file.
      */
    public StringBuffer getConfigurationContent(String fileName) throws java.rmi.RemoteException, FException {

        StringBuffer xml = null;
        try {
            // Any failure is logged and rethrown as FApplicationException naming the file and the
            // MABLE_BASE key.
            xml = FFileUtils.getXmlDescriptor(this.getClass(), fileName, "MABLE_BASE");
        } catch (Exception e) {
            String message = FMessageUtils.getMessage("exception", new String[] { fileName, "MABLE_BASE", e.getMessage()});
            FDEBUG.printStackTrace(e);
            throw new FApplicationException(message, e);
        }

        return xml;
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
        return this.name;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getConfig() {
        return this.config;
    }

    /**
      @return Return current dascriptor object
      */
    public FAppInfoParser getAppInfoParser() {
        return currentAppInfo;
    }

}
