package com.vallarel.sirklet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.register;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.tables.Tbl_SingleChatMessage;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Chat: the chat list, single chat, conferences, broadcasts and attachments, from sign-up on
 * against the stand-in server. The other user's moves go through the server's own protocol (Peer).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	Context app;
	Peer friend, me;
	Intent home;

	@Before
	public void setUp() throws Exception {
		Harness.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// the service and the websocket of this test end with it
		Harness.reset();
		Harness.stopServer();
	}

	/** Signs up a friend's phone, then the app's phone, and makes them friends: the app asks, the friend accepts. */
	void twoFriends() throws Exception {
		friend = register("Budi", "356938035649901", "8962100000000009901");
		home = Harness.signUp("356938035649902", "8962100000000009902");
		me = Harness.me();
		befriend(friend);
	}

	/** The app's user asks the peer to be friends and the peer accepts; waits until the app knows the friend. */
	void befriend(Peer other) throws Exception {
		JSONObject req = new JSONObject().put("ProfileIdFrom", me.pid).put("ProfileIdTo", other.pid).put("RequestMessage", "hi");
		JSONObject sent = new JSONObject(me.call("RequestContact", req).getString("Data"));
		other.call("ConfirmContactReq", sent.put("RequestValue", "Accept"));
		assertTrue(Harness.await(() -> count(new Tbl_Frnd().getUri(), "Pid=?", "" + other.pid) == 1
				&& count(new Tbl_UserProfile().getUri(), "_id=?", "" + other.pid) == 1, 8000));
	}

	/** Toggles the given friends in the contact chooser that the screen opened, and hands the choice back to it; returns the chooser. */
	static Activity choose(Activity from, int... pids) throws Exception {
		org.robolectric.shadows.ShadowActivity.IntentForResult asked;
		do
			asked = shadowOf(from).getNextStartedActivityForResult();
		while (!asked.intent.getComponent().getClassName().equals(Contact_Chooser_Act.class.getName()));
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity chooser = Harness.open(asked.intent).get();
		ListView lv = (ListView) chooser.findViewById(R.id.listView);
		for (int pid : pids) {
			assertTrue(Harness.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 3000));
			for (int i = 0; i < lv.getAdapter().getCount(); i++)
				if (lv.getAdapter().getItemId(i) == pid)
					lv.performItemClick(null, i, pid);
		}
		Harness.await(() -> false, 100);
		chooser.findViewById(R.id.btnOk).performClick();
		shadowOf(from).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		Harness.await(() -> false, 100);
		return chooser;
	}

	/** Taps the drawer entry of the given app id on a logged-on screen, as the user does. */
	static Activity drawer(Activity screen, int appId) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.drawer_list);
		Harness.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 5000);
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) list.getAdapter().getItem(i);
			if (c.getInt(c.getColumnIndex("_id")) == appId) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return Harness.open(Harness.nextIntent(5000)).get();
			}
		}
		throw new AssertionError("no drawer entry " + appId);
	}

	/** The chat list from the drawer of a logged-on screen, and the room of its only conversation. */
	static org.robolectric.android.controller.ActivityController<? extends Activity> onlyRoom(Activity screen) throws Exception {
		Activity list = drawer(screen, DatabaseConstraint.APP_CHAT.getAppId());
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 5000));
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		return Harness.open(Harness.nextIntent(3000));
	}

	/** The text views of the chat list's row at the given position. */
	static String row(ListView lv, int position) {
		android.view.View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(R.id.tv_name)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_content)).getText() + "|"
				+ ((TextView) v.findViewById(R.id.tv_newMsgCount)).getText();
	}

	/** What the server sent the peer so far (its outbox), by function, waiting up to the given time for one. */
	java.util.List<JSONObject> inbox(Peer p, String function, long millis) throws Exception {
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		Harness.await(() -> {
			try {
				org.json.JSONArray ids = new org.json.JSONArray(p.call("GetUnsentOutbox", "").getString("Data"));
				for (int i = 0; i < ids.length(); i++)
					p.box.add(p.call("GetOutbox", ids.getInt(i)));
				found.clear();
				for (JSONObject r : p.box)
					if (r.optString("State").equals(function))
						found.add(new JSONObject(r.optString("Data")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return !found.isEmpty();
		}, millis);
		return found;
	}

	/** Whether the server told the peer that its message got the given status. */
	boolean sawStatus(Peer p, int messageId, int status) {
		try {
			return inbox(p, "UpdateMessageStatus", 0).toString().contains("{\"MessageId\":" + messageId + ",\"Status\":" + status + ",");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The peer sends a text message; returns its server id. */
	int say(Peer from, Peer to, String text) throws Exception {
		return new JSONObject(from.call("SendMessage", new JSONObject().put("ProfileIdFrom", from.pid).put("ProfileIdTo", to.pid).put("Message", text).put("TypeMessage", 0).put("Status", 3)).getString("Data")).getInt("MessageId");
	}

	int count(android.net.Uri uri, String where, String... args) {
		try (android.database.Cursor c = app.getContentResolver().query(uri, null, where, args, null)) {
			return c.getCount();
		}
	}

	/** Runs the item of a screen's options menu that has the given title, as a tap on it does. */
	static void menu(Activity screen, int title) throws Exception {
		android.support.v7.view.menu.MenuBuilder menu = new android.support.v7.view.menu.MenuBuilder(screen);
		screen.onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(screen.getString(title))) {
				menu.performItemAction(menu.getItem(i), 0);
				Harness.await(() -> false, 100);
				return;
			}
		throw new AssertionError("no menu item " + screen.getString(title));
	}

	/** A long-press menu, as the system builds it for onCreateContextMenu. */
	static class Ctx extends org.robolectric.fakes.RoboMenu implements android.view.ContextMenu {
		Ctx(Context c) { super(c); }
		@Override public android.view.ContextMenu setHeaderTitle(int r) { return this; }
		@Override public android.view.ContextMenu setHeaderTitle(CharSequence t) { return this; }
		@Override public android.view.ContextMenu setHeaderIcon(int r) { return this; }
		@Override public android.view.ContextMenu setHeaderIcon(android.graphics.drawable.Drawable d) { return this; }
		@Override public android.view.ContextMenu setHeaderView(android.view.View v) { return this; }
		@Override public void clearHeader() {}
	}

	/** Long-presses a row of the list and taps the item with the given title in its menu. */
	static void contextMenu(Activity screen, ListView lv, int position, int title) throws Exception {
		Ctx menu = new Ctx(screen);
		screen.onCreateContextMenu(menu, lv, new android.widget.AdapterView.AdapterContextMenuInfo(null, position, lv.getAdapter().getItemId(position)));
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(screen.getString(title))) {
				((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
				Harness.await(() -> false, 100);
				return;
			}
		throw new AssertionError("no menu item " + screen.getString(title));
	}

	String notification() {
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder all = new StringBuilder();
		for (android.app.Notification n : shadowOf(nm).getAllNotifications())
			all.append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
		return all.toString();
	}

	/** Job 1 and 2: the list shows the friend's message and unread count; the room sends, shows typing, and read states go both ways. */
	@Test
	public void singleChat() throws Exception {
		twoFriends();
		int hello = say(friend, me, "hello there");
		android.net.Uri chat = new Tbl_SingleChatMessage().getUri();
		assertTrue(Harness.await(() -> count(chat, "Pid=?", "" + friend.pid) == 1, 5000));
		// the friend learns that its message reached me (2)
		assertTrue(Harness.await(() -> sawStatus(friend, hello, 2), 5000));
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		org.robolectric.android.controller.ActivityController<? extends Activity> lc = Harness.screens.get(Harness.screens.size() - 1);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 3000));
		assertTrue(row(lv, 0), row(lv, 0).matches(".*Budi\\|hello there\\|1"));

		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		org.robolectric.android.controller.ActivityController<? extends Activity> rc = Harness.open(Harness.nextIntent(3000));
		lc.pause().stop();
		Activity room = rc.get();
		assertTrue(room instanceof ChatRoom_Single_Act);
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		assertTrue(Harness.await(() -> msgs.getAdapter().getCount() >= 1, 2000));
		((EditText) room.findViewById(R.id.editText)).setText("see you");
		room.findViewById(R.id.btnKirim).performClick();
		java.util.List<JSONObject> got = inbox(friend, "SendMessage", 5000);
		assertEquals("see you", got.get(0).getString("Message"));
		assertEquals(me.pid, got.get(0).getInt("ProfileIdFrom"));

		// the friend types: the room shows it
		friend.call("IsTyping", new JSONObject().put("ProfileIdTo", me.pid).put("TypeMessage", 1));
		TextView typing = (TextView) room.findViewById(R.id.typingStatus);
		assertTrue(Harness.await(() -> typing.getVisibility() == android.view.View.VISIBLE, 3000));
		// the friend reads my message: it is marked read (1)
		friend.call("UpdateMessageStatus", new JSONObject().put("MessageId", got.get(0).getInt("MessageId")).put("Status", 1).put("StateName", "SendMessage").put("ProfileIdReceiver", me.pid));
		assertTrue(Harness.await(() -> count(chat, "Content=? AND SendStatus=1", "see you") == 1, 3000));
		// the friend's message to the open room raises no notification
		say(friend, me, "still here?");
		assertTrue(Harness.await(() -> count(chat, "Content=?", "still here?") == 1, 5000));
		assertFalse(Harness.await(() -> notification().contains("still here?"), 1000));
		// back to the list, leaving the room: the friend learns that its message was read (1)
		rc.pause();
		lc.restart().resume();
		rc.stop();
		assertTrue(Harness.await(() -> sawStatus(friend, hello, 1), 5000));

		// with the room closed, a new message raises a notification
		say(friend, me, "are you there?");
		assertTrue(Harness.await(() -> notification().contains("are you there?"), 5000));
	}

	/** Job 2: pasting in the room while the clipboard holds a link to content, not text, leaves the text field as it is. */
	@Test
	public void pasteOfClipWithoutText() throws Exception {
		twoFriends();
		say(friend, me, "hello there");
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Pid=?", "" + friend.pid) == 1, 5000));
		Activity room = onlyRoom(Harness.open(home).get()).get();
		EditText text = (EditText) room.findViewById(R.id.editText);
		text.setText("hi");
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(android.content.ClipData.newRawUri("photo", android.net.Uri.parse("content://media/external/images/media/1")));
		menu(room, R.string.menuPasteText);
		assertEquals("hi", text.getText().toString());
	}

	/** Job 1: delete mode of the chat list removes the conversation here and on the server. */
	@Test
	public void deleteConversation() throws Exception {
		twoFriends();
		say(friend, me, "hello there");
		android.net.Uri chat = new Tbl_SingleChatMessage().getUri();
		assertTrue(Harness.await(() -> count(chat, "Pid=?", "" + friend.pid) == 1, 5000));
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 3000));
		menu(list, R.string.menuChatDeleteMode);
		assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.lytButton).getVisibility());
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		list.findViewById(R.id.btnRemove).performClick();
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 0, 5000));
		assertTrue(Harness.await(() -> count(chat, null) == 0, 5000));
		JSONObject history = friend.call("GetChatHistory", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid));
		assertEquals("[]", history.getString("Data"));
	}

	/** Trimming a long conversation when its room stops keeps the other conversations' older messages. */
	@Test
	public void longChatTrimKeepsOtherConversations() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		twoFriends();
		befriend(citra);
		android.net.Uri chat = new Tbl_SingleChatMessage().getUri();
		say(citra, me, "keep me");
		assertTrue(Harness.await(() -> count(chat, "Pid=?", "" + citra.pid) == 1, 5000));
		Harness.await(() -> false, 1100);
		for (int i = 0; i < 201; i++)
			say(friend, me, "line " + i);
		assertTrue(Harness.await(() -> count(chat, "Pid=?", "" + friend.pid) == 201, 60000));
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ActionController.open_ChatRoom(list, 1, friend.pid, 0);
		org.robolectric.android.controller.ActivityController<? extends Activity> rc = Harness.open(Harness.nextIntent(3000));
		assertTrue(rc.get() instanceof ChatRoom_Single_Act);
		rc.pause().stop();
		assertEquals(1, count(chat, "Pid=?", "" + citra.pid));
	}

	/** The members of the conference that the app holds, by status (0 in it, 1 gone). */
	int members(int status) {
		return count(new Tbl_Conf_Member().getUri(), "MemberStatus=?", "" + status);
	}

	/** Job 3: a conference with friends: create it, send and receive, add a member, one leaves, then the app's user leaves. */
	@Test
	public void conference() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		Peer dodi = register("Dodi", "356938035649904", "8962100000000009904");
		twoFriends();
		befriend(citra);
		befriend(dodi);
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		// the chat list's "new conference" button
		ActionController.open_ConferenceNew(list);
		Activity create = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(create instanceof Chat_ConferenceNew_Act);
		ActionController.open_PemilihanGrupKontak_NewConference((android.support.v4.app.FragmentActivity) create, new String[0], null);
		choose(create, friend.pid, citra.pid);
		((EditText) create.findViewById(R.id.etTitle)).setText("Trip");
		create.findViewById(R.id.btnCreate).performClick();
		Activity room = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(room instanceof ChatRoom_Conference_Act);
		JSONObject conf = inbox(friend, "CreateConference", 5000).get(0);
		assertEquals("Trip", conf.getString("Subject"));
		assertEquals(3, conf.getJSONArray("Members").length());
		int confId = conf.getInt("ConferenceId");
		assertEquals(1, count(new Tbl_Conf().getUri(), "ServerId=? AND ConfSubject=?", "" + confId, "Trip"));

		((EditText) room.findViewById(R.id.editText)).setText("where to?");
		room.findViewById(R.id.btnKirim).performClick();
		assertTrue(Harness.await(() -> {
			try {
				return inbox(citra, "SendConferenceMessage", 0).toString().contains("\"Message\":\"where to?\"");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
		friend.call("SendConferenceMessage", new JSONObject().put("ConferenceId", confId).put("Status", 3)
				.put("ListMessage", new org.json.JSONArray().put(new JSONObject().put("ProfileId", friend.pid).put("TypeMessage", 0).put("Message", "the beach"))));
		assertTrue(Harness.await(() -> count(new Tbl_Conf_Message().getUri(), "ConfContent=? AND PidSender=?", "the beach", "" + friend.pid) == 1, 5000));

		// members screen: add Dodi
		menu(room, R.string.menuMemberConference);
		Activity memberScreen = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(memberScreen instanceof Chat_ConferenceMember_Act);
		ActionController.open_PemilihanGrupKontak_OldConference((android.support.v4.app.FragmentActivity) memberScreen, new String[] { "" + friend.pid, "" + citra.pid }, null);
		choose(memberScreen, dodi.pid);
		JSONObject added = inbox(dodi, "AddConferenceMember", 5000).get(0);
		assertEquals(dodi.pid, added.getJSONArray("Members").getJSONObject(0).getInt("ProfileId"));
		assertTrue(Harness.await(() -> members(0) == 4, 5000));

		// Citra leaves: the app sees her gone
		citra.call("RemoveConferenceMember", new JSONObject().put("ConferenceId", confId).put("ProfileId", citra.pid)
				.put("Members", new org.json.JSONArray().put(new JSONObject().put("ProfileId", citra.pid).put("ConferenceId", confId))));

		assertTrue(Harness.await(() -> members(1) == 1 && count(new Tbl_Conf_Member().getUri(), "Pid=? AND MemberStatus=1", "" + citra.pid) == 1, 5000));

		// the app's user leaves through the chat list's long-press menu
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 3000));
		contextMenu(list, lv, 0, R.string.menuKeluarDariConference);
		assertTrue(Harness.await(() -> {
			try {
				return inbox(friend, "RemoveConferenceMember", 0).toString().contains("\"ProfileId\":" + me.pid + ",\"Members\"");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 0, 3000));
	}

	/** Messages in the second of two conferences name that conference in the notification. */
	@Test
	public void conferenceNotificationNamesItsConference() throws Exception {
		twoFriends();
		JSONObject members = new JSONObject().put("Members", new org.json.JSONArray().put(new JSONObject().put("ProfileId", me.pid)));
		friend.call("CreateConference", new JSONObject(members.toString()).put("Subject", "Trip"));
		int lunch = new JSONObject(friend.call("CreateConference", members.put("Subject", "Lunch")).getString("Data")).getInt("ConferenceId");
		assertTrue(Harness.await(() -> count(new Tbl_Conf().getUri(), null) == 2, 5000));
		friend.call("SendConferenceMessage", new JSONObject().put("ConferenceId", lunch).put("Status", 3)
				.put("ListMessage", new org.json.JSONArray().put(new JSONObject().put("ProfileId", friend.pid).put("TypeMessage", 0).put("Message", "noon?"))
						.put(new JSONObject().put("ProfileId", friend.pid).put("TypeMessage", 0).put("Message", "at the cafe"))));
		assertTrue(Harness.await(() -> count(new Tbl_Conf_Message().getUri(), "PidSender=?", "" + friend.pid) == 2, 5000));
		assertTrue(notification(), Harness.await(() -> notification().contains("Lunch"), 5000));
		// the notification list: being added to each conference once, and the messages once
		ActionController.open_Notification(Harness.open(home).get());
		ListView lv = (ListView) Harness.open(Harness.nextIntent(3000)).get().findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() > 0, 5000));
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			android.database.Cursor c = (android.database.Cursor) lv.getAdapter().getItem(i);
			if (c.getString(c.getColumnIndex("text")).matches(".*(Trip|Lunch)"))
				texts.add(c.getString(c.getColumnIndex("text")));
		}
		String added = app.getString(R.string.strNotifPostAddConference);
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(added + " Trip", added + " Lunch", "2 " + app.getString(R.string.strNotifMidManyConfChat) + " Lunch")),
				new java.util.HashSet<String>(texts));
		assertEquals(texts.toString(), 3, texts.size());
	}

	/** Job 8: a broadcast to two friends from the chat list: empty and short texts are refused; it reaches both and shows in the list; a received one is deleted from the broadcast inbox. */
	@Test
	public void broadcast() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		twoFriends();
		befriend(citra);
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		// the chat list's "new broadcast" button
		ActionController.open_Bcst_New_Act(list);
		Activity bcst = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(bcst instanceof Bcst_New_Act);
		EditText text = (EditText) bcst.findViewById(R.id.editText);
		bcst.findViewById(R.id.imgSend).performClick();
		assertEquals(bcst.getString(R.string.warningBroadcastKosong), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		text.setText("ab");
		bcst.findViewById(R.id.imgSend).performClick();
		assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith(bcst.getString(R.string.warningPesanBroadcastMinimal)));

		text.setText("Party at 8");
		bcst.findViewById(R.id.imgSend).performClick();
		// every friend comes preselected: the user taps send, which the chooser's button says
		Activity chooser = choose(bcst);
		assertEquals(bcst.getString(R.string.kirim), ((TextView) chooser.findViewById(R.id.btnOk)).getText().toString());
		assertTrue(bcst.isFinishing());
		JSONObject got = inbox(friend, "SendBroadcast", 5000).get(0);
		assertEquals("Party at 8", got.getString("Message"));
		assertEquals(me.pid, got.getInt("ProfileIdFrom"));
		assertEquals("Party at 8", inbox(citra, "SendBroadcast", 5000).get(0).getString("Message"));
		// it shows in the chat list, once for each friend
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 2, 5000));
		assertTrue(row(lv, 0).contains("|Party at 8|") && row(lv, 1).contains("|Party at 8|"));

		// a friend's broadcast comes into the broadcast inbox, and is deleted there
		friend.call("SendBroadcast", new JSONObject().put("Message", "Lunch?").put("MessageType", 1).put("ProfileIdFrom", friend.pid)
				.put("Recipients", new org.json.JSONArray().put(new JSONObject().put("ProfileId", me.pid))));
		android.net.Uri inboxUri = new com.vallarel.sirklet.db.tables.Tbl_Bcst_Inbox().getUri();
		assertTrue(Harness.await(() -> count(inboxUri, "Content=?", "Lunch?") == 1, 5000));
		com.vallarel.sirklet.dialog.DialogFragmentPenghapusanBroadcast dialog = new com.vallarel.sirklet.dialog.DialogFragmentPenghapusanBroadcast();
		dialog.show(((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager(), ActionBarController.TAG_DialogFragmentPenghapusanBroadcast);
		Harness.await(() -> false, 200);
		android.view.View dv = dialog.getDialog().getWindow().getDecorView();
		ListView rows = (ListView) dv.findViewById(R.id.listView);
		assertEquals(1, rows.getAdapter().getCount());
		dv.findViewById(R.id.layoutAtas).performClick();
		dv.findViewById(R.id.btnHapus).performClick();
		Harness.await(() -> false, 200);
		android.support.v4.app.DialogFragment warn = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().size() - 1);
		warn.getDialog().getWindow().getDecorView().findViewById(R.id.button1).performClick();
		assertTrue(Harness.await(() -> count(inboxUri, null) == 0, 3000));
	}

	/** The broadcast chooser's mark-all follows the friends it lists after one friend left and another came while it was away. */
	@Test
	public void broadcastMarkAllFollowsTheListedFriends() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		Peer dodi = register("Dodi", "356938035649904", "8962100000000009904");
		twoFriends();
		befriend(citra);
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ActionController.open_Bcst_New_Act(list);
		Activity bcst = Harness.open(Harness.nextIntent(3000)).get();
		((EditText) bcst.findViewById(R.id.editText)).setText("Party at 8");
		bcst.findViewById(R.id.imgSend).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(bcst).getNextStartedActivityForResult();
		org.robolectric.android.controller.ActivityController<? extends Activity> cc = Harness.open(asked.intent);
		Activity chooser = cc.get();
		ListView lv = (ListView) chooser.findViewById(R.id.listView);
		android.widget.CheckBox all = (android.widget.CheckBox) chooser.findViewById(R.id.cbMarkAll);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 2 && all.isChecked(), 3000));
		// away from the chooser, Citra ends the friendship and Dodi becomes a friend
		cc.pause().stop();
		citra.call("RemoveContact", new JSONObject().put("ProfileIdRemoveFrom", citra.pid).put("ProfileIdRemoveTo", me.pid));
		assertTrue(Harness.await(() -> count(new Tbl_Frnd().getUri(), "Pid=?", "" + citra.pid) == 0, 5000));
		befriend(dodi);
		cc.restart().resume();
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 2 && (lv.getAdapter().getItemId(0) == dodi.pid || lv.getAdapter().getItemId(1) == dodi.pid), 5000));
		assertFalse(all.isChecked());
		all.performClick();
		chooser.findViewById(R.id.btnOk).performClick();
		shadowOf(bcst).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertEquals("Party at 8", inbox(dodi, "SendBroadcast", 5000).get(0).getString("Message"));
	}

	/** The group-chat chooser's mark-all takes the topics that the search lists, also after a search that lists as many rows as the one before. */
	@Test
	public void groupChatMarkAllTakesTheSearchedTopics() throws Exception {
		twoFriends();
		friend.call("CreateGroup", new JSONObject().put("GroupName", "Hikers").put("Description", "")
				.put("RequestDatas", new org.json.JSONArray().put(new JSONObject().put("ProfileIdRequestTo", me.pid).put("RequestMessage", "Join us"))));
		Activity groups = GroupsTest.openGroups(Harness.open(home).get());
		GroupsTest.tab(groups, 1);
		android.widget.ExpandableListView in = (android.widget.ExpandableListView) groups.findViewById(R.id.expandListView);
		assertTrue(Harness.await(() -> GroupsTest.row(in, "Hikers") != null, 10000));
		GroupsTest.contextItem(GroupsTest.row(in, "Hikers"), app.getString(R.string.menuTerima));
		assertTrue(Harness.await(() -> count(new com.vallarel.sirklet.db.tables.Tbl_Grp().getUri(), "Name=? AND OutBoxStatus=0", "Hikers") == 1, 10000));
		int gid = new org.json.JSONArray(friend.call("GetGroup", new JSONObject().put("Id", 0)).getString("Data")).getJSONObject(0).getInt("Id");
		for (String topic : new String[] { "Talk", "Route" })
			friend.call("CreateTopic", new JSONObject().put("GroupId", gid).put("TopicName", topic).put("Description", "").put("TipeTopic", 0).put("ProfileId", friend.pid));
		assertTrue(Harness.await(() -> count(new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(), null) == 2, 10000));

		// a picture from the phone, shared to a group chat: the chooser lists the topics, searched one by one
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, TimelineTest.photo("bike.jpg"));
		send.setClassName(app, Share_Activity.class.getName());
		Activity share = Harness.open(send).get();
		share.findViewById(R.id.layoutGroupChat).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(share).getNextStartedActivityForResult();
		Activity chooser = Harness.open(asked.intent).get();
		ListView lv = (ListView) chooser.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 2, 5000));
		for (String search : new String[] { "Ta", "Ro" }) {
			((EditText) chooser.findViewById(R.id.searchBar)).setText(search);
			assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1 && ((android.database.Cursor) lv.getAdapter().getItem(0)).getString(1).startsWith(search), 5000));
		}
		chooser.findViewById(R.id.cbMarkAll).performClick();
		chooser.findViewById(R.id.btnOk).performClick();
		assertArrayEquals(new int[] { (int) lv.getAdapter().getItemId(0) }, shadowOf(chooser).getResultIntent().getIntArrayExtra(Chat_Group_Chooser_Act.GET_ID_SET));
	}

	/** Taps the entry of the room's attachment popup that has the given title. */
	static void attach(Activity room, int title) throws Exception {
		room.findViewById(R.id.btnAttach).performClick();
		Harness.await(() -> false, 100);
		android.widget.PopupWindow popup = ReflectionHelpers.getField(room, "dialogAttach");
		android.widget.GridView grid = (android.widget.GridView) popup.getContentView().findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View item = grid.getAdapter().getView(i, null, grid);
			if (room.getString(title).equals(((org.robolectric.shadows.ShadowView) org.robolectric.shadow.api.Shadow.extract(item)).innerText().trim())) {
				item.performClick();
				Harness.await(() -> false, 100);
				return;
			}
		}
		throw new AssertionError("no attachment entry " + room.getString(title));
	}

	/** Job 6: a file from the file browser goes to the friend through the server's file transfer, and the friend gets it back whole; the location entry sends the phone's place. */
	@Test
	public void fileAttachment() throws Exception {
		twoFriends();
		say(friend, me, "send me the plan");
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Pid=?", "" + friend.pid) == 1, 5000));
		Activity room = onlyRoom(Harness.open(home).get()).get();
		attach(room, R.string.file);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked;
		do
			asked = shadowOf(room).getNextStartedActivityForResult();
		while (asked.requestCode != 4);
		assertEquals(com.vallarel.sirklet.browseFile.Act_Explorer.class.getName(), asked.intent.getComponent().getClassName());
		// the file browser hands back the chosen file
		java.io.File doc = new java.io.File(app.getCacheDir(), "plan.txt");
		byte[] content = "day 1: beach\nday 2: hills\n".getBytes(StandardCharsets.UTF_8);
		java.nio.file.Files.write(doc.toPath(), content);
		shadowOf(room).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
		JSONObject sent = inbox(friend, "SENTFILE", 8000).get(0);
		assertEquals("plan.txt", sent.getString("FileName"));
		assertEquals(me.pid, sent.getInt("ProfileIdFrom"));
		assertEquals(1, count(new Tbl_SingleChatMessage().getUri(), "Type=2 AND Content=? AND ServerId=?", "plan.txt", "" + sent.getInt("ObjectRelationId")));
		// the friend downloads it whole
		JSONObject block = new JSONObject(friend.call("FileTransferDownload", new JSONObject().put("Id", sent.getInt("Id")).put("SendingBlockIndex", 0)
				.put("ObjectStateName", "SendMessage").put("ObjectRelationId", sent.getInt("ObjectRelationId"))).getString("Data"));
		assertEquals("FINISH", block.getString("FileTransferState"));
		org.junit.Assert.assertArrayEquals(content, Base64.getDecoder().decode(block.getString("FileContent")));

		// the location entry sends where the phone is
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.2);
		here.setLongitude(106.8);
		shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
		attach(room, R.string.lokasi);
		assertTrue(Harness.await(() -> {
			try {
				return inbox(friend, "SendMessage", 0).toString().contains("\"TypeMessage\":5");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
		JSONObject place = null;
		for (JSONObject m : inbox(friend, "SendMessage", 0))
			if (m.getInt("TypeMessage") == 5)
				place = m;
		android.location.Location sent2 = com.vallarel.sirklet.util.LocationUtil.deserialize(place.getString("Message"));
		assertEquals(-6.2, sent2.getLatitude(), 1e-9);
		assertEquals(106.8, sent2.getLongitude(), 1e-9);
	}

	/** Job 6: photos from the phone's gallery and the camera go to the friend through the server's file transfer, whole; a phone contact goes as text; without a location fix the location entry warns. */
	@Test
	public void photoAndContactAttachments() throws Exception {
		twoFriends();
		say(friend, me, "show me the beach");
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Pid=?", "" + friend.pid) == 1, 5000));
		org.robolectric.android.controller.ActivityController<? extends Activity> rc = onlyRoom(Harness.open(home).get());
		Activity room = rc.get();
		// without a fix the location entry warns and sends nothing
		attach(room, R.string.lokasi);
		assertEquals(room.getString(R.string.unableToGetLocation), ((TextView) topDialog(room).findViewById(R.id.content)).getText().toString());
		assertEquals(0, count(new Tbl_SingleChatMessage().getUri(), "Type=5"));
		java.io.File pic = GalleryTest.phonePicture("beach.jpg");
		attach(room, R.string.gallery);
		GalleryTest.choosePhonePicture(rc, pic);
		JSONObject sent = inbox(friend, "SENTFILE", 10000).get(0);
		assertEquals(me.pid, sent.getInt("ProfileIdFrom"));
		String name = sent.getString("FileName");
		assertEquals(1, count(new Tbl_SingleChatMessage().getUri(), "Type=3 AND Content=? AND ServerId=?", name, "" + sent.getInt("ObjectRelationId")));
		JSONObject block = new JSONObject(friend.call("FileTransferDownload", new JSONObject().put("Id", sent.getInt("Id")).put("SendingBlockIndex", 0)
				.put("ObjectStateName", "SendMessage").put("ObjectRelationId", sent.getInt("ObjectRelationId"))).getString("Data"));
		assertEquals("FINISH", block.getString("FileTransferState"));
		org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(new java.io.File(SirkletApplication.PATH_EXT_PICTURE, name).toPath()),
				Base64.getDecoder().decode(block.getString("FileContent")));
		// the camera entry: the camera saves its shot where it is asked to, the crop screen keeps it, and it goes the same way
		attach(room, R.string.kamera);
		org.robolectric.shadows.ShadowActivity.IntentForResult shot = GalleryTest.started(room, 1);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		java.io.File out = new java.io.File(((android.net.Uri) shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		java.nio.file.Files.copy(pic.toPath(), out.toPath());
		shadowOf(room).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		org.robolectric.shadows.ShadowActivity.IntentForResult cropRequest = GalleryTest.started(room, 3);
		Activity crop = Harness.open(new Intent(cropRequest.intent)).get();
		GalleryTest.button(crop.getWindow().getDecorView(), crop.getString(R.string.simpan)).performClick();
		GalleryTest.answer(room, cropRequest, crop);
		assertTrue(Harness.await(() -> {
			try {
				return inbox(friend, "SENTFILE", 0).size() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 10000));

		// a contact from the phone's contacts: its name and number go into the text, then to the friend
		attach(room, R.string.sendContact);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked;
		do
			asked = shadowOf(room).getNextStartedActivityForResult();
		while (asked.requestCode != 13);
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		Harness.Contacts.NUMBERS.add(new String[] { "Sari", "0812345678" });
		shadowOf(room).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.withAppendedPath(asked.intent.getData(), "1")));
		Harness.Contacts.NUMBERS.clear();
		room.findViewById(R.id.btnKirim).performClick();
		assertTrue(Harness.await(() -> {
			try {
				return inbox(friend, "SendMessage", 0).toString().contains("\"Message\":\"Sari: 0812345678\"");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
	}

	/** Taps the group with the given id in the header of the room's emoticon panel; returns the grid of its page. */
	static android.widget.GridView emoGroup(android.support.v4.app.FragmentActivity room, long id) throws Exception {
		com.vallarel.sirklet.view.HorizontalListView groups = (com.vallarel.sirklet.view.HorizontalListView) room.findViewById(R.id.bottom).findViewById(R.id.listview);
		for (int i = 0; i < groups.getAdapter().getCount(); i++)
			if (groups.getAdapter().getItemId(i) == id)
				groups.performItemClick(null, i, id);
		Harness.await(() -> false, 100);
		for (android.support.v4.app.Fragment panel : room.getSupportFragmentManager().getFragments())
			if (panel instanceof com.vallarel.sirklet.view.FragmentEmotion && panel.getChildFragmentManager().getFragments() != null)
				for (android.support.v4.app.Fragment f : panel.getChildFragmentManager().getFragments())
					if (f instanceof com.vallarel.sirklet.view.FragmentEmotionList && f.getArguments().getInt("idEmoGroup") == id)
						return (android.widget.GridView) f.getView().findViewById(R.id.grid_view);
		return null;
	}

	/** Job 2: an emoticon from the room's panel goes in the text; the panel leads to the market, a free sticker set from there shows in it, and a sticker of it reaches the friend. */
	@Test
	public void emoticonAndStickerFromMarket() throws Exception {
		twoFriends();
		MarketSettingsTest.item("Cats", 1, 0);
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ActionController.open_ChatRoom(list, 1, friend.pid, 0);
		android.support.v4.app.FragmentActivity room = (android.support.v4.app.FragmentActivity) Harness.open(Harness.nextIntent(3000)).get();
		room.findViewById(R.id.btnEmo).performClick();
		Harness.await(() -> false, 100);
		android.widget.GridView smileys = emoGroup(room, 1);
		smileys.performItemClick(null, 0, smileys.getAdapter().getItemId(0));
		room.findViewById(R.id.btnKirim).performClick();
		assertEquals(SirkletApplication.EMO_CHAR[0][0], inbox(friend, "SendMessage", 5000).get(0).getString("Message"));

		// the sticker tab's last entry opens the market, where the set is downloaded
		room.findViewById(R.id.btnEmo).performClick();
		Harness.await(() -> false, 100);
		room.findViewById(R.id.bottom).findViewById(R.id.button2).performClick();
		emoGroup(room, 9999);
		android.support.v4.app.FragmentActivity market = (android.support.v4.app.FragmentActivity) Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(market instanceof Mrkt_ItemList_Sticker_Act);
		ListView items = (ListView) market.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> items.getAdapter().getCount() == 2, 10000));
		MarketSettingsTest.detail(market, 0).findViewById(R.id.btn).performClick();
		assertTrue(Harness.await(() -> MarketSettingsTest.emo("Cats") != null && MarketSettingsTest.emo("Cats").DOWNLOAD_STATUS == 2, 15000));

		// back in the room, the panel's sticker tab has the new set
		room.findViewById(R.id.btnEmo).performClick();
		room.findViewById(R.id.btnEmo).performClick();
		Harness.await(() -> false, 100);
		room.findViewById(R.id.bottom).findViewById(R.id.button2).performClick();
		android.widget.GridView stickers = emoGroup(room, MarketSettingsTest.emo("Cats").ID);
		assertEquals(1, stickers.getAdapter().getCount());
		stickers.performItemClick(null, 0, stickers.getAdapter().getItemId(0));
		assertTrue(Harness.await(() -> {
			try {
				return inbox(friend, "SendMessage", 0).size() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 5000));
		JSONObject sticker = inbox(friend, "SendMessage", 0).get(1);
		assertEquals("#sticker_cats1", sticker.getString("Message"));
		assertEquals(7, sticker.getInt("TypeMessage"));
	}

	/** Job 9: a received message forwarded to another friend from its long-press menu; the help-desk chat from the drawer. */
	@Test
	public void forwardAndHelpDesk() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		twoFriends();
		befriend(citra);
		say(friend, me, "meet at 5");
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Pid=?", "" + friend.pid) == 1, 5000));
		Activity trc = Harness.open(home).get();
		Activity room = onlyRoom(trc).get();
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		assertTrue(Harness.await(() -> msgs.getAdapter().getCount() >= 1, 2000));
		int last = msgs.getAdapter().getCount() - 1;
		android.view.View bubble = msgs.getAdapter().getView(last, null, msgs);
		new android.widget.FrameLayout(room).addView(bubble);
		bubble.performLongClick();
		contextMenu(room, msgs, last, R.string.menuForwardPesan);
		choose(room, citra.pid);
		JSONObject fwd = inbox(citra, "SendMessage", 5000).get(0);
		assertEquals("meet at 5", fwd.getString("Message"));
		assertEquals(me.pid, fwd.getInt("ProfileIdFrom"));

		// the drawer's help desk opens a chat with the help-desk account
		Activity help = drawer(trc, DatabaseConstraint.APP_HELPDESK.getAppId());
		assertTrue(help instanceof ChatRoom_Single_Act);
		assertEquals(ActionController.actionGetHelpDeskPID(app), help.getIntent().getIntExtra(ActionController.INTENT_KEY_CHAT_ID_1, 0));
		((EditText) help.findViewById(R.id.editText)).setText("I need help");
		help.findViewById(R.id.btnKirim).performClick();
		// the server took it (SendMessageToSirklet): the message has its server id
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Content=? AND Pid=? AND ServerId>0", "I need help", "" + ActionController.actionGetHelpDeskPID(app)) == 1, 5000));
	}

	/** Rules: an empty chat message is refused; a conference needs a title and at least two chosen friends. */
	@Test
	public void emptyMessageAndSmallConferenceRefused() throws Exception {
		twoFriends();
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ActionController.open_ChatRoom(list, 1, friend.pid, 0);
		Activity room = Harness.open(Harness.nextIntent(3000)).get();
		room.findViewById(R.id.btnKirim).performClick();
		assertEquals(room.getString(R.string.warningBlankStatus), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Harness.await(() -> false, 500);
		assertEquals(0, count(new Tbl_SingleChatMessage().getUri(), null));

		ActionController.open_ConferenceNew(list);
		Activity create = Harness.open(Harness.nextIntent(3000)).get();
		create.findViewById(R.id.btnCreate).performClick();
		assertEquals(create.getString(R.string.warningNamaTopik), ((EditText) create.findViewById(R.id.etTitle)).getError().toString());
		ActionController.open_PemilihanGrupKontak_NewConference((android.support.v4.app.FragmentActivity) create, new String[0], null);
		choose(create, friend.pid);
		((EditText) create.findViewById(R.id.etTitle)).setText("Trip");
		create.findViewById(R.id.btnCreate).performClick();
		assertEquals(create.getString(R.string.warningMinMember), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		Harness.await(() -> false, 500);
		assertEquals(0, count(new Tbl_Conf().getUri(), null));
		assertTrue(inbox(friend, "CreateConference", 0).isEmpty());
	}

	/** The window of the dialog fragment that the screen shows last. */
	static android.view.View topDialog(Activity screen) {
		java.util.List<android.support.v4.app.Fragment> all = ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments();
		for (int i = all.size() - 1; i >= 0; i--)
			if (all.get(i) instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) all.get(i)).getDialog() != null)
				return ((android.support.v4.app.DialogFragment) all.get(i)).getDialog().getWindow().getDecorView();
		throw new AssertionError("no dialog");
	}

	/** Two friends, a message from the friend, and the chat list that shows it. */
	Activity chatListWithMessage() throws Exception {
		twoFriends();
		say(friend, me, "hello there");
		assertTrue(Harness.await(() -> count(new Tbl_SingleChatMessage().getUri(), "Pid=?", "" + friend.pid) == 1, 5000));
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 3000));
		return list;
	}

	/** Job 7: a conversation backed up from the chat list into a .bc file, listed and read on the restore screen, renamed. */
	@Test
	public void backupAndRestore() throws Exception {
		Activity list = chatListWithMessage();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		contextMenu(list, lv, 0, R.string.menuBackup);
		android.view.View backup = topDialog(list);
		backup.findViewById(R.id.btn).performClick();
		assertEquals(list.getString(R.string.insertFileName), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) backup.findViewById(R.id.editText)).setText("budi");
		backup.findViewById(R.id.btn).performClick();
		Harness.await(() -> false, 200);
		java.io.File file = new java.io.File(app.getFilesDir(), "budi.bc");
		assertTrue(file.exists());
		String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("hello there"));

		menu(list, R.string.menuRestore);
		Activity restore = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(restore instanceof Chat_View_Backup_Act);
		ListView files = (ListView) restore.findViewById(R.id.listRestore);
		assertEquals(1, files.getAdapter().getCount());
		files.performItemClick(null, 0, 0);
		Harness.await(() -> false, 200);
		TextView content = (TextView) topDialog(restore).findViewById(R.id.tvContentBackup);
		assertTrue(content.getText().toString().contains("hello there"));
		// the row's edit popup renames the file, and the list shows the new name
		files.getChildAt(0).findViewById(R.id.img_edit).performClick();
		popupEntry(R.string.backup_renamefile);
		Harness.await(() -> false, 200);
		android.view.View rename = topDialog(restore);
		((EditText) rename.findViewById(R.id.editText)).setText("budi2");
		rename.findViewById(R.id.btn).performClick();
		Harness.await(() -> false, 200);
		assertTrue(new java.io.File(app.getFilesDir(), "budi2.bc").exists() && !file.exists());
		assertEquals("budi2", ((ViewBackupObject) files.getAdapter().getItem(0)).getFileName());
		// and deletes it after a warning
		files.getChildAt(0).findViewById(R.id.img_edit).performClick();
		popupEntry(R.string.backup_deletefile);
		Harness.await(() -> false, 200);
		topDialog(restore).findViewById(R.id.button1).performClick();
		assertTrue(!new java.io.File(app.getFilesDir(), "budi2.bc").exists());
		assertEquals(0, files.getAdapter().getCount());
	}

	/** Job 7: renaming a backup to the name of another backup keeps both files. */
	@Test
	public void renamingABackupOntoAnotherKeepsBoth() throws Exception {
		Activity list = chatListWithMessage();
		ListView lv = (ListView) list.findViewById(R.id.listView);
		for (String name : new String[] { "budi", "ani" }) {
			contextMenu(list, lv, 0, R.string.menuBackup);
			android.view.View backup = topDialog(list);
			((EditText) backup.findViewById(R.id.editText)).setText(name);
			backup.findViewById(R.id.btn).performClick();
			Harness.await(() -> false, 200);
		}
		menu(list, R.string.menuRestore);
		Activity restore = Harness.open(Harness.nextIntent(3000)).get();
		ListView files = (ListView) restore.findViewById(R.id.listRestore);
		assertEquals(2, files.getAdapter().getCount());
		String other = ((ViewBackupObject) files.getAdapter().getItem(0)).getFileName().equals("budi") ? "ani" : "budi";
		files.getChildAt(0).findViewById(R.id.img_edit).performClick();
		popupEntry(R.string.backup_renamefile);
		Harness.await(() -> false, 200);
		android.view.View rename = topDialog(restore);
		((EditText) rename.findViewById(R.id.editText)).setText(other);
		rename.findViewById(R.id.btn).performClick();
		Harness.await(() -> false, 200);
		assertTrue(new java.io.File(app.getFilesDir(), "budi.bc").exists() && new java.io.File(app.getFilesDir(), "ani.bc").exists());
	}

	/** Job 5: a text snap from a friend opens in the snap viewer, shows its text with a timer and closes when the time is up; sending snaps stays locked while unpaid. */
	@Test
	public void snapView() throws Exception {
		twoFriends();
		friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid).put("TypeMessage", 100).put("Status", 3)
				.put("SnapMessage", new JSONObject().put("Message", "secret plan").put("Duration", 3).put("Expiry", 1440).put("HeaderType", "SnapSingle").put("ProfileId", friend.pid)));
		assertTrue(Harness.await(() -> count(new com.vallarel.sirklet.db.tables.Tbl_SnapFeatures().getUri(), "ChatType=1 AND MessageType=0") == 1, 5000));
		Activity room = onlyRoom(Harness.open(home).get()).get();
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		assertTrue(Harness.await(() -> msgs.getAdapter().getCount() >= 1, 2000));
		android.view.View bubble = msgs.getAdapter().getView(msgs.getAdapter().getCount() - 1, null, msgs);
		bubble.findViewById(R.id.layoutSnap).performClick();
		Activity viewer = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(viewer instanceof Chat_Snap_View_Act);
		assertEquals("secret plan", ((TextView) viewer.findViewById(R.id.tv_content)).getText().toString());
		assertTrue(!viewer.isFinishing());
		assertTrue(Harness.await(() -> viewer.isFinishing(), 6000));
		// as the sender composes a text snap, "sticker;text": a text with a ';' shows whole, a sticker alone not as its code
		java.util.List<String> shown = new java.util.ArrayList<String>();
		for (String message : new String[] { ";meet at 5; bring food", "#sticker_cats1;" }) {
			int rows = msgs.getAdapter().getCount();
			friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid).put("TypeMessage", 100).put("Status", 3)
					.put("SnapMessage", new JSONObject().put("Message", message).put("Duration", 3).put("Expiry", 1440).put("HeaderType", "SnapSingle").put("ProfileId", friend.pid)));
			assertTrue(Harness.await(() -> msgs.getAdapter().getCount() > rows, 5000));
			msgs.getAdapter().getView(msgs.getAdapter().getCount() - 1, null, msgs).findViewById(R.id.layoutSnap).performClick();
			shown.add(((TextView) Harness.open(Harness.nextIntent(3000)).get().findViewById(R.id.tv_content)).getText().toString());
		}
		assertEquals("meet at 5; bring food", shown.get(0));
		assertFalse(shown.get(1), shown.get(1).contains("#sticker_"));

		// the room's snap entry: without a paid period the feature says so
		attach(room, R.string.wizper);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked;
		do
			asked = shadowOf(room).getNextStartedActivityForResult();
		while (asked.requestCode != 19);
		Activity snapNew = Harness.open(asked.intent).get();
		assertEquals(snapNew.getString(R.string.warningWizperNoPeriod), ((TextView) snapNew.findViewById(R.id.tvValidDate)).getText().toString());
	}

	/** Job 4: a forum chat about a thread: it shows in the chat list, a reply goes back about the same thread, the friend's text forwards to another friend, and a sticker shows as a sticker. */
	@Test
	public void forumChat() throws Exception {
		Peer citra = register("Citra", "356938035649903", "8962100000000009903");
		twoFriends();
		befriend(citra);
		friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid).put("TypeMessage", DatabaseConstraint.MSG_TYPE_PESAN_FRM)
				.put("Thread", 555).put("Message", "still for sale?").put("Status", 3));
		Activity list = drawer(Harness.open(home).get(), DatabaseConstraint.APP_CHAT.getAppId());
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 5000));
		assertTrue(row(lv, 0), row(lv, 0).matches(".*Budi\\|.*\\|1"));
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		Activity room = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(room instanceof ChatRoom_Forum_Act);
		((EditText) room.findViewById(R.id.editText)).setText("yes it is");
		room.findViewById(R.id.btnKirim).performClick();
		JSONObject reply = inbox(friend, "SendMessage", 5000).get(0);
		assertEquals("yes it is", reply.getString("Message"));
		assertEquals(555, reply.getInt("Thread"));
		assertEquals(DatabaseConstraint.MSG_TYPE_PESAN_FRM, reply.getInt("TypeMessage"));

		// the friend's text forwards from its long-press menu, as a single chat to another friend chosen
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		int first = msgs.getHeaderViewsCount();
		android.view.View bubble = msgs.getAdapter().getView(first, null, msgs);
		new android.widget.FrameLayout(room).addView(bubble);
		bubble.performLongClick();
		contextMenu(room, msgs, first, R.string.menuForwardPesan);
		choose(room, citra.pid);
		assertEquals("still for sale?", inbox(citra, "SendMessage", 5000).get(0).getString("Message"));

		// a forum sticker from the friend shows as a sticker, not as its code
		int rows = msgs.getAdapter().getCount();
		friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid).put("TypeMessage", DatabaseConstraint.MSG_TYPE_STICKER_FRM)
				.put("Thread", 555).put("Message", "#sticker_cats1").put("Status", 3));
		assertTrue(Harness.await(() -> msgs.getAdapter().getCount() > rows, 5000));
		TextView sticker = (TextView) msgs.getAdapter().getView(rows, null, msgs).findViewById(R.id.msg);
		assertFalse(sticker.getText().toString(), sticker.getText().toString().contains("#sticker_"));
	}

	/** Taps the entry with the given title in the popup that the screen shows last. */
	static void popupEntry(int title) throws Exception {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup entries = (ViewGroup) popup.getContentView().findViewById(R.id.layout);
		for (int i = 0; i < entries.getChildCount(); i++)
			if (entries.getChildAt(i) instanceof TextView && ((TextView) entries.getChildAt(i)).getText().toString().equals(RuntimeEnvironment.getApplication().getString(title))) {
				entries.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no popup entry " + RuntimeEnvironment.getApplication().getString(title));
	}

	/** Opens the chooser that the screen started: OK waits for a choice; its one row shows the given text and is picked, and the choice goes back. */
	static void pickTheOnlyRow(Activity from, Class<? extends Activity> type, String text) throws Exception {
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
		Activity chooser = Harness.open(asked.intent).get();
		assertTrue(type.isInstance(chooser));
		ListView lv = (ListView) chooser.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> lv.getAdapter().getCount() == 1, 5000));
		assertEquals(text, ((org.robolectric.shadows.ShadowView) org.robolectric.shadow.api.Shadow.extract(lv.getAdapter().getView(0, null, lv))).innerText());
		assertTrue(!chooser.findViewById(R.id.btnOk).isEnabled());
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		assertTrue(Harness.await(() -> chooser.findViewById(R.id.btnOk).isEnabled(), 1000));
		chooser.findViewById(R.id.btnOk).performClick();
		shadowOf(from).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Job 4: a picture status shared from the share popups of its timeline row and its comment screen: the forum-chat chooser lists the friend's forum chat by its thread, the group-chat chooser a joined group's topics; the chosen chats get the picture. */
	@Test
	public void pictureSharedToForumChatAndGroupChat() throws Exception {
		twoFriends();
		int thread = new JSONObject(friend.call("SaveForum", new JSONObject().put("Name", "Bike for sale").put("Description", "A good bike")).getString("Data")).getInt("Id");
		friend.call("SendMessage", new JSONObject().put("ProfileIdFrom", friend.pid).put("ProfileIdTo", me.pid).put("TypeMessage", DatabaseConstraint.MSG_TYPE_PESAN_FRM)
				.put("Thread", thread).put("Message", "still for sale?").put("Status", 3));
		// the friend's group: the app's user accepts its invitation in the group list, then the friend opens a topic
		friend.call("CreateGroup", new JSONObject().put("GroupName", "Hikers").put("Description", "")
				.put("RequestDatas", new org.json.JSONArray().put(new JSONObject().put("ProfileIdRequestTo", me.pid).put("RequestMessage", "Join us"))));
		Activity trc = Harness.open(home).get();
		Activity groups = GroupsTest.openGroups(trc);
		GroupsTest.tab(groups, 1);
		android.widget.ExpandableListView in = (android.widget.ExpandableListView) groups.findViewById(R.id.expandListView);
		assertTrue(Harness.await(() -> GroupsTest.row(in, "Hikers") != null, 10000));
		GroupsTest.contextItem(GroupsTest.row(in, "Hikers"), app.getString(R.string.menuTerima));
		assertTrue(Harness.await(() -> count(new com.vallarel.sirklet.db.tables.Tbl_Grp().getUri(), "Name=? AND OutBoxStatus=0", "Hikers") == 1, 10000));
		int gid = new org.json.JSONArray(friend.call("GetGroup", new JSONObject().put("Id", 0)).getString("Data")).getJSONObject(0).getInt("Id");
		friend.call("CreateTopic", new JSONObject().put("GroupId", gid).put("TopicName", "Talk").put("Description", "").put("TipeTopic", 0).put("ProfileId", friend.pid));
		int topic = new org.json.JSONArray(friend.call("GetTopicGroup", gid).getString("Data")).getJSONObject(0).getInt("TopicId");
		assertTrue(Harness.await(() -> count(new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(), "Topic=?", "Talk") == 1, 10000));

		// a picture from the phone goes to the timeline
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, TimelineTest.photo("bike.jpg"));
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		share.findViewById(R.id.layoutTerrace).performClick();
		TimelineTest.dialogButton(share, R.id.button2).performClick();
		ListView mine = (ListView) TimelineTest.page(trc, 1).getView().findViewById(R.id.lv);
		assertTrue(Harness.await(() -> mine.getAdapter().getCount() == 1 && mine.getChildCount() == 1, 15000));

		// the row's share popup: to the friend's forum chat
		mine.getChildAt(0).findViewById(R.id.imgBtnShare).performClick();
		popupEntry(R.string.shareToChatForum);
		pickTheOnlyRow(trc, Chat_Forum_Chooser_Act.class, "Budi Bike for sale");
		JSONObject sent = inbox(friend, "SendMessage", 8000).get(0);
		assertEquals(11, sent.getInt("TypeMessage"));
		assertEquals(thread, sent.getInt("Thread"));
		assertEquals(sent.getString("Message"), inbox(friend, "SENTFILE", 8000).get(0).getString("FileName"));

		// the comment screen's share popup: to a topic of the group
		mine.getChildAt(0).performClick();
		Activity comments = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(comments instanceof RU_Comment_Act);
		android.view.View shareButton = comments.findViewById(R.id.imgBtnShare);
		assertTrue(Harness.await(() -> shareButton.getVisibility() == android.view.View.VISIBLE, 5000));
		shareButton.performClick();
		popupEntry(R.string.shareToChatGroup);
		pickTheOnlyRow(comments, Chat_Group_Chooser_Act.class, "Budi Talk");
		assertTrue(Harness.await(() -> {
			try {
				return friend.call("GetTopicContents", new JSONObject().put("TopicId", topic)).getString("Data").contains("\"Message\":\"" + sent.getString("Message") + "\"");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 8000));
	}
}
