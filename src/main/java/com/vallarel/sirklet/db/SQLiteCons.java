/*
 * Holds column type strings for column definitions, some with PRIMARY KEY appended, plus the ASC
 * and DESC keywords that SQLWrapper appends to sort terms.
 */
package com.vallarel.sirklet.db;

public class SQLiteCons {
    public static final String SQLITE_TYPE_INT_PK       = "INTEGER PRIMARY KEY";
    public static final String SQLITE_TYPE_INT          = "INTEGER";
    public static final String SQLITE_TYPE_REAL         = "REAL";
    public static final String SQLITE_TYPE_TEXT         = "TEXT";
    public static final String SQLITE_TYPE_TEXT_PK      = "TEXT PRIMARY KEY";
    public static final String SQLITE_TYPE_BLOB         = "BLOB";
    public static final String SQLITE_TYPE_PRIMARYKEY   = "PRIMARY KEY";
    
    /**
     * Both order keywords begin with a space, so the sort methods produce a double space, as in
     * "Name  ASC".
     */
    public static final String SQLITE_ORDER_ASC         = " ASC";
    public static final String SQLITE_ORDER_DESC        = " DESC";
}
