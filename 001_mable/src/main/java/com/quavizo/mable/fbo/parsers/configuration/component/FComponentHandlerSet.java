/*
 * Tree node for handler groups whose subcomponents are further FComponentHandlerSet nodes. They
 * are added through the collection returned by getComponents, removed by name, and fetched by
 * index or name, with a cast on the way out.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FComponentHandlerSet extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface {

    /**
     * Shadows the handler field of FComponentChain. The overriding getter and setter below use
     * this field, so the inherited one stays unset when they are called on this type.
     */
    private String handler;

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setComponents(FNamedVector namedVector) {
        setSubcomponents(namedVector);
    }

    public String getHandler() {
        return handler;
    }

    public FNamedVector getComponents() {
        return getSubcomponents();
    }

    /**
     * Nodes nest to any depth, because each child added here is itself an FComponentHandlerSet
     * with its own components.
     */
    public void addComponentHandler(FComponentHandlerSet componentHandlerSet) throws RemoteException, FException{
        getComponents().add(componentHandlerSet);
    }

    /**
     * Removes by name through the inherited removeSubcomponent, whereas adding goes through the
     * collection object returned by getComponents.
     */
    public void removeComponentHandler(String name) throws RemoteException, FException{
        removeSubcomponent(name);
    }

    /**
     * Cast of the inherited lookup by position. A non-FComponentHandlerSet entry placed via
     * setComponents raises ClassCastException here.
     */
    public FComponentHandlerSet getComponentHandler(int index) throws RemoteException, FException{
        return (FComponentHandlerSet) getSubcomponent(index);
    }

    public FComponentHandlerSet getComponentHandler(String name) throws RemoteException, FException {
        return (FComponentHandlerSet) getSubcomponent(name);
    }
}
