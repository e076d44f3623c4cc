package com.quavizo.mable.fbo.handlers.example;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.handlers.custom.FCustomHandler;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FNamedVector;

import java.rmi.RemoteException;

/**
 * Custom handler of the STORE example: writes the shelf label of the current product,
 * "DESCRIPTION SHELFID PRICE", into the set's system parameter $LABEL.
 */
public class FLabelHandler extends FCustomHandler {

    public Object processCustom(FboSet fboset, Object source, FNamedVector parameter) throws RemoteException, FException {
        FDEBUG.trace();
        fboset.setSystemParameter("$LABEL", fboset.getValue("DESCRIPTION") + " " + fboset.getValue("SHELFID") + " " + fboset.getValue("PRICE"));
        return parameter;
    }
}
