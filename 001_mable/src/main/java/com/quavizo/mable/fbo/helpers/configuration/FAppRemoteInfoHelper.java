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

/**
 * This stores information related to remote host descriptor.
 */
public class FAppRemoteInfoHelper {

    private StringBuffer xmlContext;
    private String prefix;
    private String config;
    private String user;
    private String password;
    private String hosts;
    private String port;
    private String expired;
    private String service;
    private String module;
    private boolean validation;
    private boolean enabled;

    private FRemoteConfigEjb ejb;

    /**
     * One shared instance. Every getInstance call overwrites the prefix, the context and all
     * parsed settings, so the instance reflects the last descriptor read. The service reference
     * survives across calls.
     */
    private static final FAppRemoteInfoHelper INSTANCE = new FAppRemoteInfoHelper();

    private FAppRemoteInfoHelper() {
    }

    public static synchronized FAppRemoteInfoHelper getInstance(StringBuffer xmlContext, String prefix) throws java.rmi.RemoteException, FException {
        FDEBUG.trace();
        INSTANCE.setPrefix(prefix);
        INSTANCE.setXmlContext(xmlContext);

        // Parse remote host information out
        INSTANCE.readRemoteDescription();

        // Return configured remote descriptor instance
        return INSTANCE;

    }
    //--------------------------------------------------------------------------------------------------------------

    /**
     Check if app is configured from remote host.
     */
    public synchronized boolean isRemoteConfig() throws RemoteException, FException {
        FDEBUG.trace();
        return this.enabled;
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
     Reads the remote description settings out of the xml context.
     */
    private synchronized void readRemoteDescription() throws RemoteException, FException {
        FDEBUG.trace();

        // Read remote host descripter settings
        String tempCfg = FXMLTools.getXMLTagElementBody(this.xmlContext, prefix + "REMOTE-DESCRIPTION", 0).toString();
        this.config = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "CONFIG", 0, "value");

        this.service = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "SERVICE", 0, "value");
        // If the service is missing take default
        if (this.service == null) {
            // Default service name used when no SERVICE tag is given.
            this.service = "FRemoteConfigEjb";
        }

