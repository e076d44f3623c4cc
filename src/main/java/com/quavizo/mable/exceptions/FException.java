/*
 * Abstract base for the application's checked exceptions. It extends RemoteException, so any
 * subtype can be thrown from remote EJB methods that declare RemoteException. Besides the message
 * and cause held by RemoteException, it carries action, FBO and application names, an error
 * message and a trace flag. Constructors fill only the action and FBO names. The application name
 * and error message are set only through their setters.
 */
package com.quavizo.mable.exceptions;

import com.quavizo.mable.exceptions.interfaces.FExceptionInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public abstract class FException extends RemoteException implements FExceptionInterface,Serializable{

	private String actionname;
	private String fboname;	
	private String appname;
	/**
	 * Kept apart from the message passed to the constructor, which RemoteException holds.
	 */
	private String errormessage;
	/**
	 * Defaults to true, and only setTrace changes it.
	 */
	private boolean trace = true;
	
	public FException(){
	}
	
	public FException(String message){
		super(message);
	}

	public FException(String message, Throwable chainedThrowable){
		super(message,chainedThrowable);
	}

	public FException(String message, String actionName, Throwable chainedThrowable){
		super(message,chainedThrowable);
		setActionname(actionName);
	}
	
	public FException(String message, String actionName, String fboname, Throwable chainedThrowable){
		super(message,chainedThrowable);
		setActionname(actionName);
		setFboname(fboname);
	}
		
	/**
	 * Chains to the message-and-action constructor, so no cause is attached.
	 */
	public FException(String message, String actionName, String fboname){
		this(message,actionName);
		setFboname(fboname);
	}

	public FException(String message, String actionName){
		super(message);
		setActionname(actionName);
	}
	
	public void setActionname(String actionName){
    	this.actionname = actionName;    	
	}

	public void setFboname(String fboName){
		this.fboname = fboName;		
	}

	public void setAppname(String appname){
		this.appname = appname;		
	}

	public void setErrormessage(String errormessage){
		this.errormessage = errormessage;		
	}
	
	public void setTrace(boolean value){
		this.trace = value;
	}
	
	public String getActionname(){
    	return this.actionname;
	}
	
	public String getFboname(){
		return this.fboname;		
	}
	
	public String getAppname(){
		return this.appname;		
	}
	
	public String getErrormessage(){
		return this.errormessage;		
	}		
	
	public boolean isTrace(){
		return this.trace;
	}
}
