/*
 * Groups the JDBC connections and attribute snapshots of one unit of work so they can be
 * committed, rolled back or closed together. getConnection(name) opens connections on first use
 * from the connection configuration of the owning FboSet and keeps them by name. addRollbackdata
 * records the value an attribute had when it was first registered. commit commits every held
 * connection and discards the snapshots; rollback rolls the connections back and then restores the
 * snapshots newest first; close closes the connections and discards the snapshots. A transaction
 * can point to a parent and hold named sub-transactions, but commit, rollback and close never walk
 * that tree.
 */
package com.quavizo.mable.fbo.controllers.transactions;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboRemote;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboSetRemote;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionParser;
import com.quavizo.mable.jdbc.helpers.FJdbcConnectionHelper;
import com.quavizo.mable.jdbc.parsers.FJdbcConnection;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

public class  FFboTransaction  implements FNameInterface, Serializable {
    private String name;
    /**
     * Held connections, added by getConnection(String) and addConnection and visited in list order
     * by commit, rollback and close.
     */
    private FNamedVector connections = new FNamedVector();
    /**
     * Attribute snapshots in registration order, at most one per key of fbo-or-set name plus
     * attribute; replayed in reverse by doAttributesRollBack and emptied by commit, close and
     * attribute rollback.
     */
    private FNamedVector rollbackData = new FNamedVector();
    /**
     * Starts at 0; only its accessors read or write it here.
     */
    private long status = 0;
    /**
     * Null for a top-level transaction; set by the three-argument constructor or
     * setParentTransaction.
     */
    private FFboTransaction parentTransaction = null;
    private FNamedVector subTransactions = new FNamedVector();
    private FboSet fboSet;
    private Fbo fbo;

    /**
     * Starts with no connections, snapshots or sub-transactions; fboSet must be non-null by the
     * time getConnection has to open a connection, since the configuration is read through it.
     */
    public FFboTransaction(FboSet fboSet, String name) throws RemoteException, FException {
        super();
        this.name = name;
        this.fboSet = fboSet;
    }

    /**
     * Only records the parent link; the new transaction is not added to the parent's
     * sub-transactions, so that takes a separate addSubTransaction call on the parent.
     */
    public FFboTransaction(FboSet fboSet, String name, FFboTransaction parentTransaction) throws RemoteException, FException {
        this(fboSet, name);
        this.parentTransaction = parentTransaction;
    }

    /**
     * Snapshots the attribute's current value at this moment (the FRollBackData constructor clones
     * it). The key is the fbo name, a caret and the attribute, so fbo ORDER with attribute QTY
     * gives ORDER^QTY; a second call for ORDER^QTY is ignored, so rollback restores the value from
     * the first registration, not a later one.
     */
    public void addRollbackdata(FboRemote fboRemote, String attributeName) throws RemoteException {
        FRollBackData attributeRollbackData = new FRollBackData(fboRemote, attributeName);

        if (!rollbackData.isNamedElement(attributeRollbackData.getName())) {
            rollbackData.add(attributeRollbackData);
        }
    }

    /**
     * Records a value supplied by the caller as the one to restore on the set, keyed as set name,
     * caret, value name; the given object is stored without cloning, and a repeat key is likewise
     * ignored.
     */
    public void addRollbackdata(FboSetRemote fboSetRemote, FboValue value) throws RemoteException {
        FRollBackData attributeRollbackData = new FRollBackData(fboSetRemote, value.getName(), value);

        if (!rollbackData.isNamedElement(attributeRollbackData.getName())) {
            rollbackData.add(attributeRollbackData);
        }
    }

    /**
     * Restores from the last snapshot back to the first, so with A, B, C registered in that order
     * C is restored first and A last. The list is cleared afterwards, so a second call does
     * nothing; if a restore throws, the loop stops and the remaining snapshots stay in the list.
     */
    public void doAttributesRollBack() throws RemoteException, FException {
        for (int i = rollbackData.size() - 1; i >= 0; --i) {
            ((FRollBackData) rollbackData.get(i)).rollback();
        }

        rollbackData.clear();
    }

