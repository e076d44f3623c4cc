/*
 * Adds two free-form string settings, a transaction and a handler, to the named chain it extends;
 * the message set, component, component set, data set and handler set parsers all build on it and
 * inherit both, along with the subcomponent list.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedChain;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Base class for composite components 
 */
public class FComponentChain extends FNamedChain implements FNameInterface
    													  ,Serializable
                                                          ,FHandlerNameInterface
                                                          ,FCloneInterface
                                                          ,FTransactionInterface {
    private String transaction;
    /**
     * FComponentHandlerSet declares its own handler field and overrides both accessors, so on its
     * instances this field stays unset.
     */
    private String handler;

    public FComponentChain() {
    }

    public void setTransaction(String transaction) {
        this.transaction=transaction;
    }

    public void setHandler(String handler) {
        this.handler=handler;
    }

    public String getTransaction() {
        return this.transaction;
    }

    public String getHandler() {
        return this.handler;
    }

}
