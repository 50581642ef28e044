package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.Act_Sirklet;
import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.Sirklet_Main;
import com.vallarel.sirklet.controller.clientrcv.ClientRcv_Sync;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.connection.http.HttpDownload_Service;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.support.LoadingDialog;

import org.json.JSONException;

/**
 * Handles server replies for the login/register flow: navigation, stored token and key, and local
 * profile data.
 */
public class LG_CtrlRcv {

	public static void verifyDevice(Context context,
			final JSONString jsonString) {
		String responseCode = jsonString.Code;
		String responseText = jsonString.Text;

		// Codes are compared as strings, ignoring case. Codes 22 and 23 are acknowledged with no
		// action, and any unlisted code does nothing.
		if (responseCode.equalsIgnoreCase("22")) {
			// No action for this code
		} else if (responseCode.equalsIgnoreCase("12")) {
			ActionController.open_Sirklet_Main(context, false, true,
					responseText);
		} else if (responseCode.equalsIgnoreCase("-4")
				|| responseCode.equalsIgnoreCase("21")) {
			ActionController.open_Sirklet_Main(context, false, false,
					responseText);
		} else if (responseCode.equalsIgnoreCase("11")) {

			// The main screen opens and default data is inserted only when a profile ID exists
			// (not -1). The front page opens only if Sirklet_Main is active or the app is running.
			if (ActionController.actionGetMyProfileID(context) != -1) {
				ActionController.open_Sirklet_Main(context, false, false, "");
				DBAccess.insertDefaultData(context);
			}

			if (Sirklet_Main.isActive() || Act_Sirklet.appIsRunning()) {
				ActionController.open_FrontPage(context);
			}
		} else if (responseCode.equalsIgnoreCase("23")) {
			// No action for this code
		} else if (responseCode.equalsIgnoreCase("9")) {

			// Code 9 runs the same steps as code 11, but opens registration instead of the front
			// page.
			if (ActionController.actionGetMyProfileID(context) != -1) {
				ActionController.open_Sirklet_Main(context, false, false, "");
				DBAccess.insertDefaultData(context);
			}

			if (Sirklet_Main.isActive() || Act_Sirklet.appIsRunning()) {
				ActionController.open_Register(context, true);
			}
		} else if (responseCode.equalsIgnoreCase("14")) {

			// Code 14 is handled exactly like code 9.
			if (ActionController.actionGetMyProfileID(context) != -1) {
				ActionController.open_Sirklet_Main(context, false, false, "");
				DBAccess.insertDefaultData(context);
			}

			if (Sirklet_Main.isActive() || Act_Sirklet.appIsRunning()) {
				ActionController.open_Register(context, true);
			}
		} else if (responseCode.equalsIgnoreCase("15")) {

			// Code 15 is handled exactly like code 11.
			if (ActionController.actionGetMyProfileID(context) != -1) {
				ActionController.open_Sirklet_Main(context, false, false, "");
				DBAccess.insertDefaultData(context);
			}

			if (Sirklet_Main.isActive() || Act_Sirklet.appIsRunning()) {
				ActionController.open_FrontPage(context);
			}
		} else if (responseCode.equalsIgnoreCase("10")) {
			// Response text is "token;aesKey"
			String[] resp = responseText.split(";");
			// resp[0] is stored as the token and resp[1] as the AES key.
			Ctrl_General.saveToXML(context, "Connection", "Token", resp[0]);
			// The connected flag is cleared and then a disconnect/check cycle runs, so the
			// connection is rebuilt after the new token and key are stored.
			NotifConnector.getInstance(context).isConnected = false;
			Ctrl_General.saveToXML(context, "Connection", "AESKey", resp[1]);

			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		} else if (responseCode.equalsIgnoreCase("13")) {
			// Code 13 drops only the stored AES key; the token is kept.
			Ctrl_General.deleteFromXML(context, "Connection", "AESKey");
		}
	}

	/**
	 * Nothing is sent to the server here; the login screen opens with the PIN and question.
	 */
	public static void validatePin(final Context context, String question,
			String pin) {
		ActionController.open_login(context, pin, question);
	}

	/**
	 * IS_ALLOW_TO_VERIFYDEVICE stays false while default data is inserted and the main screen
	 * opens, and is set back to true at the end. ld must not be null.
	 */
	public static void deviceLogin(final Context context, LoadingDialog ld) {

		NotifConnector.getInstance(context).onDisconnect(true);

		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;

		DBAccess.insertDefaultData(context);
		ld.dismiss();

		ActionController.open_Sirklet_Main(context, false, false, "");

		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
	}

