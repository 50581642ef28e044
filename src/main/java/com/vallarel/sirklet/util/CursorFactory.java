/*
 * Turns an array of titles into a cursor of literal rows with an _id column and a title column,
 * built in SQL by dba.rawQuery without reading any table.
 */
package com.vallarel.sirklet.util;

import android.database.Cursor;

import com.vallarel.sirklet.db.DBAccess;

public class CursorFactory {

    public static final String ALIAS_GROUP_TITLE = "title";
    
    public static Cursor getGroupCursor(DBAccess dba, String[] title) {
            Cursor c = null;
            
            int count = title.length;
            if (count != 0) {
                    String sql = "";
                    for (int i=0; i<count; i++) {
                        // escape single quotes so a title cannot break out of the SQL literal
                        String safeTitle = String.valueOf(title[i]).replace("'", "''");
                        // For {"A","B"} the query becomes SELECT '1' as _id, 'A' as title UNION
                        // SELECT '2' as _id, 'B' as title; an empty array leaves c null.
                        String t = "SELECT '" + (i+1) + "' as _id, '" + safeTitle + "' as " + ALIAS_GROUP_TITLE;
                        if (i!=0) {
                                sql += " UNION ";
                        }
                        sql += t;
                    }
                    c = dba.rawQuery(sql);
            }
            
            return c;
    }
}
