/*
 * FException subtype that adds nothing beyond its type, so a catch clause can tell it apart from
 * other FException subtypes by class alone.
 */
package com.quavizo.mable.exceptions;

public class FIgnoreException extends FException {

	public FIgnoreException(){}

	/**
	 * Message only: the action and FBO names stay null unless set later through the inherited
	 * setters.
	 */
	public FIgnoreException(String message){
		super(message);
	}

	public FIgnoreException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FIgnoreException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FIgnoreException(String message, String actionName){
		super(message,actionName);
	}

	public FIgnoreException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FIgnoreException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
