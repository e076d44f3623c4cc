/*
 * Home interface whose create returns the remote session bean view.
 */
package com.quavizo.mable.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FFboSessionEjbHome extends EJBHome {

    public FFboSessionEjb create() throws CreateException, RemoteException;
    
}