    public FFboTransaction getSubTransaction(String name) throws RemoteException, FException {
        return (FFboTransaction) subTransactions.getNamed(name);
    }

    public FFboTransaction getSubTransaction(int index) throws RemoteException, FException {
        return (FFboTransaction) subTransactions.get(index);
    }

    public void addSubTransaction(FFboTransaction fft) throws RemoteException, FException {
        subTransactions.add(fft);
    }

    public void removeSubTransaction(String name) throws RemoteException, FException {
        subTransactions.removeNamed(name);
    }

    /**
     * Removal goes by the transaction's name, not by object identity.
     */
    public void removeSubTransaction(FFboTransaction fft) throws RemoteException, FException {
        subTransactions.removeNamed(fft.getName());
    }

    /**
     * Returns the held connection of this name; any exception from the named lookup is taken as
     * the cue to open one. The settings come from the FboSet's application info,
     * FJdbcConnectionHelper connects, and the result is added to the list so later calls can reuse
     * it and it takes part in commit, rollback and close.
     */
    public FJdbcConnection getConnection(String name) throws RemoteException, FException {
        try {
            return (FJdbcConnection) connections.getNamed(name);
        } catch (Exception e) {
            FConnectionParser connector = fboSet.getAppInfo().getConnections().getConnection(name);
            FJdbcConnectionHelper connectionHelper = new FJdbcConnectionHelper(connector);
            FJdbcConnection connection = connectionHelper.connect();

            connections.add(connection);

            return connection;
        }
    }

    /**
     * Commits each non-null connection in list order. Clearing the snapshots afterwards means a
     * later rollback no longer restores attribute values changed before this commit. The
     * connections stay open and held.
     */
    public void commit() {
        Enumeration elements = connections.elements();

        while (elements.hasMoreElements()) {
            FJdbcConnection connection = (FJdbcConnection) elements.nextElement();

            if (connection != null) {
                connection.commit();
            }
        }

        rollbackData.clear();
    }

    /**
     * Rolls back the database connections first, then puts the in-memory attribute values back
     * through doAttributesRollBack.
     */
    public void rollback() throws RemoteException {
        FDEBUG.trace();
        FDEBUG.log("Roll Backs current transaction");

        Enumeration elements = connections.elements();

        while (elements.hasMoreElements()) {
            FJdbcConnection connection = (FJdbcConnection) elements.nextElement();

            if (connection != null) {
                connection.rollback();
            }
        }

        doAttributesRollBack();
    }

    /**
     * Closes each non-null connection and drops the snapshots without restoring them, so
     * uncommitted attribute changes stay in place on the fbos; the connection objects are not
     * removed from the list.
     */
    public void close() {
        FDEBUG.trace();

        Enumeration elements = connections.elements();

        while (elements.hasMoreElements()) {
            FJdbcConnection connection = (FJdbcConnection) elements.nextElement();

            if (connection != null) {
                connection.close();
            }
        }

        rollbackData.clear();
    }

    public FJdbcConnection getConnection(int index) throws RemoteException, FException {
        return (FJdbcConnection) connections.get(index);
    }

    public void addConnection(FJdbcConnection connection) throws RemoteException, FException {
        connections.add(connection);
    }

    public void removeConnection(String name) throws RemoteException, FException {
        connections.removeNamed(name);
    }

