/*
 * FException subtype that only mirrors its parent's constructors. Its class is the sole thing that
 * sets it apart from the sibling exceptions.
 */
package com.quavizo.mable.exceptions;

public class FInterruptSourceException extends FException {

	public FInterruptSourceException(){}
	
	public FInterruptSourceException(String message){
		super(message);
	}

	public FInterruptSourceException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FInterruptSourceException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	/**
	 * Sets the action name on a message-only exception and leaves the cause null.
	 */
	public FInterruptSourceException(String message, String actionName){
		super(message,actionName);
	}

	public FInterruptSourceException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FInterruptSourceException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
