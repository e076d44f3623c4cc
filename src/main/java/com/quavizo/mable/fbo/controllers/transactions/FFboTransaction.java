/*
 * Keeps the JDBC connections of one unit of work together with saved attribute values, so that
 * both can be confirmed or undone together. getConnection(name) opens a named connection on first
 * use from the application configuration of the FboSet and keeps it for later calls.
 * addRollbackdata saves the first value recorded for each object-and-attribute pair. commit
 * commits the connections and drops the saved values; rollback rolls back the connections and then
 * restores the saved values newest-first; close closes the connections and drops the saved values
 * without restoring them. A parent reference and a named list of sub-transactions are only stored
 * here.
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

public class FFboTransaction implements FNameInterface, Serializable {
	private String name;
	private FNamedVector connections = new FNamedVector();
	private FNamedVector rollbackData = new FNamedVector();
	private long status = 0;
	private FFboTransaction parentTransaction = null;
	private FNamedVector subTransactions = new FNamedVector();
	private FboSet fboSet;
	private Fbo fbo;

	/**
	 * One saved value and the place to restore it into: either an object attribute (fboRemote set)
	 * or a system parameter of a set (setRemote set); its name "<owner name>^<attribute>" is the
	 * key used to keep one entry per pair.
	 */
	public class FRollBackData implements FNameInterface {
		private FboSetRemote setRemote;
		private FboRemote fboRemote;
		private String name;
		private String attribute;
		private FboValue value;

		public FRollBackData(FboRemote fbo, String attribute) throws RemoteException {
			fboRemote = fbo;
			this.attribute = attribute;
			// For example, an object named ORDER and attribute PRICE give the name "ORDER^PRICE".
			name = fbo.getName() + "^" + attribute;
			try {
				// The saved value is the result of clone() on the current value rather than the
				// live object; any failure, including a missing value, is rethrown as
				// FSystemException naming the attribute and the object.
				value = (FboValue) fbo.getFboValue(getAttribute()).clone();
			} catch (Exception e) {
				String massage = FMessageUtils.getMessage("FRollBackData", "FRollBackData", "exception", new String[] { attribute, fbo.getName(), e.getMessage() });
				FDEBUG.printStackTrace(e);
				throw new FSystemException(massage, e);
			}
		}

		/**
		 * Unlike the object variant, the given value is stored as passed, without cloning.
		 */
		public FRollBackData(FboSetRemote setRemote, String attribute, FboValue value) throws RemoteException {
			this.setRemote = setRemote;
			this.attribute = attribute;
			name = setRemote.getName() + "^" + attribute;
			this.value = value;
		}

		public void rollback() throws RemoteException {
			FDEBUG.trace(new StringBuffer(" rollback attribute's '").append(attribute).append("' value"));
			// Attribute names starting with '$' are restored as set system parameters, with the
			// value cast to String; all others are written back into the object. If the matching
			// target is null, nothing happens, and an empty attribute name fails at charAt(0).
			if (attribute.charAt(0) == '$') {
				if (setRemote != null) {
					setRemote.setSystemParameter(attribute, (String) value.getValue());
				}
			} else {
				if (fboRemote != null) {
					fboRemote.setFboValue(value);
				}
			}
		}

		public FboRemote getFbo() {
			return fboRemote;
		}

		public void setFbo(FboRemote fbo) {
			this.fboRemote = fbo;
		}

		public String getAttribute() {
			return attribute;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(FboValue value) {
			this.value = value;
		}
	}

	public FFboTransaction(FboSet fboSet, String name) throws RemoteException, FException {
		this.name = name;
		this.fboSet = fboSet;
	}

	public FFboTransaction(FboSet fboSet, String name, FFboTransaction parentTransaction) throws RemoteException, FException {
		this(fboSet, name);
		this.parentTransaction = parentTransaction;
	}

	/**
	 * The snapshot is taken before the duplicate check, but only the first one per name is kept,
	 * so rollback returns the value as it was when first recorded.
	 */
	public void addRollbackdata(FboRemote fbo, String fboAttributeName) throws RemoteException {
		FRollBackData rbdata = new FRollBackData(fbo, fboAttributeName);
		if (!rollbackData.isNamedElement(rbdata.getName())) {
			rollbackData.add(rbdata);
		}
	}

	/**
	 * The entry name comes from value.getName(), so the value must carry the parameter name.
	 */
	public void addRollbackdata(FboSetRemote setRemote, FboValue value) throws RemoteException {
		FRollBackData rbdata = new FRollBackData(setRemote, value.getName(), value);
		if (!rollbackData.isNamedElement(rbdata.getName())) {
			rollbackData.add(rbdata);
		}
	}

	public void doAttributesRollBack() throws RemoteException, FException {
		FRollBackData rbdata;
		// Restores newest-first, then clears the list, so a second call does nothing; if a restore
		// throws, the list is left uncleared.
		for (int i = rollbackData.size() - 1; i >= 0; --i) {
			rbdata = (FRollBackData) rollbackData.get(i);
			rbdata.rollback();
		}
		rollbackData.clear();
	}

	public FFboTransaction getSubTransaction(String name) throws RemoteException, FException {
		return (FFboTransaction) subTransactions.getNamed(name);
	}

	public FFboTransaction getSubTransaction(int id) throws RemoteException, FException {
		return (FFboTransaction) subTransactions.get(id);
	}

	public void addSubTransaction(FFboTransaction subTransaction) throws RemoteException, FException {
		subTransactions.add(subTransaction);
	}

	public void removeSubTransaction(String name) throws RemoteException, FException {
		subTransactions.removeNamed(name);
	}

	public void removeSubTransaction(FFboTransaction subTransaction) throws RemoteException, FException {
		subTransactions.removeNamed(subTransaction.getName());
	}

	/**
	 * A missing name is detected only through getNamed throwing; the connection is then looked up
	 * in the configuration of fboSet, opened and stored, so fboSet must be set. A null from
	 * getNamed is returned as null.
	 */
	public FJdbcConnection getConnection(String name) throws RemoteException, FException {
		FJdbcConnection fconnection;
		try {
			fconnection = (FJdbcConnection) connections.getNamed(name);
		} catch (Exception e) {
			FConnectionParser cp = fboSet.getAppInfo().getConnections().getConnection(name);
			FJdbcConnectionHelper helper = new FJdbcConnectionHelper(cp);
			fconnection = helper.connect();
			connections.add(fconnection);
		}
		return fconnection;
	}

	/**
	 * Connections stay open after commit; the saved values are dropped because committed changes
	 * are no longer to be undone.
	 */
	public void commit() {
		FJdbcConnection fconnection;
		for (Enumeration enumeration = connections.elements(); enumeration.hasMoreElements();) {
			fconnection = (FJdbcConnection) enumeration.nextElement();
			if (fconnection != null) {
				fconnection.commit();
			}
		}
		rollbackData.clear();
	}
	
	/**
	 * Database work is rolled back first, then the in-memory attribute values are restored.
	 */
	public void rollback() throws RemoteException {
		FDEBUG.trace();
		FDEBUG.log("Roll Backs current transaction");
		FJdbcConnection fconnection;
		for (Enumeration en = connections.elements(); en.hasMoreElements();) {
			fconnection = (FJdbcConnection) en.nextElement();
			if (fconnection != null) {
				fconnection.rollback();
			}
		}
		doAttributesRollBack();
	}

	/**
	 * Closed connections remain in the list, so a later getConnection(name) returns the closed one
	 * instead of opening a new one.
	 */
	public void close() {
		FDEBUG.trace();
		FJdbcConnection fconnection;
		for (Enumeration en = connections.elements(); en.hasMoreElements();) {
			fconnection = (FJdbcConnection) en.nextElement();
			if (fconnection != null) {
				fconnection.close();
			}
		}
		rollbackData.clear();
	}

	public FJdbcConnection getConnection(int id) throws RemoteException, FException {
		return (FJdbcConnection) connections.get(id);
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

	public void setName(String name) {
		this.name = name;
	}

	public void setConnections(FNamedVector connections) {
		this.connections = connections;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public void setParentTransaction(FFboTransaction parentTransaction) {
		this.parentTransaction = parentTransaction;
	}

	public void setSubTransactions(FNamedVector subTransactions) {
		this.subTransactions = subTransactions;
	}

	public void setFboSet(FboSet fboSet) {
		this.fboSet = fboSet;
	}

	public void setRollbackData(FNamedVector rollbackData) {
		this.rollbackData = rollbackData;
	}

	public void setFbo(Fbo fbo) {
		this.fbo = fbo;
	}

	public String getName() {
		return name;
	}

	public FNamedVector getConnections() {
		return connections;
	}

	public long getStatus() {
		return status;
	}

	public FFboTransaction getParentTransaction() {
		return parentTransaction;
	}

	public FNamedVector getSubTransactions() {
		return subTransactions;
	}

	public FboSet getFboSet() {
		return fboSet;
	}

	public FNamedVector getRollbackData() {
		return rollbackData;
	}

	public Fbo getFbo() {
		return fbo;
	}

}
