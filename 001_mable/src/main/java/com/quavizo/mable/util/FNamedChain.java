/*
 * Holds a named, typed set of subcomponents stored in an FNamedVector, with lookup by position or
 * by the name each element reports through FNameInterface. Adding appends without a name check,
 * while removal and strict lookup by name fail with FSystemException when no element matches.
 * clone copies the name and type and gives the copy its own cloned subcomponent vector.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.exceptions.FException;
import com.quavizo.mable.exceptions.FSystemException;
import com.quavizo.mable.util.interfaces.FCloneInterface;
import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class FNamedChain implements FNameInterface, Serializable, Cloneable, FCloneInterface{

	private String name;
	private String type;
	/**
	 * Becomes null only through setSubcomponents(null); the getters below check for that case.
	 */
	private FNamedVector subcomponents = new FNamedVector();

	public FNamedChain()
	{}

	/**
	 * The copy gets its own vector from FNamedVector.clone, which also clones elements
	 * implementing FCloneInterface. Other elements are shared between both chains.
	 */
	public Object clone()
	{
		Object result = null;

		try
		{
		   result = super.clone();
		}
		catch(Exception e)
		{
			FDEBUG.printStackTrace(e);
		}

		FNamedVector temp = (FNamedVector)subcomponents.clone();
        ((FNamedChain)result).setSubcomponents(temp);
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
	public void setSubcomponents(FNamedVector comps)
	{
		this.subcomponents = comps;
	}

	public String getName()
	{
		return this.name;
	}
	public String getType()
	{
		return this.type;
	}
	public FNamedVector getSubcomponents()
	{
		return this.subcomponents;
	}

	/**
	 * Duplicate names are not rejected; later name lookups return the first match.
	 */
	public void addSubcomponent(Object obj) throws RemoteException, FException
	{
		this.getSubcomponents().add(obj);
	}

	public void removeSubcomponent(String name) throws RemoteException, FException
	{
		this.getSubcomponents().removeNamed(name);
	}

	/**
	 * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
	 */
	public Object getSubcomponent(int i) throws RemoteException, FException
	{
		Object obj = null;

		if(this.getSubcomponents() != null)
			obj = this.getSubcomponents().get(i);
		else
            throw new FSystemException("Business object configuration error: No components are " +
                    "found in the '"+getName()+"' set !");
		return obj;
	}

	public Object getSubcomponent(String name) throws RemoteException, FException
	{
		Object obj = null;

		if(this.getSubcomponents() != null)
			obj = this.getSubcomponents().getNamed(name);
		else
		  throw new FSystemException("Business object configuration error: No components are "
		         +"found in the " + this.getName() + " set !");
		return obj;
	}

	// Like getSubcomponent(String), but returns null instead of throwing
	public Object getSubcomponentFast(String name) throws RemoteException, FException
	{
		Object obj = null;

		if(this.getSubcomponents() != null)
			obj = this.getSubcomponents().getNamedFast(name);
		else
            return null;
			
		return obj;
	}

	/**
	 * Returns 0 when there is no subcomponent vector.
	 */
	public int getCount() throws RemoteException, FException
	{
		int number=0;

		if(this.getSubcomponents() != null)
			number = this.getSubcomponents().size();
		else
            return 0;
			
		return number;
	}

}
