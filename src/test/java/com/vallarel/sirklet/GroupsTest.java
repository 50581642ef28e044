/*
 * Drives the app's group screens end to end under Robolectric, while a second registered user
 * (Peer) acts only through server calls. Each test signs up the device's own user and follows the
 * intents each screen starts, using Harness.nextIntent or the shadow's for-result record, and
 * launches them with Harness.open. It clicks views, then polls both the local content providers
 * (through DBAccess) and the server's view (Peer.call) until the expected state appears or a
 * timeout passes. Shared helpers walk the view tree, pick context-menu items and dialog buttons,
 * and write JPEG files for the picture flows.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Groups: the list with requests in and out, a new group, its profile and edit, members, topics
 * and pictures, from sign-up on against the stand-in server. The other user's moves go through
 * the server's own protocol (Peer).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GroupsTest {

	/**
	 * The Robolectric application context, fetched again in every setUp; DBAccess, the own-profile
	 * lookup and every string resource the tests compare against go through it.
	 */
	Context app;

	@Before
	public void setUp() throws Exception {
		// Started before anything else so that sign-up, register and every Peer call made later in
		// the test have a server to reach.
		Harness.startServer();
		// Taken after the server is up; the context itself does not depend on it, so this order is
		// free to change.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// The server is stopped first and the harness reset after, so the next test's setUp starts
		// a new server on a cleared harness.
		Harness.stopServer();
		Harness.reset();
	}

	/** Signs up the app's own phone and opens the group list as the drawer does. */
	Activity groupList() throws Exception {
		// Sign-up must come first because the drawer's call needs an activity to start from.
		return openGroups(signUp());
	}

	/** Signs up the app's own phone and opens its default page. */
	Activity signUp() throws Exception {
		// The device pair passed here identifies the app's own user; every peer in these tests is
		// registered with a different pair, so the two never collide.
		Intent home = Harness.signUp("356938035643801", "8962100000000000011");
		try {
			// open(...).get() returns the launched activity; a RuntimeException thrown while
			// launching falls through to the fallback, so callers always get some activity back.
			return Harness.open(home).get();
		} catch (RuntimeException e) {
			// The default page may not open here; the drawer's call is then made from a plain activity.
			return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		}
	}

	/** Opens the group list as the drawer does. */
	static Activity openGroups(Activity from) throws Exception {
		// The drawer's call starts an intent from the given activity; nothing else about that
		// activity is used, so the plain fallback activity works too.
		ActionController.open_Group(from);
		// Picks up the intent just started, waiting at most 5000 ms, and launches it as the group
		// list.
		return Harness.open(Harness.nextIntent(5000)).get();
	}

	/** The peer invites the app's user to a new group; waits until the invitation and its sender are stored. */
	void invited(Peer b, String group) throws Exception {
		// Read from the app's local data; it becomes ProfileIdRequestTo, so the new group's single
		// invitation is addressed to the app's user.
		int me = ActionController.actionGetMyProfileID(app);
		// One call both creates the group on the peer's side and invites the app's user, with a
		// single entry in RequestDatas.
		b.call("CreateGroup", new JSONObject().put("GroupName", group).put("Description", "Reef").put("RequestDatas",
				new JSONArray().put(new JSONObject().put("ProfileIdRequestTo", me).put("RequestMessage", "Join us"))).toString());
		// Polls for up to 10 s; each poll opens a fresh DBAccess and passes the peer's pid as a
		// string selection argument to both tables.
		assertTrue(Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation().getUri(), "Pid = ? ", new String[] { "" + b.pid })
				&& !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_UserProfile().getUri(), "_id = ? ", new String[] { "" + b.pid }), 10000));
	}

	DBAccess dba() {
		// A new DBAccess on each call and no cached instance, so it can be called freely inside
		// the polling lambdas.
		return new DBAccess(app);
	}

	Grp group(String name) {
		// Matches the name exactly and takes the first row; callers compare the result with null,
		// so a missing group is expected to come back as null.
		return dba().query_first(Grp.class, new Tbl_Grp().getUri(), "Name=?", new String[] { name }, null);
	}

	/** Clicks the tab header with this index. */
	static void tab(Activity a, int index) throws Exception {
		// Collected in depth-first tree order, so the index follows the headers' order in the
		// layout; the tests use 0 for the group list, 1 for incoming and 2 for outgoing requests.
		ArrayList<View> headers = new ArrayList<View>();
		collect(a.getWindow().getDecorView(), com.vallarel.sirklet.view.TabPagerHeader.class, headers);
		// Throws IndexOutOfBoundsException when fewer headers exist than the index asks for.
		headers.get(index).performClick();
		// The condition never holds, so this only waits out the 200 ms bound to let the page
		// switch settle; the result is ignored.
		Harness.await(() -> false, 200);
	}

	/**
	 * Pre-order walk: a matching view is added before its children, so results come out in layout
	 * order, which callers rely on when they take an element by index.
	 */
	static void collect(View v, Class<?> type, ArrayList<View> out) {
		if (type.isInstance(v))
			out.add(v);
		// Leaf views end the recursion here; only ViewGroups are descended into.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
	}

	/** Long-presses a row and picks the context menu item with this title. */
	static void contextItem(View row, String title) throws Exception {
		// performLongClick returns true only when the long press was handled, so a row without a
		// context menu fails here rather than at the dialog lookup.
		assertTrue(row.performLongClick());
		Harness.await(() -> false, 100);
		// Robolectric records the context menu as the latest dialog; the cast below fails if
		// anything else was shown last.
		android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ListView items = ((android.app.AlertDialog) menu).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Titles are compared as whole strings, and the first item that matches is clicked.
			if (String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()).equals(title)) {
				items.performItemClick(null, i, items.getAdapter().getItemId(i));
				// A short pause so the chosen action can start before the caller's next step.
				Harness.await(() -> false, 100);
				return;
			}
		}
		// Reached only when no title matched; the failure lists every title, each followed by ";
		// ", to show what the menu held.
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < items.getAdapter().getCount(); i++)
			titles.append(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()).append("; ");
		throw new AssertionError("no menu item " + title + " in " + titles);
	}

	/** The first shown row of a list whose text holds this text. */
	static View row(android.widget.AbsListView list, String text) {
		// Only rows currently laid out as children are searched, so a row scrolled out of view is
		// not found; a match is any TextView in the row that contains the text as a substring, so
		// "Climbers" also matches "Rock Climbers".
		for (int i = 0; i < list.getChildCount(); i++) {
			ArrayList<View> texts = new ArrayList<View>();
			collect(list.getChildAt(i), android.widget.TextView.class, texts);
			for (View t : texts)
				if (((android.widget.TextView) t).getText().toString().contains(text))
					return list.getChildAt(i);
		}
		// Callers wait for this to turn non-null, or null, to see a row appear or leave.
		return null;
	}

	@Test
	public void invitationInAcceptedThenLeft() throws Exception {
		// Signs up first, so the invitation in the next steps reaches a user who already exists;
		// the list is opened only after it is stored.
		Activity home = signUp();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		invited(b, "Divers");
		Activity list = openGroups(home);
		tab(list, 1);
		// The list screen is a Grp_Act, and its incoming requests are held in this expandable
		// list.
		android.widget.ExpandableListView in = (android.widget.ExpandableListView) ((Grp_Act) list).findViewById(R.id.expandListView);
		assertTrue(Harness.await(() -> row(in, "Divers") != null, 10000));
		// Accepting through the context menu makes the invitation row leave the incoming tab.
		contextItem(row(in, "Divers"), app.getString(R.string.menuTerima));
		assertTrue(Harness.await(() -> row(in, "Divers") == null, 10000));
		// Id 0 asks for the peer's groups; the first one must now hold two members, the peer who
		// created it and the app's user.
		JSONObject g = b.call("GetGroup", new JSONObject().put("Id", 0).toString());
		assertEquals(2, new JSONArray(g.getString("Data")).getJSONObject(0).getJSONArray("Members").length());
		tab(list, 0);
		ListView groups = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(groups, "Divers") != null, 10000));
		// The server id is read from local data only after the group's row shows in the list, by
		// which time the local row is there.
		int gid = group("Divers").SERVER_ID;
		int me = ActionController.actionGetMyProfileID(app);
		// Leaving asks for confirmation in a dialog fragment tagged with the empty string; button1
		// confirms it.
		contextItem(row(groups, "Divers"), app.getString(R.string.menuKeluarDariGrup));
		dialogButton(list, "", R.id.button1);
		// Leaving is checked on the server, where the app's user must no longer be a member.
		assertTrue(eventually(() -> serverMember(b, gid, me) == null));
	}

	/** The peer becomes the app user's friend: the app asks, the peer accepts. */
	void befriend(Peer b) throws Exception {
		// The app sends the request; the peer then polls its raw request data as text for the
		// app's profile id.
		int me = ActionController.actionGetMyProfileID(app);
		com.vallarel.sirklet.controller.ctrlView.CtrlView_Social.sendFriendRequest(app, b.pid, "hi");
		assertTrue(eventually(() -> b.call("GetFriendRequest", "").getString("Data").contains("\"ProfileIdFrom\":" + me)));
		// The peer accepts through the server, and the app must then learn of the friendship on
		// its own.
		b.call("ConfirmContactReq", new JSONObject().put("ProfileIdFrom", me).put("ProfileIdTo", b.pid).put("RequestValue", "Accept").toString());
		// Both the friend row and the peer's profile row are awaited, since the friend chooser
		// used later lists friends by name.
		assertTrue(Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Frnd().getUri(), "Pid = ? ", new String[] { "" + b.pid })
				&& !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_UserProfile().getUri(), "_id = ? ", new String[] { "" + b.pid }), 10000));
	}

	/** The server's copy of the groups the peer sees. */
	static JSONArray groups(Peer p) throws Exception {
		// Data is a JSON string holding an array, so it is parsed a second time here.
		return new JSONArray(p.call("GetGroup", new JSONObject().put("Id", 0).toString()).getString("Data"));
	}

	/** Makes a new group from the list's add button, inviting the friend of this name. */
	void createGroup(Activity list, String name, String desc, String friend, String invitation) throws Exception {
		// The list's add button starts the new-group screen, which is picked up and launched next.
		list.findViewById(R.id.btnAddNew).performClick();
		org.robolectric.android.controller.ActivityController<? extends Activity> createCtl = Harness.open(Harness.nextIntent(5000));
		Activity create = createCtl.get();
		((EditText) create.findViewById(R.id.etName)).setText(name);
		((EditText) create.findViewById(R.id.etDesc)).setText(desc);
		// The create screen's own add button starts the friend chooser for a result, so the intent
		// comes from the shadow's for-result record rather than nextIntent.
		create.findViewById(R.id.btnAddNew).performClick();
		Intent chooserIntent = org.robolectric.Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
		Activity chooser = Harness.open(chooserIntent).get();
		ListView friends = (ListView) chooser.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(friends, friend) != null, 5000));
		// Marks the friend in the chooser; btnOk then sets the chooser's result intent.
		click(friends, friend);
		chooser.findViewById(R.id.btnOk).performClick();
		// Robolectric does not pass results between activities, so the chooser's result intent is
		// handed to the create screen by hand.
		org.robolectric.Shadows.shadowOf(create).receiveResult(chooserIntent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(chooser).getResultIntent());
		// With a friend chosen, the create button must read as R.string.buat; case is ignored on
		// both sides.
		assertEquals(app.getString(R.string.buat).toUpperCase(), ((android.widget.TextView) create.findViewById(R.id.btn_create)).getText().toString().toUpperCase());
		create.findViewById(R.id.btn_create).performClick();
		// A pause so the invitation dialog fragment can be attached before it is looked up.
		Harness.await(() -> false, 200);
		// The invitation message dialog is tagged with the empty string; its text becomes the
		// RequestMessage the peer later sees.
		android.support.v4.app.DialogFragment invite = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("");
		((EditText) invite.getDialog().findViewById(R.id.editText)).setText(invitation);
		invite.getDialog().findViewById(R.id.button1).performClick();
	}

	@Test
	public void newGroupWithInvitedMemberProfileAndEdit() throws Exception {
		Activity list = groupList();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		befriend(b);
		createGroup(list, "Climbers", "Weekend trips", "Budi", "Come climb");
		// Waits for a positive SERVER_ID, not only the local row, so this holds only after the
		// server's id has been stored.
		assertTrue(Harness.await(() -> group("Climbers") != null && group("Climbers").SERVER_ID > 0, 10000));
		JSONArray seen = groups(b);
		// The peer sees exactly one group, and its first request carries the invitation message
		// typed into the dialog.
		assertEquals(1, seen.length());
		assertEquals("Come climb", seen.getJSONObject(0).getJSONArray("RequestDatas").getJSONObject(0).getString("RequestMessage"));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(lv, "Climbers") != null, 5000));
		// the counts' labels have room beside their text, so counts and labels don't run together
		for (int unit : new int[] { R.id.memberUnit, R.id.chatUnit }) {
			// Each label must be at least one pixel wider than its first line of text.
			android.widget.TextView label = (android.widget.TextView) row(lv, "Climbers").findViewById(unit);
			assertTrue(label.getWidth() - label.getLayout().getLineWidth(0) >= 1);
		}
		// the group's picture at the row's left edge is laid out within its own box, not cut off
		android.view.ViewGroup pp = row(lv, "Climbers").findViewById(R.id.roundedPP);
		// The picture's first child must fill its container's full width.
		assertEquals(pp.getWidth(), pp.getChildAt(0).getWidth());
		Activity profile = openRow(list, lv, "Climbers");
		assertTrue(profile instanceof Grp_Profile_Act);
		assertEquals("Climbers", ((android.widget.TextView) profile.findViewById(R.id.tvName)).getText().toString());
		assertEquals("Weekend trips", ((android.widget.TextView) profile.findViewById(R.id.tvDesc)).getText().toString());
		// The edit button shows on the profile of a group the user created.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_edit).getVisibility());
		profile.findViewById(R.id.btn_edit).performClick();
		Activity edit = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(edit instanceof Grp_Edit_Act);
		assertEquals("Climbers", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
		// The topic permission label and its yes option must show their own string resources.
		assertEquals(app.getString(R.string.ketAnggotaBuatTopik), ((android.widget.TextView) edit.findViewById(R.id.ketTopic)).getText().toString());
		assertEquals(app.getString(R.string.ya), ((android.widget.TextView) edit.findViewById(R.id.rbTopicYes)).getText().toString());
		((EditText) edit.findViewById(R.id.etName)).setText("Rock Climbers");
		edit.findViewById(R.id.btn_save).performClick();
		// Saving finishes the edit screen at once, before any server reply comes back.
		assertTrue(edit.isFinishing());
		// The open profile screen must show the new name within 5 s.
		assertTrue(Harness.await(() -> "Rock Climbers".equals(((android.widget.TextView) profile.findViewById(R.id.tvName)).getText().toString()), 5000));
		// The rename must also reach the server, where the peer reads it.
		assertTrue(eventually(() -> groups(b).getJSONObject(0).getString("GroupName").equals("Rock Climbers")));
		// No UpdateGroup call may still wait in the outbox, so the update was sent, not only
		// stored.
		assertTrue(Harness.await(() -> dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), "ServerFunction = ? ", new String[] { "UpdateGroup" }), 5000));
	}

	static void click(android.widget.AbsListView list, String text) {
		// Uses the same substring match as row; the position is taken from the row view so the
		// item click gets its id.
		View r = row(list, text);
		int pos = list.getPositionForView(r);
		list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
	}

	/** Clicks the list row holding this text and opens the screen it starts. */
	static Activity openRow(Activity from, android.widget.AbsListView list, String text) throws Exception {
		// Clicking the row starts a screen, which is then picked up and launched.
		click(list, text);
		return Harness.open(Harness.nextIntent(5000)).get();
	}

	@Test
	public void invitationInRejectedAndRequestOutCancelled() throws Exception {
		// Same opening as the accept test; this one rejects the invitation and then cancels an
		// outgoing request.
		Activity home = signUp();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		invited(b, "Divers");
		Activity list = openGroups(home);
		tab(list, 1);
		android.widget.ExpandableListView in = (android.widget.ExpandableListView) list.findViewById(R.id.expandListView);
		assertTrue(Harness.await(() -> row(in, "Divers") != null, 10000));
		// Rejecting through the context menu must remove the row here and also drop the request on
		// the server.
		contextItem(row(in, "Divers"), app.getString(R.string.menuTolak));
		assertTrue(Harness.await(() -> row(in, "Divers") == null, 10000));
		assertTrue(eventually(() -> new JSONArray(b.call("GetGroupRequest", "").getString("Data")).length() == 0));
		// After the rejection the peer's group still has one member, the peer alone.
		assertEquals(1, groups(b).getJSONObject(0).getJSONArray("Members").length());

		// Befriending comes after the rejection because createGroup needs the peer in the friend
		// chooser.
		befriend(b);
		tab(list, 0);
		// An empty description is accepted.
		createGroup(list, "Climbers", "", "Budi", "Come climb");
		tab(list, 2);
		ArrayList<View> lists = new ArrayList<View>();
		collect(list.getWindow().getDecorView(), android.widget.ExpandableListView.class, lists);
		// In tree order the first expandable list is the incoming one and the second the outgoing
		// one, which is why index 1 is taken.
		android.widget.ExpandableListView out = (android.widget.ExpandableListView) lists.get(1);
		assertTrue(Harness.await(() -> row(out, "Climbers") != null, 10000));
		// Cancelling the sent invitation must clear the row and leave the peer with no pending
		// group request.
		contextItem(row(out, "Climbers"), app.getString(R.string.menuBatal));
		assertTrue(Harness.await(() -> row(out, "Climbers") == null, 10000));
		assertTrue(eventually(() -> new JSONArray(b.call("GetGroupRequest", "").getString("Data")).length() == 0));
	}

	/** Makes a group with no invited member from the list and opens its profile. */
	Activity ownGroup(Activity list, String name) throws Exception {
		// Unlike createGroup, no friend is chosen, so btn_create is pressed directly and no
		// invitation dialog follows.
		list.findViewById(R.id.btnAddNew).performClick();
		Activity create = Harness.open(Harness.nextIntent(5000)).get();
		((EditText) create.findViewById(R.id.etName)).setText(name);
		create.findViewById(R.id.btn_create).performClick();
		// Waits for the server id, as the caller then reads SERVER_ID.
		assertTrue(Harness.await(() -> group(name) != null && group(name).SERVER_ID > 0, 10000));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(lv, name) != null, 5000));
		return openRow(list, lv, name);
	}

	/** The peer becomes a member of the group: invited by the app's user, accepted by the peer; waits until the app knows. */
	void join(Peer b, int serverGroupId) throws Exception {
		// sendGroupRequest takes the group's local ID, so the server id is first mapped to the
		// local row.
		com.vallarel.sirklet.controller.ctrlView.CtrlView_Group.sendGroupRequest(app, dba().query_first(Grp.class, new Tbl_Grp().getUri(), "ServerId=?", new String[] { "" + serverGroupId }, null).ID, b.pid, "Join", 0);
		// The peer polls its pending requests as text until one for this group shows.
		assertTrue(eventually(() -> b.call("GetGroupRequest", "").getString("Data").contains("\"GroupId\":" + serverGroupId)));
		// The peer accepts as an Invitation, the same request type the app sent.
		b.call("ConfirmGroupReq", new JSONObject().put("GroupId", serverGroupId).put("ProfileIdRequestTo", b.pid).put("RequestType", "Invitation").put("RequestValue", "Accept").toString());
		// JoinStatus "1" is the local state the app stores once the peer has joined; the wait ends
		// there.
		assertTrue(Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Grp_Member().getUri(), "Pid = ? AND JoinStatus = ? ", new String[] { "" + b.pid, "1" }), 10000));
	}

	/** Clicks a button of the shown dialog fragment with this tag. */
	static void dialogButton(Activity a, String tag, int button) throws Exception {
		// A missing tag gives null and then a NullPointerException at the click.
		android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
		d.getDialog().findViewById(button).performClick();
		// A short pause so the button's work can start before the caller checks anything.
		Harness.await(() -> false, 100);
	}

	/** The peer's view of the group's member of this profile id, or null. */
	static JSONObject serverMember(Peer p, int serverGroupId, int pid) throws Exception {
		// Asks for one group by its server id and takes the first element's member list.
		JSONArray members = new JSONArray(p.call("GetGroup", new JSONObject().put("Id", serverGroupId).toString()).getString("Data")).getJSONObject(0).getJSONArray("Members");
		for (int i = 0; i < members.length(); i++)
			if (members.getJSONObject(i).getInt("ProfileId") == pid)
				return members.getJSONObject(i);
		// Null here means the profile is not a member, which the tests use to confirm leaving or
		// removal.
		return null;
	}

	/**
	 * A condition allowed to throw checked exceptions, such as the JSONException from server
	 * calls, unlike the lambda Harness.await takes.
	 */
	interface Check {
		boolean holds() throws Exception;
	}

	static boolean eventually(Check c) throws InterruptedException {
		// Checked exceptions are wrapped unchecked so the lambda fits; they are not turned into
		// false here. The bound is 10000 ms.
		return Harness.await(() -> { try { return c.holds(); } catch (Exception e) { throw new RuntimeException(e); } }, 10000);
	}

	@Test
	public void membersInvitePromoteRemove() throws Exception {
		// Covers the member screen: inviting a friend, making them moderator, taking that role
		// back and removing them.
		Activity list = groupList();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		befriend(b);
		Activity profile = ownGroup(list, "Climbers");
		int gid = group("Climbers").SERVER_ID;
		profile.findViewById(R.id.btn_member).performClick();
		// The controller is kept so the screen can be paused and resumed after the chooser's
		// result.
		org.robolectric.android.controller.ActivityController<? extends Activity> ctl = Harness.open(Harness.nextIntent(5000));
		Activity members = ctl.get();
		assertTrue(members instanceof Grp_Member_Act);
		members.findViewById(R.id.btnAddNew).performClick();
		// The add button starts the friend chooser for a result, as on the create screen.
		Intent chooserIntent = org.robolectric.Shadows.shadowOf(members).getNextStartedActivityForResult().intent;
		Activity chooser = Harness.open(chooserIntent).get();
		ListView friends = (ListView) chooser.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(friends, "Budi") != null, 5000));
		click(friends, "Budi");
		chooser.findViewById(R.id.btnOk).performClick();
		org.robolectric.Shadows.shadowOf(members).receiveResult(chooserIntent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(chooser).getResultIntent());
		// Pausing and resuming after the result, then a short wait, is the order used before the
		// invite dialog is looked up by its tag.
		ctl.pause().resume();
		Harness.await(() -> false, 200);
		android.support.v4.app.DialogFragment invite = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) members).getSupportFragmentManager().findFragmentByTag(ActionBarController.TAG_DialogFragmentInvite);
		((EditText) invite.getDialog().findViewById(R.id.editText)).setText("Join the climbers");
		dialogButton(members, ActionBarController.TAG_DialogFragmentInvite, R.id.button1);
		// The typed message must reach the peer's pending requests before the peer accepts.
		assertTrue(eventually(() -> b.call("GetGroupRequest", "").getString("Data").contains("Join the climbers")));
		b.call("ConfirmGroupReq", new JSONObject().put("GroupId", gid).put("ProfileIdRequestTo", b.pid).put("RequestType", "Invitation").put("RequestValue", "Accept").toString());
		ListView lv = (ListView) members.findViewById(R.id.listView);
		// The local member row must show the peer as joined before the list row is awaited.
		assertTrue(eventually(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Grp_Member().getUri(), "Pid = ? AND JoinStatus = ? ", new String[] { "" + b.pid, "1" })));
		assertTrue(Harness.await(() -> row(lv, "Budi") != null, 10000));

		// Promoting asks again through a dialog under the same invite tag; the peer then gets a
		// request whose RoleName is MODERATOR.
		contextItem(row(lv, "Budi"), app.getString(R.string.menuJadikanModerator));
		dialogButton(members, ActionBarController.TAG_DialogFragmentInvite, R.id.button1);
		assertTrue(eventually(() -> b.call("GetGroupRequest", "").getString("Data").contains("\"RoleName\":\"MODERATOR\"")));
		// The peer accepts the role with the same payload used for joining.
		b.call("ConfirmGroupReq", new JSONObject().put("GroupId", gid).put("ProfileIdRequestTo", b.pid).put("RequestType", "Invitation").put("RequestValue", "Accept").toString());
		// Locally the peer's Position must become "2", while the server reports the role by name.
		assertTrue(eventually(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Grp_Member().getUri(), "Pid = ? AND Position = ? ", new String[] { "" + b.pid, "2" })));
		assertEquals("MODERATOR", serverMember(b, gid, b.pid).getString("Position"));

		// Taking the role back uses a confirmation dialog tagged with the empty string, and the
		// server must list the peer as MEMBER again.
		contextItem(row(lv, "Budi"), app.getString(R.string.menuHapusModerator));
		dialogButton(members, "", R.id.button1);
		assertTrue(eventually(() -> "MEMBER".equals(serverMember(b, gid, b.pid).getString("Position"))));

		// Removal must take the peer off the server's member list and off the screen.
		contextItem(row(lv, "Budi"), app.getString(R.string.menuKeluarkanAnggota));
		dialogButton(members, "", R.id.button1);
		assertTrue(eventually(() -> serverMember(b, gid, b.pid) == null));
		assertTrue(Harness.await(() -> row(lv, "Budi") == null, 10000));
	}

	/** A picture file on the phone, as the gallery would hand it over. */
	static java.io.File photo(String path) throws Exception {
		// The path's parent directory is created if needed; the result of mkdirs is not checked.
		java.io.File f = new java.io.File(path);
		f.getParentFile().mkdirs();
		// A 40 by 30 solid blue bitmap, compressed as JPEG at quality 90; try-with-resources
		// closes the stream even if compress fails.
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(android.graphics.Color.BLUE);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	@Test
	public void pictureAddedCommentedLiked() throws Exception {
		// Covers adding a picture topic, commenting on it, and liking a picture the peer posts.
		Activity list = groupList();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		Activity profile = ownGroup(list, "Climbers");
		int gid = group("Climbers").SERVER_ID;
		// The peer must be a member to read the group's topics and contents.
		join(b, gid);
		profile.findViewById(R.id.btn_picture).performClick();
		org.robolectric.android.controller.ActivityController<? extends Activity> ctl = Harness.open(Harness.nextIntent(5000));
		Activity pictures = ctl.get();
		assertTrue(pictures instanceof Grp_PictList_Act);
		pictures.findViewById(R.id.btnAddNew).performClick();
		// A pause so the picture dialog fragment is attached before the lookup by tag.
		Harness.await(() -> false, 200);
		android.support.v4.app.DialogFragment dlg = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) pictures).getSupportFragmentManager()
				.findFragmentByTag(ActionBarController.TAG_DialogFragmentGroupPicture);
		android.app.Dialog d = dlg.getDialog();
		((EditText) d.findViewById(R.id.editText1)).setText("Summit");
		((EditText) d.findViewById(R.id.editText2)).setText("The view");
		// no picture chosen yet: refused
		d.findViewById(R.id.btnSimpan).performClick();
		// Saving with no picture chosen shows the warningGambar toast.
		assertEquals(app.getString(R.string.warningGambar), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// Tapping the picture area shows a list dialog of picture sources; the item whose text
		// equals the gallery string is clicked.
		d.findViewById(R.id.roundedPP).performClick();
		Harness.await(() -> false, 100);
		ListView choices = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < choices.getAdapter().getCount(); i++)
			if (choices.getAdapter().getItem(i).equals(app.getString(R.string.galeri)))
				choices.performItemClick(null, i, i);
		// The gallery choice starts an activity for a result, taken from the shadow record.
		org.robolectric.shadows.ShadowActivity.IntentForResult gallery = org.robolectric.Shadows.shadowOf(pictures).getNextStartedActivityForResult();
		// The screen is paused while the gallery and crop results come in and resumed after, as
		// when another app is in front.
		ctl.pause();
		java.io.File picked = photo(app.getExternalFilesDir(null) + "/DCIM/summit.jpg");
		// The gallery's answer is a file URI in the result's data.
		org.robolectric.Shadows.shadowOf(pictures).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		// The app then starts a crop activity whose intent names the output file in
		// "imageSave-path"; the test writes that file itself and returns OK with an empty intent.
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = org.robolectric.Shadows.shadowOf(pictures).getNextStartedActivityForResult();
		photo(crop.intent.getStringExtra("imageSave-path"));
		org.robolectric.Shadows.shadowOf(pictures).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		ctl.resume();
		Harness.await(() -> false, 200);
		// Saving again now has a picture, so the topic must reach the server.
		d.findViewById(R.id.btnSimpan).performClick();
		assertTrue(eventually(() -> b.call("GetTopicGroup", "" + gid).getString("Data").contains("Summit")));
		// A null selection means the whole outbox must be empty, so every pending call was sent.
		assertTrue(Harness.await(() -> dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), null, null), 10000));
		int summit = serverTopic(b, gid, "Summit");

		android.widget.GridView grid = (android.widget.GridView) pictures.findViewById(R.id.overscrollGridView);
		// The grid must hold exactly one picture, the one just added.
		assertTrue(Harness.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
		grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
		Activity room = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(room instanceof Grp_PictRoom_Act);
		((EditText) room.findViewById(R.id.editText)).setText("   ");
		room.findViewById(R.id.button2).performClick();
		assertEquals(app.getString(R.string.warningBlankCommentPost), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) room.findViewById(R.id.editText)).setText("Great view");
		room.findViewById(R.id.button2).performClick();
		// A real comment must appear in the topic's contents on the server.
		assertTrue(eventually(() -> b.call("GetTopicContents", new JSONObject().put("TopicId", summit).toString()).getString("Data").contains("Great view")));

		// the peer's own picture, liked by the app's user
		b.call("CreateTopic", new JSONObject().put("GroupId", gid).put("TopicName", "Lake").put("Description", "Blue").put("TipeTopic", 1).put("ProfileId", b.pid).toString());
		// The peer's new topic is looked up by name to get its server id.
		int lake = serverTopic(b, gid, "Lake");
		// its file is not sent here, so it is opened as its notification opens it
		assertTrue(eventually(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Grp_Picture().getUri(), "ServerId = ? ", new String[] { "" + lake })));
		// Opened by the local ID of the stored picture row, found through its server id.
		ActionController.open_GroupPictureRoom(pictures, dba().query_first(com.vallarel.sirklet.db.model.Grp_Picture.class, new com.vallarel.sirklet.db.tables.Tbl_Grp_Picture().getUri(), "ServerId=?", new String[] { "" + lake }, null).ID);
		Activity lakeRoom = Harness.open(Harness.nextIntent(5000)).get();
		View like = lakeRoom.findViewById(R.id.imgBtnLike);
		assertEquals(View.VISIBLE, like.getVisibility());
		like.performClick();
		Harness.await(() -> false, 100);
		// The like button shows a popup window of emote buttons; the first one is pressed.
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ArrayList<View> emotes = new ArrayList<View>();
		collect(popup.getContentView(), android.widget.ImageButton.class, emotes);
		emotes.get(0).performClick();
		// The like reaches the server as an entry holding the app user's profile id, and the local
		// LIKE_COUNT becomes 1.
		assertTrue(eventually(() -> b.call("GetTopicContents", new JSONObject().put("TopicId", lake).toString()).getString("Data").contains("\"ProfileId\":" + ActionController.actionGetMyProfileID(app))));
		assertTrue(eventually(() -> dba().query_first(com.vallarel.sirklet.db.model.Grp_Picture.class, new com.vallarel.sirklet.db.tables.Tbl_Grp_Picture().getUri(), "ServerId=?", new String[] { "" + lake }, null).LIKE_COUNT == 1));
	}

	@Test
	public void pictureSharedToChosenGroup() throws Exception {
		// Covers sharing a picture from outside the app into a chosen group.
		Activity list = groupList();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		ownGroup(list, "Climbers");
		int gid = group("Climbers").SERVER_ID;
		// The file sits in a temporary directory outside the app's own storage.
		java.io.File shared = photo(java.nio.file.Files.createTempDirectory("camera") + "/rope.jpg");
		// A send intent of type image/jpeg with EXTRA_STREAM, as another app hands over a picture.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(shared));
		Activity share = Harness.start(Share_Activity.class, send).get();
		// Tapping the group picture option starts the group chooser for a result.
		share.findViewById(R.id.layoutGroupPic).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult chooserStart = org.robolectric.Shadows.shadowOf(share).getNextStartedActivityForResult();
		Activity chooser = Harness.open(chooserStart.intent).get();
		assertTrue(chooser instanceof Group_Picture_Chooser_Act);
		ListView groups = (ListView) chooser.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(groups, "Climbers") != null, 5000));
		click(groups, "Climbers");
		chooser.findViewById(R.id.btnOk).performClick();
		// The chooser's result is passed back by hand, since Robolectric does not deliver it.
		org.robolectric.Shadows.shadowOf(share).receiveResult(chooserStart.intent, Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(chooser).getResultIntent());
		// The server must then hold a topic whose TipeTopic is 1, the same value the peer uses
		// when creating a picture in the picture test.
		assertTrue(eventually(() -> b.call("GetTopicGroup", "" + gid).getString("Data").contains("\"TipeTopic\":1")));
		assertTrue(Harness.await(() -> dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), null, null), 10000));
	}

	@Test
	public void topicWithComments() throws Exception {
		// Covers a text topic: created from the topic list, then messages sent both ways.
		Activity list = groupList();
		Peer b = register("Budi", "356938035643802", "8962100000000000012");
		Activity profile = ownGroup(list, "Climbers");
		int serverGroupId = group("Climbers").SERVER_ID;
		join(b, serverGroupId);
		profile.findViewById(R.id.btn_topic).performClick();
		Activity topics = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(topics instanceof Grp_TopicList_Act);
		topics.findViewById(R.id.btnAddNew).performClick();
		Harness.await(() -> false, 200);
		// The new topic dialog is found by its tag after a short pause.
		android.support.v4.app.DialogFragment dlg = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) topics).getSupportFragmentManager()
				.findFragmentByTag(ActionBarController.TAG_DialogFragmentNewGroupChat);
		dlg.getView().findViewById(R.id.btn).performClick();
		// Pressing the button with no name shows the masukkanNamaTopik toast.
		assertEquals(app.getString(R.string.masukkanNamaTopik), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) dlg.getView().findViewById(R.id.editText)).setText("Trip plan");
		dlg.getView().findViewById(R.id.btn).performClick();
		ListView lv = (ListView) topics.findViewById(R.id.listView);
		// The topic must show in the local list and then on the server.
		assertTrue(Harness.await(() -> row(lv, "Trip plan") != null, 10000));
		assertTrue(eventually(() -> b.call("GetTopicGroup", "" + serverGroupId).getString("Data").contains("Trip plan")));
		Activity room = openRow(topics, lv, "Trip plan");
		assertTrue(room instanceof Grp_TopicRoom_Act);
		((EditText) room.findViewById(R.id.editText)).setText("Saturday at 7");
		room.findViewById(R.id.btnKirim).performClick();
		ListView chat = (ListView) room.findViewById(R.id.listChat);
		// The sent message must show in the room's chat list and reach the topic on the server.
		assertTrue(Harness.await(() -> row(chat, "Saturday at 7") != null, 10000));
		int topicId = serverTopic(b, serverGroupId, "Trip plan");
		assertTrue(eventually(() -> b.call("GetTopicContents", new JSONObject().put("TopicId", topicId).toString()).getString("Data").contains("Saturday at 7")));
		// The outbox must drain within 5 s.
		assertTrue(Harness.await(() -> dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), null, null), 5000));
		// The peer posts into the topic through the server with TypeMessage 0; the open room must
		// show it without being reopened.
		b.call("ChatGroup", new JSONObject().put("TopicId", topicId).put("GroupId", serverGroupId).put("ProfileId", b.pid).put("Message", "I bring the rope").put("TypeMessage", 0).toString());
		assertTrue(Harness.await(() -> row(chat, "I bring the rope") != null, 10000));
	}

	/** The server id of the group's topic with this name. */
	static int serverTopic(Peer p, int serverGroupId, String name) throws Exception {
		// GetTopicGroup takes the bare group id as text, not JSON; names are matched exactly and
		// the first match wins.
		JSONArray topics = new JSONArray(p.call("GetTopicGroup", "" + serverGroupId).getString("Data"));
		for (int i = 0; i < topics.length(); i++)
			if (topics.getJSONObject(i).getString("TopicName").equals(name))
				return topics.getJSONObject(i).getInt("TopicId");
		// A missing topic fails the test instead of returning a default id.
		throw new AssertionError("no topic " + name);
	}

	@Test
	public void groupNameRequiredOnNewAndEdit() throws Exception {
		// Covers the name check on both the new-group and edit screens.
		Activity list = groupList();
		list.findViewById(R.id.btnAddNew).performClick();
		Activity create = Harness.open(Harness.nextIntent(5000)).get();
		EditText name = (EditText) create.findViewById(R.id.etName);
		// A name of only spaces counts as empty.
		name.setText("   ");
		create.findViewById(R.id.btn_create).performClick();
		// On the create screen the warning is set as the field's error, the screen stays open and
		// no group row is stored.
		assertEquals(app.getString(R.string.warningNamaGrup), String.valueOf(name.getError()));
		assertTrue(!create.isFinishing());
		assertTrue(dba().query_all(Grp.class, new Tbl_Grp().getUri()).isEmpty());
		name.setText("Climbers");
		create.findViewById(R.id.btn_create).performClick();
		// A valid name finishes the screen at once, before the server sync.
		assertTrue(create.isFinishing());
		assertTrue(Harness.await(() -> group("Climbers") != null && group("Climbers").SERVER_ID > 0, 10000));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> row(lv, "Climbers") != null, 5000));

		// The edit screen is also reachable from the list's context menu.
		contextItem(row(lv, "Climbers"), app.getString(R.string.menuUbahGrup));
		Activity edit = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(edit instanceof Grp_Edit_Act);
		((EditText) edit.findViewById(R.id.etName)).setText("");
		edit.findViewById(R.id.btn_save).performClick();
		// On the edit screen the same warning comes as a toast instead, the screen stays open and
		// the stored name is unchanged.
		assertEquals(app.getString(R.string.warningNamaGrup), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isFinishing());
		assertEquals("Climbers", group("Climbers").NAME);
	}
}
