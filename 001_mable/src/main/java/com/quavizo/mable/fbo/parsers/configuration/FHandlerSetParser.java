/*
 * Keeps a named list of FHandlerParser entries as the subcomponents of an FComponentChain, with
 * add, remove by name, and lookup by index or name; FAppInfoParser stores one as its handlers.
 */
package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FHandlerSetParser extends FComponentChain implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{

	private Object parentParser;
	
	/** Constructor
	 * @param parentParser
	 */
	public FHandlerSetParser(Object parentParser){
		this.parentParser = parentParser;
	}
	
	/**
	 * Swaps in the whole vector, so handlers added before are kept only if the new vector holds
	 * them.
	 */
	public void setHandlers(FNamedVector handlers){
		this.setSubcomponents(handlers);
	}
	
	public FNamedVector getHandlers(){
		return this.getSubcomponents();
	}
	
	public void addHandler(FHandlerParser handler) throws RemoteException, FException{
		this.getHandlers().add(handler);
	}
	
	/**
	 * Removes the entry whose name matches, through FNamedVector.removeNamed.
	 */
	public void removeHandler(String name) throws RemoteException, FException{
		this.getHandlers().removeNamed(name);
	}
	
	/**
	 * Both lookups cast to FHandlerParser, so a vector from setHandlers that holds other types
	 * fails with a ClassCastException.
	 */
	public FHandlerParser getHandler(int i) throws RemoteException, FException{
		return (FHandlerParser)this.getSubcomponent(i);
	}
	
	public FHandlerParser getHandler(String name) throws RemoteException, FException{
		return (FHandlerParser)this.getSubcomponent(name);
	}
	
	public Object getParentParser() {
		return parentParser;
	}
	
	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}
}
