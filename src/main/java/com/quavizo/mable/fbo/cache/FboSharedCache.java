/*
 * Keeps one process-wide collection of FBO sets, keyed by name, in an FNamedVector held by a
 * single eagerly created instance. Lookups by name check whether the set has expired, using its
 * configured expiry and creation time. They evict a stale entry and return null in its place.
 * Lookups by index skip that check. Every method locks on the instance, and the main operations
 * rewrap any failure as FApplicationException carrying a localized message followed by the cause's
 * message.
 */
package com.quavizo.mable.fbo.cache;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;

import java.rmi.RemoteException;

/**
 * Process-wide cache of named FBO sets.
 */
public class FboSharedCache {

    /**
     * Entries are found both by name and by position, and the position returned by ifNamedElement
     * is reused directly for set and remove.
     */
    protected FNamedVector fboSets;

    /**
     * Built during class initialization, so getInstance always returns this same object.
     */
    private static final FboSharedCache INSTANCE = new FboSharedCache();

    private FboSharedCache() {
        fboSets = new FNamedVector();
    }

    public static synchronized FboSharedCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached set itself, not a copy; an expired entry is removed as a side effect, so
     * a later call for the same name finds nothing.
     */
    public synchronized FboSet getFboSet(String n) throws RemoteException, FException {
        try {
            FboSet ret = (FboSet) getFboSets().getNamed(n);
            if (!isFboSetExpired(ret)) {
                return ret;
            } else {
                removeFboSet(n);
                return null;
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("exception", new String[]{
                        n, getClass().getName()
                    });
            // Any failure here, including one from the expiry check, surfaces as
            // FApplicationException; unlike the other methods, this one does not log through
            // FDEBUG first.
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    /**
     * Uses the same expiry and eviction rule as getFboSet(String), but returns the result of
     * clone(), so the caller is not handed the cached instance.
     */
    public synchronized FboSet getFboSetClone(String n) throws RemoteException, FException {
        FboSet ret = null;
        try {
            FboSet org = (FboSet) getFboSets().getNamed(n);
            if (!isFboSetExpired(org)) {
                ret = (FboSet) org.clone();
                return ret;
            } else {
                removeFboSet(n);
                return null;
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("exception", new String[]{
                        n, getClass().getName()
                    });
            FDEBUG.exception(e, msg);
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    protected final synchronized boolean isFboSetExpired(String n) throws RemoteException, FException {
        FboSet fboset = (FboSet) getFboSets().getNamed(n);
        return (isFboSetExpired(fboset));
    }

    /**
     * A set is expired when FTools.isTimeExpired reports that the expiry from its FboInfo has
     * elapsed since its creation time.
     */
    public final synchronized boolean isFboSetExpired(FboSet fboset) throws RemoteException, FException {
        return FTools.isTimeExpired(fboset.getFboInfo().getExpired(), fboset.getCreationtime());
    }

    public synchronized boolean isFboSet(String n) throws RemoteException, FException {
        return (getFboSets().isNamedElement(n));
    }

    /**
     * Returns the position of the named entry, or -1 when it is absent, which is the value the
     * methods below test for.
     */
    public synchronized int ifFboSet(String n) throws RemoteException, FException {
        return (getFboSets().ifNamedElement(n));
    }

    /**
     * Positional lookup with no expiry check; sets flagged as clone instances are returned as
     * clones, all others as the cached object.
     */
    public synchronized FboSet getFboSet(Integer i) throws RemoteException, FException {
        try {
            FboSet ret = (FboSet) getFboSets().getNamed(i.intValue());
            if (!ret.getFboInfo().isCloneInstance()) {
                return ret;
            } else {
                return (FboSet) ret.clone();
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("getFboSet2", "exception", new String[]{
                        "" + i.intValue(), getClass().getName()
                    });
            FDEBUG.exception(e, msg);
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    /**
     * A new name is always inserted; an existing name is replaced only when isUpdate is true.
     * Example: with "orders" already at position 2, isUpdate false changes nothing, while true
     * overwrites position 2. Clone-flagged sets are stored as clones, so the caller's object is
     * not the one cached.
     */
    public synchronized void setFboSet(FboSet fboSet, boolean isUpdate) throws RemoteException, FException {
        boolean isClone = fboSet.getFboInfo().isCloneInstance();
        try {
            int mp = getFboSets().ifNamedElement(fboSet.getName());
            if (mp == -1) {
                if (isClone) {
                    getFboSets().add((FboSet) fboSet.clone());
                } else {
                    getFboSets().add(fboSet);
                }
            } else {
                if (isUpdate) {
                    if (isClone) {
                        getFboSets().set(mp, (FboSet) fboSet.clone());
                    } else {
                        getFboSets().set(mp, fboSet);
                    }
                }
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("exception", new String[]{
                        fboSet.getName(), getClass().getName()
                    });
            FDEBUG.exception(e, msg);
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    public synchronized void updateFboSet(FboSet fboSet) throws RemoteException, FException {
        try {
            // Failures arrive here already wrapped by setFboSet, so the final message carries both
            // localized prefixes.
            setFboSet(fboSet, true);
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("exception", new String[]{
                        fboSet.getName(), getClass().getName()
                    });
            FDEBUG.exception(e, msg);
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    /**
     * Removing a name that is not cached does nothing.
     */
    public synchronized void removeFboSet(String fboName) throws RemoteException, FException {
        try {
            int mp = getFboSets().ifNamedElement(fboName);
            if (mp != -1) {
                getFboSets().remove(mp);
            }
        } catch (Exception e) {
            String msg = FMessageUtils.getMessage("exception", new String[]{
                        fboName, getClass().getName()
                    });
            FDEBUG.exception(e, msg);
            throw new FApplicationException(msg += e.getMessage());
        }
    }

    public synchronized void removeAll() throws RemoteException, FException {
        getFboSets().clear();
    }

    /**
     * Returns the live vector, so code that changes it directly does so outside this object's
     * lock.
     */
    public synchronized FNamedVector getFboSets() {
        return (fboSets);
    }

    /**
     * Replaces the whole collection; entries in the previous vector are no longer reachable
     * through the cache.
     */
    public synchronized void setFboSets(FNamedVector mp) {
        fboSets = mp;
    }
}
