package com.quavizo.mable.fbo.handlers.custom;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * The <code>FCustomHandler</code> is the base for custom handlers; the
 * standard handler steps return the parameters unchanged
 */
public class FCustomHandler extends FAbstractHandler {
    /**
     * These steps are final, so custom subclasses cannot change them. Each one returns the same
     * parameter object it received, unchanged.
     */
    public final Object processHandlerBefore(FboSet fboSet, 
                                             Object componentSet,
                                             FNamedVector parameter)
                                      throws RemoteException, FException {
        return parameter;
    }

    public final Object processHandlerAfter(FboSet fboSet, 
                                            Object componentSet,
                                            FNamedVector parameter)
                                     throws RemoteException, FException {
        return parameter;
    }

    public final Object processHandler(FboSet fboSet, Object componentSet,
                                       FNamedVector parameter)
                                throws RemoteException, FException {
        return parameter;
    }

    public final Object processContinue(FboSet fboSet, Object componentSet,
                                        FNamedVector parameter)
                                 throws RemoteException, FException {
        return parameter;
    }

    /**
     * The work of a CUSTOM source: a customhandler subclass overrides it. This base throws
     * FSystemException; the message carries the runtime class name, so the error identifies the
     * concrete subclass that reached this call without overriding it.
     */
    public Object processCustom(FboSet fboSet, Object componentSet,
                                      FNamedVector parameter)
                               throws RemoteException, FException {
        String message = FMessageUtils.getMessage("exception",
                                                  new String[] {
                    this.getClass().getName()
                });
        throw new FSystemException(message);
    }
}
