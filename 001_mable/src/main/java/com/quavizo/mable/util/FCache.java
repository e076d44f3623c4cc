package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FApplicationException;
import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;

import java.rmi.RemoteException;

/**
 * This class represents a cache for different objects.
 * The current implementation does not implements time based 
 * delete. If referenced object should be updated, it have to
 * be set with setCache method one more time. 
 * The  cache alsow supports get object form order position.
 */
public class FCache {

	/**
	 * Entries are kept in insertion order. Names stay unique because setCache and updateCache
	 * replace an existing entry of the same name.
	 */
	protected FNamedVector cacheSets=new FNamedVector();
	/**
	 * One shared instance is created when the class loads, so getInstance never creates anything.
	 */
	private static final FCache instance=new FCache();

	public static synchronized FCache getInstance(){
		return instance;
	}
	/**
     * Returns an object representing given name from the cache.
     * If object is not in cache then exception is thrown 
     * 
     * @return FNamedValue cached named value
     * @param name String identifier
     * @exception java.rmi.RemoteException 
     * @exception FException if some error occurs, or if name does not exist in cache.
     */
   	public synchronized FNamedValue getCache(String name) throws java.rmi.RemoteException, FException {
   		// Any lookup failure, including an unknown name, becomes an FSystemException. Use isCache
   		// or ifCache to test first.
   		FNamedValue fnv;
   		try{
   			fnv=(FNamedValue)getCacheSets().getNamed(name);
   		}catch(Exception e){
   			throw new FSystemException("Object '"+name+"' does not exists in cache '"+getClass().getName()+"' !");
   		}
   		return fnv;
   	}

	/**
     * Returns true if an object with a given name, is in the cache.
     * 
     * @return boolean true if in the cache, fallse othervice
     * @param   name  String  an object named to be searched
     * @exception java.rmi.RemoteException 
     * @exception FException if some error occurs
     */
   	public synchronized boolean isCache(String name) throws java.rmi.RemoteException, FException {
   		FDEBUG.trace(name);
  		boolean isObject=getCacheSets().isNamedElement(name);
   		return isObject;
   	}

	/**
     * Returns index (order) of the object with a given name, in the cache.
     * 
     * @return int index value, or -1 if not found
     * @param   name  String  an object named to be searched
     * @exception java.rmi.RemoteException 
     * @exception FException if some error occurs
     */
   	public synchronized int ifCache(String name) throws java.rmi.RemoteException, FException {
   		// Returns -1 when the name is absent. The index is meant for getCache(int), which is a
   		// separate synchronized call, so the cache may change in between.
   		return getCacheSets().ifNamedElement(name);
   	}

	/**
     * Returns an object representing given order in the cache.
     * If object is not in cache then exception is thrown. If the index 
     *  is out of range (index &lt; 0 or index &gt;= size() ), an   
     * <code>FException</code> is thrown. 
     *  
     * @return FNamedValue a cached named value
     * @param   index  int  position of the object in the cache
     * @exception java.rmi.RemoteException 
     * @exception FException if some error occurs, or if index does not exist in the cache.
     */
  	public synchronized FNamedValue getCache(int index) throws java.rmi.RemoteException, FException {
 		// An out-of-range index surfaces as an FApplicationException, unlike the FSystemException
 		// of the name lookup.
 		FNamedValue fnv;
  		try{
  			fnv=(FNamedValue)getCacheSets().getNamed(index);
  		}catch(Exception e){
  			throw new FApplicationException("Object does not exists at "+index+"  in  cache '"+getClass().getName()+"' !" );
  		}
  		return fnv;
  	}
	/**
	 * Inserts FNamedValue to the cache, if not exist.
     * If object with the same name is the cache allredy existes,
     * it will be overwritten. Otherzain it will be appended.
     *   
	 * @param fnv FNamedValue
	 * @throws java.rmi.RemoteException
	 * @throws FException
	 */
   	public synchronized void setCache(FNamedValue fnv) throws java.rmi.RemoteException, FException {
   		try{
			// Replacing in place keeps the entry's position, so the indexes of other entries stay
			// the same.
			int index=getCacheSets().ifNamedElement(fnv.getName());
   			if(index==-1)getCacheSets().add(fnv);
   			else getCacheSets().set(index, fnv);
   		}catch(Exception e){
   			throw new FApplicationException("MABLE could not set object to cache '"+fnv.getName()+"' !");
   		}
   	}
	/**
	 * Updates the object in the cache. If there is no allready
	 * object with the same name in the cache, it only inserts it,
	 * without an exception.  
	 * 
	 * @param fnv
	 * @throws java.rmi.RemoteException
	 * @throws FException
	 */
	public synchronized void updateCache(FNamedValue fnv) throws java.rmi.RemoteException, FException {
		// This behaves exactly like setCache; only the error message differs.
		try{
			int index=getCacheSets().ifNamedElement(fnv.getName());
			if(index==-1)getCacheSets().add(fnv);
			else getCacheSets().set(index, fnv);
		}catch(Exception e){
			throw new FApplicationException("MABLE could not update cache '"+fnv.getName()+"' !");
		}
	}
	/**
	 * Removes an object from the cache, which as the same name.
	 *   
	 * @param name name of object to be removed from the cache
	 * @throws java.rmi.RemoteException
	 * @throws FException
	 */
   	public synchronized void removeCache(String name) throws java.rmi.RemoteException, FException {
   		try{
   			// Removing an unknown name does nothing.
   			int index=getCacheSets().ifNamedElement(name);
   			if(index!=-1)getCacheSets().remove(index);
   		}catch(Exception e){
   			throw new FApplicationException("MABLE could not remove object from cache '"+name+"' !");
   		}
   	}
	
	/**
	 * Removes all objects in the cache.
	 * 
	 * @throws java.rmi.RemoteException
	 * @throws FException
	 */
	public synchronized void removeAll() throws java.rmi.RemoteException, FException {
		getCacheSets().clear();
	}
	
   	/**
   	 * Returns the live vector, not a copy, and is not synchronized, so changes made through it
   	 * bypass the cache's lock.
   	 */
   	public FNamedVector getCacheSets() {
		return cacheSets;
	}

	public void setCacheSets(FNamedVector cacheSets) {
		this.cacheSets = cacheSets;
	}
}
