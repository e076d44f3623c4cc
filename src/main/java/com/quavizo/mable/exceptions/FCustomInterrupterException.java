/*
 * FException subtype for custom interruptions. It has the same seven constructor shapes as its
 * parent and holds no state of its own.
 */
package com.quavizo.mable.exceptions;

public class FCustomInterrupterException extends FException {

	/**
	 * The no-argument form leaves the message, cause, action, FBO and application names and error
	 * message all null, with trace still true.
	 */
	public FCustomInterrupterException(){}
	
	public FCustomInterrupterException(String message){
		super(message);
	}

	public FCustomInterrupterException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FCustomInterrupterException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FCustomInterrupterException(String message, String actionName){
		super(message,actionName);
	}

	public FCustomInterrupterException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FCustomInterrupterException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
