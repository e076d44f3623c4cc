/*
 * Resolves a class name to a Class and caches each loaded class in FClassCache under that name, so
 * a later call with the same name skips loading. On a miss it first tries Class.forName; if that
 * fails, it treats the name as a path or URL and loads the class through a URLClassLoader. If both
 * fail, it throws FSystemException.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.cache.FClassCache;

import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;

/**
 * This class loads actions, objects, or others
 * from jar, java class.
 */
public class FClassLoader
{
	/**
	 * Return a Class object with the given class name.
	 * 
	 * @param   className  the name of a Class to be loaded
	 * @exception java.rmi.RemoteException 
	 * @exception FException if some error occurs
	 */
	public static Class load(String className, Object caller)throws java.rmi.RemoteException ,FException
	{
    	FDEBUG.trace();
		Class fClass=null;
		FCache fcache=FClassCache.getInstance();
		int classIndex=fcache.ifCache(className);
        if(classIndex==-1)
        { 	
        	
        	Object o=null;
		    //check in system classes
		    try{
		    	// Any exception from forName is swallowed so that fClass stays null and the URL
		    	// fallback runs.
		    	fClass=Class.forName(className);
		    }catch(Exception e){
		    };
		    String errorText="";
		    if (fClass==null){
		        try{
		        	
		        	String url="";
		        	String file=className;
		            if ( file.indexOf("://")==-1 ) file="file://"+file; 
		            if ( file.indexOf("/")!=-1 ){
		            	url=file.substring(0, file.lastIndexOf("/") + 1);
		            	file=file.substring(file.lastIndexOf("/") + 1, file.length());
		            }
		            URLClassLoader loader;
		            URL[] urls=new URL[1];
		            urls[0]=new URL(url);
		            // The caller's class loader is the parent, so classes that the loaded class
		            // refers to can resolve through it.
		            loader=new URLClassLoader(urls, caller.getClass().getClassLoader() );
		        	fClass= loader.loadClass(file);
		        }catch(Exception e){
		          errorText=e.getMessage();
      	          FDEBUG.exception(e,FMessageUtils.getMessage("exception",new String[]{className,e.getMessage()}));
		        }catch(LinkageError le){
		          errorText=le.toString();
		          FDEBUG.error(FMessageUtils.getMessage("exception",new String[]{className,le.toString()}));
		        }
		    	
		    }    
			if(fClass!=null){
				fcache.setCache(new FNamedValue(className,fClass));
			}
			else{
				 String erText=FMessageUtils.getMessage("exception",new String[]{className,errorText});
			     throw new FSystemException(erText);
			}
		}else fClass=(Class)fcache.getCache(classIndex).getValue();
    	return fClass;
	}
	
}
