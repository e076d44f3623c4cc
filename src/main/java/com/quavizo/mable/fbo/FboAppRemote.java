package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * FboApp Remote proxi
 */
public interface FboAppRemote extends Remote {

  /**
   * A set with the same name is replaced in place, otherwise appended.
   */
  public void setFboSet(FboSet pfbo) //määrab FboSeti
      throws RemoteException, FException;

  /**
   * An unknown name is ignored.
   */
  public void initFboSet(String pFboName) //initisialiseerib FboSeti
      throws RemoteException, FException;

  public void initFboSets() //initisialiseerib FboSetid
      throws RemoteException, FException;

  /**
   * Does nothing when a set with this name already exists. Auto-created sets are added with all
   * four clause arguments null.
   */
  public void addFboSet(String pfboName, String pselectClause, String pcatClause,String pparent,String pIsRecordPersistence) //loob uue FboSeti objekti
      throws RemoteException, FException;

  public void addAutoFbos()
      throws RemoteException, FException;

  public FboSetRemote getFboSet(String pfbo) //tagastab fboSeti selle nime järgi
      throws RemoteException, FException;

  public FboSetRemote getFboSet(Integer pfbo) //tagastab fboSeti selle indeksi järgi
      throws RemoteException, FException;

  void setValue(String pfbo, String pvalueName, String pvalueValue)
      throws RemoteException, FException;

  String getValue(String pfbo, String pvalueName)
      throws RemoteException, FException;

  /**
   * Called locally, this returns the app's own vector, not a copy.
   */
  FNamedVector getFbos()
      throws RemoteException;

  public boolean isFbo(String name) //kontrollib, kas selline fbo juba eksisteerib
      throws RemoteException, FException;

  public void setName(String name) //määrab rakenduse nime
      throws RemoteException, FException;

  public void setConfig(String config) //määrab rakenduse konfiguratsiooni meta faili asukoha
      throws RemoteException, FException;

  public String getName() //tagastab rakenduse nime
      throws RemoteException, FException;

  /**
   * Returns null when no message exists for the name and language.
   */
  String getAppLocalizedMessage(String name, String language)
      throws RemoteException, FException;

  public void setLanguage(String language) //määrab keele
      throws RemoteException;

  public String getLanguage() //tagastab keele
      throws  RemoteException;
}//end class FboAppRemote
