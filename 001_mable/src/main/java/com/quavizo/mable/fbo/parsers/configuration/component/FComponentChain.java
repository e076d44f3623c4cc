/*
 * Base class for the component configuration nodes FComponent, FComponentSet, FComponentHandlerSet
 * and FDataSet, all of which extend it. On top of the inherited named chain it stores a
 * transaction name and a handler name as plain strings, with no checks on their values.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedChain;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FComponentChain extends FNamedChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface {

    private String transaction;
    private String handler;

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getHandler() {
        return handler;
    }
}
