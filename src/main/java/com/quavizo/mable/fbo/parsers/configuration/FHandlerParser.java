package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Parsed handler entry with name, type, description and handler string, plus a link back to its
 * parent parser.
 */
public class FHandlerParser implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{
	private String type,name, description, handler;
	/**
	 * Handlers are enabled unless configured otherwise.
	 */
	private boolean status = true;
	private Object parentParser;
	
	public FHandlerParser(Object parentParser){
		this.parentParser = parentParser;
	}
	/**
	 * Shallow copy, so the clone shares parentParser with the original. Returns null if
	 * Object.clone throws.
	 */
	public Object clone(){
		Object obj = null;
		try {
			obj = super.clone();
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param handler The handler to set.
	 */
	public void setHandler(String handler) {
		this.handler = handler;
	}

	/**
	 * @param status The status to set.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param parentParser The parentParser to set.
	 */
	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return Returns the handler.
	 */
	public String getHandler() {
		return this.handler;
	}

	/**
	 * @return Returns the status.
	 */
	public boolean isStatus() {
		return this.status;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return Returns the parentParser.
	 */
	public Object getParentParser() {
		return this.parentParser;
	}
}
