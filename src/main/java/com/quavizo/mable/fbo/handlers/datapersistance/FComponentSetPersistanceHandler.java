/*
 * Implements the handler steps by tracing each call through FDEBUG and leaving the data untouched:
 * the before, main and after steps return the parameter vector they receive, and the continue step
 * answers true.
 */
package com.quavizo.mable.fbo.handlers.datapersistance;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * The <code>FComponentSetPersistanceHandler</code> traces each handler step
 * and passes the parameters through
 */
public class FComponentSetPersistanceHandler extends FAbstractHandler {
    public Object processHandlerBefore(FboSet fboSet, Object componentSet,
                                       FNamedVector parameter)
                                throws RemoteException, FException {
        FDEBUG.trace();

        return parameter;
    }

    public Object processHandlerAfter(FboSet fboSet, Object componentSet,
                                      FNamedVector parameter)
                               throws RemoteException, FException {
        FDEBUG.trace();

        return parameter;
    }

    public Object processContinue(FboSet fboSet, Object componentSet,
                                  FNamedVector parameter)
                           throws RemoteException, FException {
        FDEBUG.trace();

        // Always true whatever the arguments; a new Boolean object is made on each call, so
        // compare it with equals or booleanValue rather than ==.
        return new Boolean(true);
    }

    public Object processHandler(FboSet fboSet, Object componentSet,
                                 FNamedVector parameter)
                          throws RemoteException, FException {
        FDEBUG.trace();

        return parameter;
    }
}
