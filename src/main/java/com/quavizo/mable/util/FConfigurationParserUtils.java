package com.quavizo.mable.util;

import com.quavizo.mable.fbo.FboSet;
import com.quavizo.mable.fbo.parsers.configuration.FAppInfoParser;

import java.lang.reflect.Method;

/**
 * Utilities around mable_config_1x and mable-fbo-config_1x
 *
 */
public class FConfigurationParserUtils {
	public FConfigurationParserUtils() {
		super();
	}
	/**
	 * Get AppInfo by children 
	 *
	 * @param parser child
	 * @return the FAppInfoParser found among the parents, or null
	 */
	public static FAppInfoParser getAppInfo(Object parser) {
		// Walks up through each object's getParentParser until it reaches an FAppInfoParser. A
		// parser that already is one is returned as is, and a null parser gives null.
		FAppInfoParser ap=null;
		
		Object np=parser;
		while (np!=null && ! (np instanceof FAppInfoParser)){
			// call the getParentParser method
			java.util.Vector gpm=FInvocator.getMethods(np,"getParentParser"); 
			Method mpm = FInvocator.getMethod(gpm,"getParentParser");
			// A failed reflective call stops the walk, and the result is then null because np is
			// not an FAppInfoParser.
			try{
				np=FInvocator.invoke(np, mpm, null);
			}catch(Exception e){
				e.printStackTrace();
				break;
			}
			
		}

		if (np!=null && np instanceof FAppInfoParser)
			ap=(FAppInfoParser) np;
		return ap;
	}
	
	/**
	 * This method knows how to search an appinfo for a handler
	 * It therefore gets an AppInfo of a parent fo the requester (often an FAttribute element)
	 *
	 * the <handlers> section of the appInfo shows the handlers concerned
	 * @see com.quavizo.mable.fbo.parsers.configuration.FHandlersParser
	 * @see com.quavizo.mable.fbo.parsers.configuration.FHandlerParser
	 * 
	 * @param requesterParser the requester of the handler
	 * @param name the ID attribute in configuration, to be redirected to a handler class (e.g. a validation expression)
	 * @return name of a handler class, or name if no handler is found
	 */
	public static  String getHandlerClass(Object requesterParser, String name){
		
		// A null name returns null without touching the parser chain.
		if (name==null) return name;
		FAppInfoParser ap= getAppInfo(requesterParser);
//		 now look up the handler in the <handlers> section
		String handler= name;
		if (ap!=null){
			// Any failure in the lookup, such as no handlers section or no entry for name, falls
			// back to name itself.
			try{
				handler= ap.getHandlers().getHandler(name).getHandler();
			}catch(Exception e){
				handler=name;
			}
		}
		return handler;
	}
	
	/**
	 * This method is identical with the one of the same name for a requestor
	 * but for requesters not being a parser, for example a validation expression
	 * 
	 * This method knows how to search an appinfo for a handler
	 * It therefore gets the AppInfo of the given FboSet
	 *
	 * the <handlers> section of the appInfo shows the handlers concerned
	 * @see com.quavizo.mable.fbo.parsers.configuration.FHandlersParser
	 * @see com.quavizo.mable.fbo.parsers.configuration.FHandlerParser
	 * 
	 * @param fboSet the requester of the handler
	 * @param name the ID attribute in configuration, to be redirected to a handler class (e.g. a validation expression)
	 * @return name of a handler class, or name if no handler is found
	 */
	public static  String getHandlerClass(FboSet fboSet, String name){
		
		if (name==null) return name;
		FAppInfoParser ap=null;
		// If getAppInfo fails, including when fboSet is null, ap stays null and name is returned
		// unchanged.
		try{
			ap= fboSet.getAppInfo();
		}catch(Exception e){
			ap=null;
		}
//		 now look up the handler in the <handlers> section
		String handler= name;
		if (ap!=null){
			try{
				// As in the other overload, a failed lookup falls back to name.
				handler= ap.getHandlers().getHandler(name).getHandler();
			}catch(Exception e){
				handler=name;
			}
		}
		return handler;
	}
}
