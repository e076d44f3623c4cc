package com.quavizo.mable.util;

import com.quavizo.mable.util.interfaces.FNameInterface;

import java.io.Serializable;

/**
 * Holder class for values
 */
public class FNamedValue implements FNameInterface, Serializable, Cloneable {

	private Object value = null;

	private String name = null;


	/**
	 * Leaves name and value null until the setters are called.
	 */
	public FNamedValue() {}//Bean support

	/**
	 * Cloning of name value
	 */
	public Object clone()
	{
		// The copy is shallow: the value object is shared with the original.
		Object result = null;

		try
		{
		   result = super.clone();
		}
		catch(Exception e)
		{
			//Nothing there to do
		}

		return result;
	}

	/**
	 * Constructor
	 */
	public FNamedValue(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return this.name;
	}

	public Object getValue()
	{
		return this.value;
	}

	/**
	 * Bean support
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Bean support
	 */
	public void setValue(Object value)
	{
		this.value = value;
	}


}
