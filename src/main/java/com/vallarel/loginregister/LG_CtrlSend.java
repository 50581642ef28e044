package com.vallarel.loginregister;

import android.content.Context;
import android.location.Location;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.Text;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.itf.IConnectorRcvListener;
import com.vallarel.sirklet.services.CommonFunction;
import com.vallarel.sirklet.services.MyLimeService;

/**
 * Builds and sends the request for each login/register endpoint. Every request carries the app
 * version, device number and SIM number.
 */
public class LG_CtrlSend {

	/**
	 * Path segments appended to the web service base URL.
	 */
	public static final String URL_FORGOT_PASSWORD = "ForgotPassword";
	public static final String URL_VALIDATE_PIN = "ValidatePin";
	public static final String URL_DEVICE_LOGIN = "DeviceLogin";
	public static final String URL_CHANGE_PASSWORD = "ChangePassword";
	public static final String URL_VERIFY_DEVICE = "VerifyDevice";
	public static final String URL_REGISTER = "Register";
	public static final String URL_GET_PROFILE = "GetProfile";
	public static final String URL_EDIT_PROFILE = "EditProfile";
	public static final String URL_POST_PROFILE_PICTURE = "PostProfilePicture";
	public static final String URL_REQUEST_VERIFICATION_EMAIL = "RequestVerificationEmail";
	public static final String URL_LOG_DEVICE = "LogDevice";

