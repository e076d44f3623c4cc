package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Parser for plain messages Vector
 */
public class FMessageSetParser extends FComponentChain implements FNameInterface
                                                                ,FParentParserInterface
                                                                ,Serializable
                                                                ,FCloneInterface {
    /**
     * Defaults to false. FMessageLocaleSetParser falls back to the first set with this flag when a
     * requested name is not found.
     */
    private boolean primary=false;
	private Object parentParser;
    
	/**
	 * Parser constructor
	 * @param parentParser Parent parser 
	 */
    public FMessageSetParser(Object parentParser) {
        this.parentParser=parentParser;
    }

	/**
	 * Data setter: messages Vector
	 * @param messageSets Messages Vector
	 */
    public void setMessageSets(FNamedVector messageSets) {
        setSubcomponents(messageSets);
    }

	/**
	 * Data getter: messages Vector
     * @return Messages Vector
	 */
    public FNamedVector getMessageSets() {
        return getSubcomponents();
    }

	/**
	 * Add message to messages Vector
     * @param messageSet Message to add
     * @exception RemoteException Remote connection exception
     * @exception FException Component is not of expected type (FMessageParser)
	 */
    public void addMessage(FMessageParser messageSet) throws RemoteException, FException {
        // The argument is a single FMessageParser, despite the parameter name.
        getMessageSets().add(messageSet);
    }

	/**
	 * Remove messages by name from messages Vector
     * @param name Name of message to remove
     * @exception RemoteException Remote connection exception
     * @exception FException Named element is not of expected type (FMessageParser)
	 */
    public void removeMessage(String name) throws RemoteException, FException {
        // Removes by the exact name given. No case variants are tried.
        getMessageSets().removeNamed(name);
    }

    /**
     * Get message by index
     * @param index Number of message to get
     * @return Found message or null
     * @exception RemoteException Remote connection exception
     * @exception FException Component not found by index
     */
    public FMessageParser getMessage(int index) throws RemoteException, FException {
    	// Any failure here, including a bad index or a wrongly typed entry, is logged through
    	// FDEBUG.error and turned into null. Callers therefore test for null rather than catch.
    	FMessageParser result=null;
        try {
        	result=(FMessageParser) getSubcomponent(index);
        }
        catch(Exception ex){
            FDEBUG.error(ex.getMessage());
        }
        return result;
    }

	/**
     * Get message by name
     * @param name Name of message to get
     * @return Found message or null
     * @exception RemoteException Remote connection exception
     * @exception FException Component not found by name
	 */
    public FMessageParser getMessage(String name) throws RemoteException, FException {
    	// A missing name or a wrong entry type is logged and gives null.
    	// FMessageLocaleSetParser.getMessage relies on this null to mean "not found".
    	FMessageParser result=null;
        try {
        	result=(FMessageParser) getSubcomponent(name);
        }
        catch(Exception ex){
            FDEBUG.error(ex.getMessage());
        }
        return result;
    }

    /**
     * Getter: parent parser
     * @return Parent parser
     */
	 public Object getParentParser() {
		return this.parentParser;
	 }
	 
	 /**
	  * Getter: primary flag
	  * @return Primary
	  */
	 public boolean isPrimary(){
	 	return this.primary;
	 }
	 
    /**
     * Setter: parent parser
     * @param parentParser Parent parser
     */
	 public void setParentParser(Object parentParser) {
		this.parentParser=parentParser;
	 }
	 
     /**
      * Setter: primary flag
      * @param primary Message set is primary
      */
	 public void setPrimary(boolean primary){
	 	this.primary=primary;
	 }
  
}
