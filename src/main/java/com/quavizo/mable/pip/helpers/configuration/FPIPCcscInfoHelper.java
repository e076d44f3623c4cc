package com.quavizo.mable.pip.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.pip.parsers.configuration.FPIPCcscInfo;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contains 
 * the methods used to parse
 * a CCSC element of an FBO
 */
public class FPIPCcscInfoHelper {

	/**
	 * CCSC xml content 
	 * as buffer
	 */
	private String ccscXml;
	
	/**
	 * xml prefix used to 
	 * parse CCSC elements
	 */
	private String prefix;
	
	/**
	 * Constructor
	 */
	public FPIPCcscInfoHelper(String xmlContent, String prefix){
		
		this.ccscXml= xmlContent;
		this.prefix= prefix;
		// A null prefix becomes "", so tags are matched without a prefix.
		if (this.prefix == null)
			this.prefix="";
		
	}
	
	/**
	 * This method returns the parsed
	 * CCSC set in PIP xml node configuration
	 * @param parserParent parent parser
	 * @return CCSC parsed in PIP configuration 
	 * @throws RemoteException
	 * @throws FException
	 */
	public FPIPCcscInfo getCcsc(Object parserParent) throws RemoteException, FException{

		FPIPCcscInfo ccscInfo= new FPIPCcscInfo();
		
		// set parent parser 
		ccscInfo.setParentParser(parserParent);
		
		// set name of ccsc
		ccscInfo.setName(FXMLTools.getValueOfXMLTagParameter(
				this.ccscXml, "name"));
		
		// set type of ccsc
		ccscInfo.setType(FXMLTools.getValueOfXMLTagParameter(
				this.ccscXml, "type"));
		
		// set dataset of ccsc
		ccscInfo.setDataSet(FXMLTools.getValueOfXMLTagParameter(
				this.ccscXml, "dataset"));
		
		// set Enabled/Disabled ccsc
		try {
		    // new Boolean(String) is true only for "true" in any letter case; a missing or other
		    // value gives false. If the lookup throws, enabled keeps the default of FPIPCcscInfo.
		    ccscInfo.setEnabled(new Boolean(FXMLTools.getValueOfXMLTagParameter(
		    		this.ccscXml, "enabled")));
		} catch(Exception ex) {}
		
		return ccscInfo;
		
	}
}
