/*
 * Holds one application set per bean and serves applications from it by name. createAppSet builds
 * the set only when none is held. getFboApp looks applications up in the set and wraps any failure
 * in an FSystemException with a looked-up or fallback message. removeAppSet marks the bean
 * removed, finalizes the set and drops it, and finalize calls removeAppSet. The removed flag is
 * never cleared, so isRemoved and ping stay true after the first removal, even if createAppSet
 * later builds a new set.
 */
package com.quavizo.mable.ejb;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.fbo.FboAppRemote;
import com.quavizo.mable.fbo.FboAppSet;
import com.quavizo.mable.fbo.FboAppSetRemote;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FMessageUtils;
import com.quavizo.mable.util.FThreadUtils;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FFboSimpleBean implements FFboSessionEjbLocalInterface, Serializable {
	/**
	 * Null until createAppSet succeeds, and null again after removeAppSet.
	 */
	private FboAppSetRemote fboAppSet;
	private boolean removed = false;

	public FFboSimpleBean() {
	}

	public FboAppRemote getFboApp(String app_name)
			throws RemoteException, FException {		
		try {
			// The thread is renamed before the lookup and keeps that name even if the lookup
			// fails. If createAppSet was never called, the null set throws here and is reported
			// the same way as a missing application.
			FThreadUtils.setThreadName(app_name);
			return (FboAppRemote) fboAppSet.getApp(app_name);
        } catch (Exception e) {
    		String message = "";
    		try{
    			message = FMessageUtils.getMessage("exception", new String[] {app_name,e.getMessage()});
    		}catch(Exception ex){
        		message = "ERROR: MABLE was unable to get application '"
        			+ app_name+"' check if this application has a descriptor: "+e.getMessage();
    		}
            FDEBUG.exception(e,message);            	            
			throw new FSystemException(message,e);	
		}
	}

	public boolean ping() throws RemoteException {
		return removed;
	}

	// Sets config variables gor mable debug
	public void setDebug(String defaultName, String defaultValue)
			throws RemoteException {
		FDEBUG.setConfig(defaultName, defaultValue);	
	}
	
	public boolean isRemoved() throws RemoteException {
		return this.removed;
	}

	public void createAppSet() throws RemoteException {
		if (this.fboAppSet == null) {
			try {				
				this.fboAppSet = new FboAppSet();				
			} catch (Exception e) {
	    		// A construction failure is logged and passed to the caller as a RemoteException;
	    		// fboAppSet stays null.
	    		String message = "";
	    		try{
	    			message = FMessageUtils.getMessage("exception", new String[0]);
	    		}catch(Exception ex){
	    			message = "ERROR: Could not create MABLE application set for the bean !";
	    		}	    		
		        FDEBUG.exception(e,message);            	          			
		        throw new RemoteException(message, e);
			}
		}
	}

	public void removeAppSet() throws RemoteException {
		FDEBUG.trace("Remove MABLE Session");
		this.removed = true;
		// Only an FboAppSet instance is finalized. An Exception is logged with its stack and any
		// other Throwable only by its message. The field is cleared in every case.
		if (this.fboAppSet != null) {
			if (this.fboAppSet instanceof FboAppSet) {
                try {
					((FboAppSet)this.fboAppSet).finalize();
                } catch (Exception e) {			
                    FDEBUG.exception(e);
                } catch(Throwable t) {
                    FDEBUG.error(t.getMessage());
                }
			}
		}
		this.fboAppSet = null;
	}

	public void finalize() throws Throwable {
		FDEBUG.trace();
		this.removeAppSet();	
		super.finalize();
	}

	/**
	 * Returns null before createAppSet or after removeAppSet. Declaring FException is allowed
	 * because it is a RemoteException subtype.
	 */
	public FboAppSetRemote getFboAppSet() throws RemoteException,
			FException {
		return this.fboAppSet;
	}
}
