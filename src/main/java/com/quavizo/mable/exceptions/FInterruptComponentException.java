/*
 * FException subtype with the full set of parent constructor shapes and no state of its own.
 * Because FException extends RemoteException, it is a checked exception that remote methods
 * declaring RemoteException may throw.
 */
package com.quavizo.mable.exceptions;

public class FInterruptComponentException extends FException {

	public FInterruptComponentException(){}
	
	public FInterruptComponentException(String message){
		super(message);
	}

	public FInterruptComponentException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FInterruptComponentException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FInterruptComponentException(String message, String actionName){
		super(message,actionName);
	}

	/**
	 * This four-argument form is the only constructor that sets both names and a cause.
	 */
	public FInterruptComponentException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FInterruptComponentException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
