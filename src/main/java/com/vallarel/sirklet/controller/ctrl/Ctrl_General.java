/*
 * Keeps small pieces of app state: display settings in the "THEME" preferences file, connection
 * tokens and an AES key in the "Connection" file, and a theme status number in the first Config
 * database row. Settings reads fill in and store defaults through the same writer the settings
 * code uses, and that writer also forwards some display settings to the server. Token reads pass
 * the stored value through Base64 decoding. The clear methods overwrite keys with empty strings
 * rather than removing them.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.core.serialization.Base64Encoder;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import com.vallarel.sirklet.theme.ThemeController;

public class Ctrl_General {

    /**
     * Name of the preferences file that holds KEY_TOKEN, KEY_TOKEN_TEMP and KEY_AES_KEY;
     * clearToken and clearAesKey write to it.
     */
    public static final String SHARED_PREF_CONNECTION = "Connection";

    public static final String KEY_TOKEN = "Token";
    public static final String KEY_TOKEN_TEMP = "TokenTemp";
    public static final String KEY_AES_KEY = "AESKey";

    /**
     * Returns the installed versionName of this app, or "-" when the package lookup throws.
     */
    public static String GetAppVersion(Context context) {
        String version = "-";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception ex) {}
        return version;
    }

    /**
     * Mode 0 is private mode; commit writes synchronously, so the key is gone once this returns.
     */
    public static void deleteFromXML(Context context, String xmlName, String field) {
        SharedPreferences settings = context.getSharedPreferences(xmlName, 0);
        settings.edit().remove(field).commit();
    }

    /**
     * Writes only when a profile ID is present (nonzero). With no profile the call does nothing,
     * so defaults from getSettingFromXML are returned but not persisted. Any exception, including
     * one from the server push, is swallowed.
     */
    public static void saveSettingToXML(Context context, String field, String value, boolean saveToServer) {
        try {
            if (ActionController.actionGetMyProfileID(context) != 0) {
                SharedPreferences settings = context.getSharedPreferences("THEME", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(field, value);
                editor.commit();

                // Only FONT, LANG, THEME and FONT_STYLE are pushed; NOTIF_ALERT, NOTIF_VIBRATE,
                // DEFAULT_PAGE and wallpaper_serverID stay local even when saveToServer is true.
                if (saveToServer && (field.equalsIgnoreCase("FONT") || field.equalsIgnoreCase("LANG") || field.equalsIgnoreCase("THEME") || field.equalsIgnoreCase("FONT_STYLE"))) {
                    CtrlView_General.saveSetting(context);
                }
            }
        } catch (Exception ex) {

        }
    }

    // reads the settings, storing and returning defaults for missing ones
    public static String[] getSettingFromXML(Context context, String[] fields) {
        String[] data = new String[fields.length];

        SharedPreferences settings = context.getSharedPreferences("THEME", 0);
        for (int i = 0; i < fields.length; i++) {
            // The literal "null" marks a missing key, so a stored value of "null" in any letter
            // case is also treated as missing and replaced.
            data[i] = settings.getString(fields[i], "null");

            // Example: fields {"LANG","FOO"} on an empty file give {"EN","null"}. LANG is stored
            // as EN, while an unknown field keeps the sentinel and is not stored. Defaults are
            // saved with saveToServer false, so filling them never triggers a server push.
            if (data[i].equalsIgnoreCase("null")) {
                if (fields[i].equalsIgnoreCase("FONT")) {
                    saveSettingToXML(context, fields[i], "MEDIUM", false);
                    data[i] = "MEDIUM";
                } else if (fields[i].equalsIgnoreCase("FONT_STYLE")) {
                    saveSettingToXML(context, fields[i], "", false);
                    data[i] = "";
                } else if (fields[i].equalsIgnoreCase("LANG")) {
                    saveSettingToXML(context, fields[i], "EN", false);
                    data[i] = "EN";
                } else if (fields[i].equalsIgnoreCase("NOTIF_ALERT")) {
                    saveSettingToXML(context, fields[i], "OPEN", false);
                    data[i] = "OPEN";
                } else if (fields[i].equalsIgnoreCase("NOTIF_VIBRATE")) {
                    saveSettingToXML(context, fields[i], "OPEN", false);
                    data[i] = "OPEN";
                } else if (fields[i].equalsIgnoreCase("THEME")) {
                    saveSettingToXML(context, fields[i], "0", false);
                    data[i] = "0";
                } else if (fields[i].equalsIgnoreCase("wallpaper_serverID")) {
                    saveSettingToXML(context, fields[i], "0", false);
                    data[i] = "0";
                } else if (fields[i].equalsIgnoreCase("DEFAULT_PAGE")) {
                    saveSettingToXML(context, fields[i], "1", false);
                    data[i] = "1";
                }
            }
        }

        return data;
    }

    // raises the stored theme status; never lowers it
    public static void setThemeStatus(Context context, int status) {
        // Uses only the first Config row; with no row, nothing is changed.
        DBAccess dba = new DBAccess(context);
        Config conf = dba.query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
        // An equal or lower status is ignored. Example: stored 0, status 1 gives a write of 1.
        if (conf != null && conf.THEME_STATUS < status) {

            int oldThemeStatus = conf.THEME_STATUS;
            conf.THEME_STATUS = status;
            dba.update(new Tbl_Config().getUri(), conf, null, null, null);

            // Moving away from status 3 restarts the app through the logged-on activity, and the
            // emo-group check below is skipped.
            if (oldThemeStatus==3)
            {
                ActionController.restartApp(Act_LoggedOn.getFragmentActivity());
            }
            else
            {
                // Only when moving to 1, the emo group whose ID equals status (here 1) is looked
                // up. If its package is installed and passes the version check, a second update
                // raises the status to 2, so a call with 1 can end with 2 stored.
                if (status == 1) {
                    ThemeController tc = new ThemeController();

                    EmoGroupModel emo = dba.query_byID(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), status);
                    if (emo != null && tc.checkInstalledApk(context, emo.NAME) && tc.checkApkVersion(context, emo.NAME)) {
                        conf.THEME_STATUS = 2;
                        dba.update(new Tbl_Config().getUri(), conf, null, null, null);
                    }
                }
            }


        }
    }
    /**
     * Returns 1 when no Config row exists, so callers see status 1 before the row is created.
     */
    public static int getThemeStatus(Context context) {
        DBAccess dba = new DBAccess(context);
        Config conf = dba.query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
        return (conf == null) ? 1 :conf.THEME_STATUS;
    }

    public static void saveToXML(Context context, String xmlName, String field, String value) {
        SharedPreferences settings = context.getSharedPreferences(xmlName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(field, value);
        editor.commit();
    }
    /**
     * Missing keys read as "". For KEY_TOKEN and KEY_TOKEN_TEMP (case-insensitive match), the
     * stored text is Base64-decoded and turned into a String with the platform default charset;
     * other keys are returned as stored.
     */
    public static String getFromXML(Context context, String xmlName, String field) {
        SharedPreferences settings = context.getSharedPreferences(xmlName, 0);
        String val = settings.getString(field, "");
        if ((field.equalsIgnoreCase(KEY_TOKEN) || field.equalsIgnoreCase(KEY_TOKEN_TEMP))) {
            val = new String(Base64Encoder.decode(val));
        }
        return val;

    }

    /**
     * Both token keys are overwritten with "" instead of removed, so a later getFromXML decodes an
     * empty value.
     */
    public static void clearToken(Context context) {
        saveToXML(context, SHARED_PREF_CONNECTION, KEY_TOKEN, "");
        saveToXML(context, SHARED_PREF_CONNECTION, KEY_TOKEN_TEMP, "");
    }

    public static void clearAesKey(Context context) {
        saveToXML(context, SHARED_PREF_CONNECTION, KEY_AES_KEY, "");
    }
}
