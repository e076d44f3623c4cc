package com.quavizo.mable.pip.helpers.configuration;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeInfo;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeSetInfo;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contain
 * all methods used to parse
 * PIP node metatdata
 */
public class FPIPNodeSetInfoHelper {
	
	/**
	 * Node metadata
	 * as buffer
	 */
	private String nodeSetXml;
	
	/**
	 * xml prefix used to 
	 * parse node elements
	 */
	private String prefix;

	/**
	 * Constructor
	 * @param xmlContent Node metadata
	 */
	public FPIPNodeSetInfoHelper(String xmlContent, String prefix){
		this.nodeSetXml= xmlContent;
		this.prefix= prefix;
		// A null prefix becomes "", so tags are matched without a prefix.
		if (this.prefix == null)
			this.prefix="";
	}

	/**
	 * This method parses PIP node set
	 * @return node set object
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public FPIPNodeSetInfo getNodeSet() throws RemoteException, FException{

		// Only name, type and nodes are set here; FPIPConfigurationHelper adds the expiration and
		// the raw content afterwards.
		FPIPNodeSetInfo nodeSetInfo= new FPIPNodeSetInfo();
		
		// parse name of node set
		nodeSetInfo.setName(FXMLTools.getValueOfXMLTagParameter(
				this.nodeSetXml, "name"));

		// parse type of node set
		nodeSetInfo.setType(FXMLTools.getValueOfXMLTagParameter(
				this.nodeSetXml,"type"));
			
		// parse nodes
		this.parseNodes(nodeSetInfo);
		
		return nodeSetInfo;
		
	}	
	
	/**
	 * This method parses node tags
	 * of PIP node set
	 * @param parent node set parent
	 * @throws RemoteException
	 * @throws FException
	 */
	private void parseNodes(FPIPNodeSetInfo parent) throws RemoteException, FException{
		
		// nodeSetBody body
		String nodeSetBody = 
			FXMLTools.getXMLTagBodyValue(this.nodeSetXml);
		
		// get number of nodes in xml
		int numberOfNodes= 
			FXMLTools.getNumberOfTags(this.nodeSetXml, this.prefix+FPIPNodeSetInfoHelper.nodeTag);
		
		// Tags are counted on the whole xml but taken from its body by a 1-based index; with a
		// count of zero the set stays empty.
		for(int i= 1; i<(numberOfNodes+1); i++){
			
			String nodeXml= 
				FXMLTools.getXMLTagElementBody(nodeSetBody, this.prefix+FPIPNodeSetInfoHelper.nodeTag, i);
			
			FPIPNodeInfoHelper nodeHelper= 
				new FPIPNodeInfoHelper(nodeXml, this.prefix);
			
			// Each node gets this set as parent and is added in document order.
			FPIPNodeInfo management =
				nodeHelper.getNode(parent);
	
			// add node object to node set
			parent.addNode(management);
		
		}
		
	}
	
	/**
	 * Tag parameter
	 */
	private static String nodeTag= "NODE";
	
}
