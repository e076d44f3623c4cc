/*
 * Turns a textual column type name into a java.sql.Types constant. One static method compares the
 * name, ignoring case, against a fixed chain of aliases and returns the code of the first alias
 * that equals it. Several aliases can share a code, as "int" and "integer" both give INTEGER. The
 * class keeps no state, so calls need no set-up and can come in any order.
 */
package com.quavizo.mable.jdbc.helpers;

import java.sql.Types;

/**
 * Holds no fields and only one static method, so callers use getType through the class name.
 */
public class FJdbcDataTypeHelper {

    /**
     * Case-insensitive mapping to java.sql.Types. "varchar2", "string" and "text" become VARCHAR,
     * "num" and "number" become NUMERIC, "int" becomes INTEGER, and "bool" becomes BOOLEAN. A null
     * argument throws NullPointerException.
     */
    public static int getType(String type)
    {
        // Types.NULL is the starting value and stays unless a branch matches. The name is not
        // trimmed, so "VARCHAR2" and "Varchar" both give VARCHAR, but " int" with a leading space
        // matches nothing and returns NULL.
        int columnType = Types.NULL;
        // Each alias is a whole-string equality test and none appears twice, so the order of the
        // branches never changes a result. "character varying" matches only with exactly one space
        // between the words.
        if (type.equalsIgnoreCase("char"))
            columnType = Types.CHAR;
        else if (type.equalsIgnoreCase("clob"))
            columnType = Types.CLOB;
        else if (type.equalsIgnoreCase("varchar"))
            columnType = Types.VARCHAR;
        else if (type.equalsIgnoreCase("varchar2"))
            columnType = Types.VARCHAR;
        else if (type.equalsIgnoreCase("character varying"))
            columnType = Types.VARCHAR;
        else if (type.equalsIgnoreCase("string"))
            columnType = Types.VARCHAR;
        else if (type.equalsIgnoreCase("text"))
            columnType = Types.VARCHAR;
        else if (type.equalsIgnoreCase("longvarbinary"))
            columnType = Types.LONGVARBINARY;
        else if (type.equalsIgnoreCase("varbinary"))
            columnType = Types.VARBINARY;
        else if (type.equalsIgnoreCase("longvarchar"))
            columnType = Types.LONGVARCHAR;
        else if (type.equalsIgnoreCase("ref"))
            columnType = Types.REF;
        else if (type.equalsIgnoreCase("bit"))
            columnType = Types.BIT;
        else if (type.equalsIgnoreCase("double"))
            columnType = Types.DOUBLE;
        else if (type.equalsIgnoreCase("bigint"))
            columnType = Types.BIGINT;
        else if (type.equalsIgnoreCase("float"))
            columnType = Types.FLOAT;
        else if (type.equalsIgnoreCase("decimal"))
            columnType = Types.DECIMAL;
        else if (type.equalsIgnoreCase("integer"))
            columnType = Types.INTEGER;
        else if (type.equalsIgnoreCase("int"))
            columnType = Types.INTEGER;
        else if (type.equalsIgnoreCase("smallint"))
            columnType = Types.SMALLINT;
        else if (type.equalsIgnoreCase("tinyint"))
            columnType = Types.TINYINT;
        else if (type.equalsIgnoreCase("numeric"))
            columnType = Types.NUMERIC;
        else if (type.equalsIgnoreCase("num"))
            columnType = Types.NUMERIC;
        else if (type.equalsIgnoreCase("number"))
            columnType = Types.NUMERIC;
        else if (type.equalsIgnoreCase("date"))
            columnType = Types.DATE;
        else if (type.equalsIgnoreCase("time"))
            columnType = Types.TIME;
        else if (type.equalsIgnoreCase("timestamp"))
            columnType = Types.TIMESTAMP;
        else if (type.equalsIgnoreCase("real"))
            columnType = Types.REAL;
        else if (type.equalsIgnoreCase("boolean"))
            columnType = Types.BOOLEAN;
        else if (type.equalsIgnoreCase("bool"))
            columnType = Types.BOOLEAN;
        else if (type.equalsIgnoreCase("null"))
            columnType = Types.NULL;

        // Unrecognised names return Types.NULL, the same value as "null", so the two cannot be
        // told apart.
        return columnType;
    }

}
