package com.quavizo.mable.fbo.handlers.fbodescripter;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * Before the main step, a fresh Fbo is appended to the set and the cursor points at it. After the
 * main step, the last element is removed again and the cursor is restored.
 */
public class FComponentSetAttributesHandler extends FAbstractHandler {

    /** Indicate whether new Fbo is created or not. */
    private boolean fboCreated = false;

    /* Cursor position before a created Fbo was added */
    private int savedCursor;

    public Object processHandlerBefore(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        // Slot 0 of data holds the target Fbo, or null to request a new one.
        Fbo fbo = (Fbo) data.get(0);
        fboCreated = false;
        if (fbo == null) {
            fbo = (Fbo) fboset.getFboInstance();
            data.set(0, fbo);
            fboCreated = true;
        }

        // Save current cursor position
        savedCursor = fboset.getCursor();
        if (fboCreated) {
            fbo.setFlag(2L, true);
            // The new Fbo is expected at the end. With 3 Fbos already in the set, the cursor moves
            // to index 3.
            fboset.addFbo(fbo);

            // Need to change the cursor but will change it back
            // in processHandlerAfter
            fboset.setCursor(fboset.getFboVector().size() - 1);
        }

        return data;
    }

    public Object processHandlerAfter(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        if (fboCreated) {
            // Removes the last element, which is the Fbo appended in processHandlerBefore.
            fboset.getFboVector().remove(fboset.getFboVector().size() - 1);

            // Set the cursor position back (it was the original)
            fboset.setCursor(savedCursor);
        }
        return data;
    }

    public Object processContinue(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        // Slot 1 must hold a non-null Boolean, or unboxing throws.
        boolean inDb = ((Boolean) data.get(1)).booleanValue();

        // Stop for persistent components when the flag in data is set
        if (inDb && ((FComponent) component).isPersistent()) {
            // Persistent components stop here. Non-persistent ones always continue.
            return (new Boolean(false));
        }

        return (new Boolean(true));

    }

    public Object processHandler(FboSet fboset, Object component, FNamedVector data) throws RemoteException, FException {
        FDEBUG.trace();

        return data;
    }

}
