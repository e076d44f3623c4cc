/*
 * Keeps an ordered list of Fbo records with a cursor on the current one, plus set-level custom
 * variables, per-attribute statuses and named child sets. init must run before most other calls,
 * because it loads the configuration, connection, parent link and transaction that they read.
 * Nearly every operation is wrapped in doAction("FBO-STATE", "BEFORE-x") and "AFTER-x" calls,
 * which hand off to FFboActionController and restore set-level state when a handler fails.
 * Navigation refuses to leave a modified record under record persistence unless forced; when
 * forced, it drops a new record or rolls back an edited one, and moving the cursor reloads the
 * child sets. Saving goes through FFboPersistenceController, for the current record plus its
 * children or for all records, and is then followed by a commit.
 */
package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FApplicationWarning;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FIgnoreException;
import com.quavizo.mable.exceptions.FInterruptComponentException;
import com.quavizo.mable.exceptions.FInterruptSourceException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.cache.FboSharedCache;
import com.quavizo.mable.fbo.controllers.actions.FFboActionController;
import com.quavizo.mable.fbo.controllers.actions.FFboActionSortController;
import com.quavizo.mable.fbo.controllers.actions.FFboPersistenceController;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.helpers.format.FSqlFormatHelper;
import com.quavizo.mable.fbo.helpers.value.FFboAttributeHelper;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.fbo.parsers.FFboSetContanerParser;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FInstanceConstructer;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FMultiVector;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FTools;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Enumeration;

public class FboSet extends UnicastRemoteObject implements FboSetRemote, FboConstantsInterface, FNameInterface, Serializable, Cloneable, FCloneInterface
{
    /**
     * Prefix for trace output; setName appends the new name to it on every call instead of
     * replacing it.
     */
    private String tracePrefix = " Object Set =";
    /**
     * Filter clause for loading; init falls back to the configured where when none is given, and
     * doAction restores it after a failed handler.
     */
    private String where = null;
    /**
     * Records of the set, read by index through the cursor and by name through getNamed.
     */
    private FMultiVector fboVector = new FMultiVector();
    /**
     * Rebuilt by createGlobalStatuses with one entry per attribute of the first record or of the
     * template record.
     */
    private FNamedVector fboValStatuses = new FNamedVector(); // FboValue
    /**
     * Reset to empty by create and clean; doAction snapshots it and puts the snapshot back when a
     * handler fails.
     */
    private FNamedVector fboSetNamedVariables = new FNamedVector(); // FNamedValue(name, variable string value (Object))
    /**
     * Last template record built by getZombieFbo; overwritten on each call.
     */
    private Fbo zombieFbo = null;
    /**
     * -1 means no current record; getFbo() and recreateChildrens move it to 0 once records exist.
     */
    private int cursor = -1;
    private String name;
    private FboSet parentFboSet = null;
    /**
     * create returns at once while this is true; refresh and recreateChildrens clear it to force a
     * reload.
     */
    private boolean created;
    /**
     * Child sets, looked up by set name; addChildFboSet refuses a second child with the same name.
     */
    private FNamedVector childFbos = new FNamedVector();
    /**
     * Set-level flag only; isModified also reports true when any record is modified.
     */
    private boolean modified;
    private String key;
    private String parentname;
    /**
     * When true, save, commit and the navigation guards act on the current record; when false,
     * saves and commits cover all records.
     */
    private boolean recordpersistence;
    protected FAppInfoParser appInfo;
    protected FFboParser fboInfo;
    private FboApp fboApp;
    /**
     * Either this set's own transaction or the parent's shared one, chosen in init; doAction
     * passes it to the controller unless params carry another.
     */
    private FFboTransaction transaction;
    protected FConnectionParser defaultConnectInfo;
    private String clause;
    /**
     * Milliseconds since the epoch, stamped by init and again by clean.
     */
    private long creationtime;
    /**
     * Only stored here; clean resets it to null and sortorder to true, and sort does not write
     * either field.
     */
    private String sortedby;
    private boolean sortorder;

    /**
     * Leaves appInfo, fboInfo and transaction null, so init has to be called before anything that
     * reads them.
     */
    public FboSet() throws RemoteException, FException
    {
    }

    /**
     * Traces the arguments and defers all setup to init.
     */
    public FboSet(String name, String where, String key, FboSet parent, String recordpersistence, FAppInfoParser appInfo, FboApp fboApp) throws RemoteException, FException
    {
        FDEBUG.trace(" name=" + name +
                        " where=" + where +
                        " key=" + key +
                        " recordpersistence=" + recordpersistence +
                        " parent=" + parent);
        init(name, where, key, parent, recordpersistence, appInfo, fboApp);
    }

    /**
     * Runs in a fixed order: the name, then the configuration looked up by that name, then the
     * connection named by that configuration, then where and key with their fallbacks, then the
     * parent link and transaction. appInfo must return a configuration for the name, because
     * getFboInfo() is dereferenced on the next steps.
     */
    public void init(String name, String where, String key, FboSet parent, String recordpersistence, FAppInfoParser appInfo, FboApp fboApp) throws RemoteException, FException
    {
        FDEBUG.trace();
        setName(name);
        setCreationtime((new java.util.Date()).getTime());
        setAppInfo(appInfo);
        // The configuration is found by the set name, so the name must match a configured entry.
        setFboInfo(appInfo.getFbos().getFbo(name));
        // Depends on fboInfo set on the previous line, which provides the connection name.
        setDefaultConnectInfo(appInfo.getConnections().getConnection(getFboInfo().getConnection()));
        // A null or empty where and key both fall back to the configured defaults.
        if (where == null || where.length() == 0)
        {
            where = fboInfo.getWhere();
        }
        if (key == null || key.length() == 0)
        {
            key = fboInfo.getKeys();
        }
        setWhere(where);
        setKey(key);
        this.fboApp = fboApp;
        // A parent is only looked up when none was passed in, the configuration names a non-empty
        // parent and an app is available to resolve it.
        if (parent == null && fboInfo.getParent() != null && fboInfo.getParent().length() > 0 && fboApp != null)
        {
            parent = (FboSet)fboApp.getFboSet(fboInfo.getParent());
        }
        if (parent != null)
        {
            // setParentFboSet also copies the parent's name into parentname, and the set then
            // registers itself as a child of the parent.
            setParentFboSet(parent);
            // make it parent's children
            parent.addChildFboSet(this);
        }

        // && binds tighter than ||, so the set gets its own transaction when it has no parent, or
        // when its configuration says transaction "true" in any case. For example, a parent with
        // transaction "TRUE" configured gives a new transaction, while a parent with no setting
        // shares the parent's.
        if (parent == null || getFboInfo().getTransaction() != null && getFboInfo().getTransaction().equalsIgnoreCase("true"))
        {
            transaction = new FFboTransaction(this, getName(), null);
        }
        else
        {
            transaction = parent.getTransaction();
        }
        // new Boolean(String) is true only for "true" ignoring case, so any other non-empty text
        // such as "yes" gives false; an empty or null value uses the configured default.
        if (recordpersistence != null && recordpersistence.length() > 0)
            setRecordpersistence((new Boolean(recordpersistence)).booleanValue());
        else
            setRecordpersistence(getFboInfo().isRecordpersistence());
    }

