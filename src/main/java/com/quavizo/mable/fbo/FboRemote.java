package com.quavizo.mable.fbo;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.util.FNamedValue;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * FboRemoteInterface.
 *
 * Väliskliendi proxi objekt, mis kasutab FboSetRemote tagastatud
 * objekte korpusega suhtlemiseks.
 */

public interface FboRemote
    extends
    Remote {

  public String getName() //tagastab fbo nime
      throws RemoteException;

  public void setName(String name) //määrab Fbo nime
      throws RemoteException;

  /**
   * Finds the value by name; getFboValue(int) finds it by position.
   */
  public FboValue getFboValue(String name) //leiab ja tagastab kaardil fboValue
      throws RemoteException, FException;

  public void setFboValue(FboValue val) //määrab kaardil fboValue
      throws RemoteException, FException;

  public String getValue(String name) //tagastab väärtuse nime järgi
      throws RemoteException, FException;

  public void setValue(String pfboValueName, Object pvalue) //määrab väärtuse nime järgi
      throws RemoteException, FException;

  public boolean isModified() //tagastab indikaatori, kas Fbo on muudetud
      throws RemoteException;

  public boolean isNew() //tagastab indikaatori, kas Fbo on uus
      throws RemoteException;

  public boolean isUpdated() //tagastab indikaatori, kas Fbo on uuendatud
      throws RemoteException;

  public boolean isDeleted() //tagastab indikaatori, kas Fbo on kustutatud
      throws RemoteException;

  public void addFboValue(FboValue fboValue) //lisab Fbosse kaardi
      throws RemoteException, FException;

  public void rollback() //tühistab kaardil tehtud kõik muudatused
      throws RemoteException, FException;

  public void rollback(String name) //tühistab kaardil vastava valueName tehtud muudatused
      throws RemoteException, FException;

  public String sqlFormat(String pname, boolean pupdate)
      throws RemoteException, FException;

  public FboRemote getNew()
      throws RemoteException, FException;

  public FboValue getFboValue(int ind)
      throws RemoteException, FException;

  public void setValue(String pfboValueName, Object pvalue,
                       boolean checkAttrib) //määrab väärtuse
      throws RemoteException, FException;

  public long getStatus() //leiab objekti staatuse
      throws RemoteException;

  public boolean isFlag(long flag) //kontrollib objekti lippu
      throws RemoteException,
      FException;

  public void setFlag(long flag,
                      boolean dostore) //määrab staatust
      throws RemoteException,
      FException;

  public void setStatus(long status) //määrab staatust
      throws RemoteException;

  public boolean isAttribute(String pattr) //kontrollib omadust
      throws RemoteException;

  public long getValueFlags(String pvalueName) //tagastab lipud
      throws RemoteException, FException;

  public boolean isValueFlag(String pvalueName,
                             long pflag) //kontrollib lippu
      throws RemoteException, FException;

  public void reset() //lähtestab objekti
      throws RemoteException, FException;

  public void resetValueStatuses() //asetab algstaatuse valix
      throws RemoteException, FException;

  public long getFboCode() //võtab Fbo koodi
      throws RemoteException, FException;

  public int getCount() //tagastab kaardiväärtuste koguse
      throws RemoteException;

  public int getFboValueIndex(String pval) //tagastab kaardiväärtuse indeksi
      throws RemoteException;

  public void rollbackToStart() //ühemõtteline rollback
      throws RemoteException, FException;

  public void rollbackToStart(String name) //ühemõtteline rollback nime alusel
      throws RemoteException, FException;

  public void commit(String name) //commitib FboSeti edasised seotud tabelid
      throws RemoteException, FException;

  public void commit() //commitib FboSeti seotud tabelid
      throws RemoteException, FException;

  // kõigi FboSet vormis teadete kohta ----------------------------------
  public void removeMessages() //teadete eemaldamine
      throws RemoteException, FException;

  /**
   * The three addMessage forms differ in how the message is passed and in the extra itest flag.
   */
  public void addMessage(String pid, String pmessage,
                         boolean addUnconditionally) //teate lisamine
      throws RemoteException, FException;

  public void addMessage(FNamedValue pmessage,
                         boolean addUnconditionally) //teate lisamine
      throws RemoteException, FException;

  public void addMessage(String pid, String pmessage,
                         boolean addUnconditionally, boolean itest) //teate lisamine
      throws RemoteException, FException;

  public String getMessage(String pid) //teate tagastamine
      throws RemoteException, FException;

  public String getMessage(int pindex) //teate tagastamine indeksi järgi
      throws RemoteException, FException;

  public String getLastMessage() //viimase teate tagastamine
      throws RemoteException, FException;

  public String getFirstMessage() //esimese teate tagastamine
      throws RemoteException, FException;

  public void removeMessage(String pid) //teate eemaldamine
      throws RemoteException, FException;

  public void removeFirstMessage() //esimese teate eemaldamine
      throws RemoteException, FException;

  public void removeLastMessage() //Viimase teate eemaldamine
      throws RemoteException, FException;

  public int getMessagesCount() //tagastab teadete koguhulka
      throws RemoteException, FException;
}////end interface
