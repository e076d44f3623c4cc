/*
 * Warning-level FException subtype with no fields of its own. Each constructor forwards to the
 * FException constructor with the same arguments.
 */
package com.quavizo.mable.exceptions;

public class FApplicationWarning extends FException {

	public FApplicationWarning(){}
	
	public FApplicationWarning(String message){
		super(message);
	}

	public FApplicationWarning(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FApplicationWarning(String message, String actionName, Throwable chainedThrowable){
		super(message,actionName,chainedThrowable);
	}

	public FApplicationWarning(String message, String actionName){
		super(message,actionName);
	}

	public FApplicationWarning(
		String message,
		String actionName,
		String fboName,
		Throwable chainedThrowable){
		super(message,actionName,fboName,chainedThrowable);
	}
	
	/**
	 * This form carries no cause: FException records the action and FBO names on a message-only
	 * exception.
	 */
	public FApplicationWarning(
		String message,
		String actionName,
		String fboName){
		super(message,actionName,fboName);
	}
	
}
