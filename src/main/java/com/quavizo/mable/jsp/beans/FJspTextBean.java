package com.quavizo.mable.jsp.beans;

/**
 * A grid cell that holds the text a tag wrote.
 */
public class FJspTextBean extends FJspTableGridBean
{
  public FJspTextBean(int col, int row, StringBuffer writer, String align) {
    setCol(col);
    setRow(row);
    setWriter(writer);
    setAlign(align);
  }
}
