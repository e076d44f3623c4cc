package com.quavizo.mable.fbo.controllers.actions.interfaces;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.fbo.parsers.configuration.component.FSourceParser;

import java.rmi.RemoteException;

/**
* The <code>FFboControllerInterface</code> interface contains all possible execution of the fbo operations
*/
public interface FFboControllerInterface {
    /**
     * This method runs the component operations
     *
     * @param ffsp A source parser component object
     * @param connection A connection object
     * @param operation The component operation
     * @return An object containing the component operation results
     */
    Object doComponent(FComponent ffsp, Object connection, String operation, FFboTransaction parentTransaction) throws RemoteException, FException;

    /**
     * This method runs the source operations
     *
     * @param ffsp A source component object
     * @param connection A connection object
     * @return An object containing the source operation results
     */
    Object doSource(FSourceParser ffsp, Object connection, FFboTransaction parentTransaction) throws RemoteException, FException;

    /**
     * This method runs the clause operations
     *
     * @param ffsp A source parser component object
     * @param connection A connection object
     * @return An object containing the clause operation results
     */
    Object doClause(FSourceParser ffsp, Object connection, FFboTransaction parentTransaction) throws RemoteException, FException;

}
