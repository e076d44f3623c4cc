package com.quavizo.mable.fbo.handlers.example;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboApp;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;

import java.rmi.RemoteException;

/**
 * Set class (sethandler) of the STORE example's PRICERULES; it adds nothing to FboSet.
 */
public class FRuleSet extends FboSet {

    public FRuleSet(String name, String where, String key, FboSet parent, String recordpersistence, FAppInfoParser appInfo, FboApp fboApp) throws RemoteException, FException {
        super(name, where, key, parent, recordpersistence, appInfo, fboApp);
    }
}
