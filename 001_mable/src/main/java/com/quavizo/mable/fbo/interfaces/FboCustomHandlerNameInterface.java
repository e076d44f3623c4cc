package com.quavizo.mable.fbo.interfaces;

/**
 * These are optimized constants, to avoid use ones namee of class
 * 
 * @see Class#getName() to see how you can use it
 *
 */
public interface FboCustomHandlerNameInterface {
	/**
	 * You should use like this
	 * Fbo.class.getName(); 
	 */
	String APPLICATION_EXCEPTION				=	 "com.quavizo.mable.exceptions.FApplicationException" ; 
	/**
	 * Same deal
	 */
	String CUSTOM_ACTION_HANDLER                =    "com.quavizo.mable.fbo.handlers.custom.FCustomHandler" ; 
	/**
	 * Same deal
	 */
	String FBO_CLASS							=	 "com.quavizo.mable.fbo.Fbo" ; 
	/**
	 * Same deal
	 */
	String FBO_SET_CLASS     					=	 "com.quavizo.mable.fbo.FboSet" ; 
    
}
