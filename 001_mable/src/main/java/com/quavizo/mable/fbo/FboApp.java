/*
 * Holds one application's named collection of FboSets and exports it over RMI through
 * UnicastRemoteObject. The sets are built from the application's AppInfo, which is loaded from an
 * XML config file. The constructor loads the AppInfo and then creates and initialises every FboSet
 * marked for automatic creation. Later sets arrive through addFboSet and are made ready with
 * initFboSet or initFboSets. Each new set comes from an FboSetFactory, which first looks in the
 * shared cache and otherwise builds a fresh instance. Lookups and value reads and writes go by set
 * name through the fboSets vector, and failures are logged and rethrown as FApplicationException
 * or FFboException.
 */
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
 * FboApp
 *
 * FboApp teevad Fbolist ja defineerivad ühe rakenduse andmed.
 * Iga rakenduse FboSeti struktuuri määrab seda rakendust iseloomustav
 * AppInfo objekt, mis saadakse mable-i poolt välise konfiguratsiooni
 * faili alusel.
 */
public class FboApp
    extends UnicastRemoteObject
    implements FboAppRemote, FboConstantsInterface, FNameInterface, Serializable, Cloneable, FCloneInterface {
    
  protected String name; //rakenduse nimi
  /**
   * Set names are the keys; addFboSet skips a name already present and setFboSet replaces by name,
   * so these two paths keep at most one entry per name.
   */
  protected FNamedVector fboSets = new FNamedVector();//rakenduse FboSetid
  /**
   * Starts as an empty parser and is replaced in the constructor by the one FAppInfoHelper builds;
   * addFboSet and the factory read set definitions from it.
   */
  protected FAppInfoParser appInfo = new FAppInfoParser(); //rakenduse struktuuri määravad punktid
  /**
   * Default path, used when the constructor is given a null or empty config.
   */
  private String config = "META-INF/mable-fbo-config.xml"; //link konfiguratsiooni failile
  private FboAppSet fboAppSet; // link fboAppSet-ile
  /**
   * Only read or written through its getter and setter here.
   */
  private String mable_base = null; //portaali vaikimisi baasinfo (häälestusi)
  private String language; //fboApp piires kasutatav kogn optsioon

  public FboApp (FboAppSet pFBAppSet,  //konstruktor
                 String pname,
                 String pconfig)
      throws RemoteException, FException {

    FDEBUG.trace("Application '"+pname+"' config='"+pconfig+"'");

    setName(pname);
    // A null or empty path falls back to the default. For example, new FboApp(set, "x", "") reads
    // META-INF/mable-fbo-config.xml.
    if (pconfig == null || pconfig.length() == 0) {
      pconfig = config;
    }else{
      config = pconfig;
    }
    setConfig(pconfig);
    fboAppSet = pFBAppSet;

    if (pconfig != null) {
      // The AppInfo must be loaded before addAutoFbos runs, because addFboSet and the factory look
      // up each set definition in it.
      appInfo = new FAppInfoHelper(pname, pconfig, "mable:").getAppInfo();

      addAutoFbos();//automaatne initsialiseerimine
    }

  }//konstruktor

  /**
   * For each name listed as auto-create, adds the set with no select or category clause, no parent
   * and no persistence flag, then creates it. A name already present is not added again, but it is
   * still created.
   */
  public void addAutoFbos()  //automaatsete Fbode initsialiseerimine
      throws RemoteException, FException {

    FDEBUG.trace();

    Enumeration e = appInfo.getAutoCreateFbos().elements();//kui fbo autoCreate = Yes, siis teha Fbo
    while (e.hasMoreElements()) {
      String el = (String) e.nextElement();
      FDEBUG.log ("AutoFbo = " +el);
      addFboSet(el, null , null, null, null);
      initFboSet(el);
    }

  }

  public void finalize() throws Throwable {  //finalizers

    FDEBUG.trace();

    // Passes finalisation on to every held FboSet before finalising this object.
    Enumeration e = fboSets.elements();
    while (e.hasMoreElements()) {
      ( (FboSet) e.nextElement()).finalize();
    }
    super.finalize();
  }

  public void setName(String name) throws RemoteException, FException {//setters-getters
    this.name = name;
  }

  public void setConfig(String config) throws RemoteException, FException {
    this.config = config;
  }


  public void setFboAppSet(FboAppSet fs) {
    fboAppSet = fs;
  }

  public void setFbos(FNamedVector pFBOS) {
    fboSets = pFBOS;
  }

  public void setAppInfo(FAppInfoParser appInfo) {
    this.appInfo = appInfo;
  }


  public void setMable_base(String mable_base) {
    this.mable_base = mable_base;
  }

  public void setLanguage(String language) throws RemoteException {//setter for language
    this.language = language;
  }

  public String getName() throws RemoteException, FException {  //getters-setters
    return name;
  }

  /**
   * Replaces the entry with the same name in place, keeping its position, or appends it when the
   * name is new. Any failure is wrapped in FApplicationException with the set and app names.
   */
  public void setFboSet(FboSet pFB) throws RemoteException, FException {
    FDEBUG.trace();

    try {
      int i = getFbos().ifNamedElement(pFB.getName());
      if (i != -1) {
        getFbos().set(i, pFB);
      } else {
        getFbos().add(pFB);
      }
    } catch (Exception e) {
      String msg = FMessageUtils.getMessage("exception",new String[]{pFB.getName(), name});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg, e);
    }
  }

  public boolean isFbo(String name) throws RemoteException, FException {
    FDEBUG.trace("name=" + name);

    if(getFbos().ifNamedElement(name) != -1){
      return true;
    }
    return false;
  }

  /**
   * An unknown name is ignored. create() runs first; then postInitToShare copies this set's value
   * statuses into a same-named, not yet created copy in the shared cache and resets that copy's
   * cursor.
   */
  public void initFboSet(String name) throws RemoteException, FException { //initialiseerib Fbo instantsi Fboinfo alusel

    FDEBUG.trace("name=" + name);

    FboSetFactory factory = new FboSetFactory(this);

    try {
      int i = getFbos().ifNamedElement(name);
      if (i != -1) {
        FboSet fs = (FboSet) getFbos().get(i);
        fs.create();
        factory.postInitToShare(fs);
      }
    }
    catch (Exception e) {
      String msg = FMessageUtils.getMessage("exception", new String[] {name, this.name});
      FDEBUG.exception(e, msg);
      throw new FFboException(msg, e);
    }
  }//end initFboSet

  /**
   * Same steps as initFboSet for every held set in vector order. The first failure stops the loop,
   * and sets already created stay created.
   */
  public void initFboSets() throws RemoteException, FException {//meetod initsialiseerib fbode vektori

    FDEBUG.trace();

    FboSetFactory factory = new FboSetFactory(this);

    try{
      Enumeration fs = getFbos().elements();
      while(fs.hasMoreElements()) {
        FboSet fset = (FboSet) fs.nextElement();
        fset.create();
        factory.postInitToShare(fset);
      }
    }
    catch (Exception e) {
      String msg = FMessageUtils.getMessage("exception", new String[] {name});
      FDEBUG.exception(e, msg);
      throw new FFboException(msg, e);
    }
  }//end initFboSets

  /**
   * Nothing happens when the name is already present. Otherwise the shared cache is tried first,
   * but only for shareable definitions: it returns either a clone or a new set subscribed to the
   * cached vector. On a miss, a fresh set is built and, if shareable, stored in the cache. A
   * non-empty pparent is resolved through getFboSet, so the parent set must be added first.
   */
  public void addFboSet(String pfborName,
                        String pselectClause,
                        String pcatClause,
                        String pparent,
                        String pIsRecordPersistence)
      throws RemoteException, FException {

    FDEBUG.trace(new StringBuffer("name="+pfborName
                 +" where="+pselectClause
                 +" parent="+pparent
                 +" recordpersistence="+pIsRecordPersistence));

    FboSetFactory factory = new FboSetFactory(this);

    try {
      int i = getFbos().ifNamedElement(pfborName);
      if (i == -1) {
        FDEBUG.log("--> FboSet="+pfborName);
        FFboParser fboinfo = appInfo.getFbos().getFbo(pfborName);

        FboSet fs = factory.getShared(fboinfo, pfborName, pselectClause, pcatClause, pparent, pIsRecordPersistence);

        if (fs == null){
          fs = factory.getNew(pfborName, pselectClause, pcatClause, pparent, pIsRecordPersistence);
          factory.setShared(fboinfo, fs);
        }
        getFbos().add(fs);
      }
    }catch (Exception e) {
      String msg = FMessageUtils.getMessage("exception", new String[] {pfborName, getName()});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg, e);
    }
  }

  /**
   * Any failure, including a failed cast, becomes an FApplicationException with the cause's
   * message appended to the text rather than chained.
   */
  public FboSetRemote getFboSet(String pfbo) throws RemoteException, FException { //FboSetRemote tagastamine fbo nime alusel
    FDEBUG.trace("name=" + pfbo);
    try{
      return (FboSetRemote) getFbos().getNamed(pfbo);

    }catch (Exception e){
      String msg = FMessageUtils.getMessage("exception", new String[]{pfbo, name});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg+e.getMessage());
    }
  }

  /**
   * Looks the set up by its position in the vector rather than by name.
   */
  public FboSetRemote getFboSet(Integer pfbo) throws RemoteException, FException { //FboSetRemote tagastamine indeksi alusel
    FDEBUG.trace("num=" + pfbo.intValue());
    try{
      return (FboSet) getFbos().getNamed(pfbo.intValue());
    }catch (Exception e) {
      String msg = FMessageUtils.getMessage("getFboSet2", "exception",new String[]{"" + pfbo.intValue(), name});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg+e.getMessage());
    }
  }

  /**
   * The named set must exist; a lookup or cast failure and any error from the set are all rethrown
   * as FApplicationException.
   */
  public void setValue(String pfbo, String pvalueName, String pvalueValue) throws RemoteException, FException{
    try{
      FboSet fb = (FboSet) getFbos().getNamed(pfbo);
      fb.setValue(pvalueName, pvalueValue, true);
    }catch (Exception e){
      String msg = FMessageUtils.getMessage("exception", new String[]{pfbo, name});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg+e.getMessage());
    }
  }//end setValue

  public String getValue(String pfbo, String pvalueName) throws RemoteException, FException{
    try{
      FboSet fb = (FboSet) getFbos().getNamed(pfbo);
      return fb.getValue(pvalueName);
    }catch (Exception e){
      String msg = FMessageUtils.getMessage("exception", new String[] {pfbo, pvalueName, name});
      FDEBUG.exception(e, msg);
      throw new FApplicationException(msg+e.getMessage());
    }
  }//end getValue

  public FNamedVector getFbos() throws RemoteException {//getters
    return fboSets;
  }
  public String getConfig() {
    return config;
  }

  public FboAppSet getFboAppSet() {
    return fboAppSet;
  }

  public String getMable_base() {
    return mable_base;
  }

  public FAppInfoParser getAppInfo() {
    return appInfo;
  }

  public String getLanguage() throws RemoteException {//getter for languaga
    return language;
  }


  /**
   * The clone receives the result of fboSets.clone() as its vector. The app info is cloned only
   * when it implements FCloneInterface; otherwise both objects keep the same parser. Returns null
   * if the superclass clone throws.
   */
  public Object clone() {//kloneerimine
    FDEBUG.trace();
    Object o = null;
    FNamedVector f = null;
    try {
      o = (Object) super.clone();
    }
    catch (Exception e) {
      FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[]{name}));
      return null;
    }
    f = (FNamedVector) fboSets.clone();

    ( (FboApp) o).setFbos(f);
    if ( ( (FboApp) o).getAppInfo() != null &&
        ( ( (FboApp) o).getAppInfo()) instanceof FCloneInterface) {
      Object ai = ( (FboApp) o).getAppInfo().clone();
      ( (FboApp) o).setAppInfo( (FAppInfoParser) ai);
    }
    return o;
  }//end clone

  /**
   * Returns null when the app info holds no message for that name and language; the language field
   * is not consulted.
   */
  public String getAppLocalizedMessage(String name, String language) throws RemoteException, FException{
    FMessageParser mp = appInfo.getMessageLocales().getMessage(name, language);
    if (mp != null) {
      return mp.getMessage();
    }
    return null;
  }//end getAppLocalizedMessage
} //end class FboApp
