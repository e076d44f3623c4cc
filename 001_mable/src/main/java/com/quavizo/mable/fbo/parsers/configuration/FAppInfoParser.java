package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentHandlerSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionSet;
import com.quavizo.mable.fbo.parsers.configuration.component.FMailSet;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Parsed application configuration. It holds the connection, fbo, default handler, mail, handler
 * and message-locale sets, plus the expiration, hash code and remote validation values.
 */
public class FAppInfoParser implements FNameInterface, Serializable, FConnectionInterface, FParentParserInterface, FCloneInterface, Cloneable{

	private FConnectionSet connections;
	
	private FFboInfoSetParser fbos;
	
	private FComponentHandlerSet defaultHandlers;
	
	private String name;
	
	private String connection;
	
	private Object parentParser = null;
	
	private FMailSet mailConnections; 
	
	/**
	 * Mutable buffer passed by reference. The setter stores and the getter returns the same
	 * instance, so a caller's edits change this object's content.
	 */
	private StringBuffer appXmlContext;
	
	private String expiration;
	
	private long created;
	
	private boolean remoteValidation = false;
	
	private String hashCode;
	
	private FNamedVector autoCreateFbos;
	
	private FHandlerSetParser handlers;
	
	private FMessageLocaleSetParser messageLocales;

	/**
	 * Delegates to the no-argument constructor first, so created and autoCreateFbos are set before
	 * the three given values.
	 */
	public FAppInfoParser(String expiration, String hashCode, boolean remoteValidation){
		this();
		this.expiration = expiration;
		this.hashCode = hashCode;
		this.remoteValidation = remoteValidation;
	}

	public FAppInfoParser() {
		// Construction time in epoch milliseconds; setCreated can overwrite it later.
		this.created = (new Date()).getTime();
		// Starts as an empty vector, so it is not null after construction unless setAutoCreateFbos
		// is given null.
		autoCreateFbos = new FNamedVector();
	}
	
	/**
	 * @see com.quavizo.mable.util.interfaces.FCloneInterface#clone()
	 */
	public Object clone(){
		FDEBUG.trace();
		Object cl = null;
		try{
			// Object.clone makes a shallow copy. name, handlers, messageLocales, autoCreateFbos,
			// appXmlContext and parentParser stay shared with the original.
			cl = super.clone();		
		}
		catch(Exception e){}

		// Internal clonables objects
		if(((FAppInfoParser)cl).getConnections() != null && 
				((FAppInfoParser)cl).getConnections() instanceof FCloneInterface){
			Object clOb = ((FAppInfoParser)cl).getConnections().clone();
			((FAppInfoParser)cl).setConnections((FConnectionSet)clOb);
		}
		if(((FAppInfoParser)cl).getDefaultHandlers() != null && 
				((FAppInfoParser)cl).getDefaultHandlers() instanceof FCloneInterface){
			Object clOb = ((FAppInfoParser)cl).getDefaultHandlers().clone();
			((FAppInfoParser)cl).setDefaultHandlers((FComponentHandlerSet)clOb);
		}
		if(((FAppInfoParser)cl).getFbos() != null && 
				((FAppInfoParser)cl).getFbos() instanceof FCloneInterface){
			Object clOb = ((FAppInfoParser)cl).getFbos().clone();
			((FAppInfoParser)cl).setFbos((FFboInfoSetParser)clOb);
		}		
		if(((FAppInfoParser)cl).getMailConnections() != null && 
				((FAppInfoParser)cl).getMailConnections() instanceof FCloneInterface){
			Object clOb = ((FAppInfoParser)cl).getMailConnections().clone();
			((FAppInfoParser)cl).setMailConnections((FMailSet)clOb);
		}
		
		return cl;
	}
	
	// Setters
	public void setConnections(FConnectionSet connections) {
		this.connections = connections;
	}
	
	public void setFbos(FFboInfoSetParser fbos) {
		this.fbos = fbos;
	}

	public void setDefaultHandlers(FComponentHandlerSet defaultHandlers) {
		this.defaultHandlers = defaultHandlers;
	}
	
