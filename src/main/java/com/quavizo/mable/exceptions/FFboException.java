/*
 * FException subtype with no fields of its own. Each constructor forwards its arguments unchanged
 * to FException, so only the type marks it.
 */
package com.quavizo.mable.exceptions;

public class FFboException extends FException {

	public FFboException(){}
	
	public FFboException(String message){
		super(message);
	}

	public FFboException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FFboException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FFboException(String message, String actionName){
		super(message,actionName);
	}

	/**
	 * Passes the cause to RemoteException, then records the action and FBO names.
	 */
	public FFboException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FFboException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
