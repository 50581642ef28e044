/*
 * Holds the column names of the table of emoticon, sticker, wallpaper and font groups, and builds
 * the statements that seed it. getSQL_insertDef walks four fixed sets in turn: emoticon groups
 * from SirkletApplication's name and character arrays, two built-in sticker sets, one default
 * wallpaper and the default fonts. Each group row is followed by EmoDetail rows whose EmoGroupID
 * repeats the group's _id. Group ids come from a per-kind offset plus the loop index, so each kind
 * has its own id range.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

/**
 * 
 * Table untuk list emo, sticker, wallpaper dan font
 */
public class Tbl_EmoGroup extends SirkletTable
{
   public static final String TABLE           = "EmoGroup";
   public static final String CI_PK_ID        = BaseColumns._ID; // integer PK
   public static final String CT_NAME         = "Name"; // text
   public static final String CI_SERVER_ID    = "ServerId"; // integer
   public static final String CI_DOWNLOAD_STATUS = "DownloadStatus"; // integer
   public static final String CT_ICON         = "Icon"; // text
   public static final String CT_ICON_LINK    = "DownloadLink"; // text
   public static final String CI_EMO_LOCAL_SORT = "EmoLocalSort"; // integer
   public static final String CI_TYPE         = "Type"; // integer; emoticon 0,
                                                        // sticker 1, wallpaper 4,
                                                        // font 5
   public static final String CI_SORT_NUMBER  = "SortNumber"; // integer
   public static final String CT_DESCRIPTION  = "Description"; // text
   public static final String CT_CREATED_BY   = "CreatedBy";   // text
   public static final String CI_DIAMOND_COST = "DiamondCost"; // integer
   public static final String CT_DATE_START   = "DateStart"; // date-time
   public static final String CT_DATE_END     = "DateEnd";     // date-time
   public static final String CT_EMO_TYPE_ID   = "EmoTypeId";
   public static final String CT_DOWNLOAD_LINK2 = "DownloadLink2";
   public static final String CI_FLAG_NEW_CONTENT = "FlagNewContent";  // int
   public static String[] DEFAULT_FONT_LIST = { "chinacat", "expressions_of_the_soul", "alte_haas_grotesk", "sanchez", "kg_primary_italics" };

   /**
    * Start of each id range: emoticons run from 1 to EMO_NAME.length, stickers are 20 and 21, the
    * wallpaper is 40 and fonts run from 100 to 104. The ranges stay apart only while there are at
    * most 19 emoticon groups and at most 20 sticker groups; more would reach the next offset and
    * repeat a primary key.
    */
   int emoID_offset = 1;
   int stkID_offset = 20;
   int wlpID_offset = 40;
   int fontID_offset = 100;
   