	public static void verifyDevice(final Context context) {
		// Cleared before sending and set back in both callbacks, so it stays false while the
		// request is in flight.
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;

		final CommonFunction cf = new CommonFunction(context);
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString response) {

				LG_Serializer serializer = new LG_Serializer(context);
				JSONString jsonString = serializer.deserialize_VerifyDevice(response);

				LG_CtrlRcv.verifyDevice(context, jsonString);
				// Restored only after the reply has been fully handled.
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
			}
		};

		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		// Device verification always sends an empty PIN.
		requestData.PIN = "";
		requestData.SIMNo = cf.getSimNumber();

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_VERIFY_DEVICE, data,
				listener);

	}

	public static void register(final Context context, RegisterData registerData,
			final IConnectorRcvListener listener) {
		// Same flag pattern as verifyDevice: false until either callback runs.
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;


		IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {
				// The caller's listener runs before LG_CtrlRcv.register, so it sees the reply
				// before any navigation.
				listener.onConnectorRcvListener(context, jsonString);
				LG_CtrlRcv.register(context, jsonString);
				
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				// The flag is restored before the caller is told about the failure.
				SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
				listener.onConnectorFailedListener(context);
			}

		};

		CommonFunction cf = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = cf.getSimNumber();
		
		// Device info is written into the caller's registerData object.
		registerData.DeviceInfo = requestData;
		

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RegisterData(registerData, true);
		LG_Connector.getInstance(context).sendData(URL_REGISTER, data, lst);

	}

	public static void forgotPassword(final Context context, String pin,
			final IConnectorRcvListener listener) {

		CommonFunction cf = new CommonFunction(context);

		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		// The PIN comes from the caller here, unlike verifyDevice, which sends it empty.
		requestData.PIN = pin;
		requestData.SIMNo = cf.getSimNumber();

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_FORGOT_PASSWORD, data,
				listener);

	}

	public static void validatePin(final Context context, String pin,
			final IConnectorRcvListener listener) {

		CommonFunction cf = new CommonFunction(context);

		RequestData requestData = new RequestData();
		
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = pin;
		requestData.SIMNo = cf.getSimNumber();

		// The reply goes through deserialize_ValidatePin before the caller sees it.
		IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString response) {
				LG_Serializer serializer = new LG_Serializer(context);
				JSONString string = serializer.deserialize_ValidatePin(response);

				listener.onConnectorRcvListener(context, string);
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				listener.onConnectorFailedListener(context);
			}

		};

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_VALIDATE_PIN, data, lst);

	}

	/**
	 * Wraps the device info, password and question in DeviceLoginData. The caller's listener gets
	 * the reply unchanged.
	 */
	public static void deviceLogin(Context context, String pin, String question,
			String password, IConnectorRcvListener listener) {

		RequestData requestData = new RequestData();
		CommonFunction cf = new CommonFunction(context);
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = pin;
		requestData.SIMNo = cf.getSimNumber();

		DeviceLoginData deviceLoginData = new DeviceLoginData();
		deviceLoginData.DeviceInfo = requestData;
		deviceLoginData.Password = password;
		deviceLoginData.Question = question;

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer
				.serialize_DeviceLoginData(deviceLoginData, true);
		LG_Connector.getInstance(context).sendData(URL_DEVICE_LOGIN, data,
				listener);
	}

	public static void changePassword(Context context, String question,
			String answer, IConnectorRcvListener listener) {
		RequestData requestData = new RequestData();
		CommonFunction cf = new CommonFunction(context);
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();

		// The PIN and token come from stored state, not from the caller.
		requestData.PIN = ActionController.actionGetMyPIN(context);
		requestData.SIMNo = cf.getSimNumber();
		requestData.Token = Ctrl_General
				.getFromXML(context, "Connection", "Token");

		RegisterData registerData = new RegisterData();
		registerData.Answer = answer;
		registerData.DeviceInfo = requestData;
		registerData.Question = question;

		// Forwards both callbacks unchanged to listener.
		final IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {
				listener.onConnectorRcvListener(context, jsonString);
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				listener.onConnectorFailedListener(context);
			}
		};

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RegisterData(registerData, false);
		LG_Connector.getInstance(context).sendData(URL_CHANGE_PASSWORD, data,
				lst);
	}

	/**
	 * Failures are ignored; a reply is handled by LG_CtrlRcv.getProfile.
	 */
	public static void getProfile(final Context context) {
		CommonFunction cf = new CommonFunction(context);
		IConnectorRcvListener listener = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString response) {
				LG_CtrlRcv.getProfile(context, response);

			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}

		};

		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = cf.getSimNumber();
		// Reads the token stored under Connection/Token, which a code 10 reply to verifyDevice
		// writes.
		requestData.Token = Ctrl_General
				.getFromXML(context, "Connection", "Token");

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_GET_PROFILE, data,
				listener);

	}

	public static void editSkyProfile(final Context context) {
		DBAccess dba = new DBAccess(context);
		// Sends the locally stored email and name. Nothing is sent when no row matches the current
		// profile ID.
		UserDataModel userData = dba.query_byID(UserDataModel.class,
				new Tbl_UserData().getUri(),
				ActionController.actionGetMyProfileID(context));
		if (userData != null) {
			RegisterData registerData = new RegisterData();
			registerData.Email = userData.EMAIL;
			registerData.FirstName = userData.FIRST_NAME;
			registerData.LastName = userData.LAST_NAME;

			editSkyProfile(context, registerData);
		}
	}

	private static void editSkyProfile(final Context context,
			RegisterData registerData) {

		IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {
				// On success the pending EditSkyProfile outbox entry is removed and Tbl_UserData
				// observers are notified. On failure the entry is left in place.
				Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context,
						"EditSkyProfile");
				context.getContentResolver().notifyChange(
						new Tbl_UserData().getUri(), null);
			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}

		};

		CommonFunction cf = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = cf.getSimNumber();
		requestData.Token = Ctrl_General
				.getFromXML(context, "Connection", "Token");
		registerData.DeviceInfo = requestData;

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RegisterData(registerData, true);
		LG_Connector.getInstance(context).sendData(URL_EDIT_PROFILE, data, lst);

	}

	public static void postProfilePicture() {

	}

	public static void requestVerificationEmail(final Context context) {

		IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {
				// On success the pending RequestVerificationEmail outbox entry is removed and
				// Tbl_UserProfile observers are notified. On failure the entry is left in place.
				Ctrl_Svc_Outbox
						.deleteOutboxbyServerFunction(context,
								"RequestVerificationEmail");
				context.getContentResolver().notifyChange(
						new Tbl_UserProfile().getUri(), null);
			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}

		};

		CommonFunction cf = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = ActionController.getAppVersion(context, true);
		requestData.DeviceNo = cf.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = cf.getSimNumber();
		requestData.Token = Ctrl_General
				.getFromXML(context, "Connection", "Token");

		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(
				URL_REQUEST_VERIFICATION_EMAIL, data, lst);

	}

	/**
	 * Sends the SIM number, device number and, when known, location as one text line to LogDevice.
	 * The reply is ignored either way.
	 */
	public static void logEmulator(final Context context) {

		IConnectorRcvListener lst = new IConnectorRcvListener() {

			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {

			}

			@Override
			public void onConnectorFailedListener(Context context) {

			}

		};
		CommonFunction cf = new CommonFunction(context);
		// Builds a line such as "<sim> <device> lat:1.0 log:2.0 alt:3.0". The location part is
		// added only when a location is available.
		String info = cf.getSimNumber() + " " + cf.getDeviceNumber();
		Location loc = MyLimeService.getLocation(context);
		if (loc != null) {
			info += " lat:" + loc.getLatitude() + " log:" + loc.getLongitude()
					+ " alt:" + loc.getAltitude();
		}
		Text text = new Text();
		text.Text = info;
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_Text(text);
		LG_Connector.getInstance(context).sendData(URL_LOG_DEVICE, data, lst);

	}
}