    public void removeConnection(FJdbcConnection connection) throws RemoteException, FException {
        connections.removeNamed(connection.getName());
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the connections
     */
    public FNamedVector getConnections() {
        return connections;
    }

    /**
     * @param connections the connections to set
     */
    public void setConnections(FNamedVector connections) {
        this.connections = connections;
    }

    /**
     * @return the status
     */
    public long getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * @return the parentTransaction
     */
    public FFboTransaction getParentTransaction() {
        return parentTransaction;
    }

    /**
     * @param parentTransaction the parentTransaction to set
     */
    public void setParentTransaction(FFboTransaction parentTransaction) {
        this.parentTransaction = parentTransaction;
    }

    /**
     * @return the subTransactions
     */
    public FNamedVector getSubTransactions() {
        return subTransactions;
    }

    /**
     * @param subTransactions the subTransactions to set
     */
    public void setSubTransactions(FNamedVector subTransactions) {
        this.subTransactions = subTransactions;
    }

    /**
     * @return the fboSet
     */
    public FboSet getFboSet() {
        return fboSet;
    }

    /**
     * @param fboSet the fboSet to set
     */
    public void setFboSet(FboSet fboSet) {
        this.fboSet = fboSet;
    }

    /**
     * @return the rollbackData
     */
    public FNamedVector getRollbackData() {
        return rollbackData;
    }

    /**
     * @param rollbackData the rollbackData to set
     */
    public void setRollbackData(FNamedVector rollbackData) {
        this.rollbackData = rollbackData;
    }

    /**
     * @return the fbo
     */
    public Fbo getFbo() {
        return fbo;
    }

    /**
     * @param fbo the fbo to set
     */
    public void setFbo(Fbo fbo) {
        this.fbo = fbo;
    }

    /**
     * Snapshot of one attribute value and where to write it back: an fbo (first constructor) or a
     * system parameter of a set (second constructor).
     */
    public class FRollBackData implements FNameInterface {
        private FboSetRemote fboSetRemote;
        private FboRemote fboRemote;
        private String name;
        private String attribute;
        private FboValue value;

        public FRollBackData(FboRemote fbo, String attribute) throws RemoteException {
            super();
            this.fboRemote = fbo;
            this.attribute = attribute;
            // This key is what addRollbackdata compares to ignore repeat registrations.
            this.name = fbo.getName() + "^" + attribute;

            try {
                // Cloning keeps later changes to the fbo's value object out of the snapshot; any
                // failure here is wrapped in FSystemException with a message built from the
                // attribute, the fbo name and the cause's message.
                this.value = (FboValue) fbo.getFboValue(this.getAttribute()).clone();
            } catch (Exception ex) {
                String message = FMessageUtils.getMessage("FRollBackData",
                        "FRollBackData", "exception", new String[]{attribute, fbo.getName(), ex.getMessage()});

                FDEBUG.printStackTrace(ex);

                throw new FSystemException(message, ex);
            }
        }

        public FRollBackData(FboSetRemote fsb, String attribute, FboValue value) throws RemoteException {
            super();
            this.fboSetRemote = fsb;
            this.attribute = attribute;
            this.name = fsb.getName() + "^" + attribute;
            // Stored as given, not cloned.
            this.value = value;
        }

        public void rollback() throws RemoteException {
            FDEBUG.trace(new StringBuffer().append(" rollback attribute's '").append(this.attribute).append("' value"));

            // Attributes starting with '$' are restored as String system parameters on the set,
            // the rest go back to the fbo. Each constructor fills only one of the two targets, so
            // a '$' snapshot made from an fbo, or a plain one made from a set, restores nothing.
            if (this.attribute.charAt(0) == '$') {
                if (this.fboSetRemote != null) {
                    this.fboSetRemote.setSystemParameter(this.attribute,
                            (String) this.value.getValue());
                }
            } else if (this.fboRemote != null) {
                this.fboRemote.setFboValue(this.value);
            }
        }

        /**
         * @return the fbo
         */
        public FboRemote getFbo() {
            return fboRemote;
        }

        /**
         * @param fbo the fbo to set
         */
        public void setFbo(FboRemote fbo) {
            this.fboRemote = fbo;
        }

        public String getAttribute() {
            return this.attribute;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the value
         */
        public Object getValue() {
            // Returns the FboValue snapshot typed as Object.
            return value;
        }

        /**
         * @param value the value to set
         */
        public void setValue(FboValue value) {
            this.value = value;
        }
    }
}
