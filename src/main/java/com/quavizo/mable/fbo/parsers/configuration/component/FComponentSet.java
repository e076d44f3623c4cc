package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Units definitions parsers Vector.
 * @see FComponentChain
 */
public class FComponentSet extends FComponentChain implements	FNameInterface
															  	,Serializable
                                                              	,FHandlerNameInterface
                                                              	,FConnectionInterface
																,FParentParserInterface
																,FCloneInterface
                                                                ,FTransactionInterface {

	/**
	 * Holds FComponent entries as subcomponents. The connection, if set, is meant for all units in
	 * this set.
	 */
	private Object parentParser;
    private String connection;
    /**
     * Separate from the handler name inherited from FComponentChain. Each is set through its own
     * setter.
     */
    private String componenthandler;
    /**
     * Not runnable unless explicitly set.
     */
    private boolean runnable=false;
    
	/**
	 * Parser constructor 
	 */
    public FComponentSet(){
    }

    /**
     * Parser constructor
     * @param name Set name
     */
    public FComponentSet(String name){
    	// Sets only the name. All other fields keep their defaults.
    	setName(name);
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
	  * This connection will be used for all units in this components set if specified
	  * @param connection Connection name
	  */
     public void setConnection(String connection){
        this.connection=connection;
     }
     
     /**
      * Setter: component handler name
      * @param componenthandler Component handler name
      */
      public void setComponenthandler(String componenthandler){
          this.componenthandler=componenthandler;
      }
	 
     public void setRunnable(boolean runnable) {
     	this.runnable=runnable;
     }
     
	 /**
	  * Data setter: components list
	  * @param components Components list: FComponent
	  * @see FNamedVector
	  */
     public void setComponents(FNamedVector components) {
         setSubcomponents(components);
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
	  * This connection will be used for all units in this components set if specified (default: default project connection)
	  * @return Connection name
	  */
     public String getConnection(){
         return this.connection;
     }
     
     /**
      * Getter: component handler name
      * @return Component handler name
      */
     public String getComponenthandler(){
         return this.componenthandler;
     }
     
	 /**
	  * Getter: runnable flag
	  * @return Is runnable?
	  */
     public boolean isRunnable() {
     	return this.runnable;
     }
     
     /**
      * Getter: components list
      * @return Components list
      * @see FNamedVector
      */
     public FNamedVector getComponents() {
         return getSubcomponents();
     }
  
     /**
      * Add component to list end
      * @param component Component to add: FComponent
      * @exception FException Component is not of expected type (FComponent)
      * @exception RemoteException Remote connection exception
      */
     public void addComponent(FComponent component) throws RemoteException, FException {
         // Only FComponent instances are accepted at compile time.
         getComponents().add(component);
     }
  
     /**
      * Get component from list by index
      * @param index Index of component to get
      * @return Component (FComponent)
      * @exception FException Component is not of expected type (FComponent)
      * @exception RemoteException Remote connection exception
      */
     public FComponent getComponent(int index) throws RemoteException, FException {
         // An entry of another type fails this cast with ClassCastException.
         return (FComponent) getSubcomponent(index);
     }
  
    /**
     * Get component from list by name
     * @param name Name of component to get
     * @return Component (FComponent)
     * @exception FException Component is not of expected type (FComponent)
     * @exception RemoteException Remote connection exception
     */
    public FComponent getComponent(String name) throws RemoteException, FException {
    	// Lookup by name follows the rules of getSubcomponent. The name is used as given.
    	return (FComponent) getSubcomponent(name);
    }
    
    /**
     * Performs the same lookup as getComponent(String). There is no separate index behind it.
     */
    public FComponent getComponentFast(String name) throws RemoteException, FException {
    	return (FComponent) getSubcomponent(name);
    }
  
}
