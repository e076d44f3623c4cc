/*
 * Named collection of FMailParser entries, kept as the inherited subcomponents. A lookup by name
 * rejects null before searching. getDefaultConnection returns the first entry in enumeration order
 * whose default flag is set.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.FNamedChain;

import java.rmi.RemoteException;
import java.util.Enumeration;

public class FMailSet extends FNamedChain {

    /**
     * Appends through the collection returned by getSubcomponents; no duplicate or default-flag
     * check is made.
     */
    public void addConnection(FMailParser connection) throws RemoteException, FException {
        getSubcomponents().add(connection);
    }

    public FMailParser getConnection(int i) throws RemoteException, FException {
        return (FMailParser) getSubcomponent(i);
    }

    public FMailParser getConnection(String name) throws RemoteException, FException {
        // A null name is refused with FSystemException before any lookup, whereas FConnectionSet
        // passes names straight to the inherited lookup.
        if (name == null) {
            throw new FSystemException("[FMailSet: getDefaultConnection:] The E-MAIL connection name cannot be null !");
        } else {
            return (FMailParser) getSubcomponent(name);
        }
    }

    /**
     * Same scan as FConnectionSet: the first flagged entry in enumeration order wins. An empty
     * set, or one with no flagged entry, throws FApplicationException instead of returning null.
     */
    public FMailParser getDefaultConnection() throws RemoteException, FException {
        Enumeration enumParsers = getSubcomponents().elements();
        while (enumParsers.hasMoreElements()) {
            FMailParser connection = (FMailParser) enumParsers.nextElement();
            if (connection.isDefaultConnection()) {
                return connection;
            }
        }
        throw new FApplicationException("[FMailSet: getDefaultConnection:] no default connections are defined in configuration descriptor !");
    }
}
