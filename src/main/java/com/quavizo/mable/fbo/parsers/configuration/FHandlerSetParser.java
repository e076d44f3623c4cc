/*
 * Keeps a named collection of FHandlerParser entries in the subcomponent list inherited from
 * FComponentChain. It supports add, remove, and lookup by index or name, and holds a reference to
 * the parser that owns it. setHandlers replaces the whole list, and the other methods read or
 * change whichever list is current.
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
	
	public FHandlerSetParser(Object parentParser){
		this.parentParser = parentParser;
	}

    public void setHandlers(FNamedVector vHander){
    	setSubcomponents(vHander);
    }
    
    public FNamedVector getHandlers(){
    	return getSubcomponents();
    }
	public void addHandler(FHandlerParser dataSet) 
		throws RemoteException, FException{
		this.getHandlers().add(dataSet);
	}
	public void removeHandler(String name)
		throws RemoteException, FException{
		this.getHandlers().removeNamed(name);
	}
	
	public FHandlerParser getHandler(int i) 
		throws RemoteException, FException{
		// setHandlers accepts any FNamedVector, so an entry that is not an FHandlerParser fails
		// this cast with ClassCastException.
		return (FHandlerParser)this.getSubcomponent(i);
	}
	
	public FHandlerParser getHandler(String name) 
		throws RemoteException, FException{
		return (FHandlerParser)this.getSubcomponent(name);
	}
	public Object getParentParser(){
		return this.parentParser;
	}

	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}
}
