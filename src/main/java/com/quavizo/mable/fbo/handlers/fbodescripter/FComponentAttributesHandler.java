/*
 * Finds or creates a named attribute on the current Fbo of a set and writes a component value into
 * it. The before step takes the set from data slot 0 and appends the attribute to the vector. The
 * main step then reads the attribute at slot 1, the new value at slot 2 and an optional rollback
 * transaction at slot 3, using the Fbo of its own set argument. The continue and after steps only
 * pass through.
 */
package com.quavizo.mable.fbo.handlers.fbodescripter;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboRemote;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.FboValue;
import com.quavizo.mable.fbo.controllers.transactions.FFboTransaction;
import com.quavizo.mable.fbo.handlers.FAbstractHandler;
import com.quavizo.mable.fbo.parsers.configuration.component.FComponent;
import com.quavizo.mable.jdbc.helpers.FJdbcDataTypeHelper;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;
import com.quavizo.mable.util.Null;

public class FComponentAttributesHandler extends FAbstractHandler {

    public Object processHandlerBefore(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        FComponent comp = (FComponent) component;
        FboRemote fbo = ((FboSet) data.get(0)).getFbo();
        FboValue v = null;
        // A missing attribute is created unmodified and holding a Null value, with its type,
        // persistence and maximum size taken from the component; an existing one is reused as is.
        if (!fbo.isAttribute(comp.getName())) {
            v = new FboValue(comp.getName(), fbo);
            v.setModified(false);
            v.setTypename(comp.getType());
            v.setPersistent(comp.isPersistent());
            v.setType(FJdbcDataTypeHelper.getType(v.getTypename()));
            v.setValue(new Null());
            v.setMaxsize(comp.getMaxsize());
            try {
                fbo.addFboValue(v);
            } catch (FException fe) {
                // A failed add is logged and passed on to the caller.
                FDEBUG.exception(fe);
                throw fe;
            }
        } else {
            v = fbo.getFboValue(comp.getName());
        }

        // Appended, not set, so the attribute lands at index 1 only when the vector held just the
        // set before.
        data.add(v);
        return data;
    }

    public Object processHandlerAfter(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        return data;
    }

    public Object processContinue(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        return (new Boolean(true));

    }

    public Object processHandler(FboSet fboset, Object component, FNamedVector data) throws java.rmi.RemoteException, com.quavizo.mable.exceptions.FException {
        FDEBUG.trace();
        FboValue fboComponent = (FboValue) data.get(1);
        Object value = data.get(2);
        FFboTransaction rollbackTransaction = (FFboTransaction) data.get(3);
        // A Null value leaves the attribute untouched and records no rollback data.
        if (!(value instanceof Null)) {
            if (rollbackTransaction != null) {
                rollbackTransaction.addRollbackdata(fboset.getFbo(), fboComponent.getName());
            }
            fboComponent.setValue(value);
        }
        // The status is reset to 0 on every call, even when a Null value was skipped.
        fboset.getFbo().setStatus(0L);
        return data;
    }

}
