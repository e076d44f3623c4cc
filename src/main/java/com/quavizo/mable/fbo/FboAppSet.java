/*
 * Top-level registry that keeps FboApp instances in a vector keyed by application name and serves
 * them through FboAppSetRemote. addApp creates each FboApp with this set as its owner, so the
 * app's config is loaded and its auto-create sets are built when the app is first added. getApp
 * and isApp look apps up by name, and setApp stores one under its own name.
 */
package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.interfaces.FboConstantsInterface;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.FThreadUtils;
import com.quavizo.mable.util.interfaces.FCloneInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * FboAppSet. See on põhiklass.
 * Klassi instantside alusel saab ligi kõikidele rakendustele, kasutades
 * FboAppSetRemote liidest.
 */
public class FboAppSet
    implements FboAppSetRemote, FboConstantsInterface, Serializable, Cloneable, FCloneInterface {

  /**
   * Holds FboApp objects, each found by the name given to addApp.
   */
  protected FNamedVector fapps = new FNamedVector(); //faside vektor

  static {
    // Prints the version string once, when the class is loaded.
    System.out.println(Version.getString());//kasutatav versioon
  }

  public FboAppSet()
      throws RemoteException {

  }

  public void finalize() throws Throwable { //finalizers
    FDEBUG.trace("---------------");
    Enumeration e = fapps.elements();
    while (e.hasMoreElements()) {
      ( (FboApp) e.nextElement()).finalize();
    }
    super.finalize();
  }

  /**
   * Sets the current thread's name from the app id, then creates the app only if the id is new. A
   * second call with the same id but another config is ignored.
   */
  public void addApp(String pid, String pconfig) //lisab neile ühe uue rakenduse
      throws RemoteException, FException {
    FThreadUtils.setThreadName(pid);
    FDEBUG.trace(" app="+pid);

    int i = fapps.ifNamedElement(pid);
    if(i == -1){
      FboApp fa = new FboApp(this, pid, pconfig);
      fapps.add(fa);
    }
  }

  /**
   * An unknown name raises FApplicationException instead of returning null.
   */
  public FboAppRemote getApp(String req) //FboApp tagastamine rakenduse nime alusel
      throws RemoteException, FException {
    FThreadUtils.setThreadName(req);
    FDEBUG.trace(" app="+req);

    if(fapps.ifNamedElement(req) != -1){
      return (FboAppRemote) fapps.getNamed(req);
    }
    String msg = FMessageUtils.getMessage("exception", new String[] {req});
    throw new FApplicationException(msg);
  }

  public boolean isApp(String pid) //kontrollib, kas selline rakendus juba eksisteerib
      throws RemoteException, FException {

    FDEBUG.trace(" app="+pid);

    if(fapps.ifNamedElement(pid) != -1){
      return true;
    }
    return false;
  }

  /**
   * Stores the given app under the name it reports, through the vector's setNamed.
   */
  public void setApp(FboApp pfa) throws RemoteException, FException { //uuendab rakenduste vektorit
    FThreadUtils.setThreadName(pfa.getName());
    FDEBUG.trace();
    fapps.setNamed(pfa, pfa.getName());
  }
  public FNamedVector getFapps() {//getters-setters
    return fapps;
  }

  public void setFapps(FNamedVector fapps) {
    this.fapps = fapps;
  }

  /**
   * The copy receives the result of fapps.clone() as its vector; returns null if the superclass
   * clone throws.
   */
  public Object clone() { //kloneerii
    FDEBUG.trace();
    Object o = null;
    FNamedVector f = null;
    try {
      o = (Object) super.clone();
    }
    catch (Exception e) {
      FDEBUG.exception(e,FMessageUtils.getMessage("exception", new String[]{}));
      return null;
    }
    f = (FNamedVector) fapps.clone();
    ( (FboAppSet) o).setFapps(f);
    return o;
  }//clone end
}//class end
