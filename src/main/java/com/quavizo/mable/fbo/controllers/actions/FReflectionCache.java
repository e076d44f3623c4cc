/*
 * Keeps one process-wide table of named values, which the reflection controller uses to hold
 * compiled classes under their generated class names. The lookup and change methods are
 * synchronized on the single instance. ifReflection gives the position of a name, which
 * getReflection(int) then reads. setReflection and updateReflection both append a new name or
 * replace an existing entry in place, and failures inside the table are rethrown as
 * FApplicationException.
 */
package com.quavizo.mable.fbo.controllers.actions;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedValue;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

public class FReflectionCache {

  /**
   * Backing table searched by name; it can be swapped through setReflectionSets.
   */
  protected FNamedVector reflectionSets = new FNamedVector();

  /**
   * Created once at class initialization, so getInstance always returns this same object.
   */
  private static final FReflectionCache INSTANCE = new FReflectionCache();

  /**
   * Private, so the single shared instance is the only one.
   */
  private FReflectionCache() {
  }

  /**
   * getInstance
   *
   * @return FReflectionCache
   */
  public static synchronized FReflectionCache getInstance() {
    return INSTANCE;
  }

  /**
   * getReflection
   *
   * @param name String
   * @throws RemoteException
   * @throws FException
   * @return FNamedValue
   */
  public synchronized FNamedValue getReflection(String name) throws RemoteException, FException{
    FDEBUG.trace(new StringBuffer().append(" name = ").append(name).toString());
    try {
      // Any failure in the lookup is reported as an FApplicationException whose message names the
      // key and this class.
      return (FNamedValue)this.getReflectionSets().getNamed(name);
    } catch (Exception e) {
      String msg = FMessageUtils.getMessage("exception",new String[]{name,getClass().getName()});
      throw new FApplicationException(msg);
    }
  }

  /**
   * isReflection
   *
   * @param name String
   * @throws RemoteException
   * @throws FException
   * @return boolean
   */
  public synchronized boolean isReflection(String name) throws RemoteException, FException{
    FDEBUG.trace(new StringBuffer().append(" name = ").append(name).toString());
    return this.getReflectionSets().isNamedElement(name);
  }

  /**
   *
   * @param name String
   * @throws RemoteException
   * @throws FException
   * @return int
   */
  public synchronized int  ifReflection(String name) throws RemoteException, FException{
    FDEBUG.trace(new StringBuffer().append(" name = ").append(name).toString());
    // Callers here treat -1 as absent and any other value as the index for getReflection(int).
    return this.getReflectionSets().ifNamedElement(name);
  }

  /**
   * getReflection
   *
   * @param index int
   * @throws RemoteException
   * @throws FException
   * @return FNamedValue
   */
  public synchronized FNamedValue getReflection(int index) throws RemoteException, FException{
    FDEBUG.trace(new StringBuffer().append(" index = ").append(index).toString());
    try {
      // A failing index is reported as FApplicationException with the index and this class in the
      // message.
      return (FNamedValue)this.getReflectionSets().getNamed(index);
    } catch (Exception e) {
      String msg = FMessageUtils.getMessage("getReflection2","exception",new String[]{""+index,getClass().getName()});
      throw new FApplicationException(msg);
    }
  }

  /**
   * setReflection
   *
   * @param namedValue FNamedValue
   * @throws RemoteException
   * @throws FException
   */
  public synchronized void setReflection(FNamedValue namedValue) throws RemoteException, FException  {
    FDEBUG.trace(new StringBuffer().append("name=").append(namedValue.getName()).toString());
    try {
       // A new name is appended; an existing one is replaced at its position, so indexes obtained
       // earlier still point to it.
       int whereIs = this.getReflectionSets().ifNamedElement(namedValue.getName());
       if(whereIs == -1)
         this.getReflectionSets().add(namedValue);
       else
         this.getReflectionSets().set(whereIs, namedValue);
    }
    catch(Exception e)  {
       throw new FApplicationException("[FReflectionCache: setReflection:] "+namedValue.getName()+" !");
    }
  }

  /**
   * updateReflection
   *
   * @param namedValue FNamedValue
   * @throws RemoteException
   * @throws FException
   */
  public synchronized void updateReflection(FNamedValue namedValue) throws RemoteException, FException  {
    // Same insert-or-replace as setReflection; only the error message differs, adding the cause's
    // message.
    FDEBUG.trace(new StringBuffer().append("name = ").append(namedValue.getName()).toString());
    try {
       int whereIs = this.getReflectionSets().ifNamedElement(namedValue.getName());
       if(whereIs == -1)
         this.getReflectionSets().add(namedValue);
       else
         this.getReflectionSets().set(whereIs, namedValue);
    }
    catch(Exception e)  {
       throw new FApplicationException("[FReflectionCache: updateReflection:] "+namedValue.getName()+" ! "+e.getMessage());
    }
  }

  /**
   * removeReflection
   *
   * @param name String
   * @throws RemoteException
   * @throws FException
   */
  public synchronized void removeReflection(String name) throws RemoteException, FException  {
    FDEBUG.trace(new StringBuffer().append("name = ").append(name).toString());
    try {
      // An absent name is a no-op; removal shifts later entries, so indexes taken earlier from
      // ifReflection may no longer match.
      int whereIs = this.getReflectionSets().ifNamedElement(name);
      if(whereIs != -1)
        this.getReflectionSets().remove(whereIs);
    }
    catch(Exception e)  {
       throw new FApplicationException("[FReflectionCache: removeReflection:] "+name+" !");
    }
  }

  /**
   * removeAll
   *
   * @throws RemoteException
   * @throws FException
   */
  public synchronized void removeAll() throws RemoteException, FException  {
    // Empties the table, so the controller must load or compile again on its next call for each
    // name.
    this.getReflectionSets().clear();
  }

  /**
   * getReflectionSets
   *
   * @return FNamedVector
   */
  public FNamedVector getReflectionSets() {
    // Returns the live table, not a copy, and is not synchronized, so direct use bypasses the
    // instance lock.
    return reflectionSets;
  }

  /**
   * setReflectionSets
   *
   * @param reflectionSets FNamedVector
   */
  public void setReflectionSets(FNamedVector reflectionSets) {
    // Swaps the whole table; entries in the old one are no longer seen by lookups.
    this.reflectionSets = reflectionSets;
  }

}
