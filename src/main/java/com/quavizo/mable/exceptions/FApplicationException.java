/*
 * Checked FException subtype for application errors. Its constructors only forward to FException,
 * so it adds no state and is told apart by its type alone.
 */
package com.quavizo.mable.exceptions;

public class FApplicationException extends FException {

	public FApplicationException(){}
	
	public FApplicationException(String message){
		super(message);
	}

	public FApplicationException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	/**
	 * The message and cause reach RemoteException first, then the action name is stored.
	 */
	public FApplicationException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FApplicationException(String message, String actionName){
		super(message,actionName);
	}

	public FApplicationException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FApplicationException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
