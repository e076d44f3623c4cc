/*
 * Business contract shared by the bean class and its remote view. Every method declares
 * RemoteException, which lets the remote EJBObject interface extend it unchanged.
 */
package com.quavizo.mable.ejb;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboAppRemote;
import com.quavizo.mable.fbo.FboAppSetRemote;

import java.rmi.RemoteException;

public interface FFboSessionEjbLocalInterface
{
	public FboAppSetRemote getFboAppSet()
		throws RemoteException;

	public FboAppRemote getFboApp(String app_name)
		throws RemoteException, FException;

	/**
	 * The app set has to exist before an application can be fetched from it.
	 */
	public  void createAppSet() throws RemoteException;
	public  void removeAppSet() throws RemoteException;
	public  boolean isRemoved() throws RemoteException;
	public  void setDebug(String dbgName,String dbgValue) throws RemoteException;
	public  boolean ping() throws RemoteException;
}
