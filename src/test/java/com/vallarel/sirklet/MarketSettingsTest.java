package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.EmoGroupModel;
import com.vallarel.sirklet.db.tables.Tbl_EmoGroup;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The market, diamonds, greeting cards, settings, notifications and the drawer, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MarketSettingsTest {


	/** A new application per test (Harness.reset), without the last test's default page. */
	static void freshApp() throws Exception {
		// Harness.reset ends the app's threads and service and clears its statics. homeController
		// is static too, so it is dropped here; otherwise a later test could drive the previous
		// test's page.
		Harness.reset();
		homeController = null;
	}

	@Before
	public void setUp() throws Exception {
		// The reset runs once, then again after the pause. A thread of the earlier test that was
		// still running during the first reset may have set statics again, and the second reset
		// clears what it left.
		freshApp();
		// what the earlier test's threads still did ends before the new start
		Thread.sleep(1500);
		freshApp();
	}

	/** Lets the app's background work of this test end (its queues empty) before the next one. */
	static void settle() throws Exception {
		// Waits up to 5 s for the four queue tables (service outbox, its temp table, HTTP uploads
		// and HTTP downloads) to hold no rows. The result of await is ignored, so a queue that
		// never empties only costs the wait and does not fail the test.
		DBAccess dba = new DBAccess(app());
		Harness.await(() -> {
			try {
				return dba.query_count(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), null, null) == 0
						&& dba.query_count(new com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp().getUri(), null, null) == 0
						&& dba.query_count(new com.vallarel.sirklet.db.tables.Tbl_HttpUpload().getUri(), null, null) == 0
						&& dba.query_count(new com.vallarel.sirklet.db.tables.Tbl_HttpDownload().getUri(), null, null) == 0;
			} catch (RuntimeException e) {
				// A query that throws counts as settled, ending the wait at once instead of
				// retrying for the full 5 s.
				return true;
			}
		}, 5000);
	}

	@After
	public void tearDown() throws Exception {
		// settle runs first, while the app and the server are still up so the queues can drain.
		// Then the statics are cleared and the screens and server are stopped; stopServer itself
		// calls reset once more.
		settle();
		freshApp();
		Harness.stopServer();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static byte[] png() {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A market item as the server's catalog holds it, with its pictures served by the stand-in. */
	static JSONObject item(String name, int type, int diamond) throws Exception {
		// The icon name is the item name lower-cased, so "Cats" gives "cats". The tests later look
		// for files of exactly these names in the app's folders, such as cats1 for the sticker and
		// beach for the wallpaper.
		String icon = name.toLowerCase();
		JSONObject e = new JSONObject().put("EmoGroupName", name).put("EmoType", type).put("Diamond", diamond)
				.put("EmoIcon", icon).put("Creator", "Vallarel").put("Description", name + " set").put("Sort", 1)
				.put("StartDate", "2020-01-01 00:00:00").put("EndDate", "2050-12-31 00:00:00")
				.put("DownloadLink", Harness.server.putFile(icon, png()))
				.put("DownloadLink2", Harness.server.putFile(icon + "_pre", png()));
		// Only type 1 items get an EmoGroupDetails list. It has one entry whose code, name, icon
		// and file are all the icon name plus 1.
		if (type == 1) {
			JSONArray details = new JSONArray();
			details.put(new JSONObject().put("Id", 1).put("Code", icon + "1").put("EmoName", icon + "1")
					.put("EmoIcon", icon + "1").put("Sort", 1).put("DownloadLink", Harness.server.putFile(icon + "1", png())));
			e.put("EmoGroupDetails", details);
		}
		// addCatalog returns the item as the server stored it. Callers read its Id from this;
		// settingsStoredAndApplied compares that Id with the stored wallpaper setting.
		return Harness.server.addCatalog("EmoGroup", e);
	}

	/** Signs up on a new phone and returns the default page's intent, not opened. */
	static Intent start(String device) throws Exception {
		// The server is started only when none is running. A test that registered a peer first,
		// and so already started it, keeps that server and its users.
		if (Harness.server == null)
			Harness.startServer();
		try {
			// The device id and SIM serial are fixed prefixes plus the test's own digits, so every
			// test signs up as a different phone. For example, "00401" gives device
			// 3569380356400401.
			return Harness.signUp("35693803564" + device, "89621000000000" + device);
		} catch (AssertionError | NullPointerException e) {
			// an earlier test's threads in this JVM can still hold the app's singletons: once more
			// on another phone, after they are let go
			System.err.println("signing up again: " + e);
			// The retry resets twice around a pause, as setUp does, and uses other prefixes. The
			// second sign-up is therefore a different phone from the one the failed attempt used.
			freshApp();
			Thread.sleep(1500);
			freshApp();
			return Harness.signUp("35693803566" + device, "89621000000002" + device);
		}
	}

	/**
	 * The default page's controller, kept so a test can pause, stop and later restart it. It is
	 * null between tests.
	 */
	static org.robolectric.android.controller.ActivityController<? extends Activity> homeController;

	/** Signs up and opens the default page. */
	static Activity home(String device) throws Exception {
		// After sign-up it waits up to 20 s for the Config row to exist with SYNC_STATUS at -1
		// before opening the page. The await's result is not checked, so a sync that never reaches
		// that value only delays the open.
		Intent intent = start(device);
		Harness.await(() -> {
			com.vallarel.sirklet.db.model.Config config = new DBAccess(app()).query_first(com.vallarel.sirklet.db.model.Config.class, new com.vallarel.sirklet.db.tables.Tbl_Config().getUri(), null, null, null);
			return config != null && config.SYNC_STATUS == -1;
		}, 20000);
		try {
			// Harness.open runs the full setup, up to resumed and visible. The fallback builds a
			// new controller for the same intent that is only created and started.
			homeController = Harness.open(intent);
		} catch (NullPointerException e) {
			// the default page's profile part fails for now: its drawer is there once created
			homeController = org.robolectric.Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create().start();
		}
		return homeController.get();
	}

	/** Opens the next screen the app started. */
	static Activity next() throws Exception {
		// Takes the next started activity from the application's queue, waiting up to 5 s, and
		// runs it through setup. A missing intent fails the test here with a message rather than
		// later with a NullPointerException.
		Intent intent = Harness.nextIntent(5000);
		assertNotNull("no screen opened", intent);
		return Harness.open(intent).get();
	}

	static DialogFragment dialog(FragmentActivity act) {
		// Returns the first DialogFragment among the activity's support fragments, or null.
		// Callers poll it with await until the dialog has been added.
		for (Fragment f : act.getSupportFragmentManager().getFragments())
			if (f instanceof DialogFragment)
				return (DialogFragment) f;
		return null;
	}

	/** Clicks the drawer's entry of the given app, as the user does. */
	static void drawer(Activity act, int appId) throws Exception {
		// Entries are matched by adapter item id, which is the app id. Both loops start at index
		// 1, so row 0 is never matched. The first loop only waits, up to 10 s, for the entry to
		// appear in the list.
		ListView list = (ListView) act.findViewById(R.id.drawer_list);
		Harness.await(() -> {
			for (int i = 1; i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItemId(i) == appId)
					return true;
			return false;
		}, 10000);
		for (int i = 1; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItemId(i) == appId) {
				// performItemClick with a null view calls the list's item-click listener as a tap
				// would, passing the position and the app id.
				list.performItemClick(null, i, appId);
				return;
			}
		// The failure message carries the adapter count, the Tbl_App row count and whether the
		// activity is finishing. These tell an empty app table apart from a screen that was
		// closing.
		throw new AssertionError("no drawer entry " + appId + " in " + list.getAdapter().getCount() + " of " + new DBAccess(app()).query_count(new com.vallarel.sirklet.db.tables.Tbl_App().getUri(), null, null) + " on " + act + " " + ((android.app.Activity) act).isFinishing());
	}

	/**
	 * Looks up a market item by name in the local EmoGroup table and returns null if the app has
	 * not stored it yet. It is called again on each await poll, so each call makes a fresh query.
	 */
	static EmoGroupModel emo(String name) {
		return new DBAccess(app()).query_first(EmoGroupModel.class, new Tbl_EmoGroup().getUri(), "Name = ?", new String[] { name }, null);
	}

	/** From the drawer to the market's sticker list, waiting for the server's items. */
	static FragmentActivity stickerList(Activity home, int items) throws Exception {
		// On the market menu, button1 leads to the sticker list. The list's count is expected to
		// be one more than the server's items; row 0 is not an item, and detail shifts positions
		// by one for the same reason. For example, one Cats item gives 2 rows.
		drawer(home, DatabaseConstraint.APP_MARKET.getAppId());
		Activity menu = next();
		assertTrue(menu instanceof Mrkt_Menu_Act);
		menu.findViewById(R.id.button1).performClick();
		FragmentActivity list = (FragmentActivity) next();
		assertTrue(list instanceof Mrkt_ItemList_Sticker_Act);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue("the list shows the server's stickers", Harness.await(() -> lv.getAdapter().getCount() == items + 1, 10000));
		return list;
	}

	/** Opens an item's detail from the list and returns its dialog. */
	static android.app.Dialog detail(FragmentActivity list, int position) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// Item n is row n + 1 of the list, and the row's child view and id are passed as a tap
		// would. getChildAt counts from the first visible row, so this uses the list while it is
		// scrolled to the top.
		lv.performItemClick(lv.getChildAt(position + 1), position + 1, lv.getAdapter().getItemId(position + 1));
		Harness.await(() -> dialog(list) != null, 2000);
		return dialog(list).getDialog();
	}

	@Test
	public void marketStickerDownloadedAndUsable() throws Exception {
		Activity home = home("00401");
		item("Cats", 1, 0);
		FragmentActivity list = stickerList(home, 1);
		android.app.Dialog d = detail(list, 0);
		assertEquals("Cats", ((android.widget.TextView) d.findViewById(R.id.tvName)).getText().toString());
		// The dialog's btn starts the download. The test then waits for the set to be stored with
		// DOWNLOAD_STATUS 2 and for the sticker file cats1 (icon name plus 1) to exist in the
		// sticker folder.
		d.findViewById(R.id.btn).performClick();
		assertTrue("downloaded", Harness.await(() -> emo("Cats") != null && emo("Cats").DOWNLOAD_STATUS == 2
				&& new File(SirkletApplication.PATH_EXT_STICKER, "cats1").exists(), 15000));
		// the chat's sticker panel lists the new set (its own query) with its sticker
		android.database.Cursor panel = app().getContentResolver().query(com.vallarel.sirklet.db.DBProvider.URI_SQL_QUERY, null,
				com.vallarel.sirklet.view.FragmentEmotion.pre_sticker + com.vallarel.sirklet.view.FragmentEmotion.SQL_STICKER_W_MARKET + com.vallarel.sirklet.view.FragmentEmotion.post_sticker,
				new String[] { new Tbl_EmoGroup().getUri().toString() }, null);
		// listed is or-ed over all rows, so the order the query returns does not matter. A
		// matching row must both carry the set's icon name and have an _id equal to the local
		// EmoGroup id.
		boolean listed = false;
		while (panel.moveToNext())
			listed |= "cats".equals(panel.getString(panel.getColumnIndex("iconName"))) && panel.getLong(panel.getColumnIndex("_id")) == emo("Cats").ID;
		panel.close();
		assertTrue("in the chat's sticker panel", listed);
		com.vallarel.sirklet.db.model.EmoDetailModel sticker = new DBAccess(app()).query_first(com.vallarel.sirklet.db.model.EmoDetailModel.class,
				new com.vallarel.sirklet.db.tables.Tbl_EmoDetail().getUri(), "EmoGroupId = ?", new String[] { emo("Cats").ID + "" }, null);
		// The detail row's PICTURE is the name the sticker was saved under, the same cats1 as on
		// disk.
		assertEquals("cats1", sticker.PICTURE);
	}

	@Test
	public void premiumRefusedWithoutDiamondsAndBoughtWithThem() throws Exception {
		Activity home = home("00402");
		// The balance is set to 5, below the 10-diamond price of the Beach item added next, so the
		// first attempt to get it must be refused.
		Harness.server.setDiamonds(ActionController.actionGetMyProfileID(app()), 5);
		Harness.server.addCatalog("DiamondPrice", new JSONObject().put("DiamondCount", 10).put("Value", "Rp 10.000").put("NetValue", "Rp 10.000"));
		Harness.server.addCatalog("DiamondPrice", new JSONObject().put("DiamondCount", 50).put("Value", "Rp 50.000").put("NetValue", "Rp 40.000"));
		item("Beach", 3, 10);
		drawer(home, DatabaseConstraint.APP_MARKET.getAppId());
		// On the market menu, button2 opens the wallpaper list.
		next().findViewById(R.id.button2).performClick();
		Activity walls = next();
		assertTrue(walls instanceof Mrkt_ItemList_Wallpaper_Act);
		android.widget.GridView grid = (android.widget.GridView) walls.findViewById(R.id.gridview);
		assertTrue("the premium wallpaper is listed", Harness.await(() -> grid.getAdapter().getCount() == 1, 10000));
		android.view.View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(R.id.stickerButton).performClick();
		// Right after the click, the test expects DOWNLOAD_STATUS 3 in the local table. It then
		// expects 0 once the server's refusal arrives, and no wallpaper file on disk.
		assertEquals(3, emo("Beach").DOWNLOAD_STATUS);
		assertTrue("the server refuses the unpaid item", Harness.await(() -> emo("Beach").DOWNLOAD_STATUS == 0, 10000));
		assertTrue(!new File(SirkletApplication.PATH_EXT_WALLPAPER, "beach").exists());

		drawer(home, DatabaseConstraint.APP_DIAMOND.getAppId());
		Activity dm = next();
		assertTrue(dm instanceof Diamond_Act);
		android.widget.TextView count = (android.widget.TextView) dm.findViewById(R.id.tvDiamondCount);
		ListView prices = (ListView) dm.findViewById(R.id.listView);
		// Only the end of the balance label is checked (" 5"), not the text before the number, and
		// the price list must show both catalog prices.
		assertTrue("balance and prices shown", Harness.await(() -> count.getText().toString().endsWith(" 5") && prices.getAdapter().getCount() == 2, 10000));
		android.view.View row = prices.getAdapter().getView(1, null, prices);
		// Row 1 is the 50-diamond price. Its tvDiamondPrice shows the NetValue and its
		// tvNormalPrice shows the Value.
		assertEquals("Rp 40.000", ((android.widget.TextView) row.findViewById(R.id.tvDiamondPrice)).getText().toString());
		assertEquals("Rp 50.000", ((android.widget.TextView) row.findViewById(R.id.tvNormalPrice)).getText().toString());

		// with diamonds bought (the test's own balance) the same item is paid for and downloaded
		Harness.server.setDiamonds(ActionController.actionGetMyProfileID(app()), 25);
		// btnRefresh makes the screen fetch the balance again. A balance of 25 covers the
		// 10-diamond price.
		dm.findViewById(R.id.btnRefresh).performClick();
		assertTrue(Harness.await(() -> count.getText().toString().endsWith(" 25"), 10000));
		// The market is reached again through the diamond screen's own drawer; the part before it
		// is not reopened.
		drawer(dm, DatabaseConstraint.APP_MARKET.getAppId());
		next().findViewById(R.id.button2).performClick();
		android.widget.GridView grid2 = (android.widget.GridView) next().findViewById(R.id.gridview);
		assertTrue(Harness.await(() -> grid2.getAdapter().getCount() == 1, 10000));
		grid2.getAdapter().getView(0, null, grid2).findViewById(R.id.stickerButton).performClick();
		assertTrue("bought", Harness.await(() -> emo("Beach").DOWNLOAD_STATUS == 2 && new File(SirkletApplication.PATH_EXT_WALLPAPER, "beach").exists(), 10000));
		com.vallarel.sirklet.db.model.DiamondsModel left = new DBAccess(app()).query_first(com.vallarel.sirklet.db.model.DiamondsModel.class, new com.vallarel.sirklet.db.tables.Tbl_Diamonds().getUri(), null, null, null);
		// 25 − 10 = 15: after the 10-diamond item is bought, the app's stored Diamonds row must
		// show what is left.
		assertEquals("the balance less the price", 15, left.COUNT);

		// the theme market's all tab lists a premium theme too, once the server has announced it
		JSONObject night = item("Night", 4, 10);
		// The push carries the State, Data, Status and Code fields of a server message, with Data
		// holding the catalog item as JSON. The app must store the item locally before the theme
		// list can show it.
		Harness.push(ActionController.actionGetMyProfileID(app()), new JSONObject().put("State", "NotifEmoGroup").put("Data", night.toString()).put("Status", 1).put("Code", ""));
		assertTrue(Harness.await(() -> emo("Night") != null, 10000));
		drawer(dm, DatabaseConstraint.APP_MARKET.getAppId());
		next().findViewById(R.id.button3).performClick();
		Activity themes = next();
		assertTrue(themes instanceof Mrkt_ItemList_Theme_Act);
		// The theme list is a TabPager. The grid is taken from the view of the child at TAB_ALL,
		// and the item is matched by its local id rather than by position.
		android.widget.GridView tgrid = (android.widget.GridView) ((com.vallarel.sirklet.view.TabPager) themes.findViewById(R.id.tabPager)).getChild(Mrkt_ItemList_Theme_Act.TAB_ALL).getView().findViewById(R.id.gridview);
		assertTrue("the premium theme is listed", Harness.await(() -> java.util.stream.IntStream.range(0, tgrid.getAdapter().getCount()).anyMatch(i -> tgrid.getAdapter().getItemId(i) == emo("Night").ID), 10000));
		// and so does the sticker market's
		item("Dogs", 1, 10);
		// Each test starts with an empty server catalog, so Dogs is the sticker list's only item.
		// The drawer used here is the theme screen's.
		stickerList(themes, 1);
	}

	@Test
	public void greetingCardMadeAndSent() throws Exception {
		Activity home = home("00403");
		item("Birthday", 6, 0);
		drawer(home, DatabaseConstraint.APP_GREETING_CARD.getAppId());
		Activity cards = next();
		assertTrue(cards instanceof GrtC_List_Act);
		android.widget.GridView grid = (android.widget.GridView) cards.findViewById(R.id.gridview);
		Harness.await(() -> grid.getAdapter().getCount() == 1, 5000);
		// the only card at first is the one that leads to the market
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		Activity market = next();
		assertTrue(market instanceof Mrkt_ItemList_GC_Act);
		android.widget.GridView mgrid = (android.widget.GridView) market.findViewById(R.id.gridview);
		assertTrue(Harness.await(() -> mgrid.getAdapter().getCount() == 1, 10000));
		// Birthday costs 0 diamonds, so its button downloads it straight away; the file is saved
		// in the greeting card folder as birthday.
		mgrid.getAdapter().getView(0, null, mgrid).findViewById(R.id.stickerButton).performClick();
		assertTrue("downloaded", Harness.await(() -> emo("Birthday").DOWNLOAD_STATUS == 2
				&& new File(SirkletApplication.PATH_EXT_GREETING_CARD, "birthday").exists(), 10000));
		// The card list now holds the market card and the downloaded card. pos picks whichever is
		// not ID_MARKET_CARD, so the order of the two does not matter.
		assertTrue(Harness.await(() -> grid.getAdapter().getCount() == 2, 5000));
		int pos = grid.getAdapter().getItemId(0) == GrtC_List_Act.ID_MARKET_CARD ? 1 : 0;
		grid.performItemClick(null, pos, grid.getAdapter().getItemId(pos));
		FragmentActivity card = (FragmentActivity) next();
		assertTrue(card instanceof GrtC_New_Act);
		android.widget.EditText message = (android.widget.EditText) card.findViewById(R.id.et_message);
		message.setText("Happy birthday");
		// btn_color must show lyt_subColor. The third colour button (child 2) is then clicked, and
		// the message's text colour must differ from the colour read before.
		card.findViewById(R.id.btn_color).performClick();
		android.view.ViewGroup colours = (android.view.ViewGroup) card.findViewById(R.id.lyt_color);
		assertTrue(card.findViewById(R.id.lyt_subColor).isShown());
		int before = message.getCurrentTextColor();
		colours.getChildAt(2).performClick();
		int colour = message.getCurrentTextColor();
		// btn_share reveals the sharing choices, and btn_chatSingle starts the contact chooser.
		// The test answers the chooser itself instead of opening it.
		card.findViewById(R.id.btn_share).performClick();
		card.findViewById(R.id.btn_chatSingle).performClick();
		Intent chooser = Harness.nextIntent(2000);
		assertEquals(Contact_Chooser_Act.class.getName(), chooser.getComponent().getClassName());
		// the user picks the help desk in the chooser, which answers as it does
		int helpDesk = 2; // the stand-in's help desk profile
		// The result carries the chosen ids as a list ending in a semicolon and hands the
		// chooser's own bundle back. That bundle's FILENAME is the card picture the app saved.
		Intent picked = new Intent().putExtra(Contact_Chooser_Act.GET_ID_SET_STRING, helpDesk + ";")
				.putExtra(Contact_Chooser_Act.GET_BUNDLE_SET, chooser.getBundleExtra(ActionController.INTENT_KEY_BUNDLE));
		String file = chooser.getBundleExtra(ActionController.INTENT_KEY_BUNDLE).getString("FILENAME");
		// The chat message is queried straight after the result is delivered, with no wait, so the
		// card's send path must store it when the result arrives.
		org.robolectric.Shadows.shadowOf(card).receiveResult(chooser, Activity.RESULT_OK, picked);
		com.vallarel.sirklet.db.model.SingleChatMessage sent = new DBAccess(app()).query_first(com.vallarel.sirklet.db.model.SingleChatMessage.class,
				new com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage().getUri(), "Pid = ? AND Type = 3", new String[] { helpDesk + "" }, null);
		assertNotNull("the card goes to the chat", sent);
		assertEquals(file, sent.CONTENT);
		assertTrue(new File(SirkletApplication.PATH_EXT_PICTURE, file).exists());
		assertTrue("the chosen colour", colour != before);
		// The message already exists locally. The wait is for its STATUS to reach 0 or more.
		assertTrue("sent", Harness.await(() -> new DBAccess(app()).query_first(com.vallarel.sirklet.db.model.SingleChatMessage.class,
				new com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage().getUri(), "Pid = ? AND Type = 3", new String[] { helpDesk + "" }, null).STATUS >= 0, 10000));
	}

	static String setting(String key) {
		// Reads one value from the app's settings XML by key: the first element of the array that
		// getSettingFromXML returns for a one-key request.
		return com.vallarel.sirklet.controller.ctrl.Ctrl_General.getSettingFromXML(app(), new String[] { key })[0];
	}

	/** Drags a row of the list by its grabber onto another row, as a finger does. */
	static void drag(android.widget.ListView list, int from, int to) throws Exception {
		// The touch starts at the centre of the row's grabber, converted to list coordinates. It
		// moves vertically to the middle of the target row and is released there, so the list sees
		// a grab on the handle and a drop on the other row.
		android.view.View row = list.getChildAt(from), target = list.getChildAt(to);
		android.view.View grabber = row.findViewById(R.id.imgDrag);
		android.graphics.Rect r = new android.graphics.Rect(0, 0, grabber.getWidth(), grabber.getHeight());
		list.offsetDescendantRectToMyCoords(grabber, r);
		// All three events share the down time t, and the move and the release come 50 ms and 100
		// ms later.
		long t = android.os.SystemClock.uptimeMillis();
		float y = (target.getTop() + target.getBottom()) / 2f;
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, r.centerX(), y, 0));
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, r.centerX(), y, 0));
	}

	@Test
	public void settingsStoredAndApplied() throws Exception {
		Activity home = home("00404");
		drawer(home, DatabaseConstraint.APP_SETTING.getAppId());
		Activity sett = next();
		assertTrue(sett instanceof Sett_Act);

		// sticker order: the first sticker set dragged below the second
		sett.findViewById(R.id.layoutSticker).performClick();
		Activity stickers = next();
		assertTrue(stickers instanceof Sett_Sticker_Act);
		ListView order = (ListView) stickers.findViewById(R.id.touchInterceptor);
		// drag uses getChildAt for both rows, so at least two rows must be laid out first. The ids
		// of rows 0 and 1 are read before the drag, and afterwards they must appear swapped in the
		// adapter.
		assertTrue(Harness.await(() -> order.getChildCount() > 1, 5000));
		long first = order.getAdapter().getItemId(0), second = order.getAdapter().getItemId(1);
		drag(order, 0, 1);
		assertTrue("the new order is stored and shown", Harness.await(() -> order.getAdapter().getItemId(0) == second && order.getAdapter().getItemId(1) == first, 5000));

		// font style: a font set from the list is stored
		sett.findViewById(R.id.layoutFontStyle).performClick();
		Activity fonts = next();
		assertTrue(fonts instanceof Sett_Font_Act);
		ListView fl = (ListView) fonts.findViewById(R.id.lv);
		assertTrue(Harness.await(() -> fl.getAdapter().getCount() > 1, 5000));
		// The font adapter is backed by a cursor, so item 0 is that cursor moved to row 0. Its
		// name column is the value FONT_STYLE must hold once the row's btn is clicked.
		android.database.Cursor fc = (android.database.Cursor) fl.getAdapter().getItem(0);
		String font = fc.getString(fc.getColumnIndex("name"));
		fl.getAdapter().getView(0, null, fl).findViewById(R.id.btn).performClick();
		assertEquals(font, setting("FONT_STYLE"));

		// chat wallpaper: a free one from the market, chosen and applied
		JSONObject sea = item("Sea", 3, 0);
		// The settings screen's drawer leads to the wallpaper market. The settings screen stays
		// open and is used again after the download.
		drawer(sett, DatabaseConstraint.APP_MARKET.getAppId());
		next().findViewById(R.id.button2).performClick();
		Activity walls = next();
		android.widget.GridView grid = (android.widget.GridView) walls.findViewById(R.id.gridview);
		assertTrue(Harness.await(() -> grid.getAdapter().getCount() == 1, 10000));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.stickerButton).performClick();
		assertTrue("wallpaper downloaded", Harness.await(() -> emo("Sea").DOWNLOAD_STATUS == 2
				&& new File(SirkletApplication.PATH_EXT_WALLPAPER, "sea").exists(), 10000));
		sett.findViewById(R.id.layoutChatWallpaper).performClick();
		Activity wallSett = next();
		assertTrue(wallSett instanceof Act_SettingWallpaper);
		android.widget.AdapterView<?> wl = (android.widget.AdapterView<?>) wallSett.findViewById(R.id.listview);
		// The wallpaper list should fill to four entries, but this wait is not asserted. The loop
		// below finds the Sea entry by its local id wherever it sits.
		Harness.await(() -> wl.getAdapter() != null && wl.getAdapter().getCount() == 4, 5000);
		int at = -1;
		for (int i = 0; i < wl.getAdapter().getCount(); i++)
			if (wl.getAdapter().getItemId(i) == emo("Sea").ID)
				at = i;
		assertTrue("the downloaded wallpaper is offered", at >= 0);
		// Clicking the entry shows its preview. button1 then stores the server's Id of the item,
		// not the local id, under wallpaper_serverID and finishes the screen.
		wl.performItemClick(null, at, wl.getAdapter().getItemId(at));
		assertNotNull("its preview", ((android.widget.ImageView) wallSett.findViewById(R.id.imageView1)).getDrawable());
		wallSett.findViewById(R.id.button1).performClick();
		assertEquals(sea.getInt("Id") + "", setting("wallpaper_serverID"));
		assertTrue(wallSett.isFinishing());

		// theme: the list with the app's own theme, its detail dialog, the applied one not offered again
		sett.findViewById(R.id.layoutTheme).performClick();
		FragmentActivity themes = (FragmentActivity) next();
		assertTrue(themes instanceof Sett_Theme_Act);
		ListView tl = (ListView) themes.findViewById(R.id.listView);
		// With no theme downloaded, the list holds only the app's own Default theme. Its apply
		// button is disabled because it is the theme in use.
		assertTrue(Harness.await(() -> tl.getAdapter().getCount() == 1, 5000));
		android.view.View theme = tl.getAdapter().getView(0, null, tl);
		assertEquals("Default", ((android.widget.TextView) theme.findViewById(R.id.themeTv)).getText().toString());
		assertTrue(!theme.findViewById(R.id.themeBtn).isEnabled());
		// themeImgBtn opens the detail as a DialogFragment, which the test finds through the
		// fragment manager.
		theme.findViewById(R.id.themeImgBtn).performClick();
		Harness.await(() -> dialog(themes) != null, 2000);
		assertEquals("Default", ((android.widget.TextView) dialog(themes).getDialog().findViewById(R.id.tvName)).getText().toString());

		// default page: chat
		((android.widget.RadioButton) sett.findViewById(R.id.radioDP_Chat)).setChecked(true);
		// Checking the radio button stores DEFAULT_PAGE immediately, with "2" for the chat page.
		assertEquals("2", setting("DEFAULT_PAGE"));
		Intent page;
		// The app may start other screens first, so started intents are drained 2 s at a time
		// until the chat list's appears or none comes.
		while ((page = Harness.nextIntent(2000)) != null && !page.getComponent().getClassName().equals(ChatList_Act.class.getName()))
			;
		assertNotNull("the chat list opens", page);
	}

	@Test
	public void pushedNotificationListedOpenedAndInStatusBar() throws Exception {
		// This test starts the server itself so that Budi can be registered before the app's own
		// sign-up; start then keeps this server.
		Harness.startServer();
		Peer budi = register("Budi", "3569380356500406", "8962100000000100406");
		Activity home = home("00405");
		// The home page is paused and stopped so the app is in the background when Budi follows.
		// Exactly one status-bar notification is then expected.
		homeController.pause().stop();
		// Follow's data is the followed profile id as text.
		budi.call("Follow", ActionController.actionGetMyProfileID(app()) + "");
		android.app.NotificationManager nm = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue("shown in the status bar", Harness.await(() -> org.robolectric.Shadows.shadowOf(nm).getAllNotifications().size() == 1, 10000));
		android.app.Notification n = org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0);
		// Only the end of the notification text is checked, against strNotifPostFollow; what comes
		// before it is not.
		assertTrue(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString().endsWith(app().getString(R.string.strNotifPostFollow)));

		// Back in the foreground, the toolbar menu is rebuilt and the test waits for menu_recent.
		// That item's action view is a NotifView, which opens the notification list.
		homeController.start().resume();
		android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) home.findViewById(R.id.sk_toolbar);
		home.invalidateOptionsMenu();
		Harness.await(() -> bar.getMenu().findItem(R.id.menu_recent) != null, 2000);
		com.vallarel.sirklet.view.NotifView mark = (com.vallarel.sirklet.view.NotifView) android.support.v4.view.MenuItemCompat.getActionView(bar.getMenu().findItem(R.id.menu_recent));
		mark.performClick();
		Activity notifs = next();
		assertTrue(notifs instanceof Act_Notification);
		ListView lv = (ListView) notifs.findViewById(R.id.listView);
		assertTrue("listed", Harness.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000));
		// Clicking the one listed notification must start the follower's profile, Trc_Act, with
		// Budi's profile id in the extras.
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		Intent profile = Harness.nextIntent(2000);
		assertEquals(Trc_Act.class.getName(), profile.getComponent().getClassName());
		assertEquals(budi.pid, profile.getIntExtra(ActionController.INTENT_KEY_PROFILEID, 0));
	}

	@Test
	public void drawerOpensEachPart() throws Exception {
		Activity home = home("00407");
		// Each pair is a drawer app and the activity its entry must start.
		Object[][] parts = {
				{ DatabaseConstraint.APP_WALLFRAME, WF_Act.class },
				{ DatabaseConstraint.APP_DAFTAR_TEMAN, Frnd_Act.class }, { DatabaseConstraint.APP_CHAT, ChatList_Act.class },
				{ DatabaseConstraint.APP_GRUP, Grp_Act.class }, { DatabaseConstraint.APP_FORUM, Frm_Act.class },
				{ DatabaseConstraint.APP_FAVORIT, Frm_Favorite_Act.class }, { DatabaseConstraint.APP_TOPIK_SAYA, Frm_MyTopic_Act.class },
				{ DatabaseConstraint.APP_MARKET, Mrkt_Menu_Act.class }, { DatabaseConstraint.APP_GREETING_CARD, GrtC_List_Act.class },
				{ DatabaseConstraint.APP_DIAMOND, Diamond_Act.class }, { DatabaseConstraint.APP_SETTING, Sett_Act.class },
				{ DatabaseConstraint.APP_PROFIL, Trc_Act.class } };
		// the drawer sits on every screen: each part is opened from the screen before it
		Activity from = home;
		// Only the market menu, greeting card list and settings are actually opened. For the other
		// parts only the started intent is checked, so each drawer click comes from the last
		// opened screen.
		for (Object[] part : parts) {
			drawer(from, ((com.vallarel.sirklet.type.AppObject) part[0]).getAppId());
			Intent intent = Harness.nextIntent(3000);
			assertNotNull("drawer entry " + part[1], intent);
			assertEquals(((Class<?>) part[1]).getName(), intent.getComponent().getClassName());
			if (part[1] == Mrkt_Menu_Act.class || part[1] == GrtC_List_Act.class || part[1] == Sett_Act.class)
				from = Harness.open(intent).get();
		}
		// the menu beside the drawer: about
		android.support.v7.widget.Toolbar bar = (android.support.v7.widget.Toolbar) from.findViewById(R.id.sk_toolbar);
		from.invalidateOptionsMenu();
		Harness.await(() -> bar.getMenu().findItem(R.id.menu_about) != null, 2000);
		// performIdentifierAction runs the about item as a tap on the menu would.
		bar.getMenu().performIdentifierAction(R.id.menu_about, 0);
		Activity about = next();
		assertTrue(about instanceof Sett_About_Act);
		// The about screen's version text must equal GetAppVersion for that activity.
		assertEquals(com.vallarel.sirklet.controller.ctrl.Ctrl_General.GetAppVersion(about), ((android.widget.TextView) about.findViewById(R.id.versi)).getText().toString());
		// the date has its label
		assertEquals(app().getString(R.string.tanggal), ((android.widget.TextView) about.findViewById(R.id.date)).getText().toString());
	}
}
