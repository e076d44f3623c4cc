package com.quavizo.mable.fbo.handlers.interfaces;

import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.util.FNamedVector;

/**
 *  This interface is minimal implementation for any handler
 */
public interface FAbstractHandlerInterface
{
	/**
		Process preHandler i.e. put here before process actions in
		overrided method.
    @param set FboSet to which component FAbstractHandler is belongs
    @param entity current entity to which handlers are linked to
    @param data data passed from previous handler to current handler, content of this vector will be passed forward to next handler
    @see #processHandlerAfter
		*/
	public Object processHandlerBefore(FboSet set, Object entity, FNamedVector data) throws java.rmi.RemoteException , com.quavizo.mable.exceptions.FException ;
	/**
		Process postHandler i.e. put here after process actions in
		overrided method.
    @param set FboSet to which component FAbstractHandler is belongs
    @param entity current entity to which handlers are linked
    @param data data passed from previous handler to current handler, content of this vector will be passed forward to next handler
    @see #processHandlerBefore
		*/
	public Object processHandlerAfter(FboSet set, Object entity, FNamedVector data) throws java.rmi.RemoteException , com.quavizo.mable.exceptions.FException;
	/**
		Must contain main functionality of the handler.
    @param set FboSet to which component FAbstractHandler is belongs
    @param entity current entity to which handlers are linked
    @param data data passed from previous handler to current handler, content of this vector will be passed forward to next handler
	  @return Data to pass next handler
	*/
	public Object processHandler(FboSet set, Object entity, FNamedVector data) throws java.rmi.RemoteException , com.quavizo.mable.exceptions.FException;
  /**
    Decides whether processing should continue.
    @param set FboSet to which component FAbstractHandler is belongs
    @param entity current entity to which handlers are linked
    @param data data passed from previous handler to current handler, content of this vector will be passed forward to next handler
  */
  public Object processContinue(FboSet set, Object entity, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException ;
}
