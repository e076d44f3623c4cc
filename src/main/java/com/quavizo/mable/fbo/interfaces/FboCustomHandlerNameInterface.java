package com.quavizo.mable.fbo.interfaces;

/**
 * This is the interface with defined constants for name of fbo class names etc.
 */
public interface FboCustomHandlerNameInterface {
    /**
     * Fully qualified class names held as strings; they must change if these classes move package.
     */
    public static final String CUSTOM_ACTION_HANDLER = "com.quavizo.mable.fbo.handlers.custom.FCustomHandler";
    public static final String FBO_CLASS = "com.quavizo.mable.fbo.Fbo";
    public static final String FBO_SET_CLASS = "com.quavizo.mable.fbo.FboSet";
    public static final String APPLICATION_EXCEPTION = "com.quavizo.mable.exceptions.FApplicationException";
    public static final String APPLICATION_WARNING = "com.quavizo.mable.exceptions.FApplicationWarning";
}
