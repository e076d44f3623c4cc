/*
 * Gathers the LOCALE elements of a MESSAGES section into an FMessageLocaleSetParser; each LOCALE
 * is handed to FMessageSetHelper, which builds the messages for that locale.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FMessageLocaleSetParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FMessageLocaleSetHelper {
	private String localeSetXml;

	private String prefix;

	public FMessageLocaleSetHelper(String localeSetXml, String prefix) {
		this.localeSetXml = localeSetXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FMessageLocaleSetParser getMessageLocaleSet(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FMessageLocaleSetParser parser = new FMessageLocaleSetParser(parentObject);

		parseMessageLocales(parser);
		return parser;
	}

	private void parseMessageLocales(FMessageLocaleSetParser parser) throws RemoteException, FException {
		FDEBUG.trace();
		String messages = FXMLTools.getXMLTagElementBody(localeSetXml, prefix + "MESSAGES", 1);

		int i = 1;
		// LOCALE tags are counted across the whole input and fetched from the MESSAGES body by a
		// 1-based index, so two tags give i = 1 and then 2.
		while (i < FXMLTools.getNumberOfTags(localeSetXml, prefix + "LOCALE") + 1) {

			String messageLocale = FXMLTools.getXMLTagElementBody(messages, prefix + "LOCALE", i);
			// The locale set parser, not the caller's parent, becomes the parent of each message
			// set.
			parser.addMessageSet(new FMessageSetHelper(messageLocale, prefix).getMessageSet(parser));
			i++;
		}
	}
}
