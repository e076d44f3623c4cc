/*
 * Builds an FMailSet the same way connections are built. It takes the first MAILS block, counts
 * its MAIL tags and passes each tag's body, with the prefix, to FMailHelper, adding the results to
 * the set in document order.
 */
package com.quavizo.mable.fbo.helpers.configuration.component;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.component.FMailSet;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * Builds an FMailSet from the MAIL elements inside a MAILS block.
 */
public class FMailSetHelper {
    private StringBuffer xml;
    private String prefix;

    public FMailSetHelper(StringBuffer xml, String prefix) {
        this.xml = xml;
        this.prefix = prefix;
        if (this.prefix == null) this.prefix = "";
    }

    public FMailSet getConnections() throws RemoteException, FException {
        FDEBUG.trace();
        FMailSet set = new FMailSet();
        String body = FXMLTools.getXMLTagElementBody(xml.toString(), prefix + "MAILS", 1);
        int count = FXMLTools.getNumberOfTags(body, prefix + "MAIL");
        // Positions start at 1, so the loop covers MAIL tags 1 through count; a count of 0 leaves
        // the set empty.
        for (int i = 1; i < count + 1; i++) {
            String mail = FXMLTools.getXMLTagElementBody(body, prefix + "MAIL", i);
            set.addConnection(new FMailHelper(mail, prefix).getConnection());
        }
        return set;
    }
}
