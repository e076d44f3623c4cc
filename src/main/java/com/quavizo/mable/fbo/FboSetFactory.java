/*
 * Creates FboSet instances for the named sets of an FboApp and exchanges them with an
 * FboSharedCache. getNew builds a set either through its configured handler class by reflection or
 * directly as FboSet. getShared answers from the cache when the set's parser marks it shareable,
 * either cloning the cached set or building a new one over the cached data. setShared stores
 * shareable sets in the cache, and postInitToShare copies value statuses from a freshly
 * initialized set into a cached one that is not yet created.
 */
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

public class FboSetFactory {
    /**
     * The default cache comes from FboSharedCache.getInstance; setFboSharedCache can replace it.
     */
    private FboSharedCache sharedCache = FboSharedCache.getInstance();
    private FboApp app;
    public FboSetFactory(FboApp app) {
        this.app = app;
    }
    
    //sets the new set instance to the shared cache
    public void setShared (FFboParser fbo, FboSet fboSetIns) throws RemoteException, FException {
        FDEBUG.trace();    
        // Non-shareable parsers leave the cache untouched.
        if (fbo.isShareable()) {
           FDEBUG.log(FMessageUtils.getMessage("info", new String [] {fboSetIns.getName()}));         
           getFboSharedCache().setFboSet(fboSetIns,true);
        }      
    }
    
    //gets the set instance from the shared cache
    public FboSet getShared (FFboParser fbo, String set, String masterfbo, String scrollable, String mastersetname, String id) throws RemoteException, FException {
        FDEBUG.trace();
        FboSet ins = null;
        // Returns null when the set is not shareable, is not cached under the parser's name, or
        // the cache holds null for that name; callers then build a set with getNew.
        if (fbo.isShareable() && getFboSharedCache().isFboSet(fbo.getName())) { 
            FDEBUG.log(FMessageUtils.getMessage("info", new String [] {set}));
            //real cached set instance
            FboSet shared = getFboSharedCache().getFboSet(fbo.getName());    
            if (shared==null) return null;
            // Clone mode: each caller gets its own copy of the cached set with the parser
            // attached.
            if (fbo.isCloneInstance()) { 
                //gets clone of the set instance
                ins = (FboSet)shared.clone();
                ins.setFboInfo(fbo);
            }
            else {    
                //uses only data of the set instance
                //new set instance
                ins = getNew(set, masterfbo, scrollable, mastersetname, id);
                //uses fbo values for specified instance
               
                ins.setFboVector(shared.getFboVector().getNewSubscribedVector());    
                //uses fbo status values for specified instance
            
                ins.setFboValStatuses((FNamedVector)shared.getFboValStatuses().clone());
                // The new set takes its value vector from the cached set's getNewSubscribedVector
                // and a clone of its statuses; the cursor is put on the first row only when at
                // least one row exists.
                if (ins.getFboVector().size()>0) ins.setCursor(0);
                
            }
        }
        else ins = null;
        return ins;
    }
    
    /**
     * Class objects are loaded on first use by getNew for the reflective constructor lookup and
     * kept for later calls.
     */
    static Class fboSetClass;
    static Class appInfoParserClass;
    static Class stringClass;
    
    //creates new fboset instance
    public FboSet getNew(String set, String masterfbo, String scrollable, String mastersetname, String id) throws RemoteException, FException{
        FDEBUG.trace();        
        FboSet leret = null;
        // The set name must be known to the application configuration. The master set is resolved
        // by name only when one is given; otherwise null is passed.
        FFboParser fbo = app.getAppInfo().getFbos().getFbo(set);
        FboSet mastersetinstance = null;
        if (mastersetname != null && mastersetname.length()>0){
            mastersetinstance = (FboSet)app.getFboSet(mastersetname);
        }
        // A handler class other than FboSet is built by reflection with the same seven arguments
        // as the direct constructor below. obj and classes must stay in the same order: three
        // Strings, the master FboSet, the id String, the FAppInfoParser and the FboApp.
        if (fbo.getSethandler()!=null && fbo.getSethandler().length()!=0 && 
            !fbo.getSethandler().equals("com.quavizo.mable.fbo.FboSet")) {
            FInstanceConstructer constr = new  FInstanceConstructer();
            Object obj [] = {set, masterfbo, scrollable, mastersetinstance, id, app.getAppInfo(), app};
            // Each entry loads its Class when the static field is still null and stores it there;
            // both branches of the inner conditional yield that field.
            Class classes[] = {
              stringClass     != null ?    stringClass     : (stringClass     = classForName("java.lang.String"))!=null ? stringClass : stringClass,
                    stringClass     != null ?    stringClass     : (stringClass     = classForName("java.lang.String"))!=null ? stringClass : stringClass,
                    stringClass     != null ?    stringClass     : (stringClass     = classForName("java.lang.String"))!=null ? stringClass : stringClass,
                    fboSetClass     != null ?    fboSetClass     : (fboSetClass     = classForName("com.quavizo.mable.fbo.FboSet"))!=null ? fboSetClass : fboSetClass,
                    stringClass     != null ?    stringClass     : (stringClass     = classForName("java.lang.String"))!=null ? stringClass : stringClass,            
                    appInfoParserClass != null ? appInfoParserClass : (appInfoParserClass = classForName("com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser"))!=null ? appInfoParserClass : appInfoParserClass,
                    FboApp.class,
            }; 
            try {
                leret = (FboSet)constr.getInstance(fbo.getSethandler(),obj,classes);
            } catch (Exception ex) {
                // Any reflection failure is logged and rethrown as an FSystemException whose
                // message carries the handler class and the application name.
                String msg = FMessageUtils.getMessage("exception", new String [] {fbo.getSethandler() ,app.getName()});
                FDEBUG.exception(ex, msg);
                throw new FSystemException(msg, ex);               
            }
        }
        else {
            leret = new FboSet(set, masterfbo, scrollable, mastersetinstance, id, app.getAppInfo(), app);            
        }
        return leret;
    }
    
    public void postInitToShare(FboSet initedir) throws RemoteException, FException{
      
        // -1 from ifFboSet means no cached set has this name; any exception during the lookup is
        // treated the same way.
        int id = -1;
        FboSet set;
        try {
            if ((id = getFboSharedCache().ifFboSet(initedir.getName())) == -1) {
                set = null;
            }
            else {
                set = getFboSharedCache().getFboSet(new Integer(id));    
            }
        } catch (Exception ex) {
            set = null;
        }
        // Only a cached set that is not yet created receives a clone of the initialized set's
        // statuses and a cursor on row 0; otherwise nothing happens.
        if (set!=null && !set.isCreated()) {
                 
           set.setFboValStatuses((FNamedVector)initedir.getFboValStatuses().clone());
           set.setCursor(0);
        }
    }
    /**
     * @return an instance of FboApp
     */
    public FboApp getFboApp() {
        return app;
    }

    /**
     * @return an instance of FboSharedCache
     */
    public FboSharedCache getFboSharedCache() {
        return sharedCache;
    }
    /**
     * @param app new FboApp instance
     */
    public void setFboApp(FboApp app) {
        this.app = app;
    }

    /**
     * @param sharedCache new shared cache instance
     */
    public void setFboSharedCache(FboSharedCache sharedCache) {
        this.sharedCache = sharedCache;
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookups in
     * getNew can run inside plain expressions.
     */
    static Class classForName(String cln){
        try {
            return Class.forName(cln);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
}
