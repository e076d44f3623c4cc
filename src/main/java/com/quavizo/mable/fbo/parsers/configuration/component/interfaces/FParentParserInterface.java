/*
 * Links a component to its parent parser, held as Object.
 */
package com.quavizo.mable.fbo.parsers.configuration.component.interfaces;

public interface FParentParserInterface {
	public Object getParentParser();
	public void setParentParser(Object parentParser);
}
