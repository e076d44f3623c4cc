package com.quavizo.mable.fbo.handlers.example;

import com.quavizo.mable.fbo.Fbo;

import java.rmi.RemoteException;

/**
 * Record class (handler) of the STORE example's PRICERULES; it adds nothing to Fbo.
 */
public class FRule extends Fbo {

    public FRule(String name) throws RemoteException {
        super(name);
    }
}
