/*
 * Holds one localized message: a name that serves as its key inside an FMessageSetParser, its
 * text, and the parser that owns it.
 */
package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FMessageParser implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{

	private String name;
	
	private String message;

	private Object parentParser;
	
	/** Constructor
	 * @param parentParser
	 */
	public FMessageParser(Object parentParser){
		this.parentParser = parentParser;
	}

	/**
	 * Makes a shallow copy through Object.clone. On failure the stack trace is printed and null is
	 * returned, so callers must check for null.
	 */
	public Object clone(){
		try{
			return super.clone();
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}	
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setMessage(String m) {
		this.message = m;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the text that the localized-message lookups in FAppInfoParser and FFboParser hand
	 * back.
	 */
	public String getMessage() {
		return this.message;
	}

	public Object getParentParser() {
		return parentParser;
	}

	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}
}
