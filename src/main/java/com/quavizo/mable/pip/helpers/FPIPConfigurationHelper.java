package com.quavizo.mable.pip.helpers;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.pip.helpers.configuration.FPIPNodeSetInfoHelper;
import com.quavizo.mable.pip.parsers.configuration.FPIPNodeSetInfo;
import com.quavizo.mable.util.FFileUtils;
import com.quavizo.mable.util.FXMLTools;

import java.rmi.RemoteException;

/**
 * This class contains 
 * the methods used to parse
 * the PIP xml configuration
 * file.
 */
public class FPIPConfigurationHelper {

	/**
	 * Parsed PIP-NODE xml set
	 */
	private FPIPNodeSetInfo nodeSetInfo= null;
	
	/**
	 * PIP xml configuration path or metadata
	 */
	private String config= null;
	
	/**
	 * xml prefix used to 
	 * parse PIP elements
	 */
	private String prefix= "mable:";

	/**
	 * Constructor
	 * with the PIP xml configuration
	 * path
	 * @param config PIP xml configuration path
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public FPIPConfigurationHelper(String config) throws RemoteException, FException{
		
		// Keeps the default "mable:" prefix.
		this.config= config;
		
	}

	/**
	 * Constructor where
	 * you can set the PIP xml configuration
	 * path and the prefix used
	 * while parsing elements
	 * @param config PIP xml configuration path
	 * @param prefix xml prefix for PIP elements
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public FPIPConfigurationHelper(String config, String prefix) throws RemoteException, FException{
		
		this.config= config;
		this.prefix= prefix;
		// A null prefix becomes "", so elements are matched without any prefix.
		if(this.prefix == null)
			this.prefix ="";
		
	}

	/**
	 * This method returns
	 * the parsed node set
	 * @return List of nodes set
	 * parsed in the PIP configuration
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public FPIPNodeSetInfo getNodeSetInfo() throws RemoteException, FException{
		
		// Reads and parses the configuration again on every call; the stored field is overwritten,
		// not reused.
		this.nodeSetInfo= this.parseNodeSetInfo();
		
		return this.nodeSetInfo;
		
	}

	/**
	 * This method parses PIP node set
	 * and it returns 
	 * the PIP node set objects parsed
	 * @return List of PIP node set objects
	 * parsed in the PIP configuration
	 * @throws RemoteException 
	 * @throws FException 
	 */
	private FPIPNodeSetInfo parseNodeSetInfo() throws RemoteException, FException{
		
		// parse the PIP xml. configuration file
		StringBuffer nodeSetBuffer= 
			this.getPIPXmlContent(this.config);
		
		// Builds the node tree first; the expiration and the raw content are then added to that
		// same object.
		FPIPNodeSetInfoHelper nodeSetHelper = 
			new FPIPNodeSetInfoHelper(nodeSetBuffer.toString(), this.prefix); 
		
		FPIPNodeSetInfo nodeSetInfo = nodeSetHelper.getNodeSet();
		
		return this.getNodeSetInfoParser(nodeSetInfo, nodeSetBuffer);
		
	}
	
	/**
	 * This method 
	 * parse the node set content 
	 * @param nodeSetInfo node set content 
	 * in nodeSetInfo object 
	 * @param nodeSetBuffer node set content in buffer
	 * @return parsed node set in nodeSetInfo 
	 * object next the nodeSetInfo parameter
	 */
	public FPIPNodeSetInfo getNodeSetInfoParser(FPIPNodeSetInfo nodeSetInfo, 
			StringBuffer nodeSetBuffer) throws RemoteException, FException{
		
		// parse the PIP xml. configuration file
		if(nodeSetBuffer != null){
			// The expiration comes from the expiration attribute of the prefixed PIP-NODES tag; a
			// null buffer leaves nodeSetInfo unchanged.
			nodeSetInfo.setExpiration(FXMLTools.getValueOfXMLParameter(nodeSetBuffer.toString(), 
				this.prefix +"PIP-NODES", 0, "expiration"));
			// Keeps the raw xml next to the parsed result.
			nodeSetInfo.setXmlNodeSetContent(nodeSetBuffer);
		}
		
		return nodeSetInfo;
		
	}

	/**
	 * This method get the xml content of PIP
	 * @param descriptorPath xml metadata path
	 * @return content of xml metadata path
	 * @throws RemoteException 
	 * @throws FException 
	 */
	public StringBuffer getPIPXmlContent(String descriptorPath) throws RemoteException, FException{
		
		StringBuffer xmlContent = null;
		
		try{
			xmlContent= 
				FFileUtils.getXmlDescriptor(
						// class from which to take the path
						this.getClass(),
						// xml metadata path
						descriptorPath,
						// mable xml configuration system variable 
						"MABLE_PIP");
		}catch(Exception ex){
			// Any failure is rethrown as FSystemException naming the path and the MABLE_PIP
			// variable, with the original exception as cause.
			throw new FSystemException("MABLE was not able to get the PIP configuration content '"+descriptorPath+"' !" +
					" please check the path on the configuration file" +
					" and '"+"MABLE_PIP"+"' system variable "+ex,ex);
		}

		return xmlContent;
		
	}
	
	/**
	 * @param config The config to set.
	 */
	public void setConfig(String config) {
		this.config = config;
	}
	/**
	 * @param prefix The prefix to set.
	 */
	public void setPrefix(String prefix) {
		// Unlike the two-argument constructor, a null given here is stored as is.
		this.prefix = prefix;
	}
	/**
	 * @return Returns the config.
	 */
	public String getConfig() {
		return config;
	}
	/**
	 * @return Returns the prefix.
	 */
	public String getPrefix() {
		return prefix;
	}
}
