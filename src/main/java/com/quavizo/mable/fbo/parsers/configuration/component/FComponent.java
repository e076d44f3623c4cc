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
 * Unit definition parser.
 */
public class FComponent extends FComponentChain implements	FNameInterface
														  	,Serializable
                                                          	,FHandlerNameInterface
                                                          	,FConnectionInterface
                                                          	,FParentParserInterface
    														,FCloneInterface
                                                            ,FTransactionInterface {
	/**
	 * Unit definition whose subcomponents are FSourceParser entries. The parent is kept as a plain
	 * Object.
	 */
	private Object parentParser;
    /**
     * Persistent unless explicitly cleared.
     */
    private boolean persistent=true;
    /**
     * Null until set.
     */
    private String connection;
    /**
     * The goif and goifnot expressions are stored as raw strings. Nothing here parses or evaluates
     * them.
     */
    private String goif;
    private String goifnot;
    /**
     * Starts at -1 until setMaxsize is called. No range is checked here.
     */
    private int maxsize=-1;
    /**
     * Not runnable unless explicitly set.
     */
    private boolean runnable=false;

    /**
     * Parser constructor
     */
    public FComponent(){
        // Exceptions from initialize are printed and swallowed, so this constructor always
        // completes. initialize currently does nothing.
        try {
            initialize();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Parser constructor
     * @param name Unit definition name
     * @param handler Unit definition handler, stored as the type
     */
    public FComponent(String name, String handler){
    	// Does not call initialize, unlike the no-arg constructor. The handler goes to setType,
    	// not setHandler.
    	setName(name);
        setType(handler);
    }

    /**
     * Data setter: source components list
     * @param sources Source components list: FSourceParser
     * @see FSourceParser
     */
    public void setSources(FNamedVector sources) {
    	setSubcomponents(sources);
    }

    /**
     * Data getter: source components list
     * @return Source components list
     */
    public FNamedVector getSources() {
        return getSubcomponents();
    }

    /**
     * Add source component definition to list
     * @param source Source component definition parser
     * @exception FException Component is not of expected type (FSourceParser)
     * @exception RemoteException Remote connection exception
     */
    public void addSource(FSourceParser source) throws RemoteException, FException {
        // Only FSourceParser instances are accepted at compile time.
        getSources().add(source);
    }

    /**
     * Get source definition parser from list
     * @param index Index of source definition parser
     * @return Source component definition parser (FSourceParser)
     * @exception FException Component is not of expected type (FSourceParser)
     * @exception RemoteException Remote connection exception
     */
    public FSourceParser getSource(int index) throws RemoteException, FException {
        // An entry of another type fails this cast with ClassCastException.
        return (FSourceParser) getSubcomponent(index);
    }

	/**
	 * Get source definition parser from list
	 * @param name Name of source definition parser
	 * @return Source component definition parser (FSourceParser)
	 * @exception FException Component is not of expected type (FSourceParser)
	 * @exception RemoteException Remote connection exception
	 */
    public FSourceParser getSource(String name) throws RemoteException, FException {
        // Lookup by name follows the rules of getSubcomponent. An entry of another type fails the
        // cast.
        return (FSourceParser) getSubcomponent(name);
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
      * Getter: "persistent" flag
      * @return "Persistent" flag
      */
     public boolean isPersistent(){
         return this.persistent;
     }
    
     /**
      * Getter: independent connection named or default connection.
      * This connection will be used for unit definition (default: default project connection)
      * @return Connection name
      */
     public String getConnection(){
         return this.connection;
     }
    
     /**
      * Getter: boolean expression to define is unit definition should be runned
      * @return Boolean expression as a string
      */
     public String getGoif(){
         return this.goif;
     }
    
     /**
      * Getter: boolean expression to define is unit definition should NOT be runned
      * @return Boolean expression as a string
      */
    public String getGoifnot(){
        return this.goifnot;
    }
    
    /**
     * Returns -1 unless setMaxsize was called.
     */
    public int getMaxsize(){
    	return this.maxsize;
    }
    
    /**
     * Returns false unless setRunnable(true) was called.
     */
    public boolean isRunnable(){
    	return this.runnable;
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
      * Setter: "persistent" flag
      * @param persistent Persistent
      */
     public void setPersistent(boolean persistent){
         this.persistent=persistent;
     }
    
    /**
     * Setter: independent connection named or default connection.
     * This connection will be used for unit definition (default: default project connection)
     * @param connection Connection name
     */
    public void setConnection(String connection){
        this.connection=connection;
    }
    
    /**
     * Setter: boolean expression to define is unit definition should be runned
     * @param goif Boolean expression as a string
     */
    public void setGoif(String goif){
        this.goif=goif;
    }
    
    /**
     * Setter: boolean expression to define is unit definition should NOT be runned
     * @param goifnot Boolean expression as a string
     */
    public void setGoifnot(String goifnot){
        this.goifnot=goifnot;
    }
    
    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setMaxsize(int maxsize){
    	this.maxsize=maxsize;
    }
    
    public void setRunnable(boolean runnable){
    	this.runnable=runnable;
    }

    /**
     * Initialization hook called from the default constructor; currently does nothing
     */
    private void initialize() throws Exception {}

}
