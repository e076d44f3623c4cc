/*
 * Reads the name, handler, description, type and status attributes of one HANDLER element into an
 * FHandlerParser tied to the given parent, and logs them when debug output is on.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FHandlerParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FHandlerHelper {
	private String handlerXml;

	private String prefix;

	/**
	 * A null prefix is stored as the empty string; this helper keeps it but reads only attributes.
	 */
	public FHandlerHelper(String handlerXml, String prefix) {
		this.handlerXml = handlerXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FHandlerParser getHandler(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FHandlerParser parser = new FHandlerParser(parentObject);

		parser.setName(FXMLTools.getValueOfXMLTagParameter(handlerXml, "name"));
		parser.setHandler(FXMLTools.getValueOfXMLTagParameter(handlerXml, "handler"));
		parser.setDescription(FXMLTools.getValueOfXMLTagParameter(handlerXml, "description"));
		parser.setType(FXMLTools.getValueOfXMLTagParameter(handlerXml, "type"));
		String status = FXMLTools.getValueOfXMLTagParameter(handlerXml, "status");
        // Status stays unset when missing or empty; otherwise only "true" in any case stores true,
        // so "enabled" stores false.
        if (status != null && status.length() > 0)
            parser.setStatus((Boolean) new Boolean(status));

        // Guarded so that the getters and the string building run only when debug output is
        // enabled.
        if (FDEBUG.isOutput()) {
	        FDEBUG.info("-------------------------------------------------");
	        FDEBUG.info("Name=" + parser.getName());
            FDEBUG.info("Handler=" + parser.getHandler());
              FDEBUG.info("Type=" + parser.getType());
			  FDEBUG.info("Description=" + parser.getDescription());
			  FDEBUG.info("Status=" + parser.isStatus());
	        FDEBUG.info("-------------------------------------------------");
        }

		return parser;
	}
}
