package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Data unit components sets parser.
 * Should contain only components sets
 * @see FComponentChain
 * @see FComponentSet
 */
public class FDataSet extends FComponentChain implements	FNameInterface
														,Serializable
														,FHandlerNameInterface
														,FConnectionInterface
														,FParentParserInterface
														,FCloneInterface{
	/**
	 * Should contain only FComponentSet entries. The connection, if set, is meant for all
	 * component sets in this data set.
	 */
	private Object parentParser;
    /**
     * Null until setConnection is called.
     */
    private String connection;
    
	/**
	 * Parser constructor 
	 */
    public FDataSet(){
    }

    /**
     * Parser constructor
     * @param name Data set name
     */
    public FDataSet(String name){
    	// Sets only the name. The parent and connection stay null.
    	setName(name);
    }

	/**
	 * Data setter: components sets list
	 * @param componentSets Components sets list: FComponentSet
	 * @see FNamedVector
	 */
    public void setComponentSets(FNamedVector componentSets) {
        setSubcomponents(componentSets);
    }
  
	/**
	 * Data getter: components sets list
     * @return Components sets list
	 */
    public FNamedVector getComponentSets() {
        return getSubcomponents();
    }

	/**
	 * Add component set to list end
     * @param componentSet Component set to add: FComponentSet
     * @exception RemoteException Remote connection exception
     * @exception FException Component is not of expected type (FComponentSet)
	 */
    public void addComponentSet(FComponentSet componentSet) throws RemoteException, FException {
        // Only FComponentSet instances are accepted at compile time.
        getComponentSets().add(componentSet);
    }

	/**
     * Get Component set from list by index
     * @param index Index of component set to get
     * @return Component set (FComponentSet)
     * @exception RemoteException Remote connection exception
     * @exception FException Component is not of expected type (FComponentSet)
	 */
    public FComponentSet getComponentSet(int index) throws RemoteException, FException {
        // An entry of another type fails this cast with ClassCastException.
        return (FComponentSet) getSubcomponent(index);
    }

	/**
     * Get component set from list by name
     * @param name Name of component set to get
     * @return Component set (FComponentSet)
     * @exception RemoteException Remote connection exception
     * @exception FException Component is not of expected type (FComponentSet)
	 */
    public FComponentSet getComponentSet(String name) throws RemoteException, FException {
        // Lookup by name follows the rules of getSubcomponent. An entry of another type fails the
        // cast.
        return (FComponentSet) getSubcomponent(name);
    }
    
    /**
     * Getter: parent parser
     * @return Parent parser
     * @see FParentParserInterface
     */
	 public Object getParentParser() {
		return this.parentParser;
	 }
	 
	 /**
	  * Getter: independent connection named or default connection.
	  * This connection will be used for all components sets in this data set if specified (default: default project connection)
	  * @return Connection name
	  */
     public String getConnection(){
         return this.connection;
     }
     
    /**
     * Setter: parent parser
     * @param parentParser Parent parser
     * @see FParentParserInterface
     */
	 public void setParentParser(Object parentParser) {
		this.parentParser=parentParser;
	 }
	 
	 /**
	  * Setter: independent connection named or default connection.
	  * This connection will be used for all components sets in this data set if specified (default: default project connection)
	  * @param connection Connection name
	  */
     public void setConnection(String connection){
        this.connection=connection;
     }
    
}
