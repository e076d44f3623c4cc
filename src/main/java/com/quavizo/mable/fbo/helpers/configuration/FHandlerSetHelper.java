/*
 * Collects the HANDLER elements inside HANDLERS into an FHandlerSetParser, building each one
 * through FHandlerHelper.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FHandlerSetParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FHandlerSetHelper {
	private String handlersXml;

	private String prefix;

	public FHandlerSetHelper(String handlersXml, String prefix) {
		this.handlersXml = handlersXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FHandlerSetParser getHandlers(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FHandlerSetParser parser = new FHandlerSetParser(parentObject);
		parseHandlers(parser);
		return parser;
	}

	private void parseHandlers(FHandlerSetParser parser) throws RemoteException, FException {
		FDEBUG.trace();
		String handlers = FXMLTools.getXMLTagElementBody(handlersXml, prefix + "HANDLERS", 1);

		int i = 1;
		// HANDLER tags are counted over the whole input and fetched from the HANDLERS body by an
		// index running from 1 up to that count.
		while (i < FXMLTools.getNumberOfTags(handlersXml, prefix + "HANDLER") + 1) {

			String handler = FXMLTools.getXMLTagElementBody(handlers, prefix + "HANDLER", i);
			// Each handler parser gets the set parser as its parent, not the object passed to
			// getHandlers.
			parser.addHandler(new FHandlerHelper(handler, prefix).getHandler(parser));
			i++;
		}
	}
}
