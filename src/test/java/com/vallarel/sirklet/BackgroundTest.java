package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.held;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Svc_OutboxTemp;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_App;
import com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.services.MyLimeService;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's background: the service's outbox re-send, GPS tracking, the start at boot and the content provider. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	@Before
	public void setUp() throws Exception {
		MarketSettingsTest.freshApp();
		Thread.sleep(1500);
		MarketSettingsTest.freshApp();
	}

	@After
	public void tearDown() throws Exception {
		MarketSettingsTest.settle();
		MarketSettingsTest.freshApp();
		Harness.stopServer();
	}

	static Context app() {
		return MarketSettingsTest.app();
	}

	static List<Svc_OutboxTemp> waiting(String function) {
		return new DBAccess(app()).query(Svc_OutboxTemp.class, new Tbl_Svc_OutboxTemp().getUri(), null, "ServerFunction = ?", new String[] { function }, null);
	}

	@Test
	public void outboxWaitsOfflineAndIsResentWhenConnected() throws Exception {
		Activity home = MarketSettingsTest.home("00501");
		NotifConnector notif = NotifConnector.getInstance(app());
		notif.onDisconnect(false);
		assertTrue(Harness.await(() -> !notif.isConnected, 5000));

		MarketSettingsTest.drawer(home, DatabaseConstraint.APP_SETTING.getAppId());
		Activity sett = MarketSettingsTest.next();
		sett.findViewById(R.id.layoutFontStyle).performClick();
		Activity fonts = MarketSettingsTest.next();
		ListView fl = (ListView) fonts.findViewById(R.id.lv);
		assertTrue(Harness.await(() -> fl.getAdapter().getCount() > 1, 5000));
		Cursor fc = (Cursor) fl.getAdapter().getItem(0);
		String font = fc.getString(fc.getColumnIndex("name"));
		fl.getAdapter().getView(0, null, fl).findViewById(R.id.btn).performClick();
		Harness.await(() -> false, 1000);
		assertEquals("kept while offline", 1, waiting("SaveSetting").size());
		assertEquals(1, waiting("SaveSetting").get(0).SENDING_STATUS);

		// the service's timer checks the connection
		notif.checkConnection();
		assertTrue("re-sent once connected", Harness.await(() -> waiting("SaveSetting").isEmpty(), 10000));
		boolean stored = false;
		for (JSONObject s : held("Setting"))
			stored |= s.toString().contains(font);
		assertTrue("the server has the setting", stored);
	}

	@Test
	public void locationTrackedToServer() throws Exception {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.2);
		here.setLongitude(106.8);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(here);
		MarketSettingsTest.home("00502");
		assertTrue("the position is sent", Harness.await(() -> {
			UserDataModel me = new DBAccess(app()).query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
			return me != null && "-6.2,106.8,0.0".equals(me.GPS_COORDINATE) && waiting("GpsTracking").isEmpty();
		}, 10000));
		int me = ActionController.actionGetMyProfileID(app());
		boolean sent = false;
		for (JSONObject p : held("Profile"))
			sent |= p.optInt("ProfileId") == me && p.optDouble("_Latitude") == -6.2 && p.optDouble("_Longitude") == 106.8;
		assertTrue("the server has the position", sent);
	}

	@Test
	public void bootStartsServiceAndProviderAnswers() throws Exception {
		// a phone with an account and a friend, whose process the boot starts afresh
		ChatTest chat = new ChatTest();
		chat.setUp();
		chat.twoFriends();
		// the friend's acceptance has shown in the status bar (a later notification takes its place there)
		assertTrue(Harness.await(() -> chat.count(new com.vallarel.sirklet.db.tables.Tbl_Notif().getUri(), "AppTypeId=7 AND pendingPID=3") == 1, 10000));
		Harness.reset();
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearStartedServices();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Harness.await(() -> false, 200);
		Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("the receiver starts the service", service);
		assertEquals(MyLimeService.class.getName(), service.getComponent().getClassName());
		// the service connects, and a friend's message reaches the phone as a notification
		org.robolectric.Robolectric.buildService(MyLimeService.class, service).create().startCommand(0, 1);
		assertTrue("connected", Harness.await(() -> NotifConnector.getInstance(app()).isConnected, 20000));
		org.robolectric.util.ReflectionHelpers.setStaticField(Sound.class, "LAST_PLAY_SOUND", ""); // no alert in the last seconds
		chat.say(chat.friend, chat.me, "good morning");
		assertTrue(Harness.await(() -> chat.notification().contains("good morning"), 10000));
		// with no screen open, it sounds the background alert
		android.app.Notification shown = shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("notif_background", app().getResources().getResourceEntryName(Integer.parseInt(shown.sound.getLastPathSegment())));

		// the app's queries through its provider: a table and raw SQL
		Cursor apps = app().getContentResolver().query(new Tbl_App().getUri(), null, "_id = ?", new String[] { DatabaseConstraint.APP_MARKET.getAppId() + "" }, null);
		assertTrue(apps.moveToFirst());
		assertEquals("Market", apps.getString(apps.getColumnIndex("Title")));
		apps.close();
		Cursor count = app().getContentResolver().query(DBProvider.URI_SQL_QUERY, null, "SELECT COUNT(_id) AS n FROM App", new String[] { new Tbl_App().getUri().toString() }, null);
		assertTrue(count.moveToFirst());
		assertTrue(count.getInt(0) >= 12);
		count.close();
	}
}
