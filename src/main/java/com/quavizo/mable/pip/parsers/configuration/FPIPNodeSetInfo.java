/*
 * Holds the top-level node set: its FPIPNodeInfo children live in the subcomponent list inherited
 * from FComponentChain, reached through getNodes and replaceable as a whole through setNodes.
 * Alongside them it keeps an expiration string, a StringBuffer of XML content, the parser
 * back-reference and a creation time in milliseconds. The constructor stamps that creation time.
 * No method reads another field, so the order of setter calls does not matter.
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
import java.util.Date;

public class FPIPNodeSetInfo extends FComponentChain implements FNameInterface, Serializable, FHandlerNameInterface, FCloneInterface, FTransactionInterface, FParentParserInterface {

	private Object      		parentParser;
	private String      		expiration;
	/**
	 * The buffer reference is stored and returned as given, so changes the caller makes to it
	 * after setting are visible through the getter, and the other way round.
	 */
	private StringBuffer		xmlNodeSetContent;
	private long				created;

	public FPIPNodeSetInfo()  {
		super();
		// new Date().getTime() gives the current wall-clock time in milliseconds since the Unix
		// epoch; setCreated can overwrite it afterwards.
		setCreated(new Date().getTime());
	}

	public FNamedVector getNodes()  {
		return getSubcomponents();
	}

	/**
	 * Swaps in another vector as the child list; later addNode, removeNode and getNode calls work
	 * on that vector, and its elements must be FPIPNodeInfo for the getNode casts to succeed.
	 */
	public void setNodes(FNamedVector inputNodes) {
		setSubcomponents(inputNodes);
	}

	public void addNode(FPIPNodeInfo nodeToBeAdded) throws RemoteException, FException  {
		getNodes().add(nodeToBeAdded);
	}

	public void removeNode(String nodeIDToBeRemoved) throws RemoteException, FException  {
		getNodes().removeNamed(nodeIDToBeRemoved);
	}

	/**
	 * Both lookup forms delegate to the inherited getSubcomponent, by position or by name, and
	 * cast the result.
	 */
	public FPIPNodeInfo getNode(int nodeIndex) throws RemoteException, FException  {
		return (FPIPNodeInfo)getSubcomponent(nodeIndex);
	}

	public FPIPNodeInfo getNode(String nodeID) throws RemoteException, FException  {
		return (FPIPNodeInfo)getSubcomponent(nodeID);
	}

	public void setExpiration(String inputExpiration) {
		expiration = inputExpiration;
	}

	public void setXmlNodeSetContent(StringBuffer newXmlNodeSetContent) {
		xmlNodeSetContent = newXmlNodeSetContent;
	}

	public void setParentParser(Object inputParentParser) {
		parentParser = inputParentParser;
	}

	public void setCreated(long l) {
		created = l;
	}

	public String getExpiration() {
		return expiration;
	}

	public StringBuffer getXmlNodeSetContent() {
		return xmlNodeSetContent;
	}

	public Object getParentParser() {
		return parentParser;
	}

	public long getCreated() {
		return created;
	}

}
