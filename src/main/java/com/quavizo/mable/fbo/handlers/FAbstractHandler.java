/*
 * Base for handlers that take part in processing a component of an FboSet through four hooks:
 * before, main, after, and a continue check. Each hook receives the set, the component and a
 * shared named argument list, whose entries it may read and replace; that is how the hooks pass
 * results to each other. The set and component set held here are reached only through the plain
 * accessors.
 */
package com.quavizo.mable.fbo.handlers;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.interfaces.FAbstractHandlerInterface;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

public abstract class FAbstractHandler implements FAbstractHandlerInterface {
	private FboSet fboSet;
	private Object componentSet;
	
	/**
	 * Subclasses return an object to their caller; the shown subclass returns refArg itself from
	 * the before, main and after hooks.
	 */
	public abstract Object processHandlerBefore(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException;
	
	public abstract Object processHandlerAfter(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException;
	
	public abstract Object processHandler(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException;
	
	public abstract Object processContinue(FboSet fboSet, Object component, FNamedVector refArg) throws RemoteException, FException;

	public Object getComponentSet() {
		return componentSet;
	}
	
	public FboSet getFboSet() {
		return fboSet;
	}
	
	public void setComponentSet(Object componentSet) {
		this.componentSet = componentSet;
	}
	
	public void setFboSet(FboSet fboSet) {
		this.fboSet = fboSet;
	}
}
