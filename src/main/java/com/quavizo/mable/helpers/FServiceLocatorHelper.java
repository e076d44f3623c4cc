/*
 * Looks up a remote object by JNDI name on one or more servers, listed comma-separated in host.
 * For each server in turn it reads the default JNDI environment and the system properties to guess
 * the application server vendor. It then builds vendor-specific context factory settings, a
 * provider URL, optional credentials and a module suffix, opens a new InitialContext and performs
 * the lookup. The first non-null result is returned; if every server fails or yields null, the
 * last exception is chained into an FSystemException. The connection fields are set by the
 * constructor or setters and read on each call, and getService can rewrite port and module.
 */
package com.quavizo.mable.helpers;

import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FTools;

import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

public class FServiceLocatorHelper
{
    // Parametres de connexion
    protected String host = "localhost";
    /**
     * Appended after a colon by the WebLogic, Sun, WebSphere and BES branches; JBoss and Oracle
     * add it only when it is non-empty, and WebLogic writes 7001 back into this field when it is
     * empty.
     */
    protected String port = "";
    protected String user = null;
    protected String password = null;
    /**
     * Path appended to the provider URL; getService prefixes it with a slash in place, so the
     * field keeps the changed value.
     */
    protected String module = null;

    public FServiceLocatorHelper(String host, String port, String user, String password, String module)
    {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.module = module;
    }

