package com.quavizo.mable.fbo.handlers.example;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.rmi.RemoteException;

/**
 * Handler of the STORE example for a component set, a component or a source. Each step appends
 * the entity's name to the set's system parameter $TRACE: "NAME(" before, "NAME." after each inner
 * step and "NAME)" after, so the order of the handler calls can be read back.
 */
public class FTraceHandler extends FAbstractHandler {

    public Object processHandlerBefore(FboSet fboset, Object component, FNamedVector data) throws RemoteException, FException {
        FDEBUG.trace();
        trace(fboset, component, "(");
        return data;
    }

    public Object processHandlerAfter(FboSet fboset, Object component, FNamedVector data) throws RemoteException, FException {
        FDEBUG.trace();
        trace(fboset, component, ")");
        return data;
    }

    public Object processContinue(FboSet fboset, Object component, FNamedVector data) throws RemoteException, FException {
        FDEBUG.trace();
        return (new Boolean(true));
    }

    public Object processHandler(FboSet fboset, Object component, FNamedVector data) throws RemoteException, FException {
        FDEBUG.trace();
        trace(fboset, component, ".");
        return data;
    }

    private void trace(FboSet fboset, Object component, String step) throws RemoteException {
        String s = fboset.getSystemParameter("$TRACE");
        fboset.setSystemParameter("$TRACE", (s == null ? "" : s) + ((FNameInterface) component).getName() + step);
    }
}
