/*
 * FException subtype for system failures, thrown by FFboSimpleBean.getFboApp with the lookup error
 * as its cause. All constructors forward unchanged to FException.
 */
package com.quavizo.mable.exceptions;

public class FSystemException extends FException {

	public FSystemException(){}
	
	public FSystemException(String message){
		super(message);
	}

	/**
	 * The form FFboSimpleBean.getFboApp uses: a message plus the caught exception as cause.
	 */
	public FSystemException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FSystemException(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FSystemException(String message, String actionName){
		super(message,actionName);
	}

	public FSystemException(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	public FSystemException(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
