/*
 * Gives a configuration component a readable and replaceable handler name.
 */
package com.quavizo.mable.fbo.parsers.configuration.component.interfaces;

public interface FHandlerNameInterface {
	
	public String getHandler();
	public void setHandler(String handler);

}