   @Override
   public String[] getSQL_insertDef()
   {
      ArrayList<String> l_sql = new ArrayList<String>();
      // One ContentValues serves every row, so each row begins with clear(). Without it, group
      // columns such as Type would carry into the next EmoDetail insert, and detail columns into
      // the next group insert.
      ContentValues l_values = new ContentValues();

      // emoticon
      for (int i = 0; i < SirkletApplication.EMO_NAME.length; i++)
      {
         l_values.clear();
         l_values.put(BaseColumns._ID, i + emoID_offset);
         l_values.put(CT_NAME, SirkletApplication.EMO_NAME[i]);
         // Every seeded group row, of all four kinds, gets DownloadStatus 1 and FlagNewContent 1.
         l_values.put(CI_DOWNLOAD_STATUS, 1);
         // The icon is the group name plus 0, while the detail pictures use 1 upward, so the icon
         // never matches one of that group's pictures.
         l_values.put(CT_ICON, SirkletApplication.EMO_NAME[i] + "0");
         l_values.put(CT_ICON_LINK, "");
         l_values.put(CT_DOWNLOAD_LINK2, "");
         l_values.put(CI_TYPE, 0);
         l_values.put(CI_SORT_NUMBER, i);
         l_values.put(CT_DATE_START, "");
         l_values.put(CT_DATE_END, "");
         l_values.put(CI_FLAG_NEW_CONTENT, 1);
         l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

         // Emits one detail per entry of EMO_CHAR[i], numbered from 1, so an empty array gives the
         // group no details. For example, the third entry's picture is the group name followed by
         // 3.
         for (int j = 1; j <= SirkletApplication.EMO_CHAR[i].length; j++)
         {
            l_values.clear();
            try
            {
               l_values.put("Name", SirkletApplication.EMO_CHAR[i][j - 1]);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
               l_values.put("Name", "(" + SirkletApplication.EMO_NAME[i] + j + ")");
            }
            l_values.put("Picture", SirkletApplication.EMO_NAME[i] + j);
            l_values.put("SortNumber", j);
            l_values.put("LastUsedDate", "");
            l_values.put("EmoGroupID", i + emoID_offset); // jodohkan dengan id emogroup
            l_sql.add(SQLWrapper.wrap_insert("EmoDetail", l_values));
         }
      }

      // sticker
      String[] STK_NAME = { "PUBA", "BUBBLE" };
      // These are parallel arrays read by the same index: name, file prefix, picture count and
      // local sort value. All four must keep the same length.
      String[] STK_CODE = { "pba", "bbl" };
      int[] STK_LIMIT = { 49, 54 };
      int[] EMO_LOCAL_SORT = { 1, 2 };

      for (int i = 0; i < STK_NAME.length; i++)
      {
         l_values.clear();
         l_values.put(BaseColumns._ID, i + stkID_offset);
         l_values.put(CT_NAME, STK_NAME[i]);
         l_values.put(CI_DOWNLOAD_STATUS, 1);
         l_values.put(CT_ICON, STK_CODE[i] + "_000");
         l_values.put(CT_ICON_LINK, "");
         l_values.put(CI_EMO_LOCAL_SORT, EMO_LOCAL_SORT[i]);
         l_values.put(CI_TYPE, 1);// type: sticker
         l_values.put(CI_SORT_NUMBER, i - stkID_offset);
         l_values.put(CT_DATE_START, "");
         l_values.put(CT_DATE_END, "2050-12-31 00:00:00");
         l_values.put(CI_FLAG_NEW_CONTENT, 1);
         l_values.put(CT_CREATED_BY, "SIRKLET");
         l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

         // The first set gets pictures pba_001 to pba_049 and the second gets bbl_001 to bbl_054,
         // while the group icon above uses 000.
         for (int j = 1; j <= STK_LIMIT[i]; j++)
         {
            // nama file: kode + nomor tiga digit
            String l_picFileName = STK_CODE[i] + "_";
            // Pads the number to three digits: 7 becomes 007, 23 becomes 023, and 100 or more
            // stays as it is, a branch the current limits never reach.
            if (j < 10)
            {
               l_picFileName += "00" + j;
            }
            else if (j < 100)
            {
               l_picFileName += "0" + j;
            }
            else
            {
               l_picFileName += j;
            }

            l_values.clear();
            l_values.put("Name", l_picFileName);
            l_values.put("Picture", l_picFileName);
            l_values.put("SortNumber", j);
            l_values.put("LastUsedDate", "");
            l_values.put("EmoGroupID", i + stkID_offset); // jodohkan dengan id emogroup
            l_sql.add(SQLWrapper.wrap_insert("EmoDetail", l_values));
         }
      }

      // default wallpaper
      l_values.clear();
      // The lone wallpaper group uses the offset itself, 40, as its id, and its one detail row
      // reuses the icon name preview_0.
      l_values.put(BaseColumns._ID, wlpID_offset);
      l_values.put(CT_NAME, "Default");
      l_values.put(CI_DOWNLOAD_STATUS, 1);
      l_values.put(CT_ICON, "preview_" + 0);
      l_values.put(CT_ICON_LINK, "");
      l_values.put(CI_TYPE, 4); // type: wallpaper
      l_values.put(CI_SORT_NUMBER, 0);
      l_values.put(CT_DATE_START, "");
      l_values.put(CT_DATE_END, "2050-12-31 00:00:00");
      l_values.put(CI_FLAG_NEW_CONTENT, 1);
      l_values.put(CT_CREATED_BY, "SIRKLET");
      l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

      l_values.clear();
      l_values.put("Name", "Default");
      l_values.put("Picture", "preview_" + 0);
      l_values.put("SortNumber", 1);
      l_values.put("LastUsedDate", "");
      l_values.put("EmoGroupID", wlpID_offset); // jodohkan dengan id emogroup
      l_sql.add(SQLWrapper.wrap_insert("EmoDetail", l_values));

      // default font
      for (int i = 0; i < DEFAULT_FONT_LIST.length; i++)
      {
         l_values.clear();
         // Each font's name serves as its group name, icon, detail name and picture, and its
         // single detail always has sort number 1.
         l_values.put(BaseColumns._ID, i + fontID_offset);
         l_values.put(CT_NAME, DEFAULT_FONT_LIST[i]);
         l_values.put(CI_DOWNLOAD_STATUS, 1);
         l_values.put(CT_ICON, DEFAULT_FONT_LIST[i]);
         l_values.put(CT_ICON_LINK, "");
         l_values.put(CI_TYPE, 5); // type: font
         l_values.put(CI_SORT_NUMBER, i);
         l_values.put(CT_DATE_START, "");
         l_values.put(CT_DATE_END, "2050-12-31 00:00:00");
         l_values.put(CI_FLAG_NEW_CONTENT, 1);
         l_sql.add(SQLWrapper.wrap_insert(TABLE, l_values));

         l_values.clear();
         l_values.put("Name", DEFAULT_FONT_LIST[i]);
         l_values.put("Picture", DEFAULT_FONT_LIST[i]);
         l_values.put("SortNumber", 1);
         l_values.put("LastUsedDate", "");
         l_values.put("EmoGroupID", fontID_offset + i); // jodohkan dengan id emogroup
         l_sql.add(SQLWrapper.wrap_insert("EmoDetail", l_values));
      }

      // Besides the emoticon rows, the current data yields 50 and 55 statements for the two
      // sticker sets, 2 for the wallpaper and 10 for the five fonts.
      return l_sql.toArray(new String[0]);
   }
}