        this.hosts = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "HOSTS", 0, "value");
        this.port = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "PORT", 0, "value");
        this.user = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "USER", 0, "value");
        this.password = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "PASSWORD", 0, "value");
        this.expired = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "EXPIRATION", 0, "value");
        this.module = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "MODULE", 0, "value");

        String validationStr = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "VALIDATION", 0, "value");
        // Boolean.valueOf gives false for anything other than "true", ignoring case. An absent or
        // empty value leaves validation as an earlier call set it, since the instance is shared.
        if (validationStr != null && validationStr.length() > 0) {
            try {
                this.validation = Boolean.valueOf (validationStr).booleanValue();
            } catch (Exception e) {
                //Ok
            }
        }

        // Remote descriptor is enabled only if explicitly set to "true"
        String isRemote = FXMLTools.getValueOfXMLParameter(tempCfg, prefix + "REMOTE-DESCRIPTION", 0, "enabled");
        // Any value other than "true", ignoring case, or a missing attribute disables remote
        // configuration.
        if (isRemote != null && isRemote.equalsIgnoreCase("true")) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
        
        // Check that the local environment does not contain itself in the "hosts" list
        if (this.enabled) {
            if (this.hosts == null) {
                this.enabled = false;
                throw new FSystemException("MABLE: The remote clustered configuration is enabled but no <alfa:HOSTS value=\"...\"/> is given !");
            }
            String localMachineName = null;
            String localMachineIPAddress = null;
            // Retrieve the local machine
            try {
                // If the local host cannot be resolved, the names stay null and the self-check
                // below is skipped.
                localMachineName = InetAddress.getLocalHost().getHostName();
                localMachineIPAddress = InetAddress.getLocalHost().getHostAddress();
            } catch (Exception e) {
                // No big deal ...
            }
            // A name matches a whole entry, or the full name that starts with it, so a local name
            // of "srv1" does not match a hosts list containing "srv12".
            if ( (localMachineName != null && listsHost(this.hosts, localMachineName)) || (localMachineIPAddress != null && listsHost(this.hosts, localMachineIPAddress)) ) {
                // Disabled before throwing so the shared instance is not left in remote mode.
                this.enabled = false;
                throw new FSystemException("MABLE: The local machine name '" + localMachineName + "' or it's IP address '" + localMachineIPAddress + "' cannot be in the list of the hosts of the remote clustered configuration ! Fix <alfa:HOSTS value=\"" + hosts + "\"/> ");
            }
        }
       
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
     Fetches the application descripter from the remote configuration service.
     @return remote application descripter
     @param name	Application name
     @param hashCode hash code of the cached descripter, "-1" if none
     */
    public synchronized StringBuffer getXmlAppInfo(String name, String hashCode) throws java.rmi.RemoteException, FException {
        FDEBUG.trace();

        // Check if the cached EJB reference still works
        if (this.ejb != null) {
            try {
                // Try to use same instance time by time,
                // EJB reference does not have to always fetched again
                this.ejb.ping();
            } catch (Exception e) {
                this.ejb = null;
            }
        }

        if (this.ejb == null) {
            this.ejb = getEjb(service, hosts, port, user, password, module);
        }

        // The remote service decides whether unchanged content comes back as null. Callers treat
        // null after a real hash as unchanged.
        StringBuffer appDesc = this.ejb.getAppInfo(name, config, hashCode);
        return appDesc;
    }

    /**
     Looks up the remote configuration service.

     @param ejbbeanname Name of the service
     @param ejbhosts Hosts of the application server
     @param port Port of the application server
     @param user Initial user name to be used when connecting to application server
     @param password Password to be used when connecting to application server
     @param module Module of the service
     @return ejb Ready to use interface of application server
     */
    public synchronized FRemoteConfigEjb getEjb(String ejbbeanname, String ejbhosts, String port, String user, String password, String module) throws java.rmi.RemoteException, FException {
        FDEBUG.trace(" ejbname=" + ejbbeanname);

        FRemoteConfigEjb ejb = null;

        if (ejbbeanname == null) {
            // A null bean name gives a null reference rather than an exception.
            return null;
        }

        try {
            ejb = ((FRemoteConfigEjbHome) PortableRemoteObject.narrow(new FServiceLocatorHelper(ejbhosts, port, user, password, module).getService(ejbbeanname), FRemoteConfigEjbHome.class)).create();
        } catch (FException e) {
            // FException passes through unchanged. Other failures are wrapped with the host list
            // in the message.
            throw e;
        } catch (Exception e) {
            String message = " MABLE was not able to get a remote service from the servers: " + ejbhosts;
            FDEBUG.exception(e, message);
            throw new FSystemException(message, e);
        }
        return ejb;

    }

    private static boolean listsHost(String list, String name) {
        if (list == null || name.length() == 0)
            return false;
        for (int i = list.indexOf(name); i != -1; i = list.indexOf(name, i + 1)) {
            int end = i + name.length();
            // a short name also matches its own full name: "srv1" matches "srv1.example.com"
            if ((i == 0 || !isHostChar(list.charAt(i - 1)))
                && (end == list.length() || !isHostChar(list.charAt(end))
                    || list.charAt(end) == '.' && name.indexOf('.') == -1))
                return true;
        }
        return false;
    }

    private static boolean isHostChar(char c) {
        return Character.isLetterOrDigit(c) || c == '-' || c == '.' || c == '_';
    }
    //----------------------------------------------------------------------------
    //*
    //*	Get methods
    //*
    //----------------------------------------------------------------------------
    public String getPrefix() {
        return prefix;
    }

    public StringBuffer getXmlContext() {
        return xmlContext;
    }

    public FRemoteConfigEjb getConfigEjb() {
        return ejb;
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
        return this.validation;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getModule() {
        return this.module;
    }

    //----------------------------------------------------------------------------
    //*
    //*	Set methods
    //*
    //----------------------------------------------------------------------------
    public void setPrefix(String string) {
        this.prefix = string;
    }

    public void setXmlContext(StringBuffer buffer) {
        this.xmlContext = buffer;
    }

    public void setHosts(String string) {
        this.hosts = string;
    }

    public void setPassword(String string) {
        this.password = string;
    }

    public void setPort(String string) {
        this.port = string;
    }

    public void setUser(String string) {
        this.user = string;
    }

    public void setConfig(String string) {
        this.config = string;
    }

    public void setExpired(String string) {
        this.expired = string;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
