/*
 * Builds an FFboParser from the XML of one FBO element. Its attributes become the name, keys,
 * handlers, expiry, threshold and flags, and its MESSAGES section goes to FMessageLocaleSetHelper.
 * Each DATA-SET goes to FDataSetHelper, and the FBO-ATTRIBUTE-NAMES, FBO-WHERE and FBO-DESCRIPTION
 * child elements fill the sequence, the where clause and the description. The new parser is passed
 * as the parent of the nested helpers' results, and its own parent is set first.
 */
package com.quavizo.mable.fbo.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.fbo.helpers.configuration.component.FDataSetHelper;
import com.quavizo.mable.fbo.parsers.configuration.FFboParser;
import com.quavizo.mable.util.FConfigurationParserUtils;
import com.quavizo.mable.util.FDEBUG;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

public class FFboInfoHelper {
	private String fboXml;

	private String prefix;

	public FFboInfoHelper(String fboXml, String prefix) {
		// A null prefix becomes the empty string, so tag names are then used unprefixed.
		this.fboXml = fboXml;
		this.prefix = prefix;
		if (prefix == null)
			this.prefix = "";
	}

	public FFboParser getFbo(Object parentObject) throws RemoteException, FException {
		FDEBUG.trace();

		FFboParser parser = new FFboParser();
		parser.setParentParser(parentObject);

		parser.setName(FXMLTools.getValueOfXMLTagParameter(fboXml, "name"));
		parser.setKeys(FXMLTools.getValueOfXMLTagParameter(fboXml, "keys"));
		parser.setParent(FXMLTools.getValueOfXMLTagParameter(fboXml, "parent"));
		parser.setConnection(FXMLTools.getValueOfXMLTagParameter(fboXml, "connection"));
		parser.setHandler(
			FConfigurationParserUtils.getHandlerClass(
				parser,
				FXMLTools.getValueOfXMLTagParameter(fboXml, "handler")));

		parser.setMessageLocales(new FMessageLocaleSetHelper(fboXml, prefix).getMessageLocaleSet(parser));

		String sethandler = FXMLTools.getValueOfXMLTagParameter(fboXml, "sethandler");
		parser.setSethandler(FConfigurationParserUtils.getHandlerClass(parser, sethandler));
		String expiredValue = FXMLTools.getValueOfXMLTagParameter(fboXml, "expired");
		parser.setExpired(expiredValue);
		int treshold = 0;
		try {
			// A missing or non-numeric threshold such as "abc" throws inside parseInt, and the
			// threshold stays 0.
			treshold = Integer.parseInt(FXMLTools.getValueOfXMLTagParameter(fboXml, "threshold"));
		} catch (Exception ex) {
		};
		parser.setThreshold(treshold);

		String recordpersistence = FXMLTools.getValueOfXMLTagParameter(fboXml, "recordpersistence");
		// Left unset when empty; new Boolean(String) gives true only for "true" in any case, so
		// "yes" stores false.
		if (recordpersistence != null && recordpersistence.length() > 0)
			parser.setRecordpersistence((Boolean) new Boolean(recordpersistence));

		parseDataSets(parser);

		String namesValues = FXMLTools.getXMLTagElementBody(fboXml, prefix + "FBO-ATTRIBUTE-NAMES", 1);
		if (namesValues != null && namesValues.length() > 0)
			parser.setSequence(FXMLTools.getValueOfXMLTagParameter(namesValues, "sequence"));

		String fboWhere = FXMLTools.getXMLTagElementBody(fboXml, prefix + "FBO-WHERE", 1);
		if (fboWhere != null && fboWhere.length() > 0)
			parser.setWhere(FXMLTools.getXMLTagBodyValue(fboWhere));

		String fboDescription = FXMLTools.getXMLTagElementBody(fboXml, prefix + "FBO-DESCRIPTION", 1);

		if (fboDescription != null && fboDescription.length() > 0)
			parser.setDescription(FXMLTools.getXMLTagBodyValue(fboDescription));

		boolean shareable = false;
		try {
			// Boolean.valueOf gives false for a null attribute, so an absent shareable flag means
			// false; cloneinstance below follows the same rule.
			shareable = Boolean.valueOf(FXMLTools.getValueOfXMLTagParameter(fboXml, "shareable")).booleanValue();
		} catch (Exception ex) {
		};
		parser.setShareable(shareable);

		boolean cloneinstance = false;
		try {
			cloneinstance = Boolean.valueOf(FXMLTools.getValueOfXMLTagParameter(fboXml, "cloneinstance")).booleanValue();
		} catch (Exception ex) {
		};
		parser.setCloneInstance(cloneinstance);
		return parser;
	}

	private void parseDataSets(FFboParser parser) throws RemoteException, FException {
		FDEBUG.trace();

		String dataSets = FXMLTools.getXMLTagElementBody(fboXml, prefix + "FBO-DATA-SETS", 1);

		int i = 1;
		// The count is taken over the whole FBO XML, while each body is taken from the
		// FBO-DATA-SETS section, with i running from 1 up to that count; two DATA-SET tags give i
		// = 1 and then 2.
		while (i < FXMLTools.getNumberOfTags(fboXml, prefix + "DATA-SET") + 1) {

			String dataSet = FXMLTools.getXMLTagElementBody(dataSets, prefix + "DATA-SET", i);
			parser.addDataSet(new FDataSetHelper(dataSet, prefix).getDataSet(parser));
			i++;
		}
	}

}
