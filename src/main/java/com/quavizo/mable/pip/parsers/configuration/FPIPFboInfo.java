/*
 * Describes one fbo entry of the configuration: app, where, key, parentfbo and recordpersistence
 * strings, an enabled flag, a back-reference to the parser, and an ordered list of FPIPCcscInfo
 * actions. The actions have no field of their own; they live in the subcomponent list inherited
 * from FComponentChain. getActions, addAction, removeAction and both getAction overloads all go
 * through that one inherited list. FPIPFboSetInfo in turn holds these objects the same way, as its
 * children.
 */
package com.quavizo.mable.pip.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FPIPFboInfo extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface, FParentParserInterface {

	private Object      parentParser;

	private String      app;
	/**
	 * Defaults to false; every string field starts as null until its setter runs.
	 */
	private boolean     enabled;
	private String      where;
	private String      key;
	private String      parentfbo;
	private String      recordpersistence;

	public FPIPFboInfo()  {
		super();
	}

	/**
	 * Returns whatever getSubcomponents yields, so the add and remove methods below act on the
	 * same list that the getAction lookups read.
	 */
	public FNamedVector getActions()  {
		return getSubcomponents();
	}

	/**
	 * Accepting only FPIPCcscInfo here keeps the casts in both getAction overloads valid for
	 * entries added through this method; an element of another type put into the vector by other
	 * means would make them throw ClassCastException.
	 */
	public void addAction(FPIPCcscInfo actionToBeAdded) throws RemoteException, FException  {
		getActions().add(actionToBeAdded);
	}

	/**
	 * Removal matches on the name string rather than the object; the result when no action has
	 * that name depends on FNamedVector.
	 */
	public void removeAction(String actionIDToBeRemoved) throws RemoteException, FException  {
		getActions().removeNamed(actionIDToBeRemoved);
	}

	/**
	 * Both lookup forms delegate to the inherited getSubcomponent, by position or by name, and
	 * cast the result.
	 */
	public FPIPCcscInfo getAction(int actionIndex) throws RemoteException, FException  {
		return (FPIPCcscInfo)getSubcomponent(actionIndex);
	}

	public FPIPCcscInfo getAction(String actionID) throws RemoteException, FException  {
		return (FPIPCcscInfo)getSubcomponent(actionID);
	}

	public Object getParentParser() {
		return parentParser;
	}

	public String getApp() {
		return app;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getKey() {
		return key;
	}

	public String getParentfbo() {
		return parentfbo;
	}

	public String getRecordpersistence() {
		return recordpersistence;
	}

	public String getWhere() {
		return where;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

	public void setApp(String inputApp) {
		app = inputApp;
	}

	public void setEnabled(boolean inputEnabled) {
		enabled = inputEnabled;
	}

	public void setKey(String inputKey) {
		key = inputKey;
	}

	public void setParentfbo(String inputParentfbo) {
		parentfbo = inputParentfbo;
	}

	public void setRecordpersistence(String inputRecordpersistence) {
		recordpersistence = inputRecordpersistence;
	}

	public void setWhere(String inputWhere) {
		where = inputWhere;
	}

}
