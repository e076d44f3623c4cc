/*
 * Defines four handler steps (before, main, after and continue), each given the FboSet, a
 * component set and a named parameter vector and returning an Object, plus fields to keep an
 * FboSet and component set. The stored fields are separate from the step arguments: nothing here
 * copies the arguments into them, so they hold values only after setFboSet or setComponentSet.
 */
package com.quavizo.mable.fbo.handlers;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.interfaces.FAbstractHandlerInterface;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * The <code>FAbstractHandler</code> is the base handler for all fbo handler.
 */
public abstract class FAbstractHandler implements FAbstractHandlerInterface {
    private FboSet fboSet;
    private Object componentSet;

    /**
     * Subclasses in this code return the parameter vector unchanged from this step.
     */
    public abstract Object processHandlerBefore(FboSet fboSet, 
                                                Object componentSet,
                                                FNamedVector parameter)
                                         throws RemoteException, FException;

    public abstract Object processHandlerAfter(FboSet fboSet, 
                                               Object componentSet,
                                               FNamedVector parameter)
                                        throws RemoteException, FException;

    public abstract Object processHandler(FboSet fboSet, Object componentSet,
                                          FNamedVector parameter)
                                   throws RemoteException, FException;

    /**
     * Subclasses here return either the parameter vector or Boolean true, so the type of the
     * result depends on the handler.
     */
    public abstract Object processContinue(FboSet fboSet, 
                                           Object componentSet,
                                           FNamedVector parameter)
                                    throws RemoteException, FException;

    /**
     * @return the componentSet
     */
    public Object getComponentSet() {
        return componentSet;
    }

    /**
     * @return the fboSet
     */
    public FboSet getFboSet() {
        return fboSet;
    }

    /**
     * @param componentSet the componentSet to set
     */
    public void setComponentSet(Object componentSet) {
        this.componentSet = componentSet;
    }

    /**
     * @param fboSet the fboSet to set
     */
    public void setFboSet(FboSet fboSet) {
        this.fboSet = fboSet;
    }
}
