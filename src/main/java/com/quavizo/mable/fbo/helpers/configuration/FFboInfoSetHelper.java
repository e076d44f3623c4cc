/*
 * Turns the FBOS section of a configuration fragment into an FFboInfoSetParser, building each FBO
 * through FFboInfoHelper with the caller's parent object.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.parsers.configuration.FFboInfoSetParser;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FFboInfoSetHelper {
	private String fboSetXml;

	private String prefix;

	public FFboInfoSetHelper(String fboSetXml, String prefix) {
		this.fboSetXml = fboSetXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FFboInfoSetParser getFbos(Object parentObject)
		throws RemoteException, FException {
		FDEBUG.trace();

		String fbos = FXMLTools.getXMLTagElementBody(fboSetXml, prefix + "FBOS", 1);
		int i = 1;
		FFboInfoSetParser parser = new FFboInfoSetParser();
		// FBO tags are counted across the whole fragment and fetched from the FBOS body by a
		// 1-based index; three FBO tags give i = 1, 2 and 3.
		while (i < FXMLTools.getNumberOfTags(fboSetXml, prefix + "FBO") + 1) {

			String fbo = FXMLTools.getXMLTagElementBody(fbos, prefix + "FBO", i);
			parser.addFbo(new FFboInfoHelper(fbo, prefix).getFbo(parentObject));
			i++;
		}
		return parser;
	}

}
