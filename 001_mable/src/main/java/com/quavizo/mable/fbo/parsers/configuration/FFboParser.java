/*
 * Holds the configuration of one fbo. Its data sets live as the subcomponents of the inherited
 * FComponentChain, and plain fields keep keys, parent, connection, default handlers and other
 * string settings for the getters to return. An FFboInfoSetParser gathers these objects by name
 * for an FAppInfoParser. Localized text for the fbo comes from its own FMessageLocaleSetParser,
 * and getFboLocalizedMessage turns any failure there into a null result.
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

public class FFboParser extends FComponentChain implements FNameInterface, Serializable, FConnectionInterface, FParentParserInterface, FCloneInterface{

	private boolean recordpersistence;
	
	private String keys;
	
	private String parent;
	
	private String connection;
	
	private String description;
	
	private Object parentParser;
	
	private FComponentHandlerSet defaultHandlers;
	
	private String sequence;
	
	private String here;
	
	private String where;
	
	private String expired;
	
	private String sethandler;
	
	/**
	 * Starts false until a setter changes it; cloneInstance below also starts false and threshold
	 * starts at 0, so an fbo configured without these settings reads back those values.
	 */
	private boolean shareable = false;

	private boolean cloneInstance = false;
	
	private int threshold = 0;
	
	private FMessageLocaleSetParser messageLocales; 
	
	/**
	 * Replaces the whole subcomponent vector of the chain, so data sets added earlier through
	 * addDataSet are dropped unless the new vector holds them.
	 */
	public void setDataSets(FNamedVector dataSets){
		this.setSubcomponents(dataSets);
	}
	
	public FNamedVector getDataSets(){
		return this.getSubcomponents();
	}
	
	/**
	 * Appends to the same vector that getDataSets returns, so the data set can then be reached
	 * through both getDataSet overloads.
	 */
	public void addDataSet(FDataSet dataSet) throws RemoteException, FException{
		this.getDataSets().add(dataSet);
	}
	
	/**
	 * Casts the subcomponent to FDataSet, so a vector given to setDataSets that holds other types
	 * fails here with a ClassCastException.
	 */
	public FDataSet getDataSet(int i) throws RemoteException, FException{
		return (FDataSet)this.getSubcomponent(i);
	}
	
	public FDataSet getDataSet(String name) throws RemoteException, FException{
		return (FDataSet)this.getSubcomponent(name);
	}
	
	public boolean isRecordpersistence() {
		return recordpersistence;
	}
	public String getKeys() {
		return keys;
	}
	public String getParent() {
		return parent;
	}

	public String getConnection() {
		return connection;
	}

	public String getDescription() {
		return description;
	}

	public FComponentHandlerSet getDefaultHandlers() {
		return defaultHandlers;
	}

	public Object getParentParser() {
		return parentParser;
	}

	public String getSequence() {
		return sequence;
	}

	public String getHere() {
		return here;
	}

	public String getWhere() {
		return where;
	}

	public String getExpired() {
		return expired;
	}

	public String getSethandler() {
		return sethandler;
	}

	public boolean isShareable() {
		return shareable;
	}

	public int getThreshold() {
		return threshold;
	}

	public boolean isCloneInstance() {
		return cloneInstance;
	}

	public FMessageLocaleSetParser getMessageLocales(){
		return messageLocales;
	};

	public void setRecordpersistence(boolean recordpersistence) {
		this.recordpersistence = recordpersistence;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDefaultHandlers(FComponentHandlerSet defaultHandlers) {
		this.defaultHandlers = defaultHandlers;
	}

	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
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

	public void setShareable(boolean shareable) {
		this.shareable = shareable;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public void setCloneInstance(boolean cloneInstance) {
		this.cloneInstance = cloneInstance;
	}
	
	public void setMessageLocales(FMessageLocaleSetParser messageLocales){
		this.messageLocales = messageLocales;
	}
	
	/** Gets the localized message identified by messageKey
	 * @param locale
	 * @param messageKey
	 * @return The message in the locale specified by locale. Null if messageKey does not exist in the specfied locale at fbo level
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public String getFboLocalizedMessage(String locale, String messageKey) throws RemoteException, FException {
		// Lookup goes through FMessageLocaleSetParser.getMessage. For locale "en" it tries the set
		// named "en", then "EN", then "en" again. If none matches, it falls back to the only set,
		// the set marked primary, or the first set. The chosen FMessageSetParser then returns null
		// for an unknown key.
		String message = null;
		try{
			// When no message locales were set, getMessageLocales returns null and this call
			// throws a NullPointerException. The catch below absorbs it, as it does any other
			// exception, so callers get null instead of an exception.
			FMessageParser mp = this.getMessageLocales().getMessage(locale, messageKey);
			if(mp != null){
				message = (mp.getMessage());
			}
		}
		catch(Exception e){
			// No messages at fbo level: null is returned
		}
		return message;
	}
}
