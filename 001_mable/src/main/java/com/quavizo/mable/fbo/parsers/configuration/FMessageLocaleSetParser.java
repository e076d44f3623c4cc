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
 * Message sets keyed by locale name, each an FMessageSetParser.
 */
public class FMessageLocaleSetParser extends FComponentChain implements FNameInterface, FParentParserInterface, Serializable, FCloneInterface{

	private Object parentParser;
	
	/** Constructor
	 * @param parentParser
	 */
	public FMessageLocaleSetParser(Object parentParser){
		this.parentParser = parentParser;
	}
	
	public void setMessageLocaleSets(FNamedVector messageLocaleSets){
		this.setSubcomponents(messageLocaleSets);
	}
	
	public FNamedVector getMessageLocaleSets(){
		return this.getSubcomponents();
	}
	
	public void addMessageSet(FMessageSetParser messageLocaleSet) throws RemoteException, FException{
		this.getMessageLocaleSets().add(messageLocaleSet);
	}
	
	public void removeMessageSet(String name) throws RemoteException, FException{
		this.getMessageLocaleSets().removeNamed(name);
	}
	
	public FMessageSetParser getMessageLocaleSet(int i) throws RemoteException, FException{
		return (FMessageSetParser)this.getSubcomponent(i);
	}
	
	
	/** Get the FMessageSetParser object related to a given locale. The function tries several combinations of the locale with upper and lower cases.
	 * If it is not found a locale, then returns the one that is marked as primary. If there is only one locale in the AppInfo, that oen is returned.
	 * @param name
	 * @return
	 * @throws RemoteException
	 * @throws FException
	 */
	public FMessageSetParser getMessageLocaleSet(String name) throws RemoteException, FException{
		// Lookup order for "en_us" is "en_us", then "EN_US", then "en_us" again in lower case. Any
		// exception from one attempt moves on to the next.
		try{
			try{
				return (FMessageSetParser)this.getSubcomponent(name);
			}
			catch(Exception e){
				try{
					return (FMessageSetParser)this.getSubcomponent(name.toUpperCase());
				}
				catch (Exception e1) {
					return (FMessageSetParser)this.getSubcomponent(name.toLowerCase());
				}
			}
		}
		catch(FException e){
			// Fallback runs only when the last lookup throws FException; other exceptions
			// propagate. A single set is returned whatever its name. Otherwise the first primary
			// set is returned, else the first set, else null when there are no sets.
			if(getMessageLocaleSets().size() == 1){
				return (FMessageSetParser)getMessageLocaleSets().firstElement();
			}
			else{
				Enumeration elements = getMessageLocaleSets().elements();
				FMessageSetParser fmp = null;
				while(elements.hasMoreElements()){
					fmp = (FMessageSetParser)elements.nextElement();
					if(fmp.isPrimary()){
						return fmp;
					}
				}
				if(getMessageLocaleSets().size() > 0){
					return (FMessageSetParser)getMessageLocaleSets().firstElement();
				}
				else{
					return null;
				}
			}
		}
	}
	
	public FMessageParser getMessage(String locale, String messageKey) throws RemoteException, FException{
		// Null only when there are no locale sets at all. Otherwise the key is looked up in the
		// exact, case-varied or fallback locale.
		FMessageSetParser mp = getMessageLocaleSet(locale);
		if(mp != null){
			return mp.getMessage(messageKey);
		}
		return null;
	}
	
	public Object getParentParser() {
		return parentParser;
	}
	
	public void setParentParser(Object parentParser) {
		this.parentParser = parentParser;
	}
}