	public static void register(Context context, JSONString jsonString) {

		// Only code 10 counts as a successful registration. Other codes leave the screen
		// unchanged.
		if (jsonString.Code.equalsIgnoreCase("10")) {
			ActionController.open_Sirklet_Main(context, false, false, "");

			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		}
	}

	public static void getProfile(Context context, JSONString response) {

		// Code 10 carries the profile JSON in Text. Any other code triggers a disconnect and
		// connection check instead.
		if (response.Code.equalsIgnoreCase("10")) {
			JSONSerializer serializer = new JSONSerializer();
			SkyProfileData skyProfileData = null;
			try {
				skyProfileData = serializer.deserialize(SkyProfileData.class,
						response.Text);
			} catch (JSONException e) {
				// A parse error leaves skyProfileData null, so nothing is written.
				e.printStackTrace();
			}

			if (skyProfileData != null) {
				DBAccess dba = new DBAccess(context);

				UserDataModel userData = new UserDataModel();
				userData.ID = skyProfileData.Id;
				userData.EMAIL = skyProfileData.Email;
				userData.FIRST_NAME = skyProfileData.FirstName;
				userData.LAST_NAME = skyProfileData.LastName;
				userData.PICTURE = skyProfileData.Picture;
				userData.PIN = skyProfileData.Pin;
				// The boolean is stored as 1 or 0.
				if (skyProfileData.IsEmailVerified == true) {
					userData.EMAIL_VALIDATION = 1;
				} else {
					userData.EMAIL_VALIDATION = 0;
				}

				dba.insert(new Tbl_UserData().getUri(), userData);

				Config config = new Config();
				config.SYNC_STATUS = 1;
				config.APP_LIST = skyProfileData.AppList;
				// The update has a null selection, so it touches every Config row. A row is
				// inserted only when none was updated.
				int update = dba.update(new Tbl_Config().getUri(), config,
						new String[] { "syncStatus",
								"AppList" }, null, null);
				if (update == 0) {
					dba.insert(new Tbl_Config().getUri(), config);
				}

				// The download is skipped for a null or empty picture path.
				if (skyProfileData.Picture != null && !skyProfileData.Picture.equalsIgnoreCase("")) {
					HttpDownload_Service.saveDownloadData(context,
							skyProfileData.Picture,
							"UpdateProfilePicture", 400);
				}

				// The next sync step starts only after the user row and config are saved.
				ClientRcv_Sync.nextSync(context, 1);

			}

		} else {
			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		}

	}

	/**
	 * Applies profile changes from a server push by updating the existing user row by ID, not by
	 * inserting one.
	 */
	public static void skyProfileChanged(Context context,
			ResponseData responseData) {

		JSONSerializer serializer = new JSONSerializer();
		SkyProfileData skyProfileData = null;
		try {
			skyProfileData = serializer.deserialize(SkyProfileData.class,
					responseData.Data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (skyProfileData != null) {
			DBAccess dba = new DBAccess(context);

			UserDataModel userData = new UserDataModel();
			userData.EMAIL = skyProfileData.Email;
			userData.FIRST_NAME = skyProfileData.FirstName;
			userData.LAST_NAME = skyProfileData.LastName;
			// FullName is first name, a space, then last name; for example "Ann" and "Lee" give
			// "Ann Lee". A null part appears as the text "null".
			userData.FULL_NAME = skyProfileData.FirstName + " "
					+ skyProfileData.LastName;
			userData.PIN = skyProfileData.Pin;
			userData.PICTURE = skyProfileData.Picture;
			if (skyProfileData.IsEmailVerified == true) {
				userData.EMAIL_VALIDATION = 1;
			} else {
				userData.EMAIL_VALIDATION = 0;
			}

			// Only the listed columns are written. Other stored columns of the row keep their
			// values.
			dba.update_byID(new Tbl_UserData().getUri(), userData,
					new String[] { "Email",
							"FirstName",
							"LastName",
							"FullName",
							"Picture",
							"EmailValidation" }, skyProfileData.Id);

			if (skyProfileData.Picture != null && !skyProfileData.Picture.equalsIgnoreCase("")) {
				HttpDownload_Service.saveDownloadData(context,
						skyProfileData.Picture,
						"UpdateProfilePicture", 400);
			}

			Config config = new Config();
			config.APP_LIST = skyProfileData.AppList;
			// Same update-then-insert pattern as getProfile, but SYNC_STATUS is not set here.
			int update = dba.update(new Tbl_Config().getUri(), config,
					new String[] { "AppList", "AppList" },
					null, null);
			if (update == 0) {
				dba.insert(new Tbl_Config().getUri(), config);
			}

		}
	}
}
