/*
 * Groups the fbo entries of one node: each child is an FPIPFboInfo held in the subcomponent list
 * inherited from FComponentChain, and the add, remove and get methods are thin wrappers over that
 * list. Its only state of its own is a back-reference to the parser. FPIPNodeInfo creates one of
 * these for every node in its constructor.
 */
package com.quavizo.mable.pip.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FPIPFboSetInfo extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface, FParentParserInterface {

	private Object      parentParser;

	public FPIPFboSetInfo()  {
		super();
	}

	/**
	 * Add, remove and both getFbo overloads all work through this inherited list.
	 */
	public FNamedVector getFbos()  {
		return getSubcomponents();
	}

	/**
	 * Typing the parameter as FPIPFboInfo keeps the casts in both getFbo overloads valid for
	 * entries added here.
	 */
	public void addFbo(FPIPFboInfo fboToBeAdded) throws RemoteException, FException  {
		getFbos().add(fboToBeAdded);
	}

	/**
	 * Removal matches on the name string, not on the object.
	 */
	public void removeFbo(String fboIDToBeRemoved) throws RemoteException, FException  {
		getFbos().removeNamed(fboIDToBeRemoved);
	}

	public FPIPFboInfo getFbo(int fboIndex) throws RemoteException, FException  {
		return (FPIPFboInfo)getSubcomponent(fboIndex);
	}

	public FPIPFboInfo getFbo(String fboID) throws RemoteException, FException  {
		return (FPIPFboInfo)getSubcomponent(fboID);
	}

	public Object getParentParser() {
		return parentParser;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

}
