package com.quavizo.mable.pip.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.pip.parsers.configuration.FPIPCcscInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPFboInfo;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contains 
 * the methods used to parse
 * an FBO element of a PIP node
 * and its CCSC elements
 */
public class FPIPFboInfoHelper {

	/**
	 * CCSC tag
	 */
	private static String ccscTag= "CCSC";
	
	/**
	 * FBO xml content 
	 * as buffer
	 */
	private String fboXml;
	
	/**
	 * xml prefix used to 
	 * parse FBO elements
	 */
	private String prefix;
	
	/**
	 * Constructor
	 */
	public FPIPFboInfoHelper(String xmlContent, String prefix){
		
		this.fboXml= xmlContent;
		this.prefix= prefix;
		// A null prefix becomes "", so tags are matched without a prefix.
		if (this.prefix == null)
			this.prefix="";
		
	}
	
	/**
	 * This method returns the parsed
	 * FBO set in PIP xml node configuration
	 * @param parserParent parent parser
	 * @return FBO parsed in PIP configuration 
	 * @throws RemoteException
	 * @throws FException
	 */
	public FPIPFboInfo getFbo(Object parserParent) throws RemoteException, FException{

		FPIPFboInfo  fInfo= new FPIPFboInfo ();
		
		// set parent parser 
		fInfo.setParentParser(parserParent);
		
		// set name of fbo
		fInfo.setName(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "name"));
		
		// set type of fbo
		fInfo.setType(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "type"));
		
		// set FBO app
		fInfo.setApp(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "app"));
		
		// set filter of fbo
		fInfo.setWhere(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "where"));
		
		// set primary key field name of fbo
		fInfo.setKey(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "key"));
		
		// set extends fbo
		fInfo.setParentfbo(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "parentfbo"));
		
		// set record persistence in fbo vo
		fInfo.setRecordpersistence(FXMLTools.getValueOfXMLTagParameter(
				this.fboXml, "recordpersistence"));
		
		// set Enabled/Disabled fbo
		try {
		    // Same rule as for CCSC: only "true" in any case gives true, and a failed lookup keeps
		    // the default.
		    fInfo.setEnabled(new Boolean(FXMLTools.getValueOfXMLTagParameter(
		    		this.fboXml, "enabled")));
		} catch(Exception ex) {}
		
		// Runs after all FBO fields are set, so every CCSC gets a filled-in parent.
		parseCcscs(fInfo);
		
		return fInfo;
		
	}	

	/**
	 * This method parses FBO CCSC configuration
	 * @param parent parser parent
	 * @throws RemoteException
	 * @throws FException
	 */
	private void parseCcscs(FPIPFboInfo  parent) throws RemoteException, FException{
		
		// fbo body
		String fboBody = 
			FXMLTools.getXMLTagBodyValue(this.fboXml);
		
		// get number of ccscs in xml
		int numberOfCcscs= 
			FXMLTools.getNumberOfTags(this.fboXml, this.prefix+FPIPFboInfoHelper.ccscTag);
		
		// Tags are counted on the whole FBO xml but taken from its body by a 1-based index; with a
		// count of zero no CCSC is added. CCSCs are added in document order.
		for(int i= 1; i<(numberOfCcscs+1); i++){
			
			String ccscXml= 
				FXMLTools.getXMLTagElementBody(fboBody, this.prefix+FPIPFboInfoHelper.ccscTag, i);
			
			// Each CCSC is parsed with the same prefix as its FBO.
			FPIPCcscInfoHelper ccscHelper= 
				new FPIPCcscInfoHelper(ccscXml, this.prefix);
			FPIPCcscInfo ccscInfo= 
				ccscHelper.getCcsc(parent);
	
			// add ccsc object to fbo
			parent.addAction(ccscInfo);
		
		}
		
	}
}
