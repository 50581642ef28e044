/*
 * Removes downloaded files that belong to an item group. Each file is found through the Icon
 * column of the Tbl_EmoGroup row whose ServerId matches. Each method queries that one column,
 * builds a path under a fixed external folder from the Icon value, deletes the file and closes the
 * cursor. A missing row changes nothing, and exceptions raised while reading or deleting are
 * swallowed.
 */
package com.vallarel.sirklet.theme;

import android.content.Context;
import android.database.Cursor;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

import java.io.File;

public class EmoGroupController {
	public void deleteFontFile(Context context, int serverID) {
        Cursor cur = context.getContentResolver().query(new Tbl_EmoGroup().getUri(),
                        new String[]{"Icon"},
                        "ServerId=?",
                        new String[]{serverID+""},
                        null);
        if(cur.moveToFirst()){
            try{
                String icon = cur.getString(0);
                // Fonts are stored as <Icon>.ttf, so an Icon of "abc" deletes
                // PATH_EXT_FONT/abc.ttf.
                File file = new File(SirkletApplication.PATH_EXT_FONT + File.separator
                        + icon + ".ttf");
                file.delete();
            }catch(Exception ex){}
        }
        cur.close();
    }
	
	public void deleteGreetingCardFile(Context context, int serverID) {
        Cursor cur = context.getContentResolver().query(new Tbl_EmoGroup().getUri(),
                        new String[]{"Icon"},
                        "ServerId=?",
                        new String[]{serverID + ""},
                        null);
        if(cur.moveToFirst()){
            try{
                String icon = cur.getString(0);
                // No extension is appended here, so the Icon value must already be the full file
                // name.
                File file = new File(SirkletApplication.PATH_EXT_GREETING_CARD + File.separator + icon);
                file.delete();
            }catch(Exception ex){}
        }
        cur.close();
    }
}