    /**
     * Fires FBO-FINALIZE, closes the transaction only when it is not the one taken from the
     * parent, and detaches the record vector from the vector it is subscribed to.
     */
    public void finalize() throws Throwable
    {
        FDEBUG.trace(name);
        try
        {
            // A failing FBO-FINALIZE handler is logged, not thrown, so the set's own transaction
            // (not one shared with the parent) is still closed and the vector still unsubscribed.
            doAction("FBO-STATE", "FBO-FINALIZE", null);
        } catch (Exception e)
        {
            FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[] { name, "FBO-FINALIZE" }));
        }
        if (transaction != null && (parentFboSet == null || parentFboSet.getTransaction() != transaction))
        {
            transaction.close();
        }
        // This is the vector's own parent in FMultiVector, not parentFboSet.
        if (getFboVector().getParent() != null)
        {
            getFboVector().getParent().unsubscribeVector(getFboVector());
        }
        super.finalize();
    }


    /**
     * Replaces the record at the cursor, and does nothing while the cursor is -1; unlike the
     * indexed overload it does not rename the record.
     */
    public void setFbo(Fbo fbo) throws RemoteException, FException
    {
        FDEBUG.trace(fbo.getName()+" at current: "+cursor);
        if (cursor != -1)
        {
            fboVector.set(cursor, fbo);
        }
    }

    /**
     * Replaces by index without checking it against the cursor, and renames the record to this
     * set's name.
     */
    public void setFbo(Fbo fbo, int index) throws RemoteException, FException
    {
        FDEBUG.trace(" " + fbo.getName() + " at " + index);
        fboVector.set(index, fbo);
        fbo.setName(getName());
    }

    /**
     * Appends without moving the cursor; the record takes this set's name.
     */
    public void addFbo(Fbo fbo) throws RemoteException, FException
    {
        FDEBUG.trace(" " + fbo.getName());
        fboVector.add(fbo);
        fbo.setName(getName());
    }

    /**
     * When records exist but no cursor is set, it moves to 0 and marks the set created before
     * reading. On an empty set the cursor stays -1, so getFbo(-1) throws, and that failure is
     * thrown again with the set name in the message.
     */
    public FboRemote getFbo() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        try
        {
            if (cursor == -1 && getFboVector().size() > 0)
            {
                setCursor(0);
                setCreated(true);
            }
            return getFbo(cursor);
        } catch (FApplicationException e)
        {
            String message = FMessageUtils.getMessage("exception", new String[] { getName() });
            throw new FApplicationException(message, e);
        }
    }

    /**
     * The parameter hides the field; -1, or an index with no record, ends in an
     * FApplicationException rather than a null return.
     */
    public FboRemote getFbo(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        FboRemote fbo = null;
        if (cursor != -1)
        {
            fbo = (FboRemote)fboVector.getNamed(cursor);
            if (fbo != null)
            {
                return fbo;
            }
        }
        String message = FMessageUtils.getMessage("getFbo2", "exception", new String[] {
                        cursor + "", getName() });
        throw new FApplicationException(message);
    }

    /**
     * Looks the record up by name and throws FApplicationException when no record matches.
     */
    public FboRemote getFbo(String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " name=" + name);
        FboRemote fbo = null;
        fbo = (FboRemote)fboVector.getNamed(name);
        if (fbo != null)
        {
            return fbo;
        }
        String message = FMessageUtils.getMessage("getFbo3", "exception", new String[] { name, getName() });
        throw new FApplicationException(message);
    }

    public int getCount() throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        return fboVector.size();
    }

    public int getChildCount() throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        return childFbos.size();
    }

    public String getWhere() throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        return where;
    }

    public void setWhere(String where) throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        this.where = where;
    }

    /**
     * Returns the live vector, so changes made through it skip the renaming and cursor handling of
     * addFbo and remove.
     */
    public FMultiVector getFboVector() throws RemoteException, FException
    {
        return fboVector;
    }

    /**
     * Used by clone to give the copy its own vector.
     */
    public void setFboVector(FMultiVector fboVector)
    {
        this.fboVector = fboVector;
    }

    public int getCursor() throws RemoteException, FException
    {
        return cursor;
    }

    /**
     * CREATE is handled here by clearing created and calling create, which fires BEFORE-CREATE and
     * AFTER-CREATE itself. Every other event first snapshots the custom variables, attribute
     * statuses, where, key and the current record's status, and then runs the event through the
     * controller. A failing handler has the snapshot restored before the exception is thrown
     * again.
     */
    public Object doAction(String group, String eventName, FNamedVector params) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + eventName + " of " + group);

        if (eventName.equalsIgnoreCase("CREATE"))
        {
            created = false;
            create();
            return null;
        } else
        {
            FFboController:
            {
            }
            FFboActionController controller = new FFboActionController(this);
            FFboTransaction transaction = this.transaction; // default transaction, may be replaced by one passed in params
            // Clones are taken before delegation so a handler's changes to these vectors can be
            // replaced by the snapshot if it fails.
            FNamedVector tmpVec = (FNamedVector)fboSetNamedVariables.clone();
            FNamedVector tmpVec2 = (FNamedVector)fboValStatuses.clone();
            String whereTmp = where;
            String keyTmp = key;
            // The record status is only read when a cursor exists; a failure to read it is logged
            // and does not stop the action.
            long tmpfboflags = 0L;
            try
            {
                if (cursor > -1) tmpfboflags = getFbo().getStatus();
            } catch (Exception e1) {FDEBUG.exception(e1);}

            // The override applies only when params has at least four entries and index 3 holds an
            // FFboTransaction; a three-entry params, for example, keeps the set's own transaction.
            if (params != null && params.size() > 3 && params.get(3) instanceof FFboTransaction)
            {
                FDEBUG.info(FMessageUtils.getMessage("info", new String[] { group, eventName }));
                transaction = (FFboTransaction)params.get(3);
            }
            try
            {
                FTools.countIt(group);
                return controller.doDataSet(this, params, group, eventName, transaction);
            } catch (FException fe)
            {
                // Ignore and interrupt exceptions skip the restore, so changes a handler made
                // before raising them stay in place; the exception is thrown again in every case.
                if (!(fe instanceof FIgnoreException) && !(fe instanceof FInterruptComponentException) && !(fe instanceof FInterruptSourceException))
                {
                    fboSetNamedVariables = tmpVec;
                    fboValStatuses = tmpVec2;
                    where = whereTmp;
                    key = keyTmp;
                    try
                    {
                        if (cursor > -1) getFbo().setStatus(tmpfboflags);
                    } catch (Exception e1) {FDEBUG.exception(e1);}
                }

                throw fe;
            }
        }
    }

    /**
     * Sets the index with no range check and no child reload; moveTo is the version that reloads
     * children.
     */
    public void setCursor(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        this.cursor = cursor;
    }

    /**
     * Reloads all child sets whenever the index actually changes, but fires no BEFORE/AFTER
     * actions and applies no persistence guard; moveTo(int, boolean) adds both.
     */
    public void moveTo(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        if (this.cursor == cursor) return;
        if (getCursor() != cursor)
        {
            setCursor(cursor);
            recreateChildrens();
        }
    }

    public String getName() throws RemoteException
    {
        return name;
    }

    /**
     * Also renames every record already in the set.
     */
    public void setName(String name) throws RemoteException
    {
        this.name = name;
        tracePrefix += name + " ";
        Enumeration enum_fvec = fboVector.elements();
        while (enum_fvec.hasMoreElements())
        {
            ((Fbo)enum_fvec.nextElement()).setName(name);
        }
    }

    public FboSetRemote getParentFboSet() throws RemoteException, FException
    {
        return parentFboSet;
    }

    public boolean isCreated() throws RemoteException
    {
        return created;
    }

    /**
     * Names are matched ignoring case. The entries that read the current record ($MODIFIED,
     * $STATUS, $ISNEW, $ISUPDATED, $ISDELETED) throw when there is no current record. Any other
     * name, with or without a leading $, is read from the custom variables and cast to String, so
     * the value stored there must be a String.
     */
    public String getSystemParameter(String name) throws RemoteException
    {
        if (name.equalsIgnoreCase("$WHERE"))
        {
            return getWhere();
        } else if (name.equalsIgnoreCase("$SEQUENCE"))
        {
            return getFboInfo().getSequence();
        } else if (name.equalsIgnoreCase("$COUNT"))
        {
            return getCount() + "";
        } else if (name.equalsIgnoreCase("$CHILDCOUNT"))
        {
            return getChildCount() + "";
        } else if (name.equalsIgnoreCase("$NAME"))
        {
            return getName();
        } else if (name.equalsIgnoreCase("$OWNERNAME"))
        {
            // $OWNERNAME returns the stored parent name, which setParentFboSet fills in.
            return getParentname();
        } else if (name.equalsIgnoreCase("$APPNAME"))
        {
            return appInfo.getName();
        } else if (name.equalsIgnoreCase("$CLAUSE"))
        {
            return getClause();
        } else if (name.equalsIgnoreCase("$CURSOR"))
        {
            return getCursor() + "";
        } else if (name.equalsIgnoreCase("$CREATED"))
        {
            return isCreated() + "";
        } else if (name.equalsIgnoreCase("$SETMODIFIED"))
        {
            return isModified() + "";
        } else if (name.equalsIgnoreCase("$MODIFIED"))
        {
            return getFbo().isModified() + "";
        } else if (name.equalsIgnoreCase("$STATUS"))
        {
            return getFbo().getStatus() + "";
        } else if (name.equalsIgnoreCase("$ISNEW"))
        {
            return getFbo().isNew() + "";
        } else if (name.equalsIgnoreCase("$ISUPDATED"))
        {
            return getFbo().isUpdated() + "";
        } else if (name.equalsIgnoreCase("$ISDELETED"))
        {
            return getFbo().isDeleted() + "";
        } else if (name.equalsIgnoreCase("$RECORDPERSISTANCE"))
        {
            return isRecordpersistence() + "";
        } else if (name.equalsIgnoreCase("$KEY"))
        {
            return getKey() + "";
        } else if (name.equalsIgnoreCase("$CREATIONTIME"))
        {
            return getCreationtime() + "";
        } else if (name.equalsIgnoreCase("$THRESHOLD"))
        {
            return getFboInfo().getThreshold() + "";
        } else if (name.equalsIgnoreCase("$APPLANGUAGE")) {
            return fboApp.getLanguage() + "";
        } else
        {
            return (String)getCustomVariable(name);
        }
    }

    /**
     * Unknown names, and read-only names such as $COUNT, $CHILDCOUNT, $APPNAME and $MODIFIED, are
     * stored as custom variables. getSystemParameter computes those read-only names, so it never
     * returns the stored value for them.
     */
    public void setSystemParameter(String name, String value) throws RemoteException
    {
        if (name.equalsIgnoreCase("$WHERE"))
        {
            setWhere(value);
        } else if (name.equalsIgnoreCase("$SEQUENCE"))
        {
            getFboInfo().setSequence(value);
        } else if (name.equalsIgnoreCase("$NAME"))
        {
            setName(value);
        } else if (name.equalsIgnoreCase("$CLAUSE"))
        {
            setClause(value);
        } else if (name.equalsIgnoreCase("$CURSOR"))
        {
            // Goes through moveTo, so child sets are reloaded; text that does not parse keeps the
            // current index, and moveTo then returns at once. There is no range check.
            int oldValue = cursor;
            int cursorInt;
            try
            {
                cursorInt = Integer.parseInt(value);
            } catch (Exception ex)
            {
                cursorInt = cursor;
            }
            moveTo(cursorInt);
        } else if (name.equalsIgnoreCase("$CREATED"))
        {
            // Boolean.valueOf does not throw: "true" in any case gives true and any other text
            // gives false, so the fallback in these boolean branches is not reached.
            boolean bvalue = created;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = created;
            }
            setCreated(bvalue);
        } else if (name.equalsIgnoreCase("$SETMODIFIED"))
        {
            boolean bvalue = modified;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = modified;
            }
            setModified(bvalue);
        } else if (name.equalsIgnoreCase("$STATUS"))
        {
            // Replaces the whole status bit mask of the current record.
            long oldValue = getFbo().getStatus();
            long lvalue;
            try
            {
                lvalue = Long.parseLong(value);
            } catch (Exception ex)
            {
                lvalue = getFbo().getStatus();
            }
            getFbo().setStatus(lvalue);
        } else if (name.equalsIgnoreCase("$CREATIONTIME"))
        {
            long oldValue = getCreationtime();
            long lvalue;
            try
            {
                lvalue = Long.parseLong(value);
            } catch (Exception ex)
            {
                lvalue = getCreationtime();
            }
            setCreationtime(lvalue);
        } else if (name.equalsIgnoreCase("$ISNEW"))
        {
            boolean oldValue = getFbo().isNew();
            boolean bvalue;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = getFbo().isNew();
            }
            // flag 2 = new, 4 = updated, 1 = deleted
            getFbo().setFlag(2L, bvalue);
        } else if (name.equalsIgnoreCase("$ISUPDATED"))
        {
            boolean oldValue = getFbo().isUpdated();
            boolean bvalue;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = getFbo().isUpdated();
            }
            getFbo().setFlag(4L, bvalue);
        } else if (name.equalsIgnoreCase("$ISDELETED"))
        {
            boolean oldValue = getFbo().isDeleted();
            boolean bvalue;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = getFbo().isDeleted();
            }
            getFbo().setFlag(1L, bvalue);
        } else if (name.equalsIgnoreCase("$RECORDPERSISTANCE"))
        {
            boolean oldValue = isRecordpersistence();
            boolean bvalue;
            try
            {
                bvalue = Boolean.valueOf(value).booleanValue();
            } catch (Exception ex)
            {
                bvalue = isRecordpersistence();
            }
            setRecordpersistence(bvalue);
        } else if (name.equalsIgnoreCase("$KEY"))
        {
            setKey(value);
        } else if (name.equalsIgnoreCase("$OWNERNAME"))
        {
            setParentname(value);
        } else if (name.equalsIgnoreCase("$THRESHOLD"))
        {
            // Writes into the configuration object rather than a field of this set, as the
            // $SEQUENCE branch does.
            int oldValue = getFboInfo().getThreshold();
            int threshold;
            try
            {
                threshold = Integer.parseInt(value);
            } catch (Exception ex)
            {
                threshold = getFboInfo().getThreshold();
            }
            getFboInfo().setThreshold(threshold);
        } else if (name.equalsIgnoreCase("$APPLANGUAGE")) {
            // Changes the app's language; the set's own language is held in the $LOCALELANGUAGE
            // custom variable.
            fboApp.setLanguage(value);
        } else
            setCustomVariable(name, value);
    }

    /**
     * Returns true at once when the set-level flag is on; otherwise any modified record makes it
     * true. An empty set with the flag off is not modified.
     */
    public boolean isModified() throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        if (modified) return modified;
        Enumeration enum_fboChildFboList = fboVector.elements();
        while (enum_fboChildFboList.hasMoreElements())
        {
            if (((Fbo)enum_fboChildFboList.nextElement()).isModified()) return true;
        }
        return false;
    }

    public String getKey() throws RemoteException
    {
        return key;
    }

    public String getParentname() throws RemoteException
    {
        return parentname;
    }

    public boolean isRecordpersistence() throws RemoteException
    {
        return recordpersistence;
    }

    public FAppInfoParser getAppInfo() throws RemoteException
    {
        return appInfo;
    }

    public FFboParser getFboInfo() throws RemoteException
    {
        return fboInfo;
    }

    public FboAppRemote getFboApp() throws RemoteException, FException
    {
        return this.fboApp;
    }

    public FNamedVector getChildFbos() throws RemoteException, FException
    {
        return childFbos;
    }

    /**
     * Builds a template record by running the ATTRIBUTES event of the FBO-DESCRIPTER group with
     * params [null, false]. Those two entries leave the transaction unchanged, and the action runs
     * again on every call.
     */
    public FboRemote getZombieFbo() throws RemoteException
    {
        FDEBUG.trace(tracePrefix);
        FNamedVector fnv = new FNamedVector();
        fnv.add(null);
        fnv.add(new Boolean(false));
        zombieFbo = (Fbo)doAction("FBO-DESCRIPTER", "ATTRIBUTES", fnv);
        return zombieFbo;
    }

    /**
     * Uses plain Fbo when no handler class is configured or the base class is named. Otherwise it
     * builds the handler class reflectively with the set name as its single String argument. Any
     * failure, including a class that is not an Fbo, is logged and thrown as FSystemException.
     */
    public FboRemote getFboInstance() throws RemoteException, FException
    {
        Fbo fboInstance = null;
        if (fboInfo.getHandler() == null || fboInfo.getHandler().length() == 0 || fboInfo.getHandler().equals("com.quavizo.mable.fbo.Fbo"))
        {
            fboInstance = new Fbo(getName());
        } else
        {
            FInstanceConstructer ic = new FInstanceConstructer();
            Object[] params = { getName() };
            Class[] paramTypes = { java.lang.String.class };
            try
            {
                fboInstance = (Fbo)ic.getInstance(fboInfo.getHandler(), params, paramTypes);
            } catch (Exception e)
            {
                String errorMsg = FMessageUtils.getMessage("exception", new String[] { fboInfo.getHandler() });
                FDEBUG.exception(e, errorMsg);
                throw new FSystemException(errorMsg, e);
            }
        }
        return fboInstance;
    }

    public FConnectionParser getDefaultConnectInfo() throws RemoteException
    {
        return defaultConnectInfo;
    }

    public String getClause() throws RemoteException, FException
    {
        return clause;
    }

    public FFboTransaction getTransaction()
    {
        return transaction;
    }

    public long getCreationtime() throws RemoteException, FException
    {
        return creationtime;
    }

    public String getSortedby() throws RemoteException
    {
        return sortedby;
    }

    public FNamedVector getFboValStatuses() throws RemoteException, FException
    {
        return fboValStatuses;
    }

    public FNamedVector getFboSetNamedVariables()
    {
        return fboSetNamedVariables;
    }

    public boolean isSortorder() throws RemoteException
    {
        return sortorder;
    }

    /**
     * Returns the same field as getParentFboSet.
     */
    public FboSetRemote getParentFbo() throws RemoteException, FException
    {
        return parentFboSet;
    }


    /**
     * Also records the parent's name in parentname; setParentFbo sets the field without doing so.
     */
    public void setParentFboSet(FboSet fboSet) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        parentFboSet = fboSet;
        if (fboSet != null) setParentname(fboSet.getName());
    }

    public void setCreated(boolean created) throws RemoteException
    {
        FDEBUG.trace(tracePrefix + " created=" + created);
        this.created = created;
    }

    public void setModified(boolean modified) throws RemoteException
    {
        FDEBUG.trace(tracePrefix + " modified=" + modified);
        this.modified = modified;
    }

    public void setKey(String key) throws RemoteException
    {
        this.key = key;
    }

    public void setParentname(String parentname) throws RemoteException
    {
        this.parentname = parentname;
    }

    public void setRecordpersistence(boolean recordpersistence) throws RemoteException
    {
        this.recordpersistence = recordpersistence;
    }

    public void setAppInfo(FAppInfoParser appInfo) throws RemoteException
    {
        this.appInfo = appInfo;
    }

    public void setFboInfo(FFboParser fboInfo) throws RemoteException
    {
        this.fboInfo = fboInfo;
    }

    /**
     * Unlike setParentFboSet, this leaves parentname unchanged.
     */
    public void setParentFbo(FboSet parentFbo) throws RemoteException
    {
        this.parentFboSet = parentFbo;
    }


    public void setFboApp(FboApp fboApp) throws RemoteException
    {
        this.fboApp = fboApp;
    }

    public void setChildFbos(FNamedVector childFbos) throws RemoteException
    {
        this.childFbos = childFbos;
    }

    public void setDefaultConnectInfo(FConnectionParser defaultConnectInfo) throws RemoteException
    {
        this.defaultConnectInfo = defaultConnectInfo;
    }

    public void setClause(String clause) throws RemoteException, FException
    {
        this.clause = clause;
    }


    public void setTransaction(FFboTransaction transaction)
    {
        this.transaction = transaction;
    }

    public void setCreationtime(long creationtime) throws RemoteException, FException
    {
        this.creationtime = creationtime;
    }

    public void setSortedby(String sortedby) throws RemoteException
    {
        this.sortedby = sortedby;
    }

    public void setFboValStatuses(FNamedVector fboValStatuses)
    {
        this.fboValStatuses = fboValStatuses;
    }

    public void setFboSetNamedVariables(FNamedVector fboSetNamedVariables)
    {
        this.fboSetNamedVariables = fboSetNamedVariables;
    }

    public void setSortorder(boolean sortorder) throws RemoteException
    {
        this.sortorder = sortorder;
    }

    public void create() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        create(null);
    }

    /**
     * The clause argument is only traced. created is set to true right after BEFORE-CREATE, so a
     * nested create call made during loading returns at once; if BEFORE-CREATE throws, created
     * stays false. The CREATE load goes straight to the controller, not through doAction, so no
     * snapshot protects it.
     */
    public void create(String clause) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " clause=" + clause);
        if (created) return;
        Object ret = doAction("FBO-STATE", "BEFORE-CREATE", null);
        created = true;
        FboSet sharedSet = null;
        try {
            sharedSet = FboSharedCache.getInstance().getFboSet(getName());
        } catch (Exception ex) {} // ignored, treated as no shared set
        // Loading is skipped when the shared cache holds a non-empty set of this name and the
        // configuration marks it shareable and not a clone instance.
        if (sharedSet != null && sharedSet.getFboVector().size() > 0 && getFboInfo().isShareable() && !getFboInfo().isCloneInstance())
        {
            FDEBUG.info(FMessageUtils.getMessage("info", new String[] { getName() }));
        } else
        {
            FNamedVector namedVector = new FNamedVector();
            FFboActionController controller = new FFboActionController(this);
            controller.doDataSet(this, namedVector, "FBO-STATE", "CREATE");
        }
        // Custom variables from before the reload, including any set by BEFORE-CREATE handlers,
        // are dropped here.
        fboSetNamedVariables = new FNamedVector();
        // recreateChildrens also moves the cursor to 0 when it is unset, so a loaded set always
        // has a current record before AFTER-CREATE.
        if (getFboVector().size() > 0)
        {
            recreateChildrens();
        }
        ret = doAction("FBO-STATE", "AFTER-CREATE", null);
    }

    /**
     * Joins the custom variable names in insertion order with commas; variables a and b give
     * "a,b", and no variables give "".
     */
    public String getSystemVariablesNamesAsString() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        String name = "";
        Enumeration ender = fboSetNamedVariables.elements();
        while (ender.hasMoreElements())
        {
            FNamedValue fnv = (FNamedValue)ender.nextElement();
            name += fnv.getName() + ",";
        }
        if (name.length() > 0 && name.charAt(name.length() - 1) == ',')
            name = name.substring(0, name.length() - 1);
        return name;
    }

    /**
     * Appends a copy of the template record flagged new (flag 2) without moving the cursor;
     * newrecord positions it afterwards.
     */
    public void addFbo() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Object ret = doAction("FBO-STATE", "BEFORE-ADDFBO", null);
        Fbo aFbo = (Fbo)getZombieFbo();
        aFbo.setFlag(2L, true);
        addFbo(aFbo);
        ret = doAction("FBO-STATE", "AFTER-ADDFBO", null);
    }

    /**
     * Refuses with FApplicationWarning when the set and its current record are both modified and
     * forced is false. Otherwise it clears created so create reloads from scratch, between
     * BEFORE-REFRESH and AFTER-REFRESH.
     */
    public void refresh(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " forced=" + forced);
        if (isModified() && getFbo().isModified() && !forced)
        {
            // The message is looked up for the set first, then for the app, then the generic
            // "exception" text; the navigation methods below use the same chain.
            String msg = getLocalizedMessage("FBO_REFRESH");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "refresh", getName());
        }
        Object ret = doAction("FBO-STATE", "BEFORE-REFRESH", null);
        setCreated(false);
        create();
        ret = doAction("FBO-STATE", "AFTER-REFRESH", null);
    }

    /**
     * BEFORE-NEXT fires before the guard, so its handlers run even when the move is refused. When
     * forced on a modified record, a new record is removed and an edited one is rolled back with
     * its updated flag (4) cleared. At the last record the cursor stays put rather than wrapping.
     */
    public void next(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " forced=" + forced);
        Object ret = doAction("FBO-STATE", "BEFORE-NEXT", null);
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_NEXT");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "next", getName());
        } else if (forced && cursor > -1 && isRecordpersistence() && getFbo().isModified())
        {
            if (getFbo().isFlag(2L))
            {
                // remove cancelled record
                int removed = cursor;
                remove();
                // remove has already moved the cursor back; setting it to one before the removed
                // slot makes the step below land on the record that slid into that slot. For
                // example, removing index 3 sets the cursor to 2 and then moves to 3, which held
                // the old index 4.
                cursor = removed - 1;
            } else
            {
                rollbackToStart();
                getFbo().setFlag(4L, false);
            }
        }

        if (cursor < fboVector.size() - 1)
        {
            moveTo(cursor + 1);
        }
        ret = doAction("FBO-STATE", "AFTER-NEXT", null);
    }

    /**
     * After the guard, it appends a new record. A created set then moves to the end through
     * last(forced); a set not yet created points the cursor at 0, marks itself created and builds
     * the attribute statuses. Index 0 is the new record only when the set was empty.
     */
    public void newrecord(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Object ret = doAction("FBO-STATE", "BEFORE-NEWRECORD", null);
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_NEWRECORD");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "new", getName());
        }
        addFbo();
        if (isCreated())
            last(forced);
        else
        {
            setCursor(0);
        }
        if (!isCreated())
        {
            setCreated(true);
            createGlobalStatuses();
        }
        ret = doAction("FBO-STATE", "AFTER-NEWRECORD", null);
    }

    /**
     * Returns before firing any action when the cursor is already on the target.
     */
    public void moveTo(int cursor, boolean forced) throws RemoteException, FException
    {
        if (this.cursor == cursor) return;
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        Object ret = doAction("FBO-STATE", "BEFORE-MOVETO", null);
        if (this.cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_MOVETO");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "moveto", getName());
        } else if (forced && this.cursor > -1 && isRecordpersistence() && getFbo().isModified())
        {
            // Removing a new record before the target shifts the target down by one. For example,
            // with the cursor on a new record at 2 and a target of 5, the move ends at 4, which is
            // the record that was at 5.
            if (getFbo().isFlag(2L))
            {
                // remove cancelled record
                if (this.cursor < cursor) cursor--;
                remove();
            } else
            {
                rollbackToStart();
                getFbo().setFlag(4L, false);
            }
        }

        moveTo(cursor);
        ret = doAction("FBO-STATE", "AFTER-MOVETO", null);
    }

    /**
     * When forced on a new record, removing it already moves the cursor back one, so no further
     * step is taken; for example, a new record at 3 leaves the cursor at 2. At index 0 the cursor
     * does not move.
     */
    public void previous(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " forced=" + forced);
        Object ret = doAction("FBO-STATE", "BEFORE-PREVIOUS", null);
        boolean removedRecord = false;
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_PREVIOUS");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "previous", getName());
        } else if (forced && cursor > -1 && isRecordpersistence() && getFbo().isModified())
        {
            if (getFbo().isFlag(2L))
            {
                // remove cancelled record
                remove();
                removedRecord = true;
            } else
            {
                rollbackToStart();
                getFbo().setFlag(4L, false);
            }
        }
        if (cursor > 0 && !removedRecord)
        {
            moveTo(cursor - 1);
        }
        ret = doAction("FBO-STATE", "AFTER-PREVIOUS", null);
    }

    /**
     * Moves to size-1; an empty set gives moveTo(-1).
     */
    public void last(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " forced=" + forced);
        Object ret = doAction("FBO-STATE", "BEFORE-LAST", null);
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_LAST");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "last", getName());
        } else if (forced && cursor > -1 && isRecordpersistence() && getFbo().isModified())
        {
            if (getFbo().isFlag(2L))
            {
                // remove cancelled record
                remove();
            } else
            {
                rollbackToStart();
                getFbo().setFlag(4L, false);
            }
        }
        moveTo(fboVector.size() - 1);
        ret = doAction("FBO-STATE", "AFTER-LAST", null);
    }

    /**
     * Sets the cursor to 0 if it is unset, then reloads each child in order. A modified child
     * stops the loop with FApplicationWarning, and children earlier in the loop have already been
     * reloaded by then.
     */
    public void recreateChildrens() throws RemoteException, FException
    {
        FDEBUG.trace(" fboset=" + getName());
        if (cursor == -1 && getFboVector().size() > 0)
        {
            setCursor(0);
            setCreated(true);
        }
        Enumeration ender = getChildFbos().elements();
        while (ender.hasMoreElements())
        {
            FboSet aFbo = (FboSet)ender.nextElement();
            if (aFbo.isModified())
            {
                String msg = getLocalizedMessage("FBO_CHILDREN_RECREATE");
                if (msg == null)
                {
                    msg = FMessageUtils.getMessage("exception", new String[0]);
                }
                throw new FApplicationWarning(msg, "refresh", aFbo.getName());
            }
            aFbo.setCreated(false);
            aFbo.create();
        }
    }

    public void first(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " forced=" + forced);
        Object ret = doAction("FBO-STATE", "BEFORE-FIRST", null);
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_FIRST");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "first", getName());
        } else if (forced && cursor > -1 && isRecordpersistence() && getFbo().isModified())
        {
            if (getFbo().isFlag(2L))
            {
                // remove cancelled record
                remove();
            } else
            {
                rollbackToStart();
                getFbo().setFlag(4L, false);
            }
        }

        moveTo(0);
        ret = doAction("FBO-STATE", "AFTER-FIRST", null);
    }

    /**
     * Clones the record at the index, flags the copy new and appends it straight to the vector.
     * That skips addFbo's renaming and fires no actions.
     */
    public void duplicate(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        Fbo myNewFbo = (Fbo)((Fbo)getFbo(cursor)).clone();
        myNewFbo.setFlag(2L, true);
        getFboVector().add(myNewFbo);
    }

    /**
     * Needs a current record; with the cursor at -1 it throws FApplicationException.
     */
    public void duplicate() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " current is " + cursor);
        if (cursor != -1)
        {
            duplicate(cursor);
        } else
        {
            String message = FMessageUtils.getMessage("exception", new String[] { getName() });
            throw new FApplicationException(message);
        }
    }

    /**
     * Copies the current record and moves to the copy at the end. When forced on a modified
     * record, last(forced) then rolls back the original's edits, or removes the original if it is
     * new, before moving.
     */
    public void duplicate(boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " current");
        Object ret = doAction("FBO-STATE", "BEFORE-DUPLICATE", null);
        if (cursor > -1 && isRecordpersistence() && getFbo().isModified() && !forced)
        {
            String msg = getLocalizedMessage("FBO_DUPLICATE");
            if (msg == null)
            {
                msg = FMessageUtils.getMessage("duplicate2", "exception", new String[0]);
            }
            throw new FApplicationWarning(msg, "duplicate", getName());
        }
        duplicate();
        last(forced);
        ret = doAction("FBO-STATE", "AFTER-DUPLICATE", null);
    }

    /**
     * Positions with moveTo(int), which applies no guard, before the guarded duplicate.
     */
    public void duplicate(int cursor, boolean forced) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        moveTo(cursor);
        duplicate(forced);
    }

    /**
     * Fires no actions and leaves child sets untouched.
     */
    public void removeAllFbo() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        cursor = -1;
        fboVector.clear();
    }

    /**
     * Returns the set to an unloaded state with a fresh creation time. The transaction reference
     * is set to null without closing it, so doAction then gives the controller null unless params
     * carry a transaction.
     */
    public void clean() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        setCreationtime((new java.util.Date()).getTime());
        setModified(false);
        fboValStatuses = new FNamedVector();
        fboSetNamedVariables = new FNamedVector();
        zombieFbo = null;
        setCreated(false);
        setSortedby(null);
        setTransaction(null);
        setSortorder(true);
        removeAllFbo();
    }

    /**
     * Precedence makes the test (this.cursor == cursor && this.cursor > 0) || this.cursor >
     * cursor. The post-decrement leaves this.cursor one below the value given to moveTo, so moveTo
     * does not return early and reloads the children. For example, with 5 records, the cursor at 3
     * and index 1 removed, the cursor ends at 2, the same record. Removing the current record at 0
     * keeps the cursor at 0 without a reload, and removing the last remaining record sets it to
     * -1.
     */
    public void remove(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + this.cursor);
        Object ret = doAction("FBO-STATE", "BEFORE-REMOVE", null);
        fboVector.remove(cursor);
        if (this.cursor == cursor && this.cursor > 0 || this.cursor > cursor)
        {
            this.cursor--;
            moveTo(this.cursor--);
        } else if (this.cursor == cursor && fboVector.size() == 0)
        {
            this.cursor = -1;
        }
        ret = doAction("FBO-STATE", "AFTER-REMOVE", null);
    }

    /**
     * With no current record this passes -1 on to remove(int).
     */
    public void remove() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " current");
        remove(cursor);
    }

    /**
     * Record persistence saves only the current record and its children; otherwise every record is
     * saved.
     */
    public void save() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " current");
        if (isRecordpersistence())
        {
            saveThis();
        } else
        {
            saveAll();
        }
    }

    /**
     * The order is BEFORE-SAVE, then persisting the current record, then saving each child that
     * has records (each by its own mode), then AFTER-SAVE and a commit of the current record. A
     * failure along the way propagates before the commit, so the record's changes stay
     * uncommitted.
     */
    public void saveThis() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " current");
        doAction("FBO-STATE", "BEFORE-SAVE", null);
        new FFboPersistenceController(this).executeCurrent();
        Enumeration enum_fboChildList = getChildFbos().elements();
        while (enum_fboChildList.hasMoreElements())
        {
            FboSet fboChild = (FboSet)enum_fboChildList.nextElement();
            if (fboChild.getCount() > 0)
            {
                fboChild.save();
            }
        }
        doAction("FBO-STATE", "AFTER-SAVE", null);
        commitThis();
    }

    /**
     * Persists only when record persistence is off, so calling it directly on a record-persistence
     * set runs the actions and commitAll without writing anything. Child sets are not saved here,
     * and the set-level modified flag is cleared only after a successful write.
     */
    public void saveAll() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        doAction("FBO-STATE", "BEFORE-ALLSAVE", null);
        if (!isRecordpersistence())
        {
            new FFboPersistenceController(this).executeAll();
            setModified(false);
        }
        doAction("FBO-STATE", "AFTER-ALLSAVE", null);
        commitAll();
    }

    /**
     * Moves without guards, saves and moves back; if the save throws, the cursor stays on the
     * saved index.
     */
    public void save(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        int current = getCursor();
        moveTo(cursor);
        save();
        moveTo(current);
    }

    /**
     * Only sets the deleted flag (1); the record stays in the set for the persistence step to
     * handle.
     */
    public void markdeleted() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Object ret = doAction("FBO-STATE", "BEFORE-DELETE", null);
        getFbo().setFlag(1L, true);
        ret = doAction("FBO-STATE", "AFTER-DELETE", null);
    }

    /**
     * The actions fire for the set while the flag is set on the record at the given index, which
     * need not be the current one.
     */
    public void markdeleted(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        Object ret = doAction("FBO-STATE", "BEFORE-DELETE", null);
        getFbo(cursor).setFlag(1L, true);
        ret = doAction("FBO-STATE", "AFTER-DELETE", null);
    }

    public void unmarkdeleted() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Object ret = doAction("FBO-STATE", "BEFORE-UNDELETE", null);
        getFbo().setFlag(1L, false);
        ret = doAction("FBO-STATE", "AFTER-UNDELETE", null);
    }

    public void unmarkdeleted(int cursor) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        Object ret = doAction("FBO-STATE", "BEFORE-UNDELETE", null);
        getFbo(cursor).setFlag(1L, false);
        ret = doAction("FBO-STATE", "AFTER-UNDELETE", null);
    }

    /**
     * Rolls back every record without firing actions; the set-level modified flag is left as it
     * is.
     */
    public void rollbackAll() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Enumeration enum_fvec = fboVector.elements();
        while (enum_fvec.hasMoreElements())
        {
            ((Fbo)enum_fvec.nextElement()).rollback();
        }
    }

    public void commitAll() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        Enumeration enum_fvec = fboVector.elements();
        while (enum_fvec.hasMoreElements())
        {
            ((Fbo)enum_fvec.nextElement()).commit();
        }
    }

    /**
     * Failures are logged, not thrown, including the FApplicationException from getFbo() on an
     * empty set.
     */
    public void commitThis() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        try
        {
            getFbo().commit();
        } catch (Exception ce)
        {
            FDEBUG.exception(ce);
        }
    }

    /**
     * Follows the same mode split as save.
     */
    public void commit() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        if (!recordpersistence)
            commitAll();
        else
            commitThis();
    }

    /**
     * Goes straight to the vector by index, without the cursor positioning that getFbo() does.
     */
    public void rollback(int cursor, String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor + " attribute=" + name);
        ((Fbo)fboVector.get(cursor)).rollback(name);
    }

    public void rollbackToStart(int cursor, String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor + " attribute=" + name);
        ((Fbo)fboVector.get(cursor)).rollbackToStart(name);
    }

    public void rollback() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        getFbo().rollback();
    }

    public void rollbackToStart() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " cursor=" + cursor);
        getFbo().rollbackToStart();
    }

    /**
     * Uses the cursor field as it stands, so a cursor of -1 is passed straight to the vector.
     */
    public void rollback(String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " attribute=" + name);
        ((Fbo)fboVector.get(cursor)).rollback(name);
    }

    public void rollbackToStart(String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " attribute=" + name);
        ((Fbo)fboVector.get(cursor)).rollbackToStart(name);
    }

    /**
     * Starts from a field-by-field copy and then gives the copy its own copies of the record
     * vector, the attribute statuses and the custom variables. The transaction, parent, children
     * and configuration stay shared with the original. If copying fails, it logs and returns null.
     */
    public Object clone()
    {
        FDEBUG.trace(tracePrefix);
        FboSet cloneFboSet = null;
        try
        {
            cloneFboSet = (FboSet)super.clone();
        } catch (Exception e)
        {
            FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[] { name }));
            return null;
        }
        FMultiVector tmpVec = (FMultiVector)fboVector.clone();
        cloneFboSet.setFboVector(tmpVec);
        FNamedVector tmpVec2 = (FNamedVector)fboValStatuses.clone();
        cloneFboSet.setFboValStatuses(tmpVec2);
        tmpVec2 = (FNamedVector)fboSetNamedVariables.clone();
        cloneFboSet.setFboSetNamedVariables(tmpVec2);
        return cloneFboSet;
    }

    /**
     * Same as clone except that the record vector stays shared with the original.
     */
    public Object cloneOnlyInstance()
    {
        FDEBUG.trace(tracePrefix);
        FboSet cloneFboSet = null;
        try
        {
            cloneFboSet = (FboSet)super.clone();
        } catch (Exception e)
        {
            FDEBUG.exception(e, FMessageUtils.getMessage("exception", new String[] { name }));
            return null;
        }
        FNamedVector tmpVec = (FNamedVector)fboValStatuses.clone();
        cloneFboSet.setFboValStatuses(tmpVec);
        tmpVec = (FNamedVector)fboSetNamedVariables.clone();
        cloneFboSet.setFboSetNamedVariables(tmpVec);
        return cloneFboSet;
    }

    /**
     * Returns the parent's current record, so it needs a parent set with a current record.
     */
    public FboRemote getOwner() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        return getParentFboSet().getFbo();
    }

    /**
     * Resolves the name through the app, so any set in the app can be reached, not only children.
     */
    public FboSetRemote getFboSet(String name) throws RemoteException, FException
    {
        return getFboApp().getFboSet(name);
    }

    public FboSetRemote getChildFboSet(String name) throws RemoteException, FException
    {
        FDEBUG.trace(name + " from " + tracePrefix);
        return (FboSetRemote)childFbos.getNamed(name);
    }

    /**
     * Unlike addChildFboSet, it makes no duplicate check of its own before storing under the
     * child's name.
     */
    public void setChildFboSet(FboSet fboSet) throws RemoteException, FException
    {
        FDEBUG.trace(fboSet.getName() + " in " + tracePrefix);
        childFbos.setNamed(fboSet, fboSet.getName());
    }

    //returns false if such child already exists
    public boolean addChildFboSet(FboSet fboSet) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " child=" + fboSet.getName());
        // A result of -1 from ifNamedElement means no child of that name is registered yet.
        if (childFbos.ifNamedElement(fboSet.getName()) == -1)
        {
            childFbos.add(fboSet);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Updates the value in place when the name exists, and otherwise appends a new entry.
     */
    public void setCustomVariable(String name, Object value) throws RemoteException, FException
    {
        int index = -1;
        if ((index = fboSetNamedVariables.ifNamedElement(name)) == -1)
        {
            FNamedValue fnv = new FNamedValue(name, value);
            fboSetNamedVariables.add(fnv);
        } else
        {
            ((FNamedValue)fboSetNamedVariables.get(index)).setValue(value);
        }
    }

    /**
     * setSystemParameter has no branch for $LOCALELANGUAGE, so the language is stored as a custom
     * variable.
     */
    public void setLanguage(String language) throws RemoteException, FException {
        FDEBUG.trace();
        this.setSystemParameter("$LOCALELANGUAGE", language);
    }

    /**
     * A null or empty $LOCALELANGUAGE variable falls back to the app's language; create and clean
     * empty the custom variables, which resets it.
     */
    public String getLanguage() throws RemoteException, FException {
        FDEBUG.trace();
        String language = this.getSystemParameter("$LOCALELANGUAGE");
        if (language == null || language.length() == 0) {
            language = fboApp.getLanguage();
        }
        return language;
    }

    /**
     * Returns null when no variable has that name.
     */
    public Object getCustomVariable(String name) throws RemoteException, FException
    {
        int index = -1;
        if ((index = fboSetNamedVariables.ifNamedElement(name)) != -1)
        {
            return ((FNamedValue)fboSetNamedVariables.get(index)).getValue();
        } else
        {
            return null;
        }
    }

    /**
     * Returns -1 for an empty set rather than throwing.
     */
    public long getValueFlags(String name) throws RemoteException, FException
    {
        if (getCount() > 0)
            return getFbo().getValueFlags(name);
        return -1L;
    }

    public long getGlobalValueFlags(String name) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix + " name=" + name);
        return ((FboValue)fboValStatuses.getNamed(name)).getFlags();
    }

    /**
     * Takes its attributes from the first record, or from the template record when the set is
     * empty. Each attribute gets a fresh status entry with a null value, and FBO-SET-FLAGS then
     * fires with empty params.
     */
    public void createGlobalStatuses() throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        getFboValStatuses().clear();
        Fbo fbo;
        if (getCount() > 0)
            fbo = (Fbo)getFbo(0);
        else
            fbo = (Fbo)getZombieFbo();
        Enumeration enum_fvec = fbo.getFboValues().elements();
        while (enum_fvec.hasMoreElements())
        {
            FboValue fvalue = new FboValue(((FboValue)enum_fvec.nextElement()).getName(), null);
            fvalue.resetStatus();
            getFboValStatuses().add(fvalue);
        }
        doAction("FBO-STATE", "FBO-SET-FLAGS", new FNamedVector());

    }

    public boolean isValueFlag(String name, long flag) throws RemoteException, FException
    {
        return getFbo().isValueFlag(name, flag);
    }

    public boolean isGlobalValueFlags(String name, long flag) throws RemoteException, FException
    {
        return ((FboValue)fboValStatuses.getNamed(name)).isFlag(flag);
    }

    /**
     * Adds up each record's code and each status entry's hash code, then multiplies by the record
     * count. For example, record codes 10 and 20 with one status code of 5 give (10+20+5)*2 = 70,
     * and an empty set gives 0. Long arithmetic wraps on overflow.
     */
    public long getFboSetCode() throws RemoteException, FException
    {
        long code = 0;
        Fbo fbo = null;
        Enumeration enum_fvec = fboVector.elements();
        while (enum_fvec.hasMoreElements())
        {
            fbo = (Fbo)enum_fvec.nextElement();
            code += fbo.getFboCode();
        }
        FboValue fv = null;
        Enumeration ender = fboValStatuses.elements();
        while (ender.hasMoreElements())
        {
            fv = (FboValue)ender.nextElement();
            code += fv.getFboValueHashCode();
        }
        return code * fboVector.size();
    }

    /**
     * The path names the set that holds the attribute. With modify false it uses the
     * three-argument setValue, which fires the SETVALUE actions; with modify true it uses the
     * two-argument form, which fires none.
     */
    public void setFarValue(String path, Object value, boolean modify) throws RemoteException, FException
    {
        FFboSetContanerParser fboSetContanerParser = new FSqlFormatHelper(this).getFboSetContaner(path);
        FboSetRemote fboSet = fboSetContanerParser.getContanerFboSet();
        String attribute = fboSetContanerParser.getAttributeName();
        if (!modify)
            fboSet.setValue(attribute, value, false);
        else
            fboSet.setValue(attribute, value);
    }

    /**
     * The helper is given the transaction; the two-argument form below passes null.
     */
    public void setAttribute(String path, String value, FFboTransaction transaction) throws RemoteException, FException
    {
        FFboAttributeHelper helper = new FFboAttributeHelper(transaction);
        helper.setAttribute(this, path, value);
    }

    public void setAttribute(String path, String value) throws RemoteException, FException
    {
        setAttribute(path, value, null);
    }

    /**
     * Sorting is done by FFboActionSortController.
     */
    public void sort(String sortfield, boolean sortorder) throws RemoteException, FException
    {
        FDEBUG.trace(tracePrefix);
        FFboActionSortController acontroller = new FFboActionSortController(this);
        acontroller.doIt(sortfield, sortorder);
    }

    /**
     * Names starting with $ go to the system parameters and need a String value; other names go to
     * the current record. No actions fire.
     */
    public void setValue(String attributeName, Object value) throws RemoteException, FException
    {
        if (attributeName != null && attributeName.length() > 0 && attributeName.charAt(0) == '$')
        {
            setSystemParameter(attributeName, (String)value);
        } else
            getFbo().setValue(attributeName, value);
    }

    /**
     * Fires a general event and one named after the attribute in upper case around the write; for
     * example, "price" fires BEFORE-SETVALUE-PRICE. The name must not be null, because it is
     * upper-cased before the $ check.
     */
    public void setValue(String attributeName, Object value, boolean modify) throws RemoteException, FException
    {
        Object ret = doAction("FBO-STATE", "BEFORE-SETVALUE", null);
        ret = doAction("FBO-STATE", "BEFORE-SETVALUE-" + attributeName.toUpperCase(), null);
        if (attributeName != null && attributeName.length() > 0 && attributeName.charAt(0) == '$')
        {
            setSystemParameter(attributeName, (String)value);
        } else
            getFbo().setValue(attributeName, value, modify);
        ret = doAction("FBO-STATE", "AFTER-SETVALUE-" + attributeName.toUpperCase(), null);
        ret = doAction("FBO-STATE", "AFTER-SETVALUE", null);
    }

    /**
     * A $ name is read as a system parameter; any other name is read from the current record,
     * which must exist.
     */
    public String getValue(String attributeName) throws RemoteException, FException
    {
        if (attributeName != null && attributeName.length() > 0 && attributeName.charAt(0) == '$')
        {
            return getSystemParameter(attributeName);
        } else
            return getFbo().getValue(attributeName);
    }


    public String getLocalizedMessage(String messageKey) throws RemoteException, FException {
        return getLocalizedMessage(getLanguage(), messageKey);
    }

    /**
     * Tries the set's messages before the app's; it can return null, and callers then use a
     * generic message.
     */
    public String getLocalizedMessage(String language, String messageKey) throws RemoteException, FException {
        String message = fboInfo.getFboLocalizedMessage(language, messageKey);
        if (message == null) {
            message = appInfo.getAppLocalizedMessage(language, messageKey);
        }
        return message;
    }

}
