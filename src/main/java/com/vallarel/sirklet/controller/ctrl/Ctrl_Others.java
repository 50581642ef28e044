/*
 * Hands content over to one of two external companion apps, or sets up a prompt to install them.
 * gotoSwarakitaListener stores the share type and argument list in static fields. It then launches
 * a page of the warga app, falls back to the lurah app, and finally sets an install-prompt flag on
 * Act_LoggedOn. The request codes let the calling activity tell which app returned a result.
 * isLurah checks the user's own profile row, and the store helper opens the Google Play listing
 * used by the install dialog.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.data.social.ArgumentAttr;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;

import java.util.List;

public class Ctrl_Others
{
	/**
	 * Passed to startActivityForResult, so a result can be told apart from one for a lurah-app
	 * launch (1002).
	 */
	public static final int REQUEST_CODE_WARGA = 1001;
	public static final int REQUEST_CODE_LURAH = 1002;
	/**
	 * Static copies of the last call's share type and arguments; they stay set after the call
	 * returns.
	 */
	public static int SHARED_TYPE;
	public static List<ArgumentAttr> ARGUMENT_ATTR;
	
	public static void gotoSwarakitaListener(final FragmentActivity act, final int sk_type, final int sharedType, List<ArgumentAttr> argAttr) {
		SHARED_TYPE = sharedType;
		ARGUMENT_ATTR = argAttr;

	    // The warga app is tried first, and any case it cannot handle recurses once with
	    // SWARAKITA_LURAH. The lurah branch never recurses, so the call depth is at most two.
	    if (sk_type == SirkletApplication.SWARAKITA_WARGA) { // warga
	        if (isApkInstalled(act, SirkletApplication.SWARAKITA_WARGA_PACKAGE_NAME)) { // if installed
	            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
	            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

	            String android_page_name = "";
	            // sharedType 1 selects the ANC activity, while 2, 3 and 4 select the PIN activity;
	            // any other value leaves the name empty and falls through to the next option.
	            if (sharedType == 1)
	                android_page_name = SirkletApplication.SWARAKITA_WARGA_ANC_PACKAGE_NAME;
	            else if (sharedType == 4 || sharedType == 2 || sharedType == 3)
	                android_page_name = SirkletApplication.SWARAKITA_WARGA_PIN_PACKAGE_NAME;

	            if (!android_page_name.equalsIgnoreCase("")) {
	                ComponentName cn = new ComponentName(SirkletApplication.SWARAKITA_WARGA_PACKAGE_NAME, android_page_name);
	                launchIntent.setComponent(cn);
	                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

	                // Each ArgumentAttr Field/Value pair becomes an intent extra, so argAttr must
	                // be non-null when a page is found.
	                for (int i=0;i<ARGUMENT_ATTR.size();i++)
	                    launchIntent.putExtra(ARGUMENT_ATTR.get(i).Field, ARGUMENT_ATTR.get(i).Value);

	                act.startActivityForResult(launchIntent, REQUEST_CODE_WARGA);
	            } else {
	                gotoSwarakitaListener(act, SirkletApplication.SWARAKITA_LURAH, sharedType, argAttr);
	            }
	        } else { // if not installed
	        	gotoSwarakitaListener(act, SirkletApplication.SWARAKITA_LURAH, sharedType, argAttr);
	        }
	    } else if (sk_type == SirkletApplication.SWARAKITA_LURAH) { // lurah
	        if (isApkInstalled(act, SirkletApplication.SWARAKITA_LURAH_PACKAGE_NAME)) {
	            Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
	            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

	            String android_page_name = "";
	            if (sharedType == 1)
	                android_page_name = SirkletApplication.SWARAKITA_LURAH_ANC_PACKAGE_NAME;
	            else if (sharedType == 4 || sharedType == 2 || sharedType == 3)
	                android_page_name = SirkletApplication.SWARAKITA_LURAH_PIN_PACKAGE_NAME;

	            if (!android_page_name.equalsIgnoreCase("")) {
	                ComponentName cn = new ComponentName(SirkletApplication.SWARAKITA_LURAH_PACKAGE_NAME, android_page_name);
	                launchIntent.setComponent(cn);
	                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

	                for (int i=0;i<ARGUMENT_ATTR.size();i++)
	                    launchIntent.putExtra(ARGUMENT_ATTR.get(i).Field, ARGUMENT_ATTR.get(i).Value);

	                act.startActivityForResult(launchIntent, REQUEST_CODE_LURAH);
	            } else {
	            	// The lurah app is installed but has no page for this sharedType, so only the
	            	// flag is set, with no recreate. Example: sharedType 5 with both apps
	            	// installed ends here.
	            	Act_LoggedOn.showDialogInstallSK = true;
	            }
	        } else {
	        	Act_LoggedOn.showDialogInstallSK = true;
	        	// The lurah app is missing: the flag is set and the logged-on activity is
	        	// recreated.
	        	Act_LoggedOn.getFragmentActivity().recreate();
	        }
	    }
	}

	public static boolean isLurah(Context context)
	{
		boolean result = false;

		DBAccess dba = new DBAccess(context);
		// Looks up the current user's own UserData row by profile ID.
		UserDataModel ud = dba.query_byID(UserDataModel.class, new Tbl_UserData().getUri(), ActionController.actionGetMyProfileID(context));
		// Requires VERIFICATION 1 and a non-empty NIK. A missing row, another verification value,
		// or a null or empty NIK all give false.
		if (ud != null && ud.VERIFICATION == 1) {  // lurah
			if (ud.NIK != null && !ud.NIK.equalsIgnoreCase(""))
				result =  true;
		}

		return result;
	}


	public static void showDialogInstallSwaraKita(final FragmentActivity act) {
		final DialogFragmentWarning addnew = new DialogFragmentWarning();
		// One-button warning; the button opens the store page for the warga package only.
		addnew.show1Btn(act.getSupportFragmentManager(), act.getString(R.string.warning), act.getString(R.string.warningInstallSwaraKita), 
	    		act.getString(R.string.installSwarakita), new View.OnClickListener() {
	    			public void onClick(View v) {
	    				gotoGooglePlay(act, SirkletApplication.SWARAKITA_WARGA_PACKAGE_NAME);
	    			}
	    	});
	}

    public static boolean isApkInstalled( Context context, String packageName )
    {
        PackageManager packageManager = context.getPackageManager();
        boolean apk_installed = false;
        try
        {
            // getPackageInfo throws NameNotFoundException for an absent package, and that is the
            // only signal used; the activity info requested by GET_ACTIVITIES is ignored.
            packageManager.getPackageInfo( packageName, PackageManager.GET_ACTIVITIES );
            apk_installed = true;
        }
        catch ( PackageManager.NameNotFoundException e )
        {
        }
        return apk_installed;
    }

	public static void gotoGooglePlay(Activity act, String appPackageName) {
		try {
	        // Tries the market: URI first. When no app can handle it, ActivityNotFoundException
	        // leads to the Google Play web URL instead.
	        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	    } catch (ActivityNotFoundException anfe) {
	    	act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
	    }
	}
}
