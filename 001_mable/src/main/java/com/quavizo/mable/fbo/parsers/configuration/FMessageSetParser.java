/*
 * Holds the messages of one locale as FMessageParser subcomponents of an FComponentChain, found by
 * key or index. FMessageLocaleSetParser picks one of these sets per locale name. When no name
 * matches among several sets, it falls back to the set flagged primary.
 */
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

public class FMessageSetParser extends FComponentChain implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{

	private Object parentParser;
	
	/**
	 * Starts false, and it matters only when FMessageLocaleSetParser cannot match the requested
	 * locale and holds more than one set.
	 */
	private boolean primary = false;

	/** Constructor
	 * @param parentParser
	 */
	public FMessageSetParser(Object parentParser){
		this.parentParser = parentParser;
	}
	
	public void setMessageSets(FNamedVector messageSets){
		this.setSubcomponents(messageSets);
	}
	
	public FNamedVector getMessageSets(){
		return this.getSubcomponents();
	}
	
	public void addMessage(FMessageParser message) throws RemoteException, FException{
		this.getMessageSets().add(message);
	}
	
	public void removeMessage(String name) throws RemoteException, FException{
		this.getMessageSets().removeNamed(name);
	}
	
	public FMessageParser getMessage(int i) throws RemoteException, FException{
		// Any failure, such as a bad index, is logged through FDEBUG.error and turned into null,
		// so callers see null instead of an exception.
		try{
			return (FMessageParser)this.getSubcomponent(i);
		}
		catch (Exception e) {
			FDEBUG.error(e.getMessage());
			return null;
		}
	}
	
	public FMessageParser getMessage(String name) throws RemoteException, FException{
		// Works the same way by name: an unknown key is logged and gives null, which is how the
		// localized-message lookups end up returning null.
		try{
			return (FMessageParser)this.getSubcomponent(name);
		}
		catch (Exception e) {
			FDEBUG.error(e.getMessage());
			return null;
		}
	}
	
	public Object getParentParser() {
		return parentParser;
	}
	
	public boolean isPrimary(){
		return primary;
	}

	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
}
