/*
 * Reads the name and message attributes of one MESSAGE element into an FMessageParser tied to the
 * given parent, and logs both when debug output is on.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FMessageParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FMessageHelper {
	private String messageXml;

	private String prefix;

	/**
	 * A null prefix is stored as the empty string; this helper reads only attributes, so the
	 * prefix plays no part in its lookups.
	 */
	public FMessageHelper(String messageXml, String prefix) {
		this.messageXml = messageXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FMessageParser getMessage(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FMessageParser parser = new FMessageParser(parentObject);

		parser.setName(FXMLTools.getValueOfXMLTagParameter(messageXml, "name"));
		parser.setMessage(FXMLTools.getValueOfXMLTagParameter(messageXml, "message"));
		
        if (FDEBUG.isOutput()) {
	        FDEBUG.info("-------------------------------------------------");
	        FDEBUG.info("Name=" + parser.getName());
            FDEBUG.info("Message=" + parser.getMessage());
	        FDEBUG.info("-------------------------------------------------");
        }

		return parser;
	}
}
