/*
 * Builds an FConnectionSet from configuration text. getConnections takes the first CONNECTIONS
 * block of the buffer and counts the CONNECTION tags inside it. It hands each tag's body, with the
 * same tag prefix, to FConnectionHelper and adds each result to the set in document order.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FConnectionSet;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Builds an FConnectionSet from the CONNECTION elements inside a CONNECTIONS block.
 */
public class FConnectionSetHelper {
    private StringBuffer xml;
    private String prefix;

    public FConnectionSetHelper(StringBuffer xml, String prefix) {
        this.xml = xml;
        this.prefix = prefix;
        // A null prefix becomes "", so tag names such as prefix + "CONNECTIONS" never begin with
        // the text "null".
        if (this.prefix == null) this.prefix = "";
    }

    public FConnectionSet getConnections() throws RemoteException, FException {
        FDEBUG.trace();
        FConnectionSet set = new FConnectionSet();
        String body = FXMLTools.getXMLTagElementBody(xml.toString(), prefix + "CONNECTIONS", 1);
        int count = FXMLTools.getNumberOfTags(body, prefix + "CONNECTION");
        // Tag positions are counted from 1, so the loop runs from 1 to count inclusive; when count
        // is 0 the loop does not run and the set comes back empty.
        for (int i = 1; i < count + 1; i++) {
            String connection = FXMLTools.getXMLTagElementBody(body, prefix + "CONNECTION", i);
            set.addConnection(new FConnectionHelper(connection, prefix).getConnection());
        }
        return set;
    }
}