    public Object getService(String ejbname) throws Exception
    {
        FDEBUG.trace(" ejbname=" + ejbname);

        Object returnObject = null;

        // A null name returns null without contacting any server and without throwing.
        if (ejbname == null)
            return null;

        // Holds only the most recent failure; exceptions from earlier servers are logged inside
        // the loop and then replaced.
        Exception errorException = null;

        // Entries are tried in order: host "a,b" tries a first and moves on to b only if a throws
        // or its lookup returns null.
        String[] urls = FTools.splitIt(this.host, ",");
        
        for (int i = 0; i < urls.length; i++)
        {
            returnObject = null;
            InitialContext jndi = null;
            // Created outside the try, so a failure here leaves getService at once instead of
            // moving on to the next server; this default context is used only to read its
            // environment.
            jndi = new InitialContext();

            Object homeObject = null;

            Properties parms = new Properties();
            Hashtable env = jndi.getEnvironment();
            // The URL package prefixes of the default environment are the main vendor hint; the
            // two checks below fill the value in only when it is absent.
            String factoryURLPackages = (String) env.get("java.naming.factory.url.pkgs");

            // On va placer le nom de notre serveur d'application dans cette instance
            String connectUrl = urls[i];

            Hashtable h = System.getProperties();
            String oracleVersion = System.getProperty("oracle.j2ee.container.version");

            // Sans package défini, on détecte un conteneur Oracle
            if (factoryURLPackages == null && oracleVersion != null && oracleVersion.length() > 0)
            {
                // An Oracle container version property makes the Oracle branch below match.
                factoryURLPackages = "oracle";
            }

            // Sans package défini, on détecte un serveur SUN
            if (factoryURLPackages == null && env.get("java.naming.corba.orb") != null && 
                        h.containsKey("com.sun.enterprise.J2EEServerId"))
            {
                // Reached only when no prefix was set and Oracle was not detected, and only when a
                // CORBA ORB is configured and the Sun server id property exists.
                factoryURLPackages = "sun";
            }

            // Vendor checks are case-insensitive substring matches tried in a fixed order (JBoss,
            // WebLogic, Sun, Oracle or OC4J, WebSphere, BES), so the first match wins; with no
            // match, no factory is set and the bare host is used as the provider URL.
            try
            {
                // On va gérer le cas ou l'on est comfronté à un JBoss
                if (factoryURLPackages != null && factoryURLPackages.toUpperCase().indexOf("JBOSS") != -1)
                {
                    connectUrl = urls[i];
                    if (this.port != null && this.port.length() > 0)
                        connectUrl = "jnp://" + urls[i] + ":" + this.port;

                    parms.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");

                    parms.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
                    parms.put("jnp.disableDiscovery", "true");
                }
                else
                    // On gère le cas où l'on est comfronté à du WebLogic
                if (factoryURLPackages != null && factoryURLPackages.toUpperCase().indexOf("WEBLOGIC") != -1)
                {
                    // The default is stored into the field, so later calls and getPort() also see
                    // 7001.
                    if (this.port == null || this.port.length() == 0)
                        this.port = "7001";

                    connectUrl = "t3://" + urls[i] + ":" + this.port;

                    parms.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
                }
                else
                    // On gère le cas ou l'on est comfronté à du Sun
                if (factoryURLPackages != null && factoryURLPackages.toUpperCase().indexOf("SUN") != -1)
                {
                    parms.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.enterprise.naming.SerialInitContextFactory");
                    // No scheme is added for Sun, so host a and port 3700 give a:3700.
                    connectUrl = urls[i] + ":" + this.port;
                }
                else
                    // On gère le cas ou l'on est comfronté à du Oracle clustering
                if (factoryURLPackages != null && (factoryURLPackages.toUpperCase().indexOf("ORACLE") != -1 || 
                            factoryURLPackages.toUpperCase().indexOf("OC4J") != -1))
                {
                    parms.put(Context.INITIAL_CONTEXT_FACTORY, "oracle.j2ee.rmi.RMIInitialContextFactory");
                    parms.put("dedicated.rmicontext", "true");

                    String portNumber = "";
                    if (this.port.length() > 0)
                        portNumber = ":" + this.port;

                    // On utilise un ormi
                    connectUrl = "ormi://" + urls[i] + portNumber;
                }
                else
                    // On gère le cas ou l'on est comfronté à du WebSphere
                if (factoryURLPackages != null && factoryURLPackages.toUpperCase().indexOf("WEBSPHERE") != -1)
                {
                    parms.put(Context.INITIAL_CONTEXT_FACTORY, "com.ibm.websphere.naming.WsnInitialContextFactory");
                    connectUrl = "iiop://" + urls[i] + ":" + this.port;
                }
                else
                    // On gère le cas ou on est comfronté à du Inprise(BORLAND)
                if (factoryURLPackages != null && factoryURLPackages.toUpperCase().indexOf("BES") != -1)
                {
                    parms.setProperty("javax.rmi.CORBA.StubClass", "com.inprise.vbroker.rmi.CORBA.StubImpl");
                    parms.setProperty("javax.rmi.CORBA.UtilClass", "com.inprise.vbroker.rmi.CORBA.UtilImpl");
                    parms.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", 
                                "com.inprise.vbroker.rmi.CORBA.PortableRemoteObjectImpl");
                    parms.setProperty("org.omg.CORBA.ORBClass", "com.inprise.vbroker.orb.ORB");
                    parms.setProperty("org.omg.CORBA.ORBSingletonClass", "com.inprise.vbroker.orb.ORBSingleton");
                    parms.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.inprise.j2ee.jndi.CtxFactory");
                    parms.setProperty(Context.URL_PKG_PREFIXES, "com.inprise.j2ee.jndi");
                    connectUrl = "iiop://" + urls[i] + ":" + this.port;
                }

                // Si le login n'est pas null...
                if (this.user != null)
                {
                    // On le place dans la liste
                    parms.put(Context.SECURITY_PRINCIPAL, this.user);

                    // A principal with no password is sent with an empty credential rather than
                    // with the credential left out.
                    String name = this.password;
                    if (this.password == null)
                        name = "";

                    // On place son mot de passe
                    parms.put(Context.SECURITY_CREDENTIALS, name);
                }

                if (this.module != null && this.module.length() > 0)
                {
                    // On ajuste le nom du module s'il ne commence pas par un "/"
                    if (this.module.charAt(0) != '/')
                        this.module = "/" + this.module;

                    // On l'ajoute comme "post parametres" de notre URL
                    connectUrl += this.module;
                }
                
                // On ajoute les proprietes
                parms.put(Context.PROVIDER_URL, connectUrl);

                // On ouvre un contexte avec la liste de parametres
                jndi = new InitialContext(parms);

                homeObject = jndi.lookup(ejbname);

                // A null lookup result is not treated as an error; the loop moves to the next
                // server without recording an exception.
                if (homeObject != null)
                    returnObject = homeObject;
            }
            catch (Exception e)
            {
                // On enregistre le type d'erreur
                errorException = e;

                FDEBUG.exception(e, "[FServiceLocatorHelper: getService:] " + e.getMessage());                
            }

            if (returnObject != null)
                return returnObject;
        }

        // Mesage d'erreur
        String errorMessage = " MABLE was not able to find the service '" + ejbname + "' on servers " + this.host;
                        
        // errorException stays null when no server threw, for example when every lookup returned
        // null; otherwise it holds the latest failure.
        FDEBUG.exception(errorException, errorMessage);
        
        throw new FSystemException(errorMessage, errorException);

    }

    public String getHost()
    {
        return host;
    }

    public String getPassword()
    {
        return password;
    }

    public String getPort()
    {
        return port;
    }

    public String getUser()
    {
        return user;
    }

    public String getModule()
    {
        return module;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

}
