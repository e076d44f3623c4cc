/*
 * Home interface whose create returns the remote configuration bean view.
 */
package com.quavizo.mable.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FRemoteConfigEjbHome extends EJBHome {

    public FRemoteConfigEjb create() throws CreateException, RemoteException;
    
}
