/*
 * Remote view of the configuration bean: it fetches an application's configuration by command and
 * host, and offers a no-op ping.
 */
package com.quavizo.mable.ejb;

import com.quavizo.mable.exceptions.FException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface FRemoteConfigEjb extends EJBObject {

    public StringBuffer getAppInfo(String appCommand, String host, String hashCode)
    	throws RemoteException,FException;
    
    public void ping()
        throws RemoteException,FException;

}
