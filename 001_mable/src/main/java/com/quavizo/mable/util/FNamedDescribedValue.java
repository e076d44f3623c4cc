/*
 * Adds a changeable free-text description to a named value, whose name and value are handled by
 * FNamedValue.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.util.interfaces.FNameInterface;

public class FNamedDescribedValue extends FNamedValue implements FNameInterface {

	private String description = null;

	public FNamedDescribedValue(String name, Object value, String description)
	{
		super(name,value);
		this.description = description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
