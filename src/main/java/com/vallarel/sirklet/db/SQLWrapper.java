/*
 * Builds SQLite statement text by string concatenation: table and foreign-key definitions,
 * qualified select lists, LIKE search filters with a matching relevance sort, ORDER BY terms, a
 * WHERE clause read by reflection from @AnnoColumn fields, and INSERT statements. Every method is
 * static and stateless, and callers splice the returned pieces into their own queries. Keyword and
 * String values have their quotes doubled, but table names, column names and sort_custom
 * conditions go in verbatim.
 */
package com.vallarel.sirklet.db;

import android.content.ContentValues;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UnknownFormatConversionException;

public class SQLWrapper {
    
    /**
     * E.g. ("t", "a INTEGER, b TEXT") gives "CREATE TABLE t ( a INTEGER, b TEXT ) ".
     */
    public static String wrap_create(String tableName, String str_col){
        return "CREATE TABLE " + tableName + " ( " + str_col + " ) "; 
    }
    /**
     * SQL accepts this only as a table constraint, so it goes inside the column list given to
     * wrap_create; e.g. ("AppId", "App", "_id") gives "FOREIGN KEY (AppId) REFERENCES App(_id) ".
     */
    public static String wrap_create_foreignkey(String fk_col, String pk_table, String pk_col){
        return "FOREIGN KEY (" + fk_col + ") REFERENCES " + pk_table +"("+pk_col +") ";
    }
    
    /**
     * Rows that are not {column, alias} pairs are skipped without error; e.g. table "t" with
     * {{"_id","id"},{"Name","n"}} gives "t._id AS id, t.Name AS n", and an empty array gives "".
     */
    public static String select_bulk(String table, String[][] projection){
        String sql = "";
        for(int i = 0; i < projection.length; i++){
            if(projection[i].length == 2){
                if(!sql.equals("")) sql+= ", ";
                sql += table + "." + projection[i][0] + " AS " + projection[i][1];
            }
        }
        return sql;
    }
    
    public static String select_bulk(String table, String[] projection){
        String sql = "";
        for(int i = 0; i < projection.length; i++){
            if(!sql.equals("")) sql+= ", ";
            sql += table + "." + projection[i];
        }
        return sql;
    }
    
    /**
     * ORs one LIKE test per word, so a row matches if the column contains any word; e.g. ("Name",
     * "ab cd") gives (Name LIKE "%ab%"  OR Name LIKE "%cd%" ). A blank keyword returns "".
     */
    public static String where_search(String column, String keyword){
        keyword = keyword.trim();
        if(!keyword.equals("")){
            // Keeps each word inside its double-quoted literal; % and _ are not escaped and still
            // act as LIKE wildcards.
            keyword = keyword.replace("\"", "\"\"");
            String sql = "(";
            // Runs of spaces give empty pieces, e.g. "a  b" splits to {"a","","b"}, and the loop
            // skips them; the trim above keeps the first piece non-empty.
            String[] arrText = keyword.split(" ");
            sql += column + " LIKE \"%" + arrText[0] +"%\" ";
            for (int i = 1; i < arrText.length; i++) {
                if(!arrText[i].equals("")){
                    sql += " OR " + column + " LIKE \"%" + arrText[i] +"%\" ";
                }
            }
            sql += ")";
            return sql;
        }else{
            return "";
        }
    }
    
    // Ranks rows by the number of matching words, with an exact match scoring highest
    public static String sort_search(String column, String keyword){
        keyword = keyword.trim();
        if(!keyword.equals("")){
            keyword = keyword.replace("\"", "\"\"");
            String sql = "";
            String[] arrText = keyword.split(" ");
            // The result is an ORDER BY term that already ends in DESC: one point per word
            // contained, plus an exact-match bonus. E.g. "red car" scores 1+1+3 = 5 against "red
            // car" and 1 against "red bus".
            sql += "case when "+column+" LIKE \"%"+arrText[0]+"%\" "
                    + " then 1 else 0 end ";
            for(int i = 1; i < arrText.length; i++){
                if(!arrText[i].equals("")){
                    sql += "+ case when "+column+" LIKE \"%"+arrText[i]+"%\" "
                        + " then 1 else 0 end ";
                }
            }
            // The bonus, arrText.length + 1, counts empty pieces too, so it always exceeds the
            // word total and exact matches rank first.
            sql += "+ case when "+column+" = \""+keyword+"\""
                        + " then "+(arrText.length+1)+" else 0 end DESC ";
            return sql;
        }else{
            return "";
        }
    }
    
