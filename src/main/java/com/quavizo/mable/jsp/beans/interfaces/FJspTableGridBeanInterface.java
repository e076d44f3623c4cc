package com.quavizo.mable.jsp.beans.interfaces;

/**
 * A cell of a grid: its place, its alignment and its output.
 */
public interface FJspTableGridBeanInterface {
  public int getCol();
  public int getRow();
  public StringBuffer getWriter();
  public String getAlign();
}
