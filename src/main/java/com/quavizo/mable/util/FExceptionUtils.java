package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;

import java.rmi.ServerException;

/**
 * <p>Title: Class FExceptionUtils</p>
 * <p>Description: Mab Exception Utils</p>
 *
 */
public class FExceptionUtils
{

  /**
   * Specifika za obdelavo Exceptionov (napak)
   * 
   * @param e exception
   * 
   * @return pravilni exception
   */
  public final synchronized static FException getRightException(Exception e)
  {
    FException retEx = null;
    if (e instanceof ServerException && ((ServerException)e).detail instanceof FException)
    {
      retEx = ((FException)((ServerException)e).detail);
    }
    else if (e instanceof FException)
    {
      retEx = (FException)e;
    }
    else
    {
      retEx = new FSystemException(e.getMessage(), e);
    }
    return retEx;
  } // public final synchronized static FException getRightException(Exception e)

  /**
   * Specifika za obdelavo Exceptionov (napak)
   * 
   * @param e exception
   * 
   * @return pravilni exception
   */
  public final synchronized static Exception getRightException2(Exception e)
  {
    Exception retEx = null;
    if (e instanceof ServerException && ((ServerException)e).detail instanceof FException)
    {
      retEx = ((FException)((ServerException)e).detail);
    }
    else
    {
      retEx = e;
    }
    return retEx;
  } // public final synchronized static Exception getRightException2(Exception e)


}