    /**
     * Each row gets value[i] of the first true condition in array order, and -1 if none holds,
     * sorted descending; e.g. {"Type=1","Type=2"} with {5,3} gives "case  when Type=1 then 5 when
     * Type=2 then 3 else -1 end  DESC". Arrays of unequal length return null.
     */
    public static String sort_custom(String[] condition, int[] value){
        if(condition.length == value.length){
            String sql = "case ";
            for(int i = 0; i < condition.length; i++){
                sql += " when " + condition[i] + " then " + value[i];
            }
            sql += " else -1 end ";
            sql += " DESC";
            return sql;
        }
        return null;
    }
    
    public static String sortASC(String col){
        String sql = col+" ";
        sql += SQLiteCons.SQLITE_ORDER_ASC;
        return sql;
    }
    
    public static String sortDESC(String col){
        String sql = col+" ";
        sql += SQLiteCons.SQLITE_ORDER_DESC;
        return sql;
    }
    
    /**
     * This is the table-qualified form; because SQLITE_ORDER_ASC starts with a space,
     * ("App","SortNumber") gives "App.SortNumber  ASC".
     */
    public static String sortASC(String table, String col){
        String sql = table+"."+col+" ";
        sql += SQLiteCons.SQLITE_ORDER_ASC;
        return sql;
    }
    
    public static String sortDESC(String table, String col){
        String sql = table+"."+col+" ";
        sql += SQLiteCons.SQLITE_ORDER_DESC;
        return sql;
    }
    
    // Builds an AND-joined equality clause from the object's @AnnoColumn fields
    public static <T> String objToWhere(T obj){
        String sql = "";
        // getFields sees only public fields, in no guaranteed order. Numbers are quoted too, e.g.
        // ID 5 and TITLE "x" give _id="5" AND Title="x".
        Field[] field_col = obj.getClass().getFields();
        for(int i = 0; i < field_col.length; i++){
            
            AnnoColumn col = field_col[i].getAnnotation(AnnoColumn.class);
            if (col != null) {
                String tempSQL = null;
                String col_name = col.name();
                Class<?> type = field_col[i].getType();
                try {
                    if (type.equals(int.class)) {
                        tempSQL = col_name + "=\"" + field_col[i].getInt(obj)+ "\"";
                    } else if (type.equals(String.class)) {
                        tempSQL = (String) field_col[i].get(obj);
                        if (tempSQL != null) {
                            tempSQL = tempSQL.replace("\"", "\"\"");
                            tempSQL = col_name + "=\"" + tempSQL + "\"";
                        }
                    } else if (type.equals(double.class)) {
                        tempSQL = col_name + "=\"" + field_col[i].getDouble(obj)+ "\"";
                    } else {
                        // Any other type, such as long, is caught below, so that column is dropped
                        // and only a stack trace is printed.
                        throw new UnknownFormatConversionException("Unsupported field type");
                    }

                } catch (UnknownFormatConversionException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // A null String adds nothing, but int and double fields always add a clause, so an
                // untouched object yields conditions like _id="0". An object with no usable fields
                // gives "".
                if(tempSQL!=null){
                    if(!sql.equals("")) sql += " AND ";
                    sql += tempSQL;
                }
            }
        }
        return sql;
    }
    
    /**
     * Every non-null value, numbers included, becomes a single-quoted literal with inner single
     * quotes doubled, and null becomes NULL; column order follows the ContentValues iteration.
     */
    public static String wrap_insert(String tableName, ContentValues cv){
        String sql = "INSERT INTO " + tableName;
        String sql_col = "(";
        String sql_val = "(";
        // ContentValues' entry set refuses toArray on newer Android and its iterator reuses one
        // entry object, so each entry is copied.
        java.util.ArrayList<Object> entries = new java.util.ArrayList<Object>();
        for (Map.Entry<String, Object> entry : cv.valueSet()) entries.add(new java.util.AbstractMap.SimpleEntry<String, Object>(entry));
        Object[] valueSet = entries.toArray();
        for(int i = 0; i < valueSet.length; i++){
            // With an empty ContentValues the result is "INSERT INTO t() VALUES ()".
            if(i!=0){
                sql_col += ",";
                sql_val += ",";
            }
            try{
                @SuppressWarnings("unchecked")
                Map.Entry<String, Object> value= (Map.Entry<String, Object>) valueSet[i];
                // E.g. Title "it's" and SortNumber 3 give (Title,SortNumber) VALUES ('it''s','3'),
                // in valueSet order.
                sql_col += value.getKey();
                if (value.getValue() == null) sql_val += "NULL";
                else sql_val += "'"+String.valueOf(value.getValue()).replace("'", "''")+"'";
            }catch(ClassCastException e){
                e.printStackTrace();
            }
        }
        sql_col += ")";
        sql_val += ")";
        return sql + sql_col + " VALUES " + sql_val;
    }
}
