package com.vallarel.sirklet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.database.DatabaseConstraint;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Snap messages with a picture or a file: composed on the snap screens from the chat room, sent
 * through the stand-in server as a password-protected archive, and opened in the snap viewer
 * with its timer. The other user is ChatTest's peer, driven through the server's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapTest {

	ChatTest chat = new ChatTest();

	@Before
	public void setUp() throws Exception {
		// a spinner tells its listener of a selection only when it changes, as on a phone
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		chat.setUp();
	}

	@After
	public void tearDown() throws Exception {
		chat.tearDown();
	}

	/** What the screen started for a result with the given request code. */
	static IntentForResult asked(Activity from, int requestCode) {
		IntentForResult asked;
		do
			asked = shadowOf(from).getNextStartedActivityForResult();
		while (asked.requestCode != requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return asked;
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	static void handBack(Activity from, IntentForResult asked, Activity done) throws Exception {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Harness.await(() -> false, 100);
	}

	/** The room's snap screen, opened from its attachment popup. */
	static Activity snapScreen(Activity room, IntentForResult[] asked) throws Exception {
		ChatTest.attach(room, R.string.wizper);
		asked[0] = asked(room, 19);
		return Harness.open(asked[0].intent).get();
	}

	/** Taps the snap screen's grid entry with the given title. */
	static void entry(Activity snapNew, int title) {
		GridView grid = (GridView) snapNew.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((SnapChatAttr) grid.getAdapter().getItem(i)).text.equals(snapNew.getString(title))) {
				grid.getAdapter().getView(i, null, grid).performClick();
				return;
			}
		throw new AssertionError("no snap entry " + snapNew.getString(title));
	}

	/** Sends the file as a snap from the room's snap screen, with the details screen's defaults. */
	static void fileSnap(Activity room, File doc) throws Exception {
		IntentForResult[] snap = new IntentForResult[1];
		Activity snapNew = snapScreen(room, snap);
		assertTrue(Harness.await(() -> ((GridView) snapNew.findViewById(R.id.gridView)).getAdapter().getView(0, null, null).isEnabled(), 5000));
		entry(snapNew, R.string.wizper_type_file);
		IntentForResult browse = asked(snapNew, 4);
		shadowOf(snapNew).receiveResult(browse.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
		IntentForResult detail = asked(snapNew, Chat_Snap_New_Act.REQUEST_CODE_FILE);
		Activity detailAct = Harness.open(detail.intent).get();
		detailAct.findViewById(R.id.btn_action).performClick();
		handBack(snapNew, detail, detailAct);
		handBack(room, snap[0], snapNew);
	}

	/** The peer fetches the snap's archive at Snap/ with its authentication code and opens it with the password. */
	static byte[] unpack(Peer p, JSONObject snap) throws Exception {
		String auth = p.call("GetAuthenticationCode", "").getString("Data").replace("\"", "");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = new URL(Harness.server.getServerProperty() + "Snap/snap/" + auth + "/" + snap.getString("Filename")).openStream()) {
			in.transferTo(bytes);
		}
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "peer");
		dir.mkdirs();
		File zip = new File(dir, snap.getString("Filename"));
		Files.write(zip.toPath(), bytes.toByteArray());
		net.lingala.zip4j.core.ZipFile file = new net.lingala.zip4j.core.ZipFile(zip);
		file.setPassword(snap.getString("Password"));
		file.extractAll(dir.getPath());
		return Files.readAllBytes(new File(dir, ((net.lingala.zip4j.model.FileHeader) file.getFileHeaders().get(0)).getFileName()).toPath());
	}

	/** The peer sends a snap with a file: the message, then the file by FileTransfer (SnapSingle) as the app does; returns the message's id. */
	static int sendSnap(Peer from, int to, String name, byte[] content, int duration, int expiry) throws Exception {
		JSONObject snap = new JSONObject().put("Filename", name).put("Filetype", name.replaceAll(".*\\.", "")).put("Duration", duration).put("Expiry", expiry)
				.put("HeaderType", "SnapSingle").put("ProfileId", from.pid);
		int id = new JSONObject(from.call("SendMessage", new JSONObject().put("ProfileIdFrom", from.pid).put("ProfileIdTo", to).put("TypeMessage", 100).put("Status", 3)
				.put("SnapMessage", snap)).getString("Data")).getInt("MessageId");
		String text = java.util.Base64.getEncoder().encodeToString(content);
		from.call("FileTransfer", new JSONObject().put("Id", 0).put("FileName", name).put("FileSize64BaseString", text.length()).put("SendingBlockIndex", 0)
				.put("FileContent", text).put("ObjectStateName", "SnapSingle").put("ObjectRelationId", id).put("ProfileIdTo", to));
		return id;
	}

	/** The snap part of the room's row for the message with the given server id. */
	static android.view.View bubble(Activity room, int serverId) throws Exception {
		int local = new com.vallarel.sirklet.db.DBAccess(room).query_byServerID(com.vallarel.sirklet.db.model.SingleChatMessage.class,
				new com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage().getUri(), serverId).ID;
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		Harness.await(() -> msgs.getAdapter().getItemId(msgs.getAdapter().getCount() - 1) >= local, 3000);
		for (int i = 0; i < msgs.getAdapter().getCount(); i++)
			if (msgs.getAdapter().getItemId(i) == local)
				return msgs.getAdapter().getView(i, null, msgs).findViewById(R.id.layoutSnap);
		throw new AssertionError("no row for message " + serverId);
	}

	/** The snap of the given file type that the server sent the peer by the given function (a conference's in its ListMessage), waiting for it. */
	JSONObject snapTo(Peer p, String function, String filetype) throws Exception {
		JSONObject[] found = new JSONObject[1];
		Harness.await(() -> {
			try {
				for (JSONObject m : chat.inbox(p, function, 0))
					if ((m = m.has("ListMessage") ? m.getJSONArray("ListMessage").getJSONObject(0) : m).has("SnapMessage") && m.getJSONObject("SnapMessage").getString("Filetype").equals(filetype))
						found[0] = m.getJSONObject("SnapMessage");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return found[0] != null;
		}, 10000);
		assertTrue("no " + filetype + " snap", found[0] != null);
		return found[0];
	}

	/** Job 5: a picture snap and a file snap composed from the room reach the friend as archives that open with their passwords. */
	@Test
	public void imageAndFileSnaps() throws Exception {
		chat.twoFriends();
		Harness.server.setSubscription(chat.me.pid, "SNC", 30);
		Activity list = ChatTest.drawer(Harness.open(chat.home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ActionController.open_ChatRoom(list, 1, chat.friend.pid, 0);
		Activity room = Harness.open(Harness.nextIntent(3000)).get();
		IntentForResult[] snap = new IntentForResult[1];
		Activity snapNew = snapScreen(room, snap);
		assertTrue(Harness.await(() -> ((GridView) snapNew.findViewById(R.id.gridView)).getAdapter().getView(0, null, null).isEnabled(), 5000));

		// a photo from the phone's gallery, cropped, then the picture screen and the snap's details
		entry(snapNew, R.string.wizper_type_photo);
		Harness.await(() -> false, 100);
		ChatTest.topDialog(snapNew).findViewById(R.id.lyt_gallery_phone).performClick();
		IntentForResult gallery = asked(snapNew, 2);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
		ForumTest.writeJpeg(photo);
		shadowOf(snapNew).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		IntentForResult crop = asked(snapNew, 3);
		ForumTest.writeJpeg(new File(crop.intent.getStringExtra("imageSave-path")));
		shadowOf(snapNew).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		IntentForResult picture = asked(snapNew, 20);
		Activity pictureAct = Harness.open(picture.intent).get();
		pictureAct.findViewById(R.id.btn_action).performClick();
		handBack(snapNew, picture, pictureAct);
		IntentForResult detail = asked(snapNew, Chat_Snap_New_Act.REQUEST_CODE_GALLERY);
		Activity detailAct = Harness.open(detail.intent).get();
		detailAct.findViewById(R.id.btnDur1).performClick();
		detailAct.findViewById(R.id.btn_action).performClick();
		handBack(snapNew, detail, detailAct);
		handBack(room, snap[0], snapNew);
		String name = shadowOf(pictureAct).getResultIntent().getStringExtra(Chat_Snap_New_Image_Act.IMAGE_NAME);
		JSONObject got = snapTo(chat.friend, "SendMessage", "jpg");
		assertEquals(5, got.getInt("Duration"));
		assertEquals(24 * 60, got.getInt("Expiry"));
		assertArrayEquals(Files.readAllBytes(new File(SirkletApplication.PATH_EXT_PICTURE, name).toPath()), unpack(chat.friend, got));

		// a file from the file browser, then the snap's details
		File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
		byte[] minutes = "1. budget\n2. venue\n".getBytes("UTF-8");
		Files.write(doc.toPath(), minutes);
		fileSnap(room, doc);
		got = snapTo(chat.friend, "SendMessage", "txt");
		assertEquals(10, got.getInt("Duration"));
		assertArrayEquals(minutes, unpack(chat.friend, got));

		// the friend's PDF snap: fetched as its archive, opened with its password in the PDF pages view
		byte[] plan = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes("UTF-8");
		int id = sendSnap(chat.friend, chat.me.pid, "plan.pdf", plan, 2, 60);
		assertTrue(Harness.await(() -> chat.sawStatus(chat.friend, id, 2), 10000));
		bubble(room, id).performClick();
		Activity viewer = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(Harness.await(() -> ((android.view.ViewGroup) viewer.findViewById(R.id.root)).getChildAt(1) instanceof cx.hell.android.lib.pagesview.PagesView, 3000));
		assertArrayEquals(plan, Files.readAllBytes(new File(SirkletApplication.PATH_EXT_FILE, "plan.pdf").toPath()));
	}

	/** The time the viewer's countdown shows (its last timer view is the one that ticks). */
	static String countdown(Activity viewer) {
		android.view.ViewGroup root = (android.view.ViewGroup) viewer.findViewById(R.id.root);
		String shown = null;
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i) instanceof com.vallarel.sirklet.view.TimerView)
				shown = ((android.widget.TextView) root.getChildAt(i).findViewById(R.id.tv_time)).getText().toString();
		return shown;
	}

	/**
	 * Rules: a snap opens only with its password and counts down its seconds, then closes; once
	 * seen it is gone (its files deleted, the friend told status 4, no second look); an expired
	 * snap can't be opened.
	 */
	@Test
	public void snapPasswordAndTimer() throws Exception {
		chat.twoFriends();
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
		int right = sendSnap(chat.friend, chat.me.pid, "right.jpg", jpeg.toByteArray(), 3, 60);
		int wrong = sendSnap(chat.friend, chat.me.pid, "wrong.jpg", jpeg.toByteArray(), 2, 60);
		// a text snap sent two hours ago that lived one hour
		java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
		date.setTimeZone(java.util.TimeZone.getTimeZone("GMT+07:00"));
		int old = new JSONObject(chat.friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", chat.friend.pid).put("ProfileIdTo", chat.me.pid).put("TypeMessage", 100)
				.put("Status", 3).put("Date", date.format(new java.util.Date(System.currentTimeMillis() - 2 * 3600000L)))
				.put("SnapMessage", new JSONObject().put("Message", "too late").put("Duration", 3).put("Expiry", 60).put("HeaderType", "SnapSingle").put("ProfileId", chat.friend.pid)))
				.getString("Data")).getInt("MessageId");
		assertTrue(Harness.await(() -> chat.sawStatus(chat.friend, right, 2) && chat.sawStatus(chat.friend, wrong, 2), 10000));
		// the second snap's stored password no longer opens its archive
		android.content.ContentValues pw = new android.content.ContentValues();
		pw.put("Password", com.vallarel.sirklet.util.Crypto.encrypt(com.vallarel.sirklet.util.Crypto.getKey(), "not it"));
		chat.app.getContentResolver().update(new com.vallarel.sirklet.db.tables.Tbl_SnapFeatures().getUri(), pw, "FileName=?", new String[] { "snap" + wrong + ".zip" });
		Activity room = ChatTest.onlyRoom(Harness.open(chat.home).get()).get();
		assertTrue(!bubble(room, old).performClick());

		// the wrong password shows nothing, and the snap is spent all the same
		bubble(room, wrong).performClick();
		org.robolectric.android.controller.ActivityController<? extends Activity> vc = Harness.open(Harness.nextIntent(3000));
		Harness.await(() -> false, 1000);
		File garbled = new File(SirkletApplication.PATH_EXT_FILE, "wrong.jpg");
		assertTrue(!garbled.exists() || !java.util.Arrays.equals(jpeg.toByteArray(), Files.readAllBytes(garbled.toPath())));
		assertTrue(Harness.await(() -> vc.get().isFinishing(), 4000));
		vc.pause().stop();
		assertTrue(Harness.await(() -> chat.sawStatus(chat.friend, wrong, 4), 5000));

		// the right one shows the picture while its seconds count down, then closes and is gone
		bubble(room, right).performClick();
		org.robolectric.android.controller.ActivityController<? extends Activity> rc = Harness.open(Harness.nextIntent(3000));
		File shown = new File(SirkletApplication.PATH_EXT_FILE, "right.jpg");
		// whole seconds left, cut down: 3 s show 00:02 (or 00:03 within the first millisecond)
		assertTrue(Harness.await(() -> shown.exists() && String.valueOf(countdown(rc.get())).matches("00:0[23]"), 2000));
		assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(shown.toPath()));
		// it stays open a second later, and closes when the seconds are up
		Harness.await(() -> false, 1000);
		assertTrue(!rc.get().isFinishing());
		assertTrue(Harness.await(() -> rc.get().isFinishing(), 3000));
		rc.pause().stop();
		assertTrue(!shown.exists() && !new File(SirkletApplication.PATH_EXT_FILE, "snap" + right + ".zip").exists());
		assertTrue(Harness.await(() -> chat.sawStatus(chat.friend, right, 4), 5000));
		assertTrue(!bubble(room, right).performClick());
	}

	/**
	 * Job 5 in the other rooms: a file snap sent from a conference, from a forum chat and from a
	 * group topic reaches the friend there as an archive that opens with its password.
	 */
	@Test
	public void snapsFromConferenceForumChatAndGroupTopic() throws Exception {
		chat.twoFriends();
		Harness.server.setSubscription(chat.me.pid, "SNC", 30);
		// once the app's first sync ended (its conference list would meet the friend's new conference twice)
		// and the friend's acceptance shows in the status bar (a later notification takes its place there)
		android.net.Uri notifs = new com.vallarel.sirklet.db.tables.Tbl_Notif().getUri();
		assertTrue(Harness.await(() -> chat.count(new com.vallarel.sirklet.db.tables.Tbl_Config().getUri(), "syncStatus=-1") == 1
				&& chat.count(notifs, "AppTypeId=7 AND pendingPID=3") == 1, 20000));
		// the friend's conference with the app's user, forum chat about a thread and group, which the app's user joins
		chat.friend.call("CreateConference", new JSONObject().put("Subject", "Trip").put("Members", new org.json.JSONArray().put(new JSONObject().put("ProfileId", chat.me.pid))));
		// the app's user is told by the friend of being added; tapping it opens that conference's room
		assertTrue(Harness.await(() -> chat.notification().contains(chat.app.getString(R.string.strNotifPostAddConference) + " Trip"), 10000));
		android.app.NotificationManager nm = (android.app.NotificationManager) chat.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(ChatRoom_Conference_Act.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, chat.count(new com.vallarel.sirklet.db.tables.Tbl_Conf().getUri(), "_id=? AND ConfSubject=?", tap.getIntExtra("chatID1", 0) + "", "Trip"));
		chat.friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", chat.friend.pid).put("ProfileIdTo", chat.me.pid).put("TypeMessage", DatabaseConstraint.MSG_TYPE_PESAN_FRM)
				.put("Thread", 555).put("Message", "still for sale?").put("Status", 3));
		chat.friend.call("CreateGroup", new JSONObject().put("GroupName", "Hikers").put("Description", "")
				.put("RequestDatas", new org.json.JSONArray().put(new JSONObject().put("ProfileIdRequestTo", chat.me.pid).put("RequestMessage", "Join us"))));
		Activity home = Harness.open(chat.home).get();
		Activity groups = GroupsTest.openGroups(home);
		GroupsTest.tab(groups, 1);
		android.widget.ExpandableListView in = (android.widget.ExpandableListView) groups.findViewById(R.id.expandListView);
		assertTrue(Harness.await(() -> GroupsTest.row(in, "Hikers") != null, 10000));
		GroupsTest.contextItem(GroupsTest.row(in, "Hikers"), chat.app.getString(R.string.menuTerima));
		assertTrue(Harness.await(() -> chat.count(new com.vallarel.sirklet.db.tables.Tbl_Grp().getUri(), "Name=? AND OutBoxStatus=0", "Hikers") == 1, 10000));
		int gid = new org.json.JSONArray(chat.friend.call("GetGroup", new JSONObject().put("Id", 0)).getString("Data")).getJSONObject(0).getInt("Id");
		chat.friend.call("CreateTopic", new JSONObject().put("GroupId", gid).put("TopicName", "Talk").put("Description", "").put("TipeTopic", 0).put("ProfileId", chat.friend.pid));
		assertTrue(Harness.await(() -> chat.count(new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(), "Topic=?", "Talk") == 1
				&& chat.count(new com.vallarel.sirklet.db.tables.Tbl_Conf().getUri(), "ConfSubject=?", "Trip") == 1
				&& chat.count(new com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage().getUri(), null) == 1, 10000));

		// each room from its code, as the chat list opens it: its snap goes to the friend by the room's function
		com.vallarel.sirklet.db.DBAccess dba = new com.vallarel.sirklet.db.DBAccess(chat.app);
		int conf = dba.query_first(com.vallarel.sirklet.db.model.Conf.class, new com.vallarel.sirklet.db.tables.Tbl_Conf().getUri(), null, null, null).ID;
		int thread = dba.query_first(com.vallarel.sirklet.db.model.Frm_ChatMessage.class, new com.vallarel.sirklet.db.tables.Tbl_Frm_ChatMessage().getUri(), null, null, null).THREAD_ID;
		int topic = dba.query_first(com.vallarel.sirklet.db.model.Grp_Topic.class, new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(), null, null, null).ID;
		Object[][] rooms = { { 2, conf, 0, "SendConferenceMessage", "agenda.txt" }, { 3, chat.friend.pid, thread, "SendMessage", "receipt.odt" }, { 4, topic, 0, "ChatGroup", "route.doc" } };
		for (Object[] r : rooms) {
			ActionController.open_ChatRoom(home, (Integer) r[0], (Integer) r[1], (Integer) r[2]);
			Activity room = Harness.open(Harness.nextIntent(3000)).get();
			File doc = new File(chat.app.getCacheDir(), (String) r[4]);
			byte[] content = ("sent by " + r[3]).getBytes("UTF-8");
			Files.write(doc.toPath(), content);
			fileSnap(room, doc);
			JSONObject got = snapTo(chat.friend, (String) r[3], doc.getName().replaceAll(".*\\.", ""));
			assertArrayEquals((String) r[3], content, unpack(chat.friend, got));
		}
	}
}
