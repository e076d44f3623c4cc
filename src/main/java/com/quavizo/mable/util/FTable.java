/*
 * Stores a grid as a vector of rows, each row an FExtendedVector whose positions are the columns,
 * and addresses cells as (col, row). Adding a column appends a null cell to every existing row;
 * adding a row appends an empty row. The search methods scan one column top to bottom with equals
 * and skip null cells.
 */
package com.quavizo.mable.util;

import java.io.Serializable;

/**
 * This class represents the 'table' data type.
 *
 * The main functionality of the 'table' is support of correct
 * correlation of data stored in the 'table'. This behaviour is
 * achieved by adding and deleting columns and rows by means of
 * public methods of this class.
 *
 * For internal purposes this class uses FExtendedVector from MABLE.
 */
public final class FTable extends FExtendedVector implements Serializable,Cloneable {

    public FTable(){}

    /**
     * Rows must exist before columns are added, because addCol only extends existing rows.
     * FTable(3, 2) first adds 2 empty rows, then 3 addCol calls each append a null cell to both
     * rows, giving 2 rows of 3 cells.
     */
    public FTable(int numberOfCols, int numberOfRows)
    {
        this.addRows(numberOfRows);
        this.addCols(numberOfCols);
    }

    public synchronized Object clone() {

        Object result = null;

        try
        {
            result = super.clone();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * With no rows this does nothing, so a row added later does not get this column.
     */
    public synchronized void addCol()
    {
        int size = this.size();

        for(int i = 0;i<size;i++)
        {
            ((FExtendedVector)this.get(i)).Add(null);
        }
    }

    public synchronized void addCols(int numberOfCols)
    {
        for(int i = 0;i<numberOfCols;i++)
        {
            this.addCol();
        }
    }

    /**
     * The new row starts with no cells, even if other rows already have columns.
     */
    public synchronized void addRow()
    {
        this.add(new FExtendedVector());
    }

    public synchronized void addRows(int numberOfRows)
    {
        for(int i = 0;i<numberOfRows;i++)
        {
            this.add(new FExtendedVector());
        }
    }

    public synchronized void reset()
    {
        int size = this.size();

        // Walking from the last index down keeps each remaining index valid as rows are removed.
        for(int i = size-1;i>=0;i--)
        {
            this.remove(i);
        }
    }

    /**
     * An index outside the row range is caught and its stack trace printed instead of being
     * thrown.
     */
    public synchronized void deleteRow(int index)
    {
        try
        {
            this.remove(index);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
    }
    
    public synchronized void deleteCol(int index)
    {
        int size = this.size();

        for(int i=0;i<size;i++)
        {
            ((FExtendedVector)this.get(i)).delete(index);
        }
    }

    public synchronized void deleteAllCols()
    {
        int size = this.size();

        for(int i = 0;i<size;i++)
        {    ((FExtendedVector)this.get(i)).reset(); }
    }

    public synchronized void setValue(Object value,int col, int row)
    {
        ((FExtendedVector)this.get(row)).setAt(value,col);
    }

    public Object getValue(int col, int row)
    {
        return ((FExtendedVector)this.get(row)).Get(col);
    }

    /**
     * Reads only row 0, so it assumes all rows have the same length; an empty table reports 0.
     */
    public int getColCount()
    {
        int result = 0;

        if(this.size() > 0)
            result = ((FExtendedVector)this.get(0)).size();

        return result;
    }

    public int getRowCount()
    {
        return this.size();
    }

    /**
     * Returns the first row whose cell in column equals value, or -1.
     */
    public int ifValueInColumn(int column, String value)
    {
        int index = -1;
        int size = this.getRowCount();

        for(int i = 0;i<size;i++)
        {
            if(((FExtendedVector)this.get(i)).Get(column) != null && ((FExtendedVector)this.get(i)).Get(column).equals(value))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    public boolean isValueInColumn(int column, String value)
    {
        boolean result = false;

        int index = this.ifValueInColumn(column, value);

        if(index != -1)
            result = true;

        return result;
    }

    /**
     * occurence counts matches from 0, beginning at startRow. With column values [a,b,a,a],
     * startRow 1 and occurence 1, the matches are row 2 (count 0) and row 3 (count 1), so 3 is
     * returned. Returns -1 if there are too few matches.
     */
    public int getNextPositionOfTheValueInColumn(int column, Object value, int startRow, int occurence)
    {
        int index = -1;
        int size = this.getRowCount();
        int count = 0;

        for(int i = startRow;i<size;i++)
        {
            if(((FExtendedVector)this.get(i)).Get(column) != null && ((FExtendedVector)this.get(i)).Get(column).equals(value))
            {
                if(count == occurence)
                {
                    index = i;
                    break;
                }
                count++;
            }
        }

        return index;
    }

    /**
     * A null value is never counted, since null cells are skipped before equals is called.
     */
    public int countDataInColumn(int column, Object value)
    {
        int count = 0;
        int size = this.getRowCount();

        for(int i = 0;i<size;i++)
        {
            if(((FExtendedVector)this.get(i)).Get(column) != null && ((FExtendedVector)this.get(i)).Get(column).equals(value))
            {
                count++;
            }
        }

        return count;
    }
}
