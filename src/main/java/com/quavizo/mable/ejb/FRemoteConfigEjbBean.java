/*
 * Session bean that returns an application's configuration XML and skips the transfer when the
 * caller's copy is current. getAppInfo builds an FAppInfoHelper for the command and host and
 * hashes the content with String.hashCode. It returns null when the caller's hash matches.
 * Otherwise it returns the content prefixed with a HASHCODE element that the caller can send back
 * next time. The life-cycle callbacks and ping do nothing.
 */
package com.quavizo.mable.ejb;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.helpers.configuration.FAppInfoHelper;
import com.quavizo.mable.util.FDEBUG;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class FRemoteConfigEjbBean implements SessionBean {

    SessionContext sessionContext;

    public FRemoteConfigEjbBean() {}

    public void ejbCreate() throws CreateException {}

    public void ejbRemove() {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void setSessionContext(SessionContext ctx) {
        this.sessionContext = ctx;
    }
    
    public StringBuffer getAppInfo(String appCommand, String host, String hashCode) throws RemoteException,FException {
    	FDEBUG.log(" "+appCommand+" from "+host+" and hashCode="+hashCode);
    	FAppInfoHelper helper = new FAppInfoHelper(appCommand,host, "mable:");
    	StringBuffer value = helper.getAppInfo(appCommand).getAppXmlContext();
    	
    	// unchanged configuration: the caller already holds the current content
    	String currentHashCode = value.toString().hashCode()+"";
    	if (hashCode.equals(currentHashCode)){
    		return null;
    	}
    	
    	StringBuffer elementValue = new StringBuffer("<HASHCODE value=\""+currentHashCode+"\"/> ");
		elementValue.append(value);
   	
    	return elementValue;
    }
    
    public void ping() throws RemoteException, FException {
    }

    

}
