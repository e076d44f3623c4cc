/*
 * Extends the named value with a free-text description, which is stored as given and can be
 * changed after construction.
 */
package com.quavizo.mable.util;

import com.quavizo.mable.util.interfaces.FNameInterface;

/**
 * FNamedDescribedValue class is the named value container with the description.
 *
 */
public class FNamedDescribedValue extends FNamedValue implements FNameInterface
{
  private String description;
  
  /**
   * Name and value go to FNamedValue; the description may be null.
   */
  public FNamedDescribedValue(String name, Object value, String description)
  {
      super(name,value);
    this.description = description;
  }
  
  public void setDescription(String description)
  {
      this.description = description;
  }
  
  public String getDescription()
  {
    return description;
  }
  

}
