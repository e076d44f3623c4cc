/*
 * Gathers the FFboParser objects of an application by name as subcomponents of an FComponentChain.
 * FAppInfoParser holds one as its fbos. Because this class implements FCloneInterface, the
 * FAppInfoParser clone replaces it with a clone of this set.
 */
package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FFboInfoSetParser extends FComponentChain implements FNameInterface, Serializable, FCloneInterface{

	public void setFbos(FNamedVector fbos){
		this.setSubcomponents(fbos);
	}
	
	public FNamedVector getFbos(){
		return this.getSubcomponents();
	}
	
	public void addFbo(FFboParser fbo) throws RemoteException, FException{
		this.getFbos().add(fbo);
	}
	
	public void removeFbo(String name) throws RemoteException, FException{
		this.getFbos().removeNamed(name);
	}
	
	/**
	 * Both lookups cast the subcomponent to FFboParser, so other types in a vector given to
	 * setFbos fail with a ClassCastException.
	 */
	public FFboParser getFbo(int i) throws RemoteException, FException{
		return (FFboParser)this.getSubcomponent(i);
	}
	
	public FFboParser getFbo(String name) throws RemoteException, FException{
		return (FFboParser)this.getSubcomponent(name);
	}
}
