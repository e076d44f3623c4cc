package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Parser for named message
 */
public class FMessageParser implements FNameInterface
									  ,FParentParserInterface
									  ,Serializable
                                      ,FCloneInterface {
	/**
	 * Leaf holding one name and text pair. It keeps no subcomponents.
	 */
	private String name;
	private String message;
	private Object parentParser;
    
    /**
     * Parser constructor
     * @param parentParser Parent parser
     */
    public FMessageParser(Object parentParser) {
        this.parentParser=parentParser;
    }

    /**
     * Copy message parser object. It does not create a copy of all nested objects.
     */
     public Object clone() {
     	// Shallow copy that shares the parent parser with the original. If super.clone() throws,
     	// the stack trace is printed and null is returned, so callers get null instead of an
     	// exception.
     	Object result=null;
        try {
        	result=super.clone();
        }
        catch(Exception ex){
        	ex.printStackTrace();
        }
     	return result;
     }
    
    /**
     * Setter: message name
     * @param name Message name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setter: parent parser
     * @param parentParser Parent parser
     */
	 public void setParentParser(Object parentParser) {
		this.parentParser=parentParser;
	 }

    /**
     * Setter: message text
     * @param message Message text
     */
    public void setMessage(String message){
        this.message=message;
    }

    /**
     * Getter: message name
     * @return Message name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter: parent parser
     * @return Parent parser
     */
	 public Object getParentParser() {
		return this.parentParser;
	 }

    /**
     * Getter: message text
     * @return Message text
     */
    public String getMessage(){
        return message;
    }
  
}
