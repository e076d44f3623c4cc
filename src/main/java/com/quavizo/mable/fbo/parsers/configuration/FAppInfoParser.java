/*
 * Holds one application's parsed configuration: connection and mail sets, the Fbo info set,
 * default and named handler sets, message locales, the raw XML context, and validation data with a
 * creation time. Both constructors stamp the creation time and start an empty auto-create list;
 * setters fill in everything else. clone makes a field-by-field copy and then replaces the
 * connection, default handler, Fbo and mail sets with their own clones. getAppLocalizedMessage
 * looks up message text by key and locale through the message locale set.
 */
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

public class FAppInfoParser implements FNameInterface, Serializable, 
	FConnectionInterface, FParentParserInterface, FCloneInterface, Cloneable {

	private FConnectionSet connections;          // Application ConnectionSet
	private FFboInfoSetParser fbos ;               // Fbo info set
	private FComponentHandlerSet defaultHandlers;  // Default handler set
	private String connection;                   // Application connection name
	private FMailSet mailConnections;
	private String name;
	/**
	 * Kept as a plain Object and null until setParentParser is called.
	 */
	private Object parentParser = null;
	private StringBuffer appXmlContext;
	private String expiration, hashCode;
	/**
	 * Milliseconds since the epoch, from Date.getTime at construction; setCreated can overwrite
	 * it.
	 */
	private long created;
	private boolean remoteValidation = false;
	/**
	 * Non-null after construction, unless setAutoCreateFbos later passes null.
	 */
	private FNamedVector autoCreateFbos ;
	private FHandlerSetParser handlers;
	private FMessageLocaleSetParser messageLocales;

	public FAppInfoParser() {
		this.created = (new Date()).getTime() ;
		this.autoCreateFbos = new FNamedVector();
	}
	
	/**
	 * Chains to the no-argument constructor, so the creation time and auto-create list are set
	 * before the validation fields.
	 */
	public FAppInfoParser(String expiration, String hashCode, boolean remoteValidation) {
		this();
		this.expiration = expiration;
		this.hashCode = hashCode;
		this.remoteValidation = remoteValidation;
	}
	
	public Object clone(){
		FDEBUG.trace();
		Object obj = null;
		try {
			// The class implements Cloneable, so Object.clone returns a field-by-field copy here.
			obj = super.clone();
		} catch (Exception e) {}
		
		// Only members that are non-null and implement FCloneInterface are replaced by their
		// clones. handlers, messageLocales, autoCreateFbos and appXmlContext are not replaced, so
		// the clone and the original share them, and changing one through either object changes it
		// for both.
		if ((((FAppInfoParser)obj).getConnections() != null) && 
				(((FAppInfoParser)obj).getConnections() instanceof FCloneInterface)){
			Object objToClone = ((FAppInfoParser)obj).getConnections().clone();
			((FAppInfoParser)obj).setConnections((FConnectionSet)objToClone);
		}
		if ((((FAppInfoParser)obj).getDefaultHandlers() != null) && 
				(((FAppInfoParser)obj).getDefaultHandlers() instanceof FCloneInterface)){
			Object objToClone = ((FAppInfoParser)obj).getDefaultHandlers().clone();
			((FAppInfoParser)obj).setDefaultHandlers((FComponentHandlerSet)objToClone);
		}
		if ((((FAppInfoParser)obj).getFbos() != null) && 
				(((FAppInfoParser)obj).getFbos() instanceof FCloneInterface)){
			Object objToClone = ((FAppInfoParser)obj).getFbos().clone();
			((FAppInfoParser)obj).setFbos((FFboInfoSetParser)objToClone);
		}
		if ((((FAppInfoParser)obj).getMailConnections() != null) && 
				(((FAppInfoParser)obj).getMailConnections() instanceof FCloneInterface)){
			Object objToClone = ((FAppInfoParser)obj).getMailConnections().clone();
			((FAppInfoParser)obj).setMailConnections((FMailSet)objToClone);
		}
		return obj;
	}
	
    public void setConnections (FConnectionSet connections) {
        this.connections = connections;
    }

    public void setFbos (FFboInfoSetParser fbos) {
        this.fbos = fbos;
    }

    public void setDefaultHandlers (FComponentHandlerSet defaultHandlers) {
        this.defaultHandlers = defaultHandlers;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setConnection (String connectionName) {
        this.connection = connectionName;
    }

    public void setParentParser (Object pp) {
        this.parentParser = pp;
    }
	public void setMailConnections (FMailSet mailConnections) {
		this.mailConnections = mailConnections;
	}
	public void setAppXmlContext(StringBuffer appXmlContext) {
		this.appXmlContext = appXmlContext;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setRemoteValidation(boolean remoteValidation) {
		this.remoteValidation = remoteValidation;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public void setAutoCreateFbos(FNamedVector autoCreateFbos) {
		this.autoCreateFbos = autoCreateFbos;
	}

	public void setHandlers(FHandlerSetParser handlers) {
		this.handlers = handlers;
	}
		
	public void setMessageLocales(FMessageLocaleSetParser messageLocales) {
		this.messageLocales = messageLocales;
	}
			
    public FConnectionSet getConnections () {
        return this.connections;
    }

    public FFboInfoSetParser getFbos () {
        return this.fbos;
    }

    public FComponentHandlerSet getDefaultHandlers () {
        return this.defaultHandlers;
    }

    public String getName () {
        return this.name;
    }

    public String getConnection () {
        return this.connection;
    }
    public Object getParentParser () {
        return this.parentParser;
    }
	public FMailSet getMailConnections () {
		return this.mailConnections;
	}
	public StringBuffer getAppXmlContext() {
		return this.appXmlContext;
	}

	public String getExpiration() {
		return this.expiration;
	}

	public long getCreated() {
		return this.created;
	}

	public boolean isRemoteValidation() {
		return this.remoteValidation;
	}

	public String getHashCode() {
		return this.hashCode;
	}

	public FNamedVector getAutoCreateFbos() {
		return this.autoCreateFbos;
	}
	
	public FHandlerSetParser getHandlers(){
		return this.handlers;
	}
		
	public FMessageLocaleSetParser getMessageLocales() {
		return this.messageLocales;
	}
			
	/**
	 * Returns null when no locale set is configured or no message matches. Exceptions from the
	 * lookup propagate, unlike FFboParser.getFboLocalizedMessage, which turns them into null.
	 */
	public String getAppLocalizedMessage (String key, String locale) 
        throws RemoteException, FException {
		
		if (this.getMessageLocales() != null) {
	    	FMessageParser mp = this.getMessageLocales().getMessage(key, locale);
	    	if (mp != null) {
	    		return mp.getMessage();
	    	}
		}
		return null;
	}
}
