package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * FboAppSetRemoteInterface.
 */
public interface FboAppSetRemote
    extends Remote {
  //rakenduste remote objekti liides
  public void addApp(String pid, String pconfig) //lisab neile ühe uue rakenduse
      throws RemoteException, FException;

  /**
   * Throws for an unknown name; never returns null.
   */
  public FboAppRemote getApp(String req) //FboApp tagastamine rakenduse nime alusel
      throws RemoteException, FException;

  /**
   * Checks by name only.
   */
  public boolean isApp(String pid) //kontrollib, kas selline rakendus juba eksisteerib
      throws RemoteException, FException;

  public void setApp(FboApp pfa) //rakenduse uuendamine
      throws RemoteException, FException;
}//end class FboAppSetRemoteInterface
