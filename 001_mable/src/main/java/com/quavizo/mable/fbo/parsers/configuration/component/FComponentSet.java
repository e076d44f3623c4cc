/*
 * Groups FComponent entries under one name and supplies a connection name and a parent link, so a
 * connection lookup that climbs from a contained source can stop here or pass upward. Components
 * are stored as the inherited subcomponents. They are appended through the returned collection and
 * read back by index or name with a cast to FComponent.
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

public class FComponentSet extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FConnectionInterface, FParentParserInterface, FCloneInterface, FTransactionInterface {

    /**
     * Followed by FSourceParser.getConnectionName when this set's own connection is null.
     */
    private Object parentParser;
    private String connection;
    /**
     * Name of a component handler, kept as text; this class only stores and returns it, separate
     * from the inherited handler field.
     */
    private String componenthandler;
    private boolean runnable = false;

    public FComponentSet() {
        super();
    }

    /**
     * Calls the no-argument constructor first, so its super() chain has run before the name is
     * assigned.
     */
    public FComponentSet(String name) {
        this();
        this.setName(name);
    }

    public void setParentParser(Object parentParser) {
        this.parentParser = parentParser;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setComponenthandler(String componenthandler) {
        this.componenthandler = componenthandler;
    }

    public void setRunnable(boolean value) {
        runnable = value;
    }

    /**
     * Replaces the inherited collection wholesale. Entries are not checked here, so a wrong type
     * surfaces later as a ClassCastException in getComponent.
     */
    public void setComponents(FNamedVector namedVector) {
        setSubcomponents(namedVector);
    }

    public Object getParentParser() {
        return parentParser;
    }

    public String getConnection() {
        return connection;
    }

    public String getComponenthandler() {
        return componenthandler;
    }

    public boolean isRunnable() {
        return runnable;
    }

    public FNamedVector getComponents() {
        return getSubcomponents();
    }

    /**
     * Appends to the collection returned by getComponents; the parameter type keeps entries added
     * this way to FComponent.
     */
    public void addComponent(FComponent component) throws RemoteException, FException{
        getComponents().add(component);
    }

    public FComponent getComponent(int index) throws RemoteException, FException {
        return (FComponent) getSubcomponent(index);
    }

    public FComponent getComponent(String name) throws RemoteException, FException {
        return (FComponent)getSubcomponent(name);
    }

    /**
     * Makes the same call as getComponent(String): both delegate to getSubcomponent(name) and
     * cast, so both return the same entry for the same name.
     */
    public FComponent getComponentFast(String name) throws RemoteException, FException{
        return (FComponent) getSubcomponent(name);
    }
}
