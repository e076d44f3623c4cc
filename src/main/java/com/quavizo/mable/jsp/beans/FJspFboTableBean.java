/*
 * Holds a table's paging state as plain mutable properties: a start and end position, a name, a
 * count, the current page number, the total number of pages and a StringBuffer for output.
 */
package com.quavizo.mable.jsp.beans;

public class FJspFboTableBean 
{
  
  /**
   * No setter checks that values are in range or that pageStart is at most pageEnd, and int fields
   * that were never set read as 0.
   */
  private int pageStart;
  private int pageEnd;
  private String name;
  private int count;
  /**
   * This is null until setWriter is called, and setWriter keeps the caller's buffer rather than a
   * copy.
   */
  private StringBuffer writer;
  private int pageNumber;
  private int pages;
  
  public FJspFboTableBean() 
  {
  }

  public void setPageStart(int val) 
  {
    pageStart = val;
  }
  public void setPageEnd(int val) 
  {
    pageEnd = val;
  }
  public void setName(String val) 
  {
    this.name = val;
  }
  public void setCount(int val) 
  {
    count = val;
  }
  public void setWriter(StringBuffer val) 
  {
    writer = val;
  }
  public void setPageNumber(int val) 
  {
    pageNumber = val;
  }
  public void setPages(int val) 
  {
    pages = val;
  }
  
  //-----------------------------------------------
  
  public int getPageStart() 
  {
    return pageStart;
  }
  public int getPageEnd() 
  {
    return pageEnd;
  }
  public String getName() 
  {
    return name;
  }
  public int getCount() 
  {
    return count;
  }
  public StringBuffer getWriter() 
  {
    return writer;
  }
  public int getPageNumber() 
  {
    return pageNumber;
  }
  public int getPages() 
  {
    return pages;
  }
}
