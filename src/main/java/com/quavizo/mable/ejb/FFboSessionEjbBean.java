/*
 * Session bean that ties the container life cycle to the app-set handling it inherits from
 * FFboSimpleBean. ejbCreate builds the app set and ejbRemove tears it down. Activation and
 * passivation do nothing.
 */
package com.quavizo.mable.ejb;

import com.quavizo.mable.util.FDEBUG;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class FFboSessionEjbBean extends FFboSimpleBean implements SessionBean, FFboSessionEjbLocalInterface {

    protected SessionContext sessionContext;

    public FFboSessionEjbBean() {}

    /**
     * Any failure is rethrown as a CreateException that carries only the message, so the original
     * cause is not attached.
     */
    public void ejbCreate() throws CreateException {
        try {
        	super.createAppSet();
        }catch(Exception e) {
            throw new CreateException(e.getMessage());
        }
    }

    public void ejbRemove() {
    	// A failure is logged rather than rethrown, so the container's removal call always returns
    	// normally.
    	try {
    		super.removeAppSet();
    	}catch(Exception e) {
    		FDEBUG.exception(e);
    	}
    }

    public void ejbActivate() {}

    public void ejbPassivate() {}

	public void setSessionContext(SessionContext context) {
		this.sessionContext = context;
	}
    
}
