package com.quavizo.mable.pip.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.pip.parsers.configuration.FPIPFboInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeInfo;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contains 
 * the methods used to parse
 * a PIP node and 
 * its FBOs
 */
public class FPIPNodeInfoHelper {

	/**
	 * Node metadata
	 * as buffer
	 */
	private String nodeXml;
	
	/**
	 * xml prefix used to 
	 * parse node elements
	 */
	private String prefix;

	/**
	 * Constructor
	 */
	public FPIPNodeInfoHelper(String xmlContent, String prefix){
		
		this.nodeXml= xmlContent;
		this.prefix= prefix;
		// A null prefix becomes "", so tags are matched without a prefix.
		if (this.prefix == null)
			this.prefix="";
		
	}
	
	/**
	 * This method returns the parsed
	 * node set in PIP xml node configuration
	 * @param parserParent parent parser
	 * @return node parsed in PIP configuration 
	 * @throws RemoteException
	 * @throws FException
	 */
	public FPIPNodeInfo getNode(Object parserParent) throws RemoteException, FException{

		FPIPNodeInfo nodeInfo= new FPIPNodeInfo();
		
		// set parent parser 
		nodeInfo.setParentParser(parserParent);
		
		// set name of node
		nodeInfo.setName(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "name"));
		
		// set type of node
		nodeInfo.setType(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "type"));
		
		// set ejbname of node
		nodeInfo.setEjbname(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "ejbname"));
		// A missing or empty ejbname falls back to "FFboSessionEjb".
		if(nodeInfo.getEjbname() == null || nodeInfo.getEjbname().length() == 0)
			nodeInfo.setEjbname("FFboSessionEjb");
		
		// set host of node
		nodeInfo.setHost(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "host"));
		// A missing or empty host falls back to "localhost"; port, user, password and the other
		// fields get no default.
		if(nodeInfo.getHost() == null || nodeInfo.getHost().length() == 0)
			nodeInfo.setHost("localhost");
		    
		// set port of node
		nodeInfo.setPort(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "port"));
		
		// set user-name to access node
		nodeInfo.setUser(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "user"));
		
		// set password to access node
		nodeInfo.setPassword(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "password"));

		// set module selected in node
		nodeInfo.setModule(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "module"));
		
		// set configuration file of pip node
		nodeInfo.setConfig(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "config"));

		// set verbosity level of fbo data access
		nodeInfo.setVerbosity(FXMLTools.getValueOfXMLTagParameter(
				this.nodeXml, "verbosity"));
		
		// set permanent connection to vo of fbo
		try {
		    // For keepinstance, local and enabled only "true" in any case gives true; if the
		    // lookup throws, the default of FPIPNodeInfo stays.
		    nodeInfo.setKeepInstance(new Boolean(FXMLTools.getValueOfXMLTagParameter(
		    		this.nodeXml, "keepinstance")));
		} catch(Exception ex) {}
		
		// set connection type to call-back fbo
		try {
		    nodeInfo.setLocal(new Boolean(FXMLTools.getValueOfXMLTagParameter(
		    		this.nodeXml, "local")));
		} catch(Exception ex) {}
		
		// set Enabled/Disabled node
		try {
			nodeInfo.setEnabled(new Boolean(FXMLTools.getValueOfXMLTagParameter(
					this.nodeXml, "enabled")));
		} catch(Exception ex) {}
		
		// get description of node
		String nodeBody = FXMLTools.getXMLTagElementBody(this.nodeXml, this.prefix+FPIPNodeInfoHelper.nodeDescriptionTag, 1);
		// The description is the body text of the first prefixed NODE-DESCRIPTION element.
		nodeInfo.setDescription(FXMLTools.getXMLTagBodyValue(nodeBody));
		
		// set schedule of node
		FPIPScheduleInfoHelper scheduleHelper =
			new FPIPScheduleInfoHelper(this.nodeXml, this.prefix);
		// The schedule is read from the whole node xml, taking the first prefixed START, END, MIN,
		// HOUR, MDAY, MON and DOW elements in it, with this node as parent.
		nodeInfo.setSchedule(scheduleHelper.getSchedule(nodeInfo));
		
		// FBOs are parsed last, after the node fields and the schedule are set.
		parseFbos(nodeInfo);
		
		return nodeInfo;
		
	}	
	
	/**
	 * This method parses node fbo configuration
	 * @param parent parser parent
	 * @throws RemoteException
	 * @throws FException
	 */
	private void parseFbos(FPIPNodeInfo parent) throws RemoteException, FException{
		
		// nodeBody body
		String nodeBody = 
			FXMLTools.getXMLTagBodyValue(this.nodeXml);
		
		// get number of fbos in xml
		int numberOfFbos= 
			FXMLTools.getNumberOfTags(this.nodeXml, this.prefix+FPIPNodeInfoHelper.fboTag);
		
		// Tags are counted on the whole node xml but taken from its body by a 1-based index; with
		// a count of zero no FBO is added. FBOs are added in document order.
		for(int i= 1; i<(numberOfFbos+1); i++){
			
			String fboXml= 
				FXMLTools.getXMLTagElementBody(nodeBody, this.prefix+FPIPNodeInfoHelper.fboTag, i);
			
			FPIPFboInfoHelper fhelper= 
				new FPIPFboInfoHelper(fboXml, this.prefix);
			
			FPIPFboInfo fInfo=
				fhelper.getFbo(parent);
	
			// add fbo object to node
			parent.getFbos().addFbo(fInfo);
		
		}
		
	}
	
	/**
	 * fbo tag
	 */
	private static String fboTag= "FBO";
	
	/**
	 * node description tag
	 */
	private static String nodeDescriptionTag= "NODE-DESCRIPTION";
	
}
