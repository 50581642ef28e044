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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.vallarel.loginregister.LG_Connector;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.core.connection.Connector;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.core.connection.Sirklet_Thread;
import com.vallarel.sirklet.core.encryption.AesEncryption;
import com.vallarel.sirklet.core.websocket.WebSocketClient;
import com.vallarel.sirklet.services.MyLimeService;
import com.vallarel.standin.StandInServer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;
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
	/** The screens that the test started, to end at its end. */
	static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts a fresh stand-in server and points the app's server setting at it. */
	public static StandInServer startServer() throws Exception {
		stopServer();
		server = new StandInServer();
		server.start();
		System.setProperty("sirklet.server", server.getServerProperty());
		return server;
	}

	/**
	 * Ends the screens that the test started, as the system would, and stops the stand-in server.
	 * Ended screens' loaders close their cursors; left open, a forum or group tree's child cursor
	 * is closed by the garbage collector's finalizer, which then reads the group cursor whose
	 * native window that finalizer may already have freed, and the test JVM crashes. Then it ends
	 * the app's threads and service (reset) while this test's application is still in place: a
	 * reply that they handled after it, on its context, would bring back its content provider,
	 * which Robolectric then keeps for the next test, on the old test's database.
	 */
	public static void stopServer() throws Exception {
		java.util.Collections.reverse(screens);
		for (ActivityController<? extends Activity> screen : screens)
			try {
				screen.close();
			} catch (Throwable e) {
				// a screen that fails to end leaves the others to end
			}
		screens.clear();
		if (server != null)
			server.stop();
		server = null;
		reset();
	}

	/**
	 * The app keeps its connections, worker threads and service in statics, which outlive a test
	 * in the same JVM: this ends them and clears the statics, so the next start is a first one.
	 * Robolectric has no contacts provider; an empty one stands for the phone's contacts.
	 */
	public static void reset() throws Exception {
		if (MyLimeService.getContext() instanceof android.app.Service)
			((android.app.Service) MyLimeService.getContext()).onDestroy();
		Object notif = field(NotifConnector.class, "_instance").get(null);
		if (notif != null && field(NotifConnector.class, "_connection").get(notif) != null)
			((WebSocketClient) field(NotifConnector.class, "_connection").get(notif)).disconnect();
		for (Class<?> c : new Class<?>[] { NotifConnector.class, Connector.class, LG_Connector.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == Sirklet_Thread.class)) {
					f.setAccessible(true);
					Object handler = f.get(null) instanceof Sirklet_Thread ? field(Sirklet_Thread.class, "mHandler").get(f.get(null)) : null;
					if (handler != null)
						((android.os.Handler) handler).getLooper().quit();
					f.set(null, null);
				}
		// what the ended connections still posted runs now, not in the next test
		Thread.sleep(300);
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		field(MyLimeService.class, "mContext").set(null, null);
		field(MyLimeService.class, "lastLocation").set(null, null);
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
		SirkletApplication.IS_GETTING_OUTBOX = false;
		SirkletApplication.IS_DELETING_DB = false;
		SirkletApplication.WEBSOCKET_URL = "";
		Act_Sirklet.frag = null;
		field(Act_LoggedOff.class, "current_class").set(null, null);
		Sirklet_Main.act = null;
		field(Sirklet_Main.class, "isActive").set(null, false);
		field(Sirklet_Main.class, "isOpenDialog").set(null, false);
		field(Sirklet_Main.class, "msgContent").set(null, "");
		ActionController.clearPID();
		ActionController.clearPIN();
		Contacts.NUMBERS.clear();
		if (RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(ContactsContract.AUTHORITY, 0) == null)
			Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** The stand-in server's own list of one kind (to change it as its other users would). */
	@SuppressWarnings("unchecked")
	static List<JSONObject> live(String kind) throws Exception {
		Object store = field(StandInServer.class, "store").get(server);
		java.lang.reflect.Method all = store.getClass().getDeclaredMethod("all", String.class);
		all.setAccessible(true);
		return (List<JSONObject>) all.invoke(store, kind);
	}

	/** What the stand-in server holds of one kind. */
	static List<JSONObject> held(String kind) throws Exception {
		synchronized (server) {
			return new ArrayList<JSONObject>(live(kind));
		}
	}

	/** The stand-in server pushes a message to a user, as it pushes a Peer's call answer. */
	static void push(int profileId, JSONObject message) throws Exception {
		java.lang.reflect.Method push = StandInServer.class.getDeclaredMethod("push", int.class, JSONObject.class);
		push.setAccessible(true);
		push.invoke(server, profileId, message);
	}

	/** Posts JSON to the stand-in server's path and returns its JSON answer. */
	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(server.getServerProperty() + path).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = con.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The app's default AES key and IV, as the member web service uses them. */
	static final String KEY_DEFAULT = AesEncryption.KEY_DEFAULT + " " + AesEncryption.IV_DEFAULT;

	/** The app's AES with a key "key iv" (both Base64). */
	static byte[] aes(int mode, String key, byte[] in) throws Exception {
		String[] k = key.split("\\s+");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
		cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(k[0]), "AES"), new IvParameterSpec(Base64.getDecoder().decode(k[1])));
		return cipher.doFinal(in);
	}

	/** A text as the member web service takes it: in Base64, encrypted with the default key. */
	static String lgAes(String text) throws Exception {
		return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, KEY_DEFAULT, text.getBytes(StandardCharsets.UTF_8)));
	}

	/** A signed-up phone that the test drives through the server's Connector protocol, as its app would. */
	public static class Peer {
		int pid;
		String token, key, pin;
		/** What the server sent it so far (its outbox), as the test read it. */
		final List<JSONObject> box = new ArrayList<JSONObject>();

		JSONObject call(String function, Object data) throws Exception {
			JSONObject request = new JSONObject().put("Code", UUID.randomUUID().toString()).put("Data", data.toString()).put("State", function).put("IPAddress", "");
			JSONObject body = new JSONObject().put("Code", token).put("Text", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, request.toString().getBytes(StandardCharsets.UTF_8))));
			String text = Harness.post("Service", body).getString("Text");
			return new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8));
		}

		/** A status of the peer's, for everyone. */
		JSONObject post(String text) throws Exception {
			return call("UpdateStatus", new JSONObject().put("ProfileId", pid).put("Content", text).put("RecentUpdateType", 3).put("StatusVisibility", 3).put("PostTo", ""));
		}
	}

	/** Another user on a phone of their own, signed up and verified through the member web service. */
	static Peer register(String name, String deviceId, String sim) throws Exception {
		JSONObject device = new JSONObject().put("App", "Sirklet").put("DeviceNo", deviceId).put("SIMNo", sim).put("PIN", "");
		JSONObject reg = new JSONObject().put("DeviceInfo", device).put("FirstName", name).put("LastName", "").put("Email", name + "@example.com")
				.put("Question", lgAes("colour?")).put("Answer", lgAes("blue"));
		if (!post("Member/Register", reg).getString("Code").equals("10"))
			throw new AssertionError("not registered: " + name);
		String text = post("Member/VerifyDevice", device).getString("Text");
		Peer p = new Peer();
		p.token = new String(Base64.getDecoder().decode(text.substring(2, 50)), StandardCharsets.UTF_8);
		p.key = new String(aes(Cipher.DECRYPT_MODE, KEY_DEFAULT, Base64.getDecoder().decode(text.substring(50))), StandardCharsets.UTF_8);
		p.pid = server.getProfileId(name + "@example.com");
		return p;
	}

	/** The app's own user as the server knows it (its current token), to act or read as it. */
	static Peer me() {
		Context app = RuntimeEnvironment.getApplication();
		Peer p = new Peer();
		p.pid = ActionController.actionGetMyProfileID(app);
		p.token = Ctrl_General.getFromXML(app, "Connection", "Token");
		p.key = Ctrl_General.getFromXML(app, "Connection", "AESKey");
		return p;
	}

	/** The phone's contacts: none, unless a test adds some ({name, number}); a query gets the columns it names. */
	public static class Contacts extends android.content.ContentProvider {
		public static final List<String[]> NUMBERS = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			List<String> all = java.util.Arrays.asList("_id", "contact_id", "display_name", "data1");
			String[] columns = projection == null ? all.toArray(new String[0]) : projection;
			MatrixCursor c = new MatrixCursor(columns);
			int id = 1;
			for (String[] n : NUMBERS) {
				Object[] row = { id, id++, n[0], n[1] };
				MatrixCursor.RowBuilder b = c.newRow();
				for (String column : columns)
					b.add(all.indexOf(column) < 0 ? null : row[all.indexOf(column)]);
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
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
		ActivityController<T> screen = Robolectric.buildActivity(activity, intent);
		screens.add(screen);
		return screen.setup();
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

	/**
	 * Like nextIntent, while the service's connection check ticks every few seconds instead of
	 * every 30: a check that found the connection busy is tried again sooner.
	 */
	public static Intent nextIntentTicking(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent intent;
		while ((intent = nextIntent(3000)) == null && System.currentTimeMillis() < end)
			NotifConnector.getInstance(RuntimeEnvironment.getApplication()).checkConnection();
		return intent;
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
		while ((intent = nextIntentTicking(30000)) != null) {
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