	/**
	 * @see com.quavizo.mable.util.interfaces.FNameInterface#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @see com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface#setConnection(java.lang.String)
	 */
	public void setConnection(String connection) {
		this.connection = connection;
	}

	/**
	 * @see com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface#setParentParser(java.lang.Object)
	 */
	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}
	
	public void setMailConnections(FMailSet mailConnections) {
		this.mailConnections = mailConnections;
	}
	
	/** XML string with the application information.
	 * @param appXmlContext
	 */
	public void setAppXmlContext(StringBuffer appXmlContext) 
	{
		this.appXmlContext = appXmlContext;
	}
	
	/** Set the authorization expiration date
	 * @param expiration
	 */
	public void setExpiration(String expiration)
	{
		this.expiration = expiration;
	}
	
	/** Creation date
	 * @param created
	 */
	public void setCreated(long created)
	{
		this.created = created;
	}
	
	/** Set the authorization to use the application only in the remote server
	 * @param remoteValidation
	 */
	public void setRemoteValidation(boolean remoteValidation)
	{
		this.remoteValidation = remoteValidation;
		
	}
	
	/** Set the hash code of the application information
	 * @param hashCode
	 */
	public void setHashCode(String hashCode)
	{
		this.hashCode = hashCode;
	}
	
	/** Set Fbos to be created automatically
	 * @param autoCreateFbos
	 */
	public void setAutoCreateFbos(FNamedVector autoCreateFbos)
	{
		this.autoCreateFbos = autoCreateFbos;
	}
	
	public void setHandlers(FHandlerSetParser handlers)
	{
		this.handlers = handlers;
	}
	
	public void setMessageLocales(FMessageLocaleSetParser messageLocales){
		this.messageLocales = messageLocales;
	}
	
	
	// Getters

	/**
	 * Return the FConnectionSet object that can be used to set connections to persistent storage.
	 * @return FConnectionSet object that have been set to be used when a new application is created.
	 */
	public FConnectionSet getConnections() {
		return connections;
	}


	public FFboInfoSetParser getFbos() {
		return fbos;
	}

	public FComponentHandlerSet getDefaultHandlers() {
		return defaultHandlers;
	}

	/**
	 * @see com.quavizo.mable.util.interfaces.FNameInterface#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @see com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FConnectionInterface#getConnection()
	 */
	public String getConnection() {
		return connection;
	}
	
	/**
	 * @see com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface#getParentParser()
	 */
	public Object getParentParser() {
		return parentParser;
	}
	
	public FMailSet getMailConnections() {
		return mailConnections;
	}
	
	/** XML string with the application information.
	 * @return
	 */
	public StringBuffer getAppXmlContext() 
	{
		return appXmlContext;
	}
	
	/** Get the authorization expiration date
	 * @return
	 */
	public String getExpiration()
	{
		return expiration;
	}
	
	/** Creation date
	 * @return
	 */
	public long getCreated()
	{
		return created;
	}
	
	/** Get the authorization to use the application only in the remote server
	 * @return
	 */
	public boolean isRemoteValidation()
	{
		return remoteValidation;
	}
	
	/** Get the hash code of the application information
	 * @return
	 */
	public String getHashCode()
	{
		return hashCode;
	}
	/** Return the Fbos to be created automatically
	 * @return
	 */
	public FNamedVector getAutoCreateFbos()
	{
		return autoCreateFbos;
	}

	public FHandlerSetParser getHandlers() 
	{
		return handlers;
	}
	
	public FMessageLocaleSetParser getMessageLocales(){
		return messageLocales;
	};
	
	/** Gets the app localized message identified by messageKey
	 * @param locale
	 * @param messageKey
	 * @return The message in the locale specified by locale. Null if messageKey does not exist in the specfied application locale
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public String getAppLocalizedMessage(String locale, String messageKey) throws RemoteException, FException {
		// Returns null when no message locales are configured or the chosen locale set has no
		// entry for messageKey. The locale lookup may fall back to the primary or first locale
		// rather than the one asked for.
		String message = null;
		if(this.getMessageLocales() != null){
			FMessageParser mp = this.getMessageLocales().getMessage(locale, messageKey);
			if(mp != null){
				message = (mp.getMessage());
			}
		}
		return message;
	}
	
}
