package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FFboException;
import com.quavizo.mable.fbo.helpers.configuration.FAppInfoHelper;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.fbo.parsers.configuration.FMessageParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;

/**
 * This is the central class of the Fbo framework: Represents the MABLE Application.
 * It creates the needed instances of the FboSet for the use in the application.
 * The application info is loaded from the configuration XML file
 * which specifies the meta-data of the Fbo sets.
 */
public class FboApp
  extends UnicastRemoteObject
  implements FboAppRemote, FboConstantsInterface, FNameInterface, Serializable, Cloneable, FCloneInterface {

    /**
     * Field name
     */
    protected String name;

    /**
     * Field sets: contains the fboSets of the application.
     */
    protected FNamedVector fboSets = new FNamedVector();

    /**
     * The static info of the fbo set and object
     */
    protected FAppInfoParser appInfo = new FAppInfoParser();

    /**
     * the configuration name of the Application that's returned with getConfig
     */
    private String config = "META-INF/mable-fbo-config.xml";

    /**
     * The parent application set of this application.
     */
    private FboAppSet fboAppSet;

    /**
     * The current code base of the mable environment fbo installation.
     */
    private String mableBase = null;

    /**
     * The language assumed from this application.
     */
    private String language;

    /**
     * Constructor
     * @param fboSet The parent for this fboApp
     * @param name The name of the Application
     * @param config  The name of the mable configuration file
     */
    public FboApp( FboAppSet fboSet, String name , String config) throws RemoteException, FException {
        // passed name
        FDEBUG.trace("Application '" + name + "' config='" + config+"'");
        // The name is set before the configuration is read, so error messages raised from
        // addAutoFbos through getName() carry it.
        this.setName( name );
        // A null or empty config keeps the default path in the field; otherwise the given path
        // replaces it. Either way config is non-null after this branch.
        if (config == null || config.length() == 0) {
            // default
            config = this.config;
        }
        else {
            // new specified config
            this.config = config;
        }
        this.setConfig( config );

        // save the father
        this.fboAppSet = fboSet;

        // appInfo must be loaded before addAutoFbos(), which looks up each set's parser in appInfo
        // and reads the auto-create list from it. The parser created when the field was
        // initialized is replaced here.
        if (config != null) {
            // generate the appInfo from the application conf
            appInfo = (new FAppInfoHelper( name , config , "mable:")).getAppInfo();

            // inizializzo gli autofbos
            addAutoFbos();
        }
    }

    /**
     * This methods is called from the construction of the
     * FboApp, to generate the standard fbos of the application, read from the
     * configuration files.
     * Its inserted an AutoFbo in the fboSet.
     * @throws FException
     */
    public void addAutoFbos() throws RemoteException, FException {
        FDEBUG.trace();
        // Each name is added and then created right away. A name listed twice is added only once,
        // because addFboSet skips known names, but create() runs on it twice.
        for (Enumeration e = appInfo.getAutoCreateFbos().elements(); e.hasMoreElements();) {

            String name = (String) e.nextElement();
            FDEBUG.log("AutoFbo = " + name);

            // agg. il fboset al set indicato
            this.addFboSet(name, null, null,null, null);

            // inizializzo i fboSet
            this.initFboSet(name);
        }
    }

    /**
     * Finalize this bean
     * make sure to call this superclass finalize() method.
     * @exception Throwable
     */
    public void finalize() throws Throwable {
        FDEBUG.trace();
        // richiamo sui dipendenti
        for (Enumeration e = fboSets.elements(); e.hasMoreElements();) {
            ((FboSet) e.nextElement()).finalize();
        }

        super.finalize();
    }

    /**
     * Setta il nome dell'Application templatizzata
     * @param name Passed name
     */
    public void setName( String name ) throws RemoteException ,FException {
        this.name = name;
    }

    /**
     * Setta la configurazione interna di questa Application templatizzata
     * @param config
     */
    public void setConfig( String config ) throws RemoteException,FException  {
        this.config = config;
    }

    /**
     * Sets the  FbosetApplication
     * @param fboAppSet
     */
    public void setFboAppSet(FboAppSet fboAppSet) {
        this.fboAppSet = fboAppSet;
    }

    /**
     * Sets the FboSets
     * @param fboSet
     */
    public void setFbos(FNamedVector fboSet ) {
        // Replaces the whole list. clone() uses this to give the copy its own container.
        this.fboSets = fboSet;
    }

    /**
     *  setta l'appInfo
     * @param appInfo
     */
    public void setAppInfo(FAppInfoParser appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Sets the mable base from where the application is running.
     * @param mableBase
     */
    public void setMable_base(String mableBase) {
        this.mableBase = mableBase;
    }

    /**
     * Sets the language where it is running.
     * @param language
     */
    public void setLanguage(String language) throws RemoteException {
        this.language = language;
    }

        /**
         * Return the localized message of the application, or null if it doesn't exist
         */
        public String getAppLocalizedMessage(String name,String locale) throws RemoteException,FException {
            // A null return means appInfo holds no message for this name and locale.
            FMessageParser msg=appInfo.getMessageLocales().getMessage(name,locale);

            if (msg!=null) return msg.getMessage();
            else return null;
        }        


    /**
     * Return the name of the Application
     * @return
     */
    public String getName() throws RemoteException ,FException {
        return name;
    }

    /**
     * Set the set of Fbo to the application:
     * an fboSet with the same name is replaced, otherwise it's added.
     * @param fbo
     * @exception java.rmi.RemoteException
     */
    public void setFboSet(FboSet fbo) throws RemoteException, FException {
        FDEBUG.trace();

        try {
            // A set with the same name is replaced at its position, so the order used by
            // getFboSet(Integer) is kept. A new name is appended at the end.
            int pos = this.getFbos().ifNamedElement(fbo.getName());

            if (pos != -1) {
                this.getFbos().set(pos, fbo);
            }
            else {
                this.getFbos().add(fbo);                
            }
        }
        catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("exception", new String[] { fbo.getName()  , name });
                FDEBUG.exception(e, errMsg);
                throw new FApplicationException(errMsg, e);
        }
    }

    /**
     * Searhc a fboSet into the application
     * @return
     * @exception java.rmi.RemoteException
     */
    public boolean isFbo( String fboSetName ) throws RemoteException, FException {
        FDEBUG.trace("name=" + fboSetName);
        if (this.getFbos().ifNamedElement(fboSetName) != -1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * This methods initialyze the fboSet that's been added into the Application.
     * If the fboSet isn't into the application, nothing is done.
     */
    public void initFboSet(String fboSetName) throws RemoteException, FException {
        FDEBUG.trace("name=" + fboSetName);

        FboSetFactory sFact = new FboSetFactory( this );
        try {
            // An unknown set name does nothing and reports nothing.
            int pos = this.getFbos().ifNamedElement(fboSetName);

            // create() runs before postInitToShare(), as in initFboSets(). The set is used in
            // place, not copied.
            if (pos != -1) {
                // the fboset is in the app, and it's been found
                FboSet fboSet = (FboSet) this.getFbos().get(pos);

                // reinizializzo il fboset, interno al fboap
                fboSet.create();
                
                // post operation on the shared fbos
                sFact.postInitToShare( fboSet );

                // non lo clono, il fboset è state già shallow-ato
            }
        }
        catch ( Exception e) {
            // svuoto l'eccezione e la lancio come fbo exeception
            String errMsg = FMessageUtils.getMessage("exception",
                new String[] { fboSetName , name });
            FDEBUG.exception(e, errMsg);
            throw new FFboException(errMsg , e);
        }
    }


    /**
     * This methods initialyze all the fboSets that have been added into the Application.
     */
    public void initFboSets() throws RemoteException, FException {
        FDEBUG.trace();

        FboSetFactory sFact = new FboSetFactory( this );
        try {
            // The first failing set stops the loop. Sets before it stay created, and the rest are
            // not created.
            for (Enumeration e = this.getFbos().elements(); e.hasMoreElements();) {

                FboSet fboSet = (FboSet) e.nextElement();

                // reinizializzo il fboset, interno al fboap
                fboSet.create();
                
                // post operation on the shared fbos
                sFact.postInitToShare( fboSet );
            }
        }
        catch ( Exception e) {
            // svuoto l'eccezione e la lancio come fbo exeception
            String errMsg = FMessageUtils.getMessage("exception", new String[] { name });
            FDEBUG.exception(e, errMsg);
            throw new FFboException(errMsg , e);
        }
    }

    /**
     * This methods load on the FboApplication the requested Fboset if there isn't, if already present, the
     * operation is not performed.
     * The shared fboSet is used if present, otherwise a new one is created and shared.
     * <p>
     * @param fboAppName the name of the fbo set that we want to add to the application
     * @param fboSetId the where condition
     * @param fboAppId
     * @param session the parent
     * @param physicalPath the record persistence
     * <p>
     * @exception java.rmi.RemoteException
     */
    public void addFboSet(String fboAppName, String fboSetId, String fboAppId, String session, String physicalPath) throws RemoteException, FException {

        FDEBUG.trace("name=" + fboAppName + " where=" + fboSetId + " parent=" + session + " recordpersistence=" + physicalPath);

        // get the factory of the fboSets
        FboSetFactory sFact = new FboSetFactory( this );

        // A set already present under this name is left as it is, even if the other arguments
        // differ. Nothing is then created or shared.
        try {
            // controllo se non ha la richiesta
            if (this.getFbos().ifNamedElement(fboAppName) == -1) {
                FDEBUG.log("--> FboSet="+fboAppName);
                // The set's parser is looked up in appInfo by the same name. It is the key used
                // both for getShared and for setShared below.
                FFboParser fbo = this.appInfo.getFbos().getFbo(fboAppName);

                // recupero l'insieme condiviso di questo fbo
                FboSet fboSet = sFact.getShared( fbo , fboAppName , fboSetId , fboAppId , session , physicalPath );

                // get a new copy of the fboset
                if (fboSet == null) {
                  // When getShared returns no set, a new one is created and registered with
                  // setShared under the same parser before it is added here.
                  fboSet = sFact.getNew( fboAppName , fboSetId , fboAppId , session , physicalPath );

                  // share the new fboset
                  sFact.setShared( fbo, fboSet );
                }

                // The set is not created here; initFboSet or initFboSets does that afterwards.
                this.getFbos().add( fboSet );
            }
        }
        catch (Exception e) {
            // svuoto l'eccezione e la lancio come application exeception
            String errMsg = FMessageUtils.getMessage("exception", new String[] { fboAppName , getName() });
            FDEBUG.exception(e, errMsg);
            throw new FApplicationException(errMsg, e);
        }
    }

    /**
     * Given the fboSet name memorized int his vector
     * load the sinsle fboSet, for then working inside this one.
     * <p>
     * @param name The name of the fbo to return
     * <p>
     * @return The desired FBOSet
     * <p>
     * @throws FException
     */
    public FboSetRemote getFboSet( String name ) throws RemoteException, FException {
        FDEBUG.trace("name=" + name);
        try{
            // return the fboSet
            return (FboSetRemote) this.getFbos().getNamed(name);
        }
        catch ( Exception e) {
            // svuoto l'eccezione e la lancio come application exeception
            String errMsg = FMessageUtils.getMessage("exception", new String[] { name , this.name });
            FDEBUG.exception(e, errMsg);
            throw new FApplicationException( errMsg + e.getMessage() );
        }
    }

    /**
     * Given the fboSet number memorized int his vector
     * load the sinsle fboSet, for then working inside this one.
     * <p>
     * @param num The number of the fbo to return
     * <p>
     * @return The desired FBOSet
     * <p>
     * @throws FException
     */
    public FboSetRemote getFboSet(Integer num) throws RemoteException, FException {
        // num is dereferenced before the try, so a null num throws NullPointerException rather
        // than FApplicationException.
        FDEBUG.trace("num=" + num.intValue());
        try {
            // return the value taken from the vector
            return (FboSet) this.getFbos().getNamed(num.intValue());	
        } catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("getFboSet2", "exception", new String[]{"" + num.intValue(), name});
                FDEBUG.exception(e, errMsg);
                throw new FApplicationException( errMsg + e.getMessage());
        }
    }

    /**
     * This methods sets the requested value of the named fbo set.
     * @param fboName the name of the fbo
     * @param valueName
     * @param value
     * @exception FException
     */
    public void setValue(String fboName, String valueName, String value) throws RemoteException, FException {
        try {
            // An unknown fboName, or any failure inside the set, is rethrown as
            // FApplicationException with the cause's message appended.
            FboSet fbo = (FboSet) this.getFbos().getNamed(fboName);
            fbo.setValue( valueName, value, true );
        } catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("exception", new String[] { fboName , name });
                FDEBUG.exception(e, errMsg);
                throw new FApplicationException( errMsg + e.getMessage());
        }
    }

    /**
     * This methods return the requested value of the named fbo set.
     * @param fboName the name of the fbo
     * @param valueName
     * @return
     * @exception FException
     */
    public String getValue(String fboName, String valueName) throws RemoteException, FException {
        try {
            FboSet fbo = (FboSet) this.getFbos().getNamed(fboName);
            return fbo.getValue(valueName);
        } catch (Exception e) {
                String errMsg = FMessageUtils.getMessage("exception", new String[] { fboName , valueName , name });
                FDEBUG.exception(e, errMsg);
                throw new FApplicationException( errMsg + e.getMessage());
        }
    }

    /**
     * Return the vector with every Fbo Set of this Application
     * @return
     */
     
    public FNamedVector getFbos() throws RemoteException {
        // Returns the live list. Sets added to it directly skip the name check in addFboSet.
        return fboSets;
    }

    /**
     * Return the configuration file name which is used to specify the behaviour
     * of the Application.
     * @return the name of the mable lookup for the configuration
     */
    public String getConfig(){
        return this.config;
    }

    /**
     * Return the fboApp Set that have defined this fbo
     * @return
     */
    public FboAppSet getFboAppSet() {
        return fboAppSet;
    }

    /**
     * Return the current mable base environment
     * where the application do run currently.
     * @return string the mable base
     */
    public String getMable_base() {
        return mableBase;
    }

    /**
     * Get the FAppInfoParser
     * @return FAppInfoParser
     */
    public FAppInfoParser getAppInfo() {
        return this.appInfo;
    }

    /**
     * Returns the language where it is running.
     * @return
     */
    public String getLanguage() throws RemoteException {
        return this.language;
    }

        // UTILITY METHODS

    /**
     * Get a clone of the FboApp
     * @return the clone of the application
     */
    public Object clone() {
        FDEBUG.trace();
        Object obj = null;
        try {
            // super.clone() copies field references, so the copy would share fboSets and appInfo;
            // both are replaced below where possible. UnicastRemoteObject.clone() exports the copy
            // as its own remote object. A failure is logged and null is returned.
            obj = super.clone();
        }
        catch (Exception e) {
            FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{name}));
            return null;
        }

        // copio il fboApp in shallow mode
        FNamedVector vect = (FNamedVector) fboSets.clone();
        ((FboApp)obj).setFbos(vect);

        // copio l'appInfo
        if (((FboApp)obj).getAppInfo() != null && ((FboApp)obj).getAppInfo() instanceof FCloneInterface) {
            // appInfo is copied only if it implements FCloneInterface; otherwise both applications
            // share one parser. The instanceof test is also false for null.
            FAppInfoParser copy = (FAppInfoParser) ((FboApp)obj).getAppInfo().clone();
            ((FboApp)obj).setAppInfo(copy);
        }
        // The copy keeps the same parent fboAppSet, name, config, mable base and language as this
        // application.
        return obj;
    }    
}
