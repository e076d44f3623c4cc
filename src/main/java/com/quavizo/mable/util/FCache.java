/*
 * Keeps FNamedValue objects by name in one FNamedVector, with a shared INSTANCE as well as a
 * public constructor for separate caches. setCache and updateCache share one rule: when
 * ifNamedElement returns -1 the value is appended, otherwise it overwrites the entry at the
 * returned index. Failures in lookup, store and remove are rethrown as FSystemException or
 * FApplicationException carrying the name or index. The cache methods synchronize on the instance,
 * but getCacheSets and setCacheSets do not.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;

import java.rmi.RemoteException;

/**
 * Cache of named values
 */
public class FCache {

    /**
     * Replaceable at any time through setCacheSets.
     */
    protected FNamedVector cacheSets;

    /**
     * Constructor of CACHE
     */
    public FCache() {
        cacheSets = new FNamedVector();
    }

    /**
     * Created when the class loads; getInstance only returns it.
     */
    private static final FCache INSTANCE = new FCache();

    /**
     * Get singleton reference
     *
     * @return singleton reference
     */
    public static synchronized FCache getInstance() {
        return INSTANCE;
    }

    public synchronized FNamedValue getCache(String _fname) throws RemoteException, FException {
        try {
            // Any failure, including a stored value that is not an FNamedValue, becomes
            // FSystemException; the index lookup below throws FApplicationException instead.
            return (FNamedValue)getCacheSets().getNamed(_fname);
        } catch (Exception e) {
            throw new FSystemException("Object '" + _fname + "' does not exists in cache '" + this.getClass().getName()
                    + "' !");
        }
    }

    public synchronized boolean isCache(String _fname) throws RemoteException, FException {
        // The name is traced through FDEBUG before the check.
        FDEBUG.trace(_fname);
        return getCacheSets().isNamedElement(_fname);
    }

    public synchronized int ifCache(String _fname) throws RemoteException, FException {
        // Returns the entry's position, or -1 when the name is absent.
        return getCacheSets().ifNamedElement(_fname);
    }

    public synchronized FNamedValue getCache(int _findex) throws RemoteException, FException {
        try {
            return (FNamedValue)getCacheSets().getNamed(_findex);
        } catch (Exception e) {
            throw new FApplicationException("Object does not exists at " + _findex + "  in  cache '" + this.getClass().getName()
                    + "' !");
        }
    }

    public synchronized void setCache(FNamedValue _named) throws RemoteException, FException {
        try {
            // A null argument fails in getName and again in the catch message, so it escapes as
            // NullPointerException.
            int lindex = getCacheSets().ifNamedElement(_named.getName());
            if (lindex == -1)
                getCacheSets().add(_named);
            else
                getCacheSets().set(lindex, _named);
        } catch (Exception e) {
            throw new FApplicationException("MABLE could not set object to cache '" + _named.getName() + "' !");

        }
    }

    /**
     * Same append-or-replace rule as setCache; only the error message differs.
     */
    public synchronized void updateCache(FNamedValue _named) throws RemoteException, FException {
        try {
            int lindex = getCacheSets().ifNamedElement(_named.getName());
            if (lindex == -1)
                getCacheSets().add(_named);
            else
                getCacheSets().set(lindex, _named);
        } catch (Exception e) {
            throw new FApplicationException("MABLE could not update cache '" + _named.getName() + "' !");
        }
    }

    public synchronized void removeCache(String _fname) throws RemoteException, FException {
        try {
            // Removing a name that is absent does nothing.
            int lindex = getCacheSets().ifNamedElement(_fname);
            if (lindex != -1)
                getCacheSets().remove(lindex);
        } catch (Exception e) {
            throw new FApplicationException("MABLE could not remove object from cache '" + _fname + "' !");
        }
    }

    public synchronized void removeAll() throws RemoteException, FException {
        // Not wrapped, so a failure from clear propagates unchanged.
        getCacheSets().clear();
    }

    /**
     * @return Returns the cacheSets.
     *
     */
    public FNamedVector getCacheSets() {
        // Returns the live vector itself, so changes made through it skip the cache's lock.
        return this.cacheSets;
    }

    /**
     * @param _cacheSets
     *            The cacheSets to set.
     */
    public void setCacheSets(FNamedVector _cacheSets) {
        // Not synchronized, so a swap can race with a cache method running on another thread.
        this.cacheSets = _cacheSets;
    }

}
