/*
 * Carries one grid cell's row, column and alignment, plus a StringBuffer that collects its output,
 * behind FJspTableGridBeanInterface.
 */
package com.quavizo.mable.jsp.beans;

import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;

public class FJspTableGridBean implements FJspTableGridBeanInterface
{
  private int row;
  private int col;
  private String align;
  /**
   * Unlike the table bean, this starts as an empty buffer, so getWriter returns null only after
   * setWriter(null).
   */
  private StringBuffer writer = new StringBuffer();
  
  public FJspTableGridBean() {
  }

  public int getRow() 
  {
    return row;
  }
  public int getCol() 
  {
    return col;
  }
  public String getAlign() 
  {
    return align;
  }
  public StringBuffer getWriter() 
  {
    return writer;
  }
  
  
  //-----------------------------------
  
  public void setRow(int val) 
  {
    this.row = val;
  }
  public void setCol(int val) 
  {
    this.col = val;
  }
  public void setAlign(String val) 
  {
    this.align = val;
  }
  public void setWriter(StringBuffer val) 
  {
    this.writer = val;
  }
}
