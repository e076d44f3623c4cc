/*
 * Holds a name, a type and a named vector of subcomponents, and gives indexed and by-name access
 * to them. Reads first check that the vector is present. If it is absent, getSubcomponent throws
 * FSystemException, while getSubcomponentFast returns null and getCount returns zero. clone gives
 * the copy its own clone of the subcomponent vector.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

// ----------------------------------------------------------------------------------
// class... FNamedChain
// ----------------------------------------------------------------------------------
public class FNamedChain implements FNameInterface, Serializable, Cloneable, FCloneInterface
{
	private String		name;
	
	private String		type;

	/**
	 * Starts as an empty vector; it becomes absent only through setSubcomponents(null).
	 */
	private FNamedVector		subcomponents	= new FNamedVector();

	public Object clone()
	{
		Object result = null;
		try
		{
			result = super.clone();
		}
		catch(Exception ce)
		{
			FDEBUG.printStackTrace(ce);
		}
		// super.clone copies only the field reference, so without this step the copy and the
		// original would share one vector.
		FNamedVector clone = (FNamedVector) subcomponents.clone();
		
		((FNamedChain)result).setSubcomponents(clone);
		return result;
	}
	

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setSubcomponents(FNamedVector subcomponents)
	{
		this.subcomponents = subcomponents;
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public FNamedVector getSubcomponents()
	{
		return subcomponents;
	}

	// ---------------------------------------------------------------------------
	// functions...
	// ---------------------------------------------------------------------------
	public void addSubcomponent(Object subcomponent) throws RemoteException, FException
	{
		// Uses plain add, so the entry is appended as given; any name lookup on it is left to
		// FNamedVector.
		getSubcomponents().add(subcomponent);
	}

	public void removeSubcomponent(String name) throws RemoteException, FException
	{
		// Removes by name through FNamedVector.removeNamed, not by position.
		getSubcomponents().removeNamed(name);
	}

	public Object getSubcomponent(int index) throws RemoteException, FException
	{
		if(getSubcomponents()!=null)
			return getSubcomponents().get(index);
		else
			throw new FSystemException("Business object configuration error: No components are found in the '"+getName()+"' set !");
	}

	public Object getSubcomponent(String name) throws RemoteException, FException
	{
		if(getSubcomponents()!=null)
			return getSubcomponents().getNamed(name);
		else
			throw new FSystemException("Business object configuration error: No components are found in the "+getName()+" set !");
	}

	/**
	 * Differs from getSubcomponent(String) in two ways: it uses getNamedFast, and it returns null
	 * instead of throwing when there is no vector.
	 */
	public Object getSubcomponentFast(String name) throws RemoteException, FException
	{
		if(getSubcomponents()!=null)
			return getSubcomponents().getNamedFast(name);
		else
			return null;
	}

	public int getCount() throws RemoteException, FException
	{
		if(getSubcomponents()!=null)
			return getSubcomponents().size();
		else
			return 0;
	}
}
