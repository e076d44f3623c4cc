package com.quavizo.mable.jsp.actions.interfaces;

import com.quavizo.mable.fbo.beans.FFboAppBean;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * An action handler: gets the bean and the request parameters, then runs their actions.
 */
public interface FActionInterface {
  public void init(FFboAppBean bean, FNamedVector parameters) throws RemoteException;
  public void action() throws RemoteException;
}
