/*
 * Configuration node for one component that keeps its child entries as the inherited
 * subcomponents, typed here as FSourceParser sources, and adds flags and names that other code
 * reads. The connection name and the parentParser reference are what
 * FSourceParser.getConnectionName follows. When that walk reaches this object, a non-null
 * connection ends it. A null connection passes the walk on to parentParser.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FComponent extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FConnectionInterface, FParentParserInterface, FCloneInterface, FTransactionInterface {

    /**
     * Typed Object so any node can act as parent. FSourceParser.getConnectionName casts it to
     * FParentParserInterface and stops climbing when the cast fails or the value is null.
     */
    private Object parentParser;
    private boolean persistent = true;
    private String connection;
    private String goif;
    private String goifnot;
    /**
     * Holds -1 until setMaxsize changes it, and any int is accepted without a check.
     */
    private int maxsize = -1;
    private boolean runnable = false;

    /**
     * Runs init, which is empty, inside a try that prints any exception instead of rethrowing it,
     * so nothing raised there escapes the constructor.
     */
    public FComponent() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Name and type are set through inherited setters. Unlike the no-argument constructor, this
     * one does not call init.
     */
    public FComponent(String name, String type) {
        super();
        this.setName(name);
        this.setType(type);
    }

    private void init() throws Exception {
    }

    /**
     * Replaces the whole inherited subcomponent collection. The entries are not checked here, so
     * any non-FSourceParser element only shows up later as a ClassCastException in getSource.
     */
    public void setSources(FNamedVector namedVector) {
        setSubcomponents(namedVector);
    }

    public FNamedVector getSources() {
        return getSubcomponents();
    }

    /**
     * Appends to the collection returned by getSources. The parameter type keeps entries added
     * this way to FSourceParser.
     */
    public void addSource(FSourceParser source) throws RemoteException, FException {
        getSources().add(source);
    }

    /**
     * Casts the inherited lookup by position. An entry of another type, placed through setSources,
     * raises ClassCastException here.
     */
    public FSourceParser getSource(int index) throws RemoteException, FException {
        return (FSourceParser) getSubcomponent(index);
    }

    public FSourceParser getSource(String name) throws RemoteException, FException {
        return (FSourceParser) getSubcomponent(name);
    }

    public Object getParentParser() {
        return parentParser;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getConnection() {
        return connection;
    }

    public String getGoif() {
        return goif;
    }

    public String getGoifnot() {
        return goifnot;
    }

    public int getMaxsize() {
        return maxsize;
    }

    public boolean isRunnable() {
        return runnable;
    }

    public void setParentParser(Object parentParser) {
        this.parentParser = parentParser;
    }

    public void setPersistent(boolean value) {
        this.persistent = value;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setGoif(String goif) {
        this.goif = goif;
    }

    public void setGoifnot(String goifnot) {
        this.goifnot = goifnot;
    }

    public void setMaxsize(int value) {
        this.maxsize = value;
    }

    public void setRunnable(boolean value) {
        runnable = value;
    }
}
