/*
 * Loads and deletes wallpaper images under PATH_EXT_WALLPAPER, and remembers the chosen wallpaper
 * in settings under wallpaper_serverID. An ordinary server id maps through the Icon column of its
 * Tbl_EmoGroup row to a file name. The id 9998, which saveCustomWallpaperPreferences writes,
 * selects a custom_wall file instead. getSharedPrefWallpaper joins both sides by reading the saved
 * id and loading the matching image.
 */
package com.vallarel.sirklet.theme;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

import java.io.File;

public class WallpaperController {
	/**
	 * Returns null when no row matches, when reading Icon fails, or when Drawable.createFromPath
	 * cannot decode the file.
	 */
	public Drawable getDrawableWallpaper(Context context, int serverID) {
        Drawable res = null;

        if(serverID == 9998) {
            // This custom branch skips the database and loads custom_wall.png directly.
            String path_custom = SirkletApplication.PATH_EXT_WALLPAPER + File.separator + "custom_wall" + ".png";
            res = Drawable.createFromPath(path_custom);
        }else{

            Cursor cur = context.getContentResolver().query(new Tbl_EmoGroup().getUri(),
                    new String[]{"Icon"},
                    "ServerId=?",
                    new String[]{serverID + ""},
                    null);
            if (cur.moveToFirst()) {
                try {
                    String icon = cur.getString(0);
                    res = Drawable.createFromPath(SirkletApplication.PATH_EXT_WALLPAPER + File.separator + icon);
                } catch (Exception ex) {
                }
            }
            cur.close();
        }
		return res;
	}
	
	public Drawable getDrawableWallpaperThumbnail(Context context, int serverID) {
        Drawable res = null;
        Cursor cur = context.getContentResolver().query(new Tbl_EmoGroup().getUri(),
                new String[]{"Icon"},
                "ServerId=?",
                new String[]{serverID+""},
                null);
        if(cur.moveToFirst()){
            try{
                String icon = cur.getString(0);
                // The preview sits beside the full image with "_pre" appended, so an Icon of "abc"
                // loads abc_pre.
                res = Drawable.createFromPath(SirkletApplication.PATH_EXT_WALLPAPER + File.separator + icon + "_pre");
            }catch(Exception ex){}
        }
        cur.close();
		
		return res;
	}
	
	public void deleteWallpaperFile(Context context, int serverID) {
        Cursor cur = context.getContentResolver().query(new Tbl_EmoGroup().getUri(),
                new String[]{"Icon"},
                "ServerId=?",
                new String[]{serverID+""},
                null);
        if(cur.moveToFirst()){
            try{
                String icon = cur.getString(0);
                File file = new File(SirkletApplication.PATH_EXT_WALLPAPER + File.separator + icon);
                file.delete();
            }catch(Exception ex){}
        }
        cur.close();
	}

    /**
     * A null setting gives null; a non-numeric setting makes parseInt throw, which is caught and
     * also gives null.
     */
    public Drawable getSharedPrefWallpaper(Context context) {
        Drawable res = null;
        String wPref = getWallpaperPreferences(context);
        if(wPref != null) {
            if (wPref.equalsIgnoreCase("9998")) {
                // Builds custom_wall.<CAPTURE_EXTENSION> and loads it without consulting the
                // database.
                File file = new File(SirkletApplication.PATH_EXT_WALLPAPER, "custom_wall" + "." + SirkletApplication.CAPTURE_EXTENSION);
                res = Drawable.createFromPath(file.getAbsolutePath());
            } else {
                try {
                    int serverId = Integer.parseInt(wPref);
                    res = getDrawableWallpaper(context, serverId);
                } catch (Exception ex) {
                }
            }
        }
        return res;
	}

    /**
     * Save wallpaper in settings
     */
    public void saveWallpaperPreferences(Context context, int serverID) {
        Ctrl_General.saveSettingToXML(context, "wallpaper_serverID", String.valueOf(serverID), false);
    }

    public void saveCustomWallpaperPreferences(Context context, String tempName) {
        // Writes both keys, so the custom image name is kept alongside the 9998 id.
        Ctrl_General.saveSettingToXML(context, "wallpaper_serverID", String.valueOf(9998), false);
        Ctrl_General.saveSettingToXML(context, "wallpaper_tempName", tempName, false);
    }

    public String getWallpaperPreferences(Context context) {
        String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"wallpaper_serverID"});
        return data[0];
    }

    public static String getCustomWallpaperName(Context context) {
        String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"wallpaper_tempName"});
        return data[0];
    }

    /**
     * Removes only wallpaper_tempName; the saved wallpaper id stays.
     */
    public static void deleteCustomWallpaperName(Context context) {
        Ctrl_General.deleteFromXML(context, "THEME", "wallpaper_tempName");
    }
}
