/*
 * Makes sure an Fbo is available while component attributes are handled. processHandlerBefore
 * takes refArg[0], or when it is null creates an instance, puts it into refArg[0], flags it,
 * appends it to the set and points the cursor at it. processHandlerAfter removes that instance and
 * restores the saved cursor. The created flag and the saved cursor are instance fields, so before
 * and after must run as a pair on the same handler instance, with no overlapping pairs.
 */
package com.quavizo.mable.fbo.handlers.fbodescripter;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.Fbo;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

public class FComponentSetAttributesHandler extends FAbstractHandler {
	private boolean created = false;
	private int savedCursor;

	public Object processHandlerBefore(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException {
		FDEBUG.trace();
		Fbo fbo = (Fbo) refArg.get(0);
		created = false;
		if (fbo == null) {
			fbo = (Fbo) fboSet.getFboInstance();
			refArg.set(0, fbo);
			created = true;
		}

		// The cursor is saved even when no instance is created; it is restored only when one was.
		savedCursor = fboSet.getCursor();
		if (created) {
			fbo.setFlag(2L, true);
			fboSet.addFbo(fbo);
			fboSet.setCursor(fboSet.getFboVector().size() - 1);
		}
		return refArg;
	}

	public Object processHandlerAfter(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException {
		FDEBUG.trace();
		if (created) {
			// Removes the last element, which is the created instance only if nothing else was
			// appended between the before and after hooks.
			fboSet.getFboVector().remove(fboSet.getFboVector().size() - 1);
			fboSet.setCursor(savedCursor);
		}
		return refArg;
	}

	public Object processContinue(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException {
		FDEBUG.trace();
		// refArg[1] must hold a Boolean. A true flag with a persistent component yields false; any
		// other case, such as a false flag, yields true.
		boolean refCompAccessFlag = ((Boolean) refArg.get(1)).booleanValue();
		if (refCompAccessFlag && ((FComponent) component).isPersistent()) {
			return new Boolean(false);
		} else {
			return new Boolean(true);
		}
	}

	public Object processHandler(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException {
		FDEBUG.trace();
		return refArg;
	}
}
