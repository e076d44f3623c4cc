package com.quavizo.mable.fbo.parsers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponentChain;
import com.quavizo.mable.fbo.parsers.configuration.component.interfaces.FParentParserInterface;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * Parser for group of named message files for different locales
 */
public class FMessageLocaleSetParser extends FComponentChain implements FNameInterface
                                                                      ,FParentParserInterface
                                                                      ,Serializable
                                                                      ,FCloneInterface {   
	/**
	 * Holds FMessageSetParser entries, one per locale, as its subcomponents. The parent is kept as
	 * a plain Object and is never read here.
	 */
	private Object parentParser;
	   
	/**
	 * Parser constructor
	 * @param parentParser Parent parser 
	 */
    public FMessageLocaleSetParser(Object parentParser) {
        this.parentParser=parentParser;
    }
    
    /**
     * Data setter: message files list
     * @param messageLocaleSets Message files list
     */
    public void setMessageLocaleSets(FNamedVector messageLocaleSets) {
        setSubcomponents(messageLocaleSets);
    }

    /**
     * Data getter: message files list
     * @return Message files list
     */
    public FNamedVector getMessageLocaleSets() {
        return getSubcomponents();
    }

    /**
     * Add message set to message files list
     * @param messageSet Message file parser
     * @exception FException Component is not of expected type (FMessageSetParser)
     * @exception RemoteException Remote connection exception
     */
    public void addMessageSet(FMessageSetParser messageSet) throws RemoteException, FException {
        getMessageLocaleSets().add(messageSet);
    }

    /**
     * Remove named message set from message files list
     * @param name Message set name to remove
     * @exception FException Component is not of expected type (FMessageSetParser)
     * @exception RemoteException Remote connection exception
     */
    public void removeMessageSet(String name) throws RemoteException, FException {
        // Removes by the name exactly as given. Unlike getMessageLocaleSet(String), it does not
        // also try the upper-case and lower-case forms.
        getMessageLocaleSets().removeNamed(name);
    }

    /**
     * Get message set from message files list by index
     * @param index Message set index to get
     * @exception FException Component is not of expected type (FMessageSetParser)
     * @exception RemoteException Remote connection exception
     */
    public FMessageSetParser getMessageLocaleSet(int index) throws RemoteException, FException {
        // An entry that is not an FMessageSetParser fails the cast with ClassCastException, not
        // FException.
        return (FMessageSetParser) getSubcomponent(index);
    }

    /**
     * Get message set from message files list by name.
     * Tries the name as given, upper-case and lower-case; if none is found,
     * falls back to the only set, the primary set or the first set.
     * @param name Message set name to get
     * @exception FException Component is not of expected type (FMessageSetParser)
     * @exception RemoteException Remote connection exception
     */
    public FMessageSetParser getMessageLocaleSet(String name) throws RemoteException, FException {
        // Lookup order is the name as given, then its upper-case form, then its lower-case form.
        // Any exception from the first two tries moves on to the next form. A null name goes to
        // the fallback.
        try {
            try {return (FMessageSetParser) getSubcomponent(name);}
            catch(Exception ex){
                try {return (FMessageSetParser) getSubcomponent(name.toUpperCase());}
                catch(Exception ex1){
                    return (FMessageSetParser) getSubcomponent(name.toLowerCase());
                }
            }
        }
        catch(Exception ex){
            // With a single set, that set is returned whatever name was asked for.
            if(getMessageLocaleSets().size()==1) return (FMessageSetParser) getMessageLocaleSets().firstElement();
            // Among several sets, the first one in list order with the primary flag wins.
            Enumeration messageSets = getMessageLocaleSets().elements();
            while(messageSets.hasMoreElements()){
                // Every entry must be an FMessageSetParser, or this cast throws.
                FMessageSetParser messageSetParser=(FMessageSetParser)messageSets.nextElement();
                if(messageSetParser.isPrimary()) {
                    return messageSetParser;
                }
            }
            // With no primary set, the first set is used. So a missing locale quietly resolves to
            // another one.
            if(getMessageLocaleSets().size()>0)
                return (FMessageSetParser) getMessageLocaleSets().firstElement();
        }
        // Reached only when the list is empty.
        return null;
    }
    
    /**
     * Find named message in named message file
     * @param setName Message set name
     * @param messageName Message name
     * @return Found message
     * @exception FException Component is not of expected type (FMessageSetParser)
     * @exception RemoteException Remote connection exception
     */
    public FMessageParser getMessage(String setName, String messageName) throws RemoteException, FException {
        // Returns null when no set is found or the set has no such message. Because of the
        // fallback, the message may come from a set other than the one named.
        FMessageParser result=null;
        FMessageSetParser messageSet=getMessageLocaleSet(setName);
        if(messageSet!=null){
            FMessageParser message=messageSet.getMessage(messageName);
            if(message!=null) result=message;
        }
        return result;
    }

    /**
     * Getter: parent parser
     * @return Parent parser
     */
	 public Object getParentParser() {
		return this.parentParser;
	 }

     /**
      * Setter: parent parser
      * @param parentParser Parent parser
      */
	 public void setParentParser(Object parentParser) {
		this.parentParser=parentParser;
	 }   
  
}
