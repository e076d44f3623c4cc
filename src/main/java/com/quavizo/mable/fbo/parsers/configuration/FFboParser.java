/*
 * Holds the parsed configuration of one Fbo: persistence and sharing flags, key list, parent and
 * connection names, sequence, dataset clauses, an instance threshold, default handlers and message
 * locales. Its data sets live in the subcomponent list inherited from FComponentChain. The data
 * set methods are thin wrappers over setSubcomponents and getSubcomponent, so they share that list
 * with any code that uses those methods directly. getFboLocalizedMessage resolves a message by key
 * and locale and returns null on any failure.
 */
package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentHandlerSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FDataSet;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FFboParser extends FComponentChain implements FNameInterface, 
	Serializable, FConnectionInterface, FParentParserInterface, FCloneInterface {

	/**
	 * Defaults to false until setRecordpersistence is called.
	 */
	private boolean recordpersistence; // is Fbo persistence or not
	private boolean shareable = false;      // is this shareable in application
	private String keys; 			  // Fbo key comma separated
	private String parent; 			  // Fbo parent
	private String connection; 		  // Connection id
	private String description;		  // Fbo description
	private FComponentHandlerSet defaultHandlers; // Fbo default handler set
	private Object parentParser;      // Parent parser
	private String sequence;          // Fbo sequence 
	private String here,where,expired,sethandler; // Fbo Dataset info
	/**
	 * Only a marker set from outside; nothing in this class copies or clones anything based on it.
	 */
	private boolean cloneInstance = false; // Is clone?
	/**
	 * Defaults to 0 until setThreshold is called.
	 */
	private int threshold = 0;     // Fbo instance max counter
	private FMessageLocaleSetParser messageLocales;

    /**
     * Replaces the inherited subcomponent list, so getDataSets, getDataSet and addDataSet all work
     * on this list afterwards.
     */
    public void setDataSets(FNamedVector vDataSet) {
    	setSubcomponents(vDataSet);
    }

    public FNamedVector getDataSets() {
    	return getSubcomponents();
    }
	public void addDataSet(FDataSet dataSet) 
		throws RemoteException, FException {
		// Appends to the list returned by getDataSets, the same list that both getDataSet
		// overloads read.
		this.getDataSets().add(dataSet);
	}
	
	public FDataSet getDataSet(int i) 
		throws RemoteException, FException{
    	// setDataSets accepts any FNamedVector, so an entry of another type fails this cast with
    	// ClassCastException.
    	return (FDataSet)this.getSubcomponent(i);
	}
	
	public FDataSet getDataSet(String name) 
		throws RemoteException, FException{
    	return (FDataSet)this.getSubcomponent(name);
	}
	
	
    public boolean isRecordpersistence () {
        return this.recordpersistence;
    }

    public String getKeys () {
        return this.keys;
    }

    public String getParent () {
        return this.parent;
    }

    public String getConnection () {
        return this.connection;
    }
    public String getDescription () {
        return this.description;
    }

    public FComponentHandlerSet getDefaultHandlers () {
        return this.defaultHandlers;
    }

    public Object getParentParser () {
        return this.parentParser;
    }
    
	public String getSequence() {
		return this.sequence;
	}

	public String getHere() {
		return this.here;
	}

	public String getWhere() {
		return this.where;
	}

	public String getExpired() {
		return this.expired;
	}

	public String getSethandler() {
		return this.sethandler;
	}

	public boolean isShareable() {
		return this.shareable;
	}
	
	public int getThreshold() {
		return this.threshold;
	}
	
	public boolean isCloneInstance(){
		return this.cloneInstance;
	}
	
	public FMessageLocaleSetParser getMessageLocales() {
		return this.messageLocales;
	}
			
    public void setRecordpersistence (boolean recordpersistence) {
    	this.recordpersistence = recordpersistence;
    }

    public void setKeys (String keys) {
        this.keys = keys;
    }

    public void setParent (String parent) {
        this.parent = parent;
    }

    public void setConnection (String connection) {
        this.connection = connection;
    }
    public void setDescription (String description) {
        this.description = description;
    }

    public void setDefaultHandlers (FComponentHandlerSet defaultHandlers) {
        this.defaultHandlers = defaultHandlers;
    }

	public void setParentParser (Object pp) {
        this.parentParser = pp;
    }

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public void setHere(String here) {
		this.here = here;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public void setSethandler(String sethandler) {
		this.sethandler = sethandler;
	}

	public void setShareable(boolean b) {
		this.shareable = b;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setCloneInstance(boolean cloneInstance){
		this.cloneInstance = cloneInstance;
	}
	
	public void setMessageLocales(FMessageLocaleSetParser messageLocales) {
		this.messageLocales = messageLocales;
	}
			
	public String getFboLocalizedMessage (String key, String locale) 
        throws RemoteException, FException {
        try {
            // A null messageLocales also lands in the catch as a NullPointerException. A null
            // result can therefore mean no locale set, no matching message, or a lookup error.
            FMessageParser mp = this.getMessageLocales().getMessage(key, locale);
            if (mp == null) {
                return null;
            } else {
                return mp.getMessage();
            }
        }
        catch (Exception e) {
            return null;
        }
    }
}
