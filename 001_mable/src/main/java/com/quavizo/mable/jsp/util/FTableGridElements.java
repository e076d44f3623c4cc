package com.quavizo.mable.jsp.util;

import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;
import com.quavizo.mable.util.FTable;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Class for wrapping Vector of  {@link FJspTableGridBeanInterface}
 * in complex mutually crossing tabular structure.
 * <br>
 * The dimensions of columns and rows are calculated dynamically.
 *
 * @see FTable
 */
public class FTableGridElements {

	/**
	 * Elements of {@link FJspTableGridBeanInterface}
	 */
	private Vector elements;



	/**
	 * Table containing the elements, sutaible for drawing
	 */
	private FTable table = new FTable();



	/**
	 * Constructor taking an elements-vector.
	 *
	 * @param elements in constructor
	 */
public FTableGridElements(Vector elements) {
		// The vector is stored as given, not copied, so later changes to it show up in getTable.
		this.elements = elements;
	}



	/**
	 * Sets the vector containing FJspTableGridBeanInterface-elements
	 *
	 * @param elements Vector
	 */
public void setElements(Vector elements) {
		this.elements = elements;

	}



	/**
	 * Retrieves the structure of elements.
	 *
	 * @return Vector
	 */
	public Vector getElements() {
		return elements;
	}



	/**
	 * Retrieves the alhorithm-ready table containing elements.
	 * @return FTable
	 */
	public FTable getTable() {

		//Find the maximum col number column
		int max_col = -1;
		int max_row = -1;
		// elements must not be null, and every entry must implement FJspTableGridBeanInterface or
		// the cast fails.
		for (Enumeration le = elements.elements(); le.hasMoreElements();) {
			FJspTableGridBeanInterface e = (FJspTableGridBeanInterface)le.nextElement();
			if (max_col < e.getCol())
				max_col = e.getCol();
			if (max_row < e.getRow())
				max_row = e.getRow();

		}
		// The size is the highest index plus one. If there are no elements or all indices are
		// negative, the table from the previous call, or the initial empty one, is returned.
		if (max_col > -1 && max_row > -1)
 			table = new FTable(max_col+1, max_row+1);
		for (Enumeration le = elements.elements(); le.hasMoreElements();) {
			FJspTableGridBeanInterface e = (FJspTableGridBeanInterface)le.nextElement();
			int col = e.getCol();
			int row = e.getRow();
		// test whether value already exists
			Object existing = table.getValue(col, row);
			// A second element in the same cell is not placed. Its writer content is appended to
			// the first element's writer, which changes that element.
			if ( existing != null && existing instanceof FJspTableGridBeanInterface) {
				((FJspTableGridBeanInterface)existing).getWriter().append( e.getWriter());
			}
			else
				table.setValue( e,col,row );
		}

		return(table);
	}





}
