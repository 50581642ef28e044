/*
 * Names the columns of a small table of like reactions and supplies its six fixed seed rows, each
 * pairing a label with a picture link. getSQL_insertDef fills one reused ContentValues per row,
 * turns it into a statement through SQLWrapper.wrap_insert and returns the statements in order.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_EmoLike extends SirkletTable
{
   public static final String TABLE = "EmoLike";
   public static final String CI_PK_ID = BaseColumns._ID;// integer PK
   public static final String CT_NAME = "Name";          // text
   public static final String CT_LINK = "Link";          // text
   public static final String CI_ORDER = "OrderNumber";  // Integer
   
   @Override
   public String[] getSQL_insertDef()
   {
      ArrayList<String> l_sql = new ArrayList<String>();
      ContentValues l_values = new ContentValues();

      // Every row sets the same four columns, with _id equal to OrderNumber from 1 to 6. A new
      // reaction needs the next unused value for both.
      l_values.clear();
      // Ids and order numbers are put as strings here, unlike the integer values used in the
      // emoticon group seeds.
      l_values.put(BaseColumns._ID, "1");
      l_values.put(CT_NAME, "love");
      l_values.put(CT_LINK, "emo29_large");
      l_values.put(CI_ORDER, "1");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      l_values.clear();
      l_values.put(BaseColumns._ID, "2");
      l_values.put(CT_NAME, "takjub");
      l_values.put(CT_LINK, "emo38_large");
      l_values.put(CI_ORDER, "2");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      l_values.clear();
      l_values.put(BaseColumns._ID, "3");
      l_values.put(CT_NAME, "HAH!!");
      l_values.put(CT_LINK, "emo7_large");
      l_values.put(CI_ORDER, "3");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      l_values.clear();
      l_values.put(BaseColumns._ID, "4");
      l_values.put(CT_NAME, "sedih");
      l_values.put(CT_LINK, "emo11_large");
      l_values.put(CI_ORDER, "4");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));
      
      l_values.clear();
      l_values.put(BaseColumns._ID, "5");
      l_values.put(CT_NAME, "cheer");
      l_values.put(CT_LINK, "emo51_large");
      l_values.put(CI_ORDER, "5");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      l_values.clear();
      l_values.put(BaseColumns._ID, "6");
      l_values.put(CT_NAME, "senyum");
      l_values.put(CT_LINK, "emo1_large");
      l_values.put(CI_ORDER, "6");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      return l_sql.toArray(new String[0]);
   }
}
