/*
 * Holds the settings of one configured source element: its connection name, clause, handler names,
 * transaction and branching values, plus the smartbind, cache and runnable flags, all set and read
 * through plain accessors. clone makes a field-by-field copy and then gives the copy its own
 * clause when the clause can clone itself, so edits to a cloned clause do not reach the original.
 * getConnectionName resolves a connection by climbing from a given element through its parent
 * chain until some level supplies one.
 */
package com.quavizo.mable.fbo.parsers.configuration.component;

import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FHandlerNameInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FTransactionInterface;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

public class FSourceParser implements  FNameInterface, Serializable,
	 FHandlerNameInterface,FParentParserInterface,FCloneInterface,FTransactionInterface,FConnectionInterface{

	private int          type;
	private String connection;	
	/**
	 * Defaults to true, unlike cache and runnable, which start false, so an element that never
	 * sets smartbind reports it as on.
	 */
	private boolean smartbind = true;	
    private Object  clause;
    private String  name;
	private  String exception;
    private  String message;
    private String handler;
    /**
     * Kept as Object so any parser can be a parent; getConnectionName casts it to the interfaces
     * it needs while walking upward.
     */
    private Object parentParser;
    private String transaction;
    private String notaction;
    private String goif;
    private String goifnot;
    private boolean thisactionname;
	private String customhandler;
	private boolean cache = false;
	private boolean runnable =  false;
	
    public Object clone(){
    	Object clone =null;
    	try{
    		// Object.clone copies each field by reference, so strings and parentParser are shared
    		// between the copy and this instance.
    		clone =  super.clone();
    	}catch(Exception e){    		
    	}
    	// Only a clause implementing FCloneInterface is deep-copied; any other clause object stays
    	// shared with the original.
    	if ((((FSourceParser)clone).getClause() != null) &&(((FSourceParser)clone).getClause() instanceof FCloneInterface)){    		
			Object _clause  = (Object)((FCloneInterface)((FSourceParser)clone).getClause()).clone();
    		((FSourceParser)clone).setClause(_clause);  
    	}
    	return clone;    	
    }      
    
    
    
    
	public void setType(int type){
		this.type = type;
	}
	
	public void setConnection(String connection){
		this.connection = connection;		
	}
	
	public void setSmartbind(boolean smartbind){
		this.smartbind = smartbind;
	}
    
    public void setClause(Object clause){
	
	this.clause = clause;
	}
    
    public void setName(String name){
	this.name = name;
	}
    
    
    public void setException(String exception){
	this.exception = exception;
	}
    

    public void setMessage(String message){
	this.message = message;
	}

    public void setHandler(String handler){
    	this.handler = handler;
    	}
    
    public void setParentParser(Object parentParser){
    	this.parentParser = parentParser;
    }
    
   public void setTransaction(String transaction){
   	this.transaction = transaction;
   }
   
   public void setNotaction(String notaction){
   	this.notaction = notaction;
   }

   public void setGoif(String goif){
   	this.goif = goif;
   }
   
   public void setGoifnot(String goifnot){
   		this.goifnot = goifnot;
   }
   
   public void setThisactionname(boolean thisactionname){
   	this.thisactionname = thisactionname;
   }

   public void setCustomhandler(String customhandler){
   	this.customhandler = customhandler;
   }
    
   public void setCache(boolean cache){
   	this.cache = cache;
   }
   
   public void setRunnable(boolean runnable){
   	this.runnable = runnable;
   }

   
   //getters
   public int getType(){
   	return this.type;
   }
   
   public String getConnection(){
	return this.connection;
	}

	public boolean isSmartbind(){
		return smartbind;
	}	
   public Object getClause(){
	return clause;
	}
  public String getName(){
	return this.name;
	}
  
  public  String getException(){
	return this.exception;
	}
  
    public String getMessage(){
	return this.message;
	}

    public String getHandler(){
    	return this.handler;
    }
    
    public Object getParentParser(){
    	return this.parentParser;
    }
    
    
    public String getTransaction(){
    	return this.transaction;
    }
    
    public String getNotaction(){
    	return this.notaction;
    }
    
    public String getGoif(){
    	return this.goif;
    }
    
    public String getGoifnot(){
    	return this.goifnot;
    }
   
    public boolean isThisactionname(){
    	return this.thisactionname;
    }
    
    public String getCustomhandler(){
    	return this.customhandler;
    }
    
    public boolean isCache(){
    	return this.cache;
    }
    
    public boolean isRunnable(){
    	return this.runnable;
    }
    
    /**
     * Starts from the argument, not from this instance, so the caller passes the element where the
     * lookup should begin.
     */
    public String getConnectionName(Object object){
    	String connectionName = null;
    	Object parser = object;
    	// Stops at the first non-null connection or when the chain runs out. Example: an element
    	// with no connection whose parent has connection "db1" yields "db1" on the second pass; if
    	// no level has one, the result is null.
    	while ((connectionName == null) && (parser != null)){
    		try{
    			// An object that does not implement FConnectionInterface throws ClassCastException
    			// here, which counts as having no connection at this level, so the walk still
    			// moves on to its parent.
    			connectionName = ((FConnectionInterface)parser).getConnection();
    		}catch(Exception e){
    			connectionName = null;
    		}
    		try{
    			// An object that cannot report a parent ends the walk by setting parser to null.
    			parser =((FParentParserInterface) parser).getParentParser();
    		}catch(Exception e){
    			parser = null;
    		}
    	}
	return connectionName;
    }
}
