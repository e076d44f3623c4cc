/*
 * A pass-through handler. Each of its four hooks only traces the call. The before, after and main
 * steps hand the data vector back unchanged, and the continue step always answers true, so
 * processing goes on and the vector reaches the next handler as it arrived.
 */
package com.quavizo.mable.fbo.handlers.datasource;

import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

public class FComponentSetDataSource extends FAbstractHandler {

    public Object processHandlerBefore(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        return data;
    }

    public Object processHandlerAfter(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        return data;
    }

    public Object processContinue(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        // The answer is boxed because the interface declares Object as the return type.
        return (new Boolean(true));
    }

    public Object processHandler(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();

        return data;
    }

}
