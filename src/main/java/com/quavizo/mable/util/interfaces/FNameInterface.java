/*
 * Declares get and set for a name, each able to throw RemoteException.
 */
package com.quavizo.mable.util.interfaces;

import java.rmi.RemoteException;

public interface FNameInterface {
	
	public String getName() throws RemoteException;
	public void setName(String name) throws RemoteException;

}
