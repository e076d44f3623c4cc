package com.quavizo.mable.jsp.beans.interfaces;

/**
 * Marks the tags whose output is text placed in a grid cell.
 */
public interface FJspTextBeanInterface {
}
