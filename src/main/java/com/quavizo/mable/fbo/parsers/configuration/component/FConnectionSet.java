/*
 * Named collection of FConnectionParser entries. Connections are appended to the inherited
 * subcomponents and read back by index or name with a cast. getDefaultConnection scans them in
 * enumeration order and returns the first one flagged as default.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.util.FNamedChain;

import java.rmi.RemoteException;
import java.util.Enumeration;

public class FConnectionSet extends FNamedChain {

    /**
     * Appends through the collection returned by getSubcomponents; no duplicate or default-flag
     * check is made.
     */
    public void addConnection(FConnectionParser connection) throws RemoteException, FException {
        getSubcomponents().add(connection);
    }
    
    public FConnectionParser getConnection(int i) throws RemoteException, FException {
        return (FConnectionParser)getSubcomponent(i);
    }
    
    public FConnectionParser getConnection( String name ) throws RemoteException, FException {
        return (FConnectionParser)getSubcomponent(name); 
    }
    
    /**
     * Throws FApplicationException when the collection is empty or no entry has the default flag,
     * so callers get an exception rather than null. Any entry that is not an FConnectionParser
     * raises ClassCastException during the scan.
     */
    public FConnectionParser getDefaultConnection() throws RemoteException, FException{
        Enumeration enumParsers = getSubcomponents().elements();
        while (enumParsers.hasMoreElements()){
            FConnectionParser connection = (FConnectionParser) enumParsers.nextElement();
            if ( connection.isDefaultConnection() ){
                return connection;
            }
        }
        throw new FApplicationException("[FConnectionSet: getDefaultConnection:] MABLE did not found a default connection defined in application configuration descriptor !");
    }
}
