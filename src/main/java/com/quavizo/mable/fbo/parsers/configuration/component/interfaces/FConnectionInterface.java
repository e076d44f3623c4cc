package com.quavizo.mable.fbo.parsers.configuration.component.interfaces;

/**
 * Implemented by configuration components that carry a connection name.
 */
public interface FConnectionInterface {

    /**
     * Return the configuration connection name.
     */
    public String getConnection();

    public void setConnection(String connection);

}
