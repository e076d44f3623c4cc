package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;

/**
 * <p>Title: Class FInstanceConstructer</p>
 * <p>Description: Instance Construction (kreiranje primerka razreda)</p>
 *
 */
public class FInstanceConstructer
{
  /**
   * Vrne instanco ObjectSet-a
   *
   * @param setName Ime ObjectSet-a
   * @param parameters Parametri katere pošljem v konstruktor instance
   * @param parTypes Tipi parametrov konstruktorja
   *
   * @return Instanca ObjectSet-a
   *
   * @throws RemoteException Remote Exception com.quavizo.mable.exceptions.FException
   */
  public Object getInstance(String setName, Object[] parameters, Class[] parTypes) throws java.rmi.RemoteException, FException
  {
    FDEBUG.trace();
    Object ret = null;
    Class cl = FClassLoader.load(setName, this);
    try
    {
      ret = cl.getConstructor(parTypes).newInstance(parameters);
    }
    catch (Exception ex)
    {
      String msg = FMessageUtils.getMessage("exception", new String[]{setName, ex.getMessage()});
      FDEBUG.exception(ex, msg);
      throw new FSystemException(msg, ex);
    }

    return ret;
  } // public Object getInstance(String setName, Object[] parameters, Class[] parTypes) throws java.rmi.RemoteException, FException
}
