/*
 * Reads and writes the theme and font settings kept through Ctrl_General, and manages themes
 * shipped as separate APKs. An installed theme is addressed by the package "com.vallarel.sirklet."
 * plus the theme name lowercased with spaces removed. A downloaded theme is addressed by the path
 * PATH_EXT_THEME/<name>/<name>.apk, with spaces removed and case kept. Market_Download and
 * Market_Remove update DownloadStatus in Tbl_EmoGroup and then queue an outbox request under a
 * fresh transaction id.
 */
package com.vallarel.sirklet.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;

import java.io.File;
import java.util.UUID;

public class ThemeController {
    /**
     * Sets the theme status to 4 whatever status is passed, then stores status under THEME;
     * uninstallApk passes 0 here before starting removal.
     */
    public static void saveThemePreferences(Context context, int status) {
        Ctrl_General.setThemeStatus(context, 4);
        Ctrl_General.saveSettingToXML(context, "THEME", String.valueOf(status), true);
    }

    public static String getAppliedThemeID(Context context) {
        String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"THEME"});
        return data[0];
    }

    /**
     * Returns the app's own package name; the stored THEME value does not change the result.
     */
    public static String getAppliedThemePackageName(Context context) {
        String res = "";
        String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"THEME"});
        if(data[0].equalsIgnoreCase("0")){
        }
        res = "com.vallarel.sirklet";
        return res;
    }

    /**
     * Compares the FONT setting case-insensitively; any value other than LARGE, MEDIUM or SMALL
     * falls back to the medium style.
     */
    public static int getAppliedFontSize(Context context) {
        int res = R.style.AppThemeMedium;

        String[] data = Ctrl_General.getSettingFromXML(context, new String[]{"FONT"});
        if(data[0].equalsIgnoreCase("LARGE")) {
            res = R.style.AppThemeLarge;
        } else if (data[0].equalsIgnoreCase("MEDIUM")) {
            res = R.style.AppThemeMedium;
        } else if (data[0].equalsIgnoreCase("SMALL")) {
            res = R.style.AppThemeSmall;
        }

        return res;
    }

    public void Market_Download(Context context, int serverID) {
        ContentValues cv = new ContentValues();
        // Updates every row with this ServerId before the outbox entry is queued; Market_Remove
        // differs only in writing 4 and in its outbox function name.
        cv.put("DownloadStatus", 3);
        context.getContentResolver().update(new Tbl_EmoGroup().getUri(), cv,
                "ServerId=?",
                new String[]{serverID + ""});

        // Each call gets a new random id, so repeating the action queues a separate outbox entry.
        String txId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, serverID, "BookMarkDownloadedEmo", txId);
    }

    public void Market_Remove(Context context, int serverID) {
        ContentValues cv = new ContentValues();
        cv.put("DownloadStatus", 4);
        context.getContentResolver().update(new Tbl_EmoGroup().getUri(), cv,
                "ServerId=?",
                new String[]{serverID + ""});

        String txId = UUID.randomUUID().toString();
        Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, null, serverID, "UnBookMarkDownloadedEmo", txId);
    }

    /**
     * Returns true only when the installed package's versionCode is exactly 52; a theme named
     * "Dark Blue" looks up com.vallarel.sirklet.darkblue.
     */
    public boolean checkApkVersion(Context context, String name) {
		boolean match = false;
		PackageManager pm = context.getPackageManager();
		int installedVersion = 0;
		int APKVersion = 52;
		try {
			// If the package is absent, the exception is caught and installedVersion stays 0, so
			// the result is false.
			PackageInfo pInfo = pm.getPackageInfo("com.vallarel.sirklet."+name.toLowerCase().replace(" ", ""), PackageManager.GET_ACTIVITIES);
			installedVersion = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(installedVersion == APKVersion){
			match = true;
		}else{
			match = false;
		}
		return match;
	}

    /**
     * Uses the same package-name rule as checkApkVersion; a NameNotFoundException means the
     * package is not installed.
     */
    public boolean checkInstalledApk(Context context, String name) {
		boolean apk_installed = false;
		PackageManager pm = context.getPackageManager();
		try{
			pm.getPackageInfo("com.vallarel.sirklet."+name.toLowerCase().replace(" ", ""), PackageManager.GET_ACTIVITIES);
			apk_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			apk_installed = false;
		}
		return apk_installed;
	}

    /**
     * Only checks that the file exists; for example, "Dark Blue" checks
     * PATH_EXT_THEME/DarkBlue/DarkBlue.apk, and any exception gives false.
     */
    public boolean checkDownloadedApk(Context context, String name) {
		boolean res = false;

		try{
			File themeDir = new File(SirkletApplication.PATH_EXT_THEME, name.replace(" ", ""));

			File themeFile = new File(themeDir.getAbsoluteFile(), name.replace(" ", "")+".apk");
			res = themeFile.exists();
		} catch(Exception exc){

		}
		return res;
	}

    public static boolean isAllowedToInstall(Context context) {
        boolean res = false;

        // True only when the setting reads 1; when the setting is absent it defaults to 0 and
        // gives false.
        if (Settings.System.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            res = true;
        }

        return res;
    }
	
    /**
     * Opens the system installer on the same file checkDownloadedApk tests, then notifies
     * observers of the Tbl_EmoGroup URI so they re-query.
     */
    public void installApk(Context context, String name){

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(
				Uri.fromFile(new File(SirkletApplication.PATH_EXT_THEME + "/" + name.replace(" ", "") + "/" + name.replace(" ", "") + ".apk")),
				"application/vnd.android.package-archive");
		// A context that is not an Activity can start an activity only with
		// FLAG_ACTIVITY_NEW_TASK.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);

		ContentResolver cr = context.getContentResolver();
		cr.notifyChange(new Tbl_EmoGroup().getUri(), null);
    }

    public void uninstallApk(Context context, String name) {
		//---set back to default theme---
		saveThemePreferences(context, 0);
		
		try {
			// Lowercasing after removing spaces yields the same package name that
			// checkInstalledApk builds.
			Uri packageURI = Uri.parse("package:com.vallarel.sirklet."+name.replace(" ", "").toLowerCase());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
