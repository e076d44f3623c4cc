/*
 * Configuration node that holds FComponentSet entries as its subcomponents, plus a connection name
 * and a parent reference that a connection lookup can climb through. Sets are appended through the
 * collection returned by getComponentSets and read back by index or name with a cast to
 * FComponentSet. It does not implement FTransactionInterface, but it still inherits the
 * transaction field and accessors from FComponentChain.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FDataSet extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FConnectionInterface, FParentParserInterface, FCloneInterface {

    /**
     * FSourceParser.getConnectionName continues through this reference when it arrives here with a
     * null connection.
     */
    private Object parentParser;
    private String connection;

    public FDataSet() {
        super();
    }

    /**
     * Calls the no-argument constructor first, then assigns the name through the inherited setter.
     */
    public FDataSet(String name) {
        this();
        this.setName(name);
    }

    /**
     * Replaces the inherited collection wholesale without checking entry types.
     */
    public void setComponentSets(FNamedVector namedVector) {
        setSubcomponents(namedVector);
    }

    public FNamedVector getComponentSets() {
        return getSubcomponents();
    }

    public void addComponentSet(FComponentSet set) throws RemoteException, FException {
        getComponentSets().add(set);
    }

    /**
     * A ClassCastException here means a non-FComponentSet entry was put in through
     * setComponentSets.
     */
    public FComponentSet getComponentSet(int index) throws RemoteException, FException {
        return (FComponentSet) getSubcomponent(index);
    }

    public FComponentSet getComponentSet(String name) throws RemoteException, FException {
        return (FComponentSet) getSubcomponent(name);
    }

    public Object getParentParser() {
        return parentParser;
    }

    public String getConnection() {
        return connection;
    }

    public void setParentParser(Object parentParser) {
        this.parentParser = parentParser;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }
}
