/*
 * Lays out grid elements in an FTable by the row and column each element reports. getTable sizes
 * the table from the largest row and column. Elements that share a cell have their output merged
 * into the first one placed there.
 */
package com.quavizo.mable.jsp.util;

import com.quavizo.mable.jsp.beans.interfaces.FJspTableGridBeanInterface;
import com.quavizo.mable.util.FTable;

import java.util.Enumeration;
import java.util.Vector;

public class FTableGridElements{

	/// Constructor(s)
	public FTableGridElements( Vector v ){
		elements = v;
	}
	
	/// public methods
	
	public void setElements( Vector v ){
		elements = v;
	}
	public Vector getElements(){
		return elements;
	} 
	
	public FTable getTable(){
		int ncols = -1, nrows = -1;
		for( Enumeration e = elements.elements(); e.hasMoreElements(); ){
			FJspTableGridBeanInterface fjtgbi = ( FJspTableGridBeanInterface ) e.nextElement();
			if( ncols < fjtgbi.getCol() ) ncols = fjtgbi.getCol();
			if( nrows < fjtgbi.getRow() ) nrows = fjtgbi.getRow();
		}
		// For example, a largest column of 2 and a largest row of 4 give a 3 by 5 table. An empty
		// vector skips this, so the previously held table is returned unchanged.
		if( ncols > -1 && nrows > -1 ){
			table = new FTable( ncols + 1, nrows + 1 );
		}
		for( Enumeration e = elements.elements(); e.hasMoreElements(); ){
			FJspTableGridBeanInterface fjtgbi = ( FJspTableGridBeanInterface ) e.nextElement();
			int col = fjtgbi.getCol();
			int row = fjtgbi.getRow();
			Object v = table.getValue( col, row );
			// Если в одной клетке сидит несколько полей, мы их слепляем
			if( v != null && v instanceof FJspTableGridBeanInterface ){
				FJspTableGridBeanInterface fjtgbij = ( ( FJspTableGridBeanInterface ) v );
				// The later element's writer output is appended to the first element's, and only
				// that first element stays in the cell.
				fjtgbij.getWriter().append( fjtgbi.getWriter() );
			}else{
				table.setValue( fjtgbi, col, row );
			}
		}
		return table;
	}
	
	///////////////////////////////////////////////////////////////////////////// variables
	private Vector elements;
	private FTable table = new FTable();

}
