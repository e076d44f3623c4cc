package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.cache.FboSharedCache;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInstanceConstructer;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * FboSetFactory teeb FboSeti objekt.
 */
public class FboSetFactory {
  /**
   * Taken from FboSharedCache.getInstance() when the factory is built; setFboSharedCache can
   * replace it.
   */
  private FboSharedCache      sharedCache = FboSharedCache.getInstance();
  private FboApp              fboApp;
  
	// For FInstanceContructer
  static Class fboSetClass;
  static Class fAppInfoParserClass;
  static Class stringClass;

  
  public FboSetFactory(FboApp pfboApp){
    fboApp = pfboApp;
  }//constructor
	
	
  /**
   * Salvestab FboSeti jagatud vahemällu, kui Fbo on jagatav.
   */
  public void setShared(FFboParser pfboInfo, FboSet pfboSet) throws RemoteException, FException{
    FDEBUG.trace();
    
    // Only shareable sets go into the cache.
    if (pfboInfo.isShareable()) {
      FDEBUG.log(FMessageUtils.getMessage("info", new String[]{pfboSet.getName()}));
      getFboSharedCache().setFboSet(pfboSet, true);
    }//end if
  }//setShared end
  
	
	
  public FboSet getShared(FFboParser pfboInfo, String pfboName,
		  			String pselectClause, String pcatClause,
		  			String pparent,String pIsRecordPersistence)
		  	throws RemoteException, FException{
    FDEBUG.trace();
		
    FboSet fboSet = null;
		
    // The cache is keyed by the name from the fbo info, not by pfboName.
    if (pfboInfo.isShareable()
    	&& getFboSharedCache().isFboSet(pfboInfo.getName())) {

      FDEBUG.log(FMessageUtils.getMessage("info", new String[]{pfboName}));
			
      FboSet fbo = getFboSharedCache().getFboSet(pfboInfo.getName());
      // A null cache entry makes the caller build a new set.
      if ( fbo == null ) return null;
      // Clone-instance fbos get a clone of the cached set carrying this fbo info. Others get a new
      // set subscribed to the cached rows, with a copy of its value statuses.
      if (pfboInfo.isCloneInstance()) {
        fboSet = (FboSet) fbo.clone();
        fboSet.setFboInfo(pfboInfo);
      }else{
        FboSet fs = getNew(pfboName, pselectClause, pcatClause,  pparent,  pIsRecordPersistence);

        fs.setFboVector(fbo.getFboVector().getNewSubscribedVector());
        fs.setFboValStatuses( (FNamedVector) fbo.getFboValStatuses().clone());
        // The cursor is set only when there are rows; with none it stays as the new set left it.
        if (fs.getFboVector().size() > 0) fs.setCursor(0);
        fboSet = fs;
      }
    }//end if
    return fboSet;
  }//getShared end
	
	
	
  /**
   * FboSet loomise meetod.
   * Sethandler määrab, mis klassi objekt luuakse Fbo initsialiseerimisel;
   * meetod hangib selle meta infost ning loob objekti FInstanceConstructer abil.
   */
  public FboSet getNew(String pfboName,
		  			String pselectClause, String pcatClause,
		  			String pparent,String pIsRecordPersistence)
		  	throws RemoteException, FException{
    FDEBUG.trace();
		
    FboSet fboSet = null;
		
    FFboParser fboInfo = fboApp.getAppInfo().getFbos().getFbo(pfboName);
		
    FboSet parent = null;
		
    // The parent is looked up by name among this app's sets. A null or empty pparent means no
    // parent.
    if (pparent != null && pparent.length() > 0) {
      parent = (FboSet) fboApp.getFboSet(pparent);
    }
		
		
    // Null, empty or the plain FboSet class name use the direct constructor; any other name is
    // built by reflection.
    if (fboInfo.getSethandler() == null ||		// vaikimisi Sethandler:
			(fboInfo.getSethandler()).length() == 0 ||// tavaline FboSet konstruktor
			(fboInfo.getSethandler()).equals("com.quavizo.mable.fbo.FboSet")) {
			
      fboSet = new FboSet(pfboName, // call FboSet constructor --------------------------
                              pselectClause, pcatClause, parent,
                              pIsRecordPersistence,
                              fboApp.getAppInfo(),
                              fboApp);
 
    }else{
			// create new instance with reflection java.lang.reflect.Constructor object
			// in FInstanceConstructer class

      FInstanceConstructer ic = new FInstanceConstructer();  

      // all possible arguments for FboConstructor (for Fbos in modules)

      Object x[] = { 
      		pfboName, pselectClause, pcatClause, parent, pIsRecordPersistence,
      		fboApp.getAppInfo(), fboApp
      };
      
      // Parameter types, in the same order as the values in x.
      Class y[] = {
      		stringClass ==null ? (stringClass = classForName("java.lang.String")): stringClass,
      		stringClass ==null ? (stringClass = classForName("java.lang.String")): stringClass, 
      		stringClass ==null ? (stringClass = classForName("java.lang.String")): stringClass,
      		fboSetClass ==null ? (fboSetClass = classForName("com.quavizo.mable.fbo.FboSet")): fboSetClass,
      		stringClass ==null ? (stringClass = classForName("java.lang.String")): stringClass,
      		fAppInfoParserClass ==null ? (fAppInfoParserClass = classForName("com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser")): fAppInfoParserClass,
      		FboApp.class,
      };


      try{
        // Any failure here becomes FSystemException naming the handler and the app.
        fboSet = (FboSet) ic.getInstance(fboInfo.getSethandler(), x, y);
      }catch(Exception e){
        String msg = FMessageUtils.getMessage("exception",new String[]{fboInfo.getSethandler(),fboApp.getName()});
        FDEBUG.exception(e,msg);
        throw new FSystemException(msg,e);
      }//end try

    }//end if

    return fboSet;
  }//getNew end
	
	
	
  /**
   * checks if FboSet existed in FboSetSharedCache.
   * if it exists and is not yet created, copies the value statuses
   * of the given FboSet to it and resets its cursor
   */
  public void postInitToShare(FboSet pfboSet) throws RemoteException, FException {
    FboSet fs = null;
    try {
      // Any failure in the lookup counts as no cached set.
      int i = getFboSharedCache().ifFboSet(pfboSet.getName());
      if (i != -1){
        fs = (FboSet) getFboSharedCache().getFboSet(new Integer(i));	      
      }
    }
    catch (Exception e) {
      fs = null;	      
    }	    
	    
    // Only a cached set that is not yet created receives these statuses, and its cursor goes back
    // to 0.
    if (fs != null && fs.isCreated() == false){
      fs.setFboValStatuses( (FNamedVector) pfboSet.getFboValStatuses().clone()); 
      fs.setCursor(0);
    }
  }//end postInitToShare
	

  public FboApp getFboApp() {
    return fboApp;
  }
  public FboSharedCache getFboSharedCache() {
    return sharedCache;
  }
  public void setFboApp(FboApp fboApp) {
    this.fboApp = fboApp;
  }
  public void setFboSharedCache(FboSharedCache sharedCache) {
    this.sharedCache = sharedCache;
  }
  
  // for FInstanceContructer -----------------
  static Class classForName(String pClassName){
  	try{
  	  return Class.forName(pClassName);		
  	}catch(ClassNotFoundException e){
  	  // Rethrown as NoClassDefFoundError, an Error, so catch (Exception) blocks in callers do not
  	  // catch it.
  	  throw new NoClassDefFoundError(e.getMessage());
  	}//end try
  }
  

}//end FboSetFactory
