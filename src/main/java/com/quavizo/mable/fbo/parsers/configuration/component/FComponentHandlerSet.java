/*
 * Builds a tree of handler sets: entries are added and fetched as FComponentHandlerSet, so each
 * set can hold further sets through the inherited subcomponent list. Its handler value lives in
 * its own field rather than the one in FComponentChain.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Unit definition parsers set.
 * @see FComponentChain
 */
public class FComponentHandlerSet extends FComponentChain implements FNameInterface
                                                                   ,Serializable
                                                                   ,FHandlerNameInterface
                                                                   ,FCloneInterface{
    /**
     * Shadows the base class field of the same name; getHandler and setHandler here use only this
     * one.
     */
    private String handler;
    
    public FComponentHandlerSet() {
    }
                                                           
    public void setHandler(String handler) {
        this.handler=handler;
    }

    public void setComponents(FNamedVector components) {
        setSubcomponents(components);
    }

    public String getHandler() {
        return this.handler;
    }

    public FNamedVector getComponents() {
        return getSubcomponents();
    }
   
    public void addComponentHandler(FComponentHandlerSet componentHandler) throws RemoteException, FException {
        getComponents().add(componentHandler);
    }
    
    /**
     * Goes through removeSubcomponent on the chain itself, while the add path goes through the
     * list returned by getComponents.
     */
    public void removeComponentHandler(String name) throws RemoteException, FException {
        removeSubcomponent(name);
    }
  
    public FComponentHandlerSet getComponentHandler(int index) throws RemoteException, FException {
        // The cast throws ClassCastException if setComponents was given a list holding some other
        // type at this position.
        return (FComponentHandlerSet) getSubcomponent(index);
    }
  
    public FComponentHandlerSet getComponentHandler(String name) throws RemoteException, FException {
        return (FComponentHandlerSet) getSubcomponent(name);
    }
}
