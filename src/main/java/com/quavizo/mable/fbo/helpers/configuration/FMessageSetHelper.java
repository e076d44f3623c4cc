/*
 * Builds an FMessageSetParser for one LOCALE element: a primary flag from its attributes, and one
 * FMessageParser per MESSAGE element through FMessageHelper.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FMessageSetParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FMessageSetHelper {
	private String messageSetXml;

	private String prefix;

	public FMessageSetHelper(String messageSetXml, String prefix) {
		this.messageSetXml = messageSetXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FMessageSetParser getMessageSet(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FMessageSetParser parser = new FMessageSetParser(parentObject);
        String primary = FXMLTools.getValueOfXMLTagParameter(messageSetXml, "primary");
        // Primary stays unset when absent or empty; only "true" in any case stores true.
        if (primary != null && primary.length() > 0)
            parser.setPrimary((Boolean) new Boolean(primary));

        parseMessages(parser);
        return parser;
	}

	private void parseMessages(FMessageSetParser parser) throws RemoteException, FException {
		FDEBUG.trace();
		// Messages are read straight from the LOCALE XML, without looking up any wrapping element
		// first.
		String messages = messageSetXml;

		int i = 1;
		while (i < FXMLTools.getNumberOfTags(messageSetXml, prefix + "MESSAGE") + 1) {

			String message = FXMLTools.getXMLTagElementBody(messages, prefix + "MESSAGE", i);
			// Each message parser takes this set parser as its parent; with two MESSAGE tags, i
			// runs 1 and then 2.
			parser.addMessage(new FMessageHelper(message, prefix).getMessage(parser));
			i++;
		}
	}

}
