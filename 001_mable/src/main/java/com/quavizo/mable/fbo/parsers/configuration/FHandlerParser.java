/*
 * Describes one configured handler by name, handler, type, description and an on/off status, and
 * remembers the parser that owns it; FHandlerSetParser keeps these entries by name.
 */
package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FHandlerParser implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{

	private String name;
	
	private String handler;
	
	/**
	 * Starts true, so a handler is enabled unless setStatus(false) is called.
	 */
	private boolean status = true;
	
	private String type;
	
	private String description;
	
	private Object parentParser;
	
	public FHandlerParser(Object parentParser){
		this.parentParser = parentParser;
	}

	/**
	 * Returns a shallow copy from Object.clone, so the copy shares the same parentParser; if
	 * cloning throws, null is returned instead of an exception.
	 */
	public Object clone(){
		try{
			return super.clone();
		}
		catch(Exception e){
			return null;
		}	
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setHandler(String handler) {
		this.handler = handler;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}

	public String getName() {
		return name;
	}

	public String getHandler() {
		return handler;
	}

	public boolean isStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public Object getParentParser() {
		return parentParser;
	}
}
