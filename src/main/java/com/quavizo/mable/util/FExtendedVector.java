/*
 * Adds synchronized helpers on top of the inherited list operations: unique adds, joining with a
 * delimiter, splitting a delimited line into fields, and shifting numeric string entries. complete
 * clears the list before filling it with the fields from FTools, while getAsString and
 * compressExtend cast every element to String.
 */
package com.quavizo.mable.util;

import java.io.Serializable;

/**
 * <p>Title: Class FExtendedVector</p>
 * <p>Description: Razširjen vektor</p>
 *
 */
public class FExtendedVector extends FNamedVector implements Serializable, Cloneable
{
  public synchronized void reset()
  {
    clear();
  }

  public synchronized void Add(Object Component)
  {
    add(Component);
  }

  public synchronized void insert(Object Component, int Index)
  {
    insertElementAt(Component, Index);
  }

  public synchronized void addUnique(Object Component)
  {
    if (!isHere(Component))
    {
      add(Component);
    }
  }

  public boolean isHere(Object Object)
  {
    if (indexOf(Object) == -1)
    {
      return false;
    }
    return true;
  }

  /**
   * A delimiter goes before each element and once more at the end: ["a","b"] with "," gives
   * ",a,b,", and an empty list gives ",".
   */
  public synchronized String getAsString(String Delim)
  {
    StringBuffer string = new StringBuffer();
    for (int i=0; i<size(); i++)
    {
      string = string.append(Delim).append((String) get(i));
    }
    return string.append(Delim).toString();
  }

  public synchronized void setAt(Object Component, int Index)
  {
    try
    {
      set(Index, Component);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace();
    }
  }

  public synchronized void delete(int Index)
  {
    try
    {
      remove(Index);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace();
    }
  }

  public synchronized void delete(Object Component)
  {
    int i = indexOf(Component);
    if (indexOf(Component) != -1)
    {
      delete(i);
    }
  }

  public synchronized Object Get(int Index)
  {
    try
    {
      return get(Index);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Fields are numbered from 1 up to the column count, and a null or empty field is stored as "".
   */
  public synchronized void complete(String Line, String Delim)
  {
    reset();
    String pole = "";
    int pos = FTools.getColumnCount(Line, Delim);
    for (int i=1; i<=pos; i++)
    {
      pole = FTools.getField(Line, i, Delim);
      if (pole == null || pole.length() == 0)
      {
        pole = "";
      }
      add(pole);
    }
  }

  /**
   * With compare 3 and value 2, "5" becomes "7" and "3" stays "3". Empty or non-numeric entries
   * are skipped. Any other numeric entry is written back in parsed form, so "03" becomes "3".
   */
  public synchronized void compressExtend(int compare, int value)
  {
    String pole = "";
    int velikost = 0;
    int polint = 0;
    velikost = size();
    for (int i=0; i<velikost; i++)
    {
      try
      {
        pole = (String) get(i);
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        continue;
      }
      if (pole.length() > 0)
      {
        try
        {
          polint = Integer.parseInt(pole);
        }
        catch (Exception t)
        {
          continue;
        }
        if (polint > compare)
        {
          polint += value;
        }

        setAt("" + polint, i);
      }
    }
  }



}
