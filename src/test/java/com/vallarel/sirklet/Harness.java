package com.vallarel.sirklet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import com.vallarel.standin.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests share: the stand-in server with the app's server setting pointed at it, a phone
 * with a device id and a SIM serial, the launcher started as the home screen starts it, and
 * waiting for the app's background work.
 */
public class Harness {
	public static StandInServer server;

	/** Starts a fresh stand-in server and points the app's server setting at it. */
	public static StandInServer startServer() throws Exception {
		stopServer();
		server = new StandInServer();
		server.start();
		System.setProperty("sirklet.server", server.getServerProperty());
		return server;
	}

	public static void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** Gives the device a device id and a SIM serial, as a phone with a SIM card has. */
	public static void phone(String deviceId, String simSerial) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(deviceId);
		shadowOf(tm).setSimSerialNumber(simSerial);
	}

	/** Launches what the manifest names as the launcher, as the home screen does. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Starts an activity as the system would for this intent. */
	public static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** The next activity that the app started, created and shown. */
	public static ActivityController<? extends Activity> next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null)
			return null;
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Creates and starts the services that the app asked for, as the system would. */
	public static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends android.app.Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
	}

	/** Runs the main looper and waits for background threads until the condition holds. */
	public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** The next activity intent that the app started, waiting up to the given time for it. */
	public static Intent nextIntent(long millis) throws InterruptedException {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
		return next[0];
	}

	/** Starts the activity of a started intent, as the system would. */
	public static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/**
	 * From the program's start on a new phone: the loading screen, device verification, the
	 * front page, sign up with a security answer, the register-done screen and the loading screen
	 * again. Returns the intent of the default page that the app then starts (the timeline unless
	 * the settings say otherwise), not yet opened.
	 */
	public static Intent signUp(String deviceId, String simSerial) throws Exception {
		phone(deviceId, simSerial);
		launch();
		if (!await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000))
			throw new AssertionError("the database check did not end");
		runServices();
		Activity front = open(nextIntent(20000)).get();
		front.findViewById(R.id.btn_signUp).performClick();
		Activity register = open(nextIntent(5000)).get();
		((android.widget.EditText) register.findViewById(R.id.et_answer)).setText("blue");
		register.findViewById(R.id.btn_change).performClick();
		Intent intent;
		while ((intent = nextIntent(10000)) != null) {
			String name = intent.getComponent().getClassName();
			if (!name.equals(Sirklet_Main.class.getName()) && !name.equals(Reg_Done_Act.class.getName()))
				return intent;
			open(intent);
		}
		throw new AssertionError("no page after signing up");
	}

	/** Draws the activity's window into a PNG. */
	public static void picture(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
