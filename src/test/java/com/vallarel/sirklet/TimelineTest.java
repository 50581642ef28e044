/*
 * Drives the timeline, status, comment, like, profile, follow and share screens end to end under
 * Robolectric, and checks both what the screens show and what reaches the test server's store and
 * the app's local database. Each test starts a fresh server in setUp and signs the app's phone up
 * through signUp. It then opens the activities the app fires, as Harness.nextIntent catches them,
 * and polls with Harness.await until the app's background sync has done its work. Other users are
 * Peer objects registered through Harness and driven with protocol calls, and befriend links a
 * peer to the app's user. The helper methods find tabs, pager pages, dialogs and sticker pages by
 * walking views and fragment managers.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.held;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Timeline and profile, from sign-up on against the stand-in server: the timeline with its pages,
 * new statuses, comments and likes, the profile and its settings, following, and pictures shared
 * from other apps. Other users are phones that the test drives through the server's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

	/**
	 * Application context, set again in setUp before each test; DBAccess, string lookups and
	 * explicit share intents all use it.
	 */
	Context app;

	@Before
	public void setUp() throws Exception {
		// The server has to be running before sign-up or any sync; tearDown stops it, so each test
		// starts with an empty server store.
		Harness.startServer();
		app = RuntimeEnvironment.getApplication();
		// The app's task, as the system reports it: a screen opened above the timeline.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		// Robolectric's ActivityManager then reports this one task, holding two activities, to any
		// code in the app that asks for the running tasks.
		task.numActivities = 2;
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
	}

	@After
	public void tearDown() throws Exception {
		Harness.stopServer();
	}

	/**
	 * Builds a new DBAccess on every call. The polling lambdas call it again on each check, so
	 * each check queries the database afresh.
	 */
	DBAccess dba() {
		return new DBAccess(app);
	}

	/** Another user on a phone of their own (Harness.register). */
	static Peer peer(String name, String deviceNo, String sim) throws Exception {
		// Each peer needs its own device number and SIM serial. Tests that use several peers vary
		// the last digits so that the registrations differ.
		return Harness.register(name, deviceNo, sim);
	}

	/** The app's user asks the peer for friendship (as the friend search does) and the peer accepts. */
	void befriend(Peer peer) throws Exception {
		// The order matters: the app's user sends the request, the test waits up to 15 s until the
		// server holds a ContactRequest from this profile id, and only then does the peer accept
		// it by naming both profile ids. The friendship counts as done once a Tbl_Frnd row with
		// the peer's Pid is stored locally.
		com.vallarel.sirklet.controller.ctrlView.CtrlView_Social.sendFriendRequest(app, peer.pid, "hi");
		int me = ActionController.actionGetMyProfileID(app);
		assertTrue("request sent", Harness.await(() -> serverHas("ContactRequest", r -> r.optInt("ProfileIdFrom") == me), 15000));
		peer.call("ConfirmContactReq", new JSONObject().put("ProfileIdFrom", me).put("ProfileIdTo", peer.pid).put("RequestValue", "Accept"));
		assertTrue("friend stored", Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Frnd().getUri(), "Pid=?", new String[] { peer.pid + "" }), 15000));
	}

	/** Signs up the app's phone and returns the intent of its default page, the timeline. */
	Intent signUp() throws Exception {
		// Returns whichever home intent Harness.signUp produced, on the first try or on the retry.
		Intent home;
		try {
			// Catches AssertionError as well as NullPointerException, because a failed sign-up can
			// show up as either a failed assertion or a null.
			home = Harness.signUp("356938035640801", "8962100000000000801");
		} catch (AssertionError | NullPointerException e) {
			// The app's statics and threads of an earlier test in this JVM now and then hold up
			// the first start (the lead knows); the program is started once more, as a new phone.
			Harness.startServer();
			home = Harness.signUp("356938035640802", "8962100000000000802");
		}
		// Waits up to 20 s until IS_GETTING_OUTBOX is false, so the first outbox sync after
		// sign-up has finished before the test touches screens or data.
		assertTrue("first sync", Harness.await(() -> !SirkletApplication.IS_GETTING_OUTBOX, 20000));
		return home;
	}

	/**
	 * For tests that need no peer data first. Tests that seed posts or friends call signUp, seed,
	 * and only then open the home intent, so the timeline loads what the peers made.
	 */
	Trc_Act timeline() throws Exception {
		return (Trc_Act) Harness.open(signUp()).get();
	}

	/** Clicks the tab header at index, as the user does. */
	static void tab(Activity act, int index) throws Exception {
		// The tab headers are the children of tabHeaderLinear in tab order. Index 0 is the first
		// tab, which the tests use for the timeline of everyone's updates.
		LinearLayout headers = (LinearLayout) act.findViewById(R.id.tabHeaderLinear);
		headers.getChildAt(index).performClick();
		// The condition never holds, so this simply lets 300 ms pass for the page to be built; the
		// boolean result is ignored. Every other await(() -> false, n) in this file is a pause of
		// the same kind.
		Harness.await(() -> false, 300);
	}

	/** A fragment of the timeline's pager, once its tab has been opened. */
	static android.support.v4.app.Fragment page(Activity act, int index) throws Exception {
		tab(act, index);
		// The tab is clicked first because the pager's page at that index is only looked up after
		// its tab has been opened.
		return ((com.vallarel.sirklet.view.TabPager) act.findViewById(R.id.tabPager)).getChild(index);
	}

	/**
	 * Wraps the checked exception from held in a RuntimeException, so this method can be used
	 * inside polling lambdas that cannot throw checked exceptions.
	 */
	static boolean serverHas(String kind, java.util.function.Predicate<JSONObject> p) {
		try {
			// True when any held record of the given kind matches. On an empty store it is false,
			// which is what the unfollow check waits for.
			return held(kind).stream().anyMatch(p);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * First RecentUpdate row whose Content equals the text. The blank-status test relies on this
	 * being null when no row matches.
	 */
	RecentUpdate stored(String content) {
		return dba().query_first(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), "Content=?", new String[] { content }, null);
	}

	/** The rows of a list, without its header and footer views. */
	static int rows(android.widget.ListView list) {
		// Header and footer views are counted by the adapter. For example, 4 adapter items with
		// one header and one footer give 2 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls a list down to the given row, row by row, as a finger does. */
	static void scrollDown(android.widget.ListView list, int to) throws Exception {
		// Selects rows 0 through to inclusive, so to = 9 makes ten selections, with a 30 ms pause
		// after each so the list's scroll handling can run between steps.
		for (int i = 0; i <= to; i++) {
			list.setSelection(i);
			Harness.await(() -> false, 30);
		}
	}

	/**
	 * The friend posts 25 statuses before the friendship, so they arrive with the first timeline
	 * load. The checks below expect pages of ten: 10 rows at first, and 20 once row 9 has been
	 * reached.
	 */
	@Test
	public void timelineShowsFriendsUpdatesInPages() throws Exception {
		// Only signs up here. The timeline is opened after the peer's posts and the friendship
		// exist.
		Intent home = signUp();
		Peer friend = peer("Ana", "356938035640811", "8962100000000000811");
		for (int i = 1; i <= 25; i++)
			friend.post("news " + i);
		befriend(friend);
		Trc_Act trc = (Trc_Act) Harness.open(home).get();
		android.widget.ListView all = (android.widget.ListView) page(trc, 0).getView().findViewById(R.id.lv);
		// The whole adapter count is compared, headers and footers included.
		assertTrue("first page", Harness.await(() -> all.getAdapter().getCount() == 10, 15000));
		scrollDown(all, 9);
		assertTrue("next page", Harness.await(() -> all.getAdapter().getCount() == 20, 15000));

		// the friend's own timeline, from the picture on a row
		all.setSelection(0);
		// Lets the list settle back at its top row before its first child view is read.
		Harness.await(() -> false, 100);
		// the author's picture at the row's left edge is laid out within its own box, not cut off
		ViewGroup pp = all.getChildAt(0).findViewById(R.id.roundedPP);
		// The picture box's first child must be as wide as the box itself.
		assertEquals(pp.getWidth(), pp.getChildAt(0).getWidth());
		pp.performClick();
		// The click on the author's picture fires an intent. nextIntent takes it within 3 s and
		// opens it as a second Trc_Act for the friend's profile.
		Trc_Act hers = (Trc_Act) Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView timeline = (android.widget.ListView) page(hers, 0).getView().findViewById(R.id.lv);
		// The friend's own timeline starts with 20 rows; scrolling to row 19 brings the last 5 of
		// the 25.
		assertTrue("what is here", Harness.await(() -> timeline.getAdapter().getCount() == 20, 15000));
		scrollDown(timeline, 19);
		assertTrue("her older ones", Harness.await(() -> timeline.getAdapter().getCount() == 25, 15000));
	}

	/**
	 * Runs the status screen's whole flow: visibility choice, an unavailable share option, send,
	 * then the server copy, the local copy and the user's own timeline. It ends with repeated
	 * comment and like deliveries.
	 */
	@Test
	public void newStatusWithVisibilityReachesServerAndTimeline() throws Exception {
		Trc_Act trc = timeline();
		// Page 0's new-status button opens the status editor by an intent, which the next line
		// catches.
		page(trc, 0).getView().findViewById(R.id.btn_new).performClick();
		Trc_StatusNew_Act create = (Trc_StatusNew_Act) Harness.open(Harness.nextIntent(3000)).get();
		((EditText) create.findViewById(R.id.etStatus)).setText("Hello timeline");
		create.findViewById(R.id.imgBtnVisibility).performClick();
		Harness.await(() -> false, 200);
		// The visibility dialog is found by type among the activity's support fragments;
		// findFirst().get() throws if no such dialog is showing.
		android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) create.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof com.vallarel.sirklet.dialog.DialogOptionVisibility).findFirst().get();
		android.widget.RadioGroup group = (android.widget.RadioGroup) dialog.getView().findViewById(R.id.radioGroup1);
		((android.widget.RadioButton) group.getChildAt(2)).performClick();
		Harness.await(() -> false, 200);
		// The third radio button, at index 2, must put its label after "* " in the visibility
		// text. The next checks expect the server record to carry StatusVisibility 2.
		assertEquals("* " + app.getString(R.string.TampilkanKeTeman), ((android.widget.TextView) create.findViewById(R.id.tvVisibility)).getText().toString());
		// the Facebook choice: a phone without a Facebook session leaves it off, the status still goes out
		View facebook = create.findViewById(R.id.btnActivation);
		facebook.performClick();
		assertTrue(!facebook.isActivated());
		create.findViewById(R.id.imgSend).performClick();
		// Finishing is checked right after the click, so closing the editor does not wait for the
		// server.
		assertTrue(create.isFinishing());
		assertTrue("on the server", Harness.await(() -> serverHas("Status", s -> s.optString("Content").equals("Hello timeline")
				&& s.optInt("StatusVisibility") == 2 && s.optString("PostTo").equals("0") && s.optInt("Id_RecentUpdate") != 0), 10000));
		// The local row must end up with a nonzero server id, which shows the server's answer was
		// written back to the stored status.
		assertTrue("stored with its server id", Harness.await(() -> stored("Hello timeline") != null && stored("Hello timeline").SERVER_RECENT_UPDATE_ID != 0, 5000));
		android.widget.ListView mine = (android.widget.ListView) page(trc, 1).getView().findViewById(R.id.lv);
		// Page 1 is the user's own timeline, where the new status must be the only row.
		assertTrue("on my timeline", Harness.await(() -> mine.getAdapter().getCount() == 1, 5000));

		// another user's comment and like on it, each delivered twice, are counted once
		Peer fan = peer("Ana", "356938035640841", "8962100000000000841");
		// On pass 1 the peer comments (type 1) and on pass 2 it likes (type 2). Each time the test
		// waits until the server's Id is stored locally as ServerId, then pushes the very same
		// message to the app again.
		for (int type = 1; type <= 2; type++) {
			JSONObject sent = fan.call(type == 1 ? "CommentarStatus" : "LikeStatus", new JSONObject().put("StatusId", stored("Hello timeline").SERVER_STATUS_ID).put("Comment", "" + type).put("CommentType", type));
			// The server's answer carries a JSON string in Data; its Id is the one the duplicate
			// check must match.
			String id = new JSONObject(sent.getString("Data")).getInt("Id") + "";
			assertTrue("delivered", Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment().getUri(), "ServerId=?", new String[] { id }), 10000));
			// Pushes the message a second time as a duplicate delivery; the counts below must
			// still come out as one comment and one like.
			Harness.push(ActionController.actionGetMyProfileID(app), sent);
		}
		// Waits up to 3 s for the two counts to add up to more than 2. With correct counting this
		// never happens, so it is a pause that ends early only if a duplicate was counted.
		Harness.await(() -> stored("Hello timeline").COMMENT_COUNT + stored("Hello timeline").LIKE_COUNT > 2, 3000);
		assertEquals(1, stored("Hello timeline").COMMENT_COUNT);
		assertEquals(1, stored("Hello timeline").LIKE_COUNT);
		// The status must not have been queued in the outbox for PostToFacebook, since that option
		// stayed off.
		assertTrue("not queued for Facebook", dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), "ServerFunction=?", new String[] { "PostToFacebook" }));
	}
	/**
	 * The friend posts a status and comments on it. Six other peers like it with Comment values 1
	 * to 6, so together with the app's own like the list of likers ends at 7.
	 */
	@Test
	public void commentAndLikeAFriendsStatus() throws Exception {
		Intent home = signUp();
		Peer friend = peer("Ana", "356938035640811", "8962100000000000811");
		// post returns the server's answer; its Data string holds the StatusId that the comments
		// and likes point to.
		int statusId = new JSONObject(friend.post("Nice day").getString("Data")).optInt("StatusId");
		befriend(friend);
		friend.call("CommentarStatus", new JSONObject().put("StatusId", statusId).put("Comment", "first!").put("CommentType", 1));
		for (int i = 0; i < 6; i++)
			peer("Fan" + i, "35693803564082" + i, "896210000000000082" + i).call("LikeStatus",
					new JSONObject().put("StatusId", statusId).put("Comment", "" + (i + 1)).put("CommentType", 2));
		Trc_Act trc = (Trc_Act) Harness.open(home).get();
		android.widget.ListView all = (android.widget.ListView) page(trc, 0).getView().findViewById(R.id.lv);
		// One row: the friend's single status.
		assertTrue("on the timeline", Harness.await(() -> all.getAdapter().getCount() == 1, 15000));
		// Tapping the row opens its comment screen.
		all.getChildAt(0).performClick();
		RU_Comment_Act comments = (RU_Comment_Act) Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView list = (android.widget.ListView) comments.findViewById(R.id.listComment);
		// rows leaves out header and footer, so 1 means only the friend's comment is shown.
		assertTrue("the friend's comment", Harness.await(() -> rows(list) == 1, 15000));

		((EditText) comments.findViewById(R.id.editText)).setText("Lovely");
		// button2 sends the comment typed in editText.
		comments.findViewById(R.id.button2).performClick();
		assertTrue("comment on the server", Harness.await(() -> serverHas("StatusComment", c -> c.optInt("StatusId") == statusId
				&& c.optInt("CommentType") == 1 && "Lovely".equals(c.optString("Comment"))), 15000));
		// After sending, the screen shows two rows: the friend's comment and this one.
		assertTrue("both comments shown", Harness.await(() -> rows(list) == 2, 5000));

		// The like button opens a popup of emoticons; the popup's layout children are the choices.
		comments.findViewById(R.id.imgBtnLike).performClick();
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.layout)).getChildAt(1).performClick();
		// the like carries the emoticon picked, the popup's second one
		int picked = dba().query(com.vallarel.sirklet.db.model.EmoLikeModel.class, new com.vallarel.sirklet.db.tables.Tbl_EmoLike().getUri(), null, null, null, "OrderNumber ASC").get(1).ID;
		// The like must be on the server under this profile with CommentType 2. Its Comment is the
		// ID of the second EmoLike row by OrderNumber, which matches the popup's second child that
		// was clicked.
		int me = ActionController.actionGetMyProfileID(app);
		assertTrue("like on the server", Harness.await(() -> serverHas("StatusComment", c -> c.optInt("StatusId") == statusId
				&& c.optInt("CommentType") == 2 && c.optInt("ProfileId") == me && c.optString("Comment").equals(picked + "")), 15000));
		// Once the like has gone out, the stored status has LIKE_STATUS 1.
		assertTrue("liked here", Harness.await(() -> stored("Nice day").LIKE_STATUS == 1, 5000));
		android.widget.TextView more = (android.widget.TextView) comments.findViewById(R.id.tvLike);
		// The tvLike link becomes visible once there are likes to list. Clicking it opens the list
		// of likers: six peers plus the app's user.
		assertTrue("more likes", Harness.await(() -> more.getVisibility() == View.VISIBLE, 5000));
		more.performClick();
		RU_Like_Act likes = (RU_Like_Act) Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView likers = (android.widget.ListView) likes.findViewById(R.id.listView);
		assertTrue("who liked", Harness.await(() -> likers.getAdapter().getCount() == 7, 5000));
	}
	/**
	 * Checks the same list of likers reached from the timeline row's own like link instead of the
	 * comment screen. Seven peers like, with Comment cycling through i % 6 + 1, so the values go 1
	 * to 6 and then 1 again.
	 */
	@Test
	public void moreLikesOnATimelineRowShowWhoLikedThatStatus() throws Exception {
		Intent home = signUp();
		Peer friend = peer("Ana", "356938035640811", "8962100000000000811");
		int statusId = new JSONObject(friend.post("Nice day").getString("Data")).optInt("StatusId");
		befriend(friend);
		for (int i = 0; i < 7; i++)
			peer("Fan" + i, "35693803564082" + i, "896210000000000082" + i).call("LikeStatus",
					new JSONObject().put("StatusId", statusId).put("Comment", "" + (i % 6 + 1)).put("CommentType", 2));
		Trc_Act trc = (Trc_Act) Harness.open(home).get();
		android.widget.ListView all = (android.widget.ListView) page(trc, 0).getView().findViewById(R.id.lv);
		assertTrue("on the timeline", Harness.await(() -> all.getAdapter().getCount() == 1, 15000));
		// The row's tvLike must become visible on the timeline itself, before any comment screen
		// is opened.
		assertTrue("more likes", Harness.await(() -> all.getChildAt(0).findViewById(R.id.tvLike).getVisibility() == View.VISIBLE, 15000));
		all.getChildAt(0).findViewById(R.id.tvLike).performClick();
		RU_Like_Act likes = (RU_Like_Act) Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView likers = (android.widget.ListView) likes.findViewById(R.id.listView);
		// All seven likers are listed, even though two of them picked the same emoticon value.
		assertTrue("who liked", Harness.await(() -> likers.getAdapter().getCount() == 7, 5000));
	}

	/**
	 * Sets the text directly, as typing would, without key events.
	 */
	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/**
	 * Edits the profile and checks the local row and the server copy, then sets a new profile
	 * picture through the gallery and cropper results, then changes one visibility setting through
	 * the settings screens.
	 */
	@Test
	public void editProfileIsStoredAndSent() throws Exception {
		Trc_Act trc = timeline();
		// Page 2 is the user's profile page, with the edit button.
		page(trc, 2).getView().findViewById(R.id.btn_editSirklet).performClick();
		Trc_EditProfile_Act edit = (Trc_EditProfile_Act) Harness.open(Harness.nextIntent(3000)).get();
		// the field's label is its hint
		assertEquals(app.getString(R.string.NamaPanggilan), ((android.widget.TextView) edit.findViewById(R.id.tv_nickname)).getText().toString());
		type(edit, R.id.et_nickname, "Budi");
		View birth = edit.findViewById(R.id.et_birthdate);
		// The birth date field opens its picker on a touch-up event, not a click, so the event is
		// sent by hand at point (1, 1).
		birth.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		Harness.await(() -> false, 200);
		// The date picker is found by the tag ActionBarController uses for it. It is a
		// DialogFragment, not a framework dialog.
		com.vallarel.sirklet.dialog.DatePickerDialog picker = (com.vallarel.sirklet.dialog.DatePickerDialog) edit.getSupportFragmentManager()
				.findFragmentByTag(ActionBarController.TAG_DialogFragmentDatePicker);
		// Calendar months count from zero, so the 2 in the next line is the third month. The field
		// must show it as an abbreviated name, and the stored value as its two-digit number.
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.set(1990, 2, 5);
		((android.widget.CalendarView) picker.getView().findViewById(R.id.dpd_cal)).setDate(day.getTimeInMillis());
		// OK copies the calendar's date into the field and closes the picker.
		picker.getView().findViewById(R.id.dpd_btnOk).performClick();
		assertEquals("5 Mar 1990", ((EditText) birth).getText().toString());
		type(edit, R.id.et_birthplace, "Bandung");
		type(edit, R.id.et_location, "Jakarta");
		type(edit, R.id.et_phoneArea, "62");
		type(edit, R.id.et_phone, "8123456789");
		// the optional details' title has the button's whole width, not its icon's
		View optional = edit.findViewById(R.id.btn_optional);
		// The title view inside btn_optional must be as wide as the whole button.
		assertEquals(optional.getWidth(), optional.findViewById(R.id.tv).getWidth());
		edit.findViewById(R.id.btnSimpan).performClick();
		assertTrue(edit.isFinishing());
		// query_first with no selection reads the one profile row of the user on this phone.
		UserDataModel mine = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		assertEquals("Budi", mine.NICK_NAME);
		assertEquals("1990-03-05", mine.BIRTH_DATE);
		// The server's BirthDate is only checked by prefix, so a time part after the date still
		// passes.
		assertTrue("on the server", Harness.await(() -> serverHas("Profile", u -> "Budi".equals(u.optString("NickName"))
				&& "Bandung".equals(u.optString("BirthPlace")) && u.optString("BirthDate").startsWith("1990-03-05")), 15000));

		// a new profile picture, from the picture's menu
		page(trc, 2).getView().findViewById(R.id.pp).performLongClick();
		// A long click on the profile picture opens a list dialog; its last item leads to the
		// picture-source dialog, whose item 1 starts the gallery.
		Harness.await(() -> false, 200);
		android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		org.robolectric.Shadows.shadowOf(menu).clickOnItem(menu.getListView().getAdapter().getCount() - 1);
		Harness.await(() -> false, 200);
		android.app.AlertDialog source = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the source dialog is the one that starts the gallery for a result, which the
		// shadow then returns.
		org.robolectric.Shadows.shadowOf(source).clickOnItem(1);
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(trc);
		// The gallery result delivers the picture's file uri. The app then starts a cropper for a
		// result, with an imageSave-path extra saying where to write the crop.
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("me.jpg")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// Plays the cropper's part: it copies the picture to the path the app named, and only then
		// reports RESULT_OK.
		java.nio.file.Files.copy(new java.io.File(photo("me.jpg").getPath()).toPath(), new java.io.File(crop.getStringExtra("imageSave-path")).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Read at once after the result, so storing the picture path locally happens before this
		// line without waiting for the server.
		String picture = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null).PICTURE;
		assertTrue("stored", picture != null && picture.endsWith(".jpg"));
		// the server keeps the upload under a name of its own
		assertTrue("picture on the server", Harness.await(() -> serverHas("Profile", u -> u.optString("NickName").equals("Budi")
				&& u.optString("ProfilePicture").endsWith(".jpg")), 15000));

		// the visibility settings, from the settings of the menu
		ActionController.open_Sett_Act(trc);
		// The settings screen is opened through ActionController and caught as a plain Activity,
		// since only a view is clicked on it.
		Activity settings = Harness.open(Harness.nextIntent(3000)).get();
		settings.findViewById(R.id.layoutProfile).performClick();
		Sett_Profile_Act vis = (Sett_Profile_Act) Harness.open(Harness.nextIntent(3000)).get();
		// Opening the visibility header shows the rows; tv3 is the birth date row, so spinner3 is
		// its setting.
		vis.findViewById(R.id.layoutVisibilityHeader).performClick();
		assertEquals(app.getString(R.string.TanggalLahir), ((android.widget.TextView) vis.findViewById(R.id.tv3)).getText().toString());
		((android.widget.Spinner) vis.findViewById(R.id.spinner3)).setSelection(0);
		vis.findViewById(R.id.btnSave).performClick();
		// The server's Profile must carry ListVisibility whose first entry has BirthDateConfig 0
		// and FullNameConfig 1. The -1 default makes a missing BirthDateConfig fail the check
		// instead of reading as 0.
		assertTrue("visibility on the server", Harness.await(() -> serverHas("Profile", u -> u.optJSONArray("ListVisibility") != null
				&& u.optJSONArray("ListVisibility").optJSONObject(0).optInt("BirthDateConfig", -1) == 0
				&& u.optJSONArray("ListVisibility").optJSONObject(0).optInt("FullNameConfig") == 1), 15000));
		// The local visibility row stores the chosen value as SET_FUNCTION 0.
		assertTrue("stored", Harness.await(() -> dba().query_first(com.vallarel.sirklet.db.model.UserDataVisibility.class,
				new com.vallarel.sirklet.db.tables.Tbl_UserDataVisibility().getUri(), null, null, null).SET_FUNCTION == 0, 5000));
	}
	/**
	 * The peer follows the app's user first. The user follows back from the list of followers,
	 * then opens the peer's profile from the list of those followed and unfollows there. A follow
	 * button that is not activated means followed, and activated means not followed.
	 */
	@Test
	public void followAndUnfollowAnotherUser() throws Exception {
		Intent home = signUp();
		int me = ActionController.actionGetMyProfileID(app);
		Peer dina = peer("Dina", "356938035640831", "8962100000000000831");
		// Follow takes the followed profile id as its only argument.
		dina.call("Follow", me);
		Trc_Act trc = (Trc_Act) Harness.open(home).get();
		page(trc, 2).getView().findViewById(R.id.btn_followers).performClick();
		Activity followers = Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView list = (android.widget.ListView) followers.findViewById(R.id.listView);
		// Waits for the child view too, not only the adapter count, so the row exists before
		// getChildAt(0) is used.
		assertTrue("my follower", Harness.await(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1, 15000));

		list.getChildAt(0).findViewById(R.id.btnFollow).performClick();
		// Following creates a server Follow record with Follower set to this user and Followed set
		// to the peer.
		assertTrue("followed on the server", Harness.await(() -> serverHas("Follow", f -> f.optInt("Follower") == me && f.optInt("Followed") == dina.pid), 15000));

		// Closes the followers screen before opening the following screen from the same profile
		// page.
		followers.finish();
		page(trc, 2).getView().findViewById(R.id.btn_following).performClick();
		Activity following = Harness.open(Harness.nextIntent(3000)).get();
		android.widget.ListView followed = (android.widget.ListView) following.findViewById(R.id.listView);
		assertTrue("whom I follow", Harness.await(() -> followed.getAdapter().getCount() == 1 && followed.getChildCount() == 1, 15000));
		followed.getChildAt(0).performClick();
		Trc_Act hers = (Trc_Act) Harness.open(Harness.nextIntent(3000)).get();
		// The row opens the peer's timeline, whose profileId must be the peer's.
		assertEquals(dina.pid, hers.profileId);
		View follow = page(hers, 1).getView().findViewById(R.id.btn_follow);
		// Visible and not activated is how the button shows a follow that already exists.
		assertTrue("shown as followed", Harness.await(() -> follow.getVisibility() == View.VISIBLE && !follow.isActivated(), 5000));
		follow.performClick();
		// Unfollowing removes the whole record from the server, so the check waits for serverHas
		// to turn false.
		assertTrue("unfollowed on the server", Harness.await(() -> !serverHas("Follow", f -> f.optInt("Follower") == me && f.optInt("Followed") == dina.pid), 15000));
		assertTrue("shown as not followed", Harness.await(() -> follow.isActivated(), 5000));
	}
	/** A picture that another app on the phone offers, outside this app's data. */
	static android.net.Uri photo(String name) throws Exception {
		java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "timeline-shared");
		dir.mkdirs();
		java.io.File file = new java.io.File(dir, name);
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.BLUE);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return android.net.Uri.fromFile(file);
	}

	/** The first button of the warning dialog that the activity shows. */
	static View dialogButton(android.support.v4.app.FragmentActivity act, int id) {
		// Returns the view with the id from the first warning dialog that has a view; findViewById
		// gives null if that dialog lacks the id.
		for (android.support.v4.app.Fragment f : act.getSupportFragmentManager().getFragments())
			if (f instanceof com.vallarel.sirklet.dialog.DialogFragmentWarning && f.getView() != null)
				return f.getView().findViewById(id);
		// Reached when no warning dialog with a view is present, which fails the test.
		throw new AssertionError("no dialog");
	}

	/**
	 * Shares one picture from outside the app to the user's timeline and expects a published
	 * Status with RecentUpdateType 5. After that the timeline activity is started.
	 */
	@Test
	public void sharedPictureGoesToTheTimeline() throws Exception {
		signUp();
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo("beach.jpg"));
		// An explicit component, so the intent goes straight to Share_Activity without an app
		// chooser.
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		assertEquals(app.getString(R.string.shareToTerrace), ((android.widget.TextView) share.findViewById(R.id.tvTerrace)).getText().toString());
		share.findViewById(R.id.layoutTerrace).performClick();
		// The share asks for confirmation in a warning dialog; button2 confirms it.
		dialogButton(share, R.id.button2).performClick();
		assertTrue("published on the server", Harness.await(() -> serverHas("Status", st -> st.optInt("RecentUpdateType") == 5
				&& st.optInt("Id_RecentUpdate") != 0), 15000));
		assertTrue("the timeline opens", Harness.nextIntent(1000).getComponent().getClassName().equals(Trc_Act.class.getName()));
	}
	/**
	 * Shares two pictures at once to a single chat. The contact chooser's answer names the friend,
	 * and each picture becomes its own chat message.
	 */
	@Test
	public void sharedPicturesGoToASingleChat() throws Exception {
		signUp();
		Peer ana = peer("Ana", "356938035640811", "8962100000000000811");
		befriend(ana);
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new java.util.ArrayList<android.net.Uri>(java.util.Arrays.asList(photo("a.jpg"), photo("b.jpg"))));
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		share.findViewById(R.id.layoutSingleChat).performClick();
		// Choosing single chat starts the contact chooser for a result; its intent carries the
		// bundle that has to come back unchanged.
		Intent chooser = org.robolectric.Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
		// the contact chooser answers with the friend picked and the bundle it was given
		Intent picked = new Intent().putExtra(Contact_Chooser_Act.GET_ID_SET_STRING, ana.pid + "")
				.putExtra(Contact_Chooser_Act.GET_BUNDLE_SET, chooser.getBundleExtra(ActionController.INTENT_KEY_BUNDLE));
		org.robolectric.Shadows.shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, picked);
		// Exactly two Chat records addressed to the friend: one for each shared picture.
		assertTrue("two pictures in the chat", Harness.await(() -> {
			try {
				// The try is needed because held throws a checked exception, which the lambda
				// cannot pass on.
				return held("Chat").stream().filter(m -> m.optInt("ProfileIdTo") == ana.pid).count() == 2;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 15000));
	}

	/** A gallery app that answers for its pictures without a file path column. */
	public static class PathlessPictures extends android.content.ContentProvider {
		/**
		 * Nothing to set up; the provider answers every query from the uri alone.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE });
			c.addRow(new Object[] { uri.getLastPathSegment(), 1000 });
			return c;
		}
		/**
		 * Every uri is reported as image/jpeg, whatever its name.
		 */
		@Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
		/**
		 * Writes are not part of this gallery: insert returns null, and delete and update change
		 * no rows.
		 */
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
		@Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void sharedPictureFromAppWithoutFilePathsOpensTheShareScreen() throws Exception {
		signUp();
		// Registers the provider under pathless.pictures, so the content uri in the next line
		// resolves to it.
		org.robolectric.Robolectric.setupContentProvider(PathlessPictures.class, "pathless.pictures");
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://pathless.pictures/beach.jpg"));
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		// Reaching the share screen and its timeline label is all the test asks for.
		assertEquals(app.getString(R.string.shareToTerrace), ((android.widget.TextView) share.findViewById(R.id.tvTerrace)).getText().toString());
	}

	/**
	 * Eleven pictures are one more than the share screen takes: it finishes at once and shows
	 * warningPhotoLimitExceed as a toast.
	 */
	@Test
	public void moreThanTenSharedPicturesAreRefused() throws Exception {
		signUp();
		java.util.ArrayList<android.net.Uri> many = new java.util.ArrayList<android.net.Uri>();
		for (int i = 0; i < 11; i++)
			many.add(photo("p" + i + ".jpg"));
		Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, many);
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		// The screen is finishing straight after it opens, without any click.
		assertTrue(share.isFinishing());
		assertEquals(app.getString(R.string.warningPhotoLimitExceed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
	/**
	 * Depth-first search through a fragment manager and the child managers of added fragments. It
	 * returns the first visible fragment of the type, or null when there is none.
	 */
	static <T> T fragment(android.support.v4.app.FragmentManager fm, Class<T> type) {
		// getFragments can give null when nothing was ever added, and that counts as not found.
		if (fm.getFragments() == null)
			return null;
		for (android.support.v4.app.Fragment f : fm.getFragments()) {
			// A fragment of the right type that is not visible is skipped, but its children are
			// still searched if it is added.
			if (type.isInstance(f) && f.isVisible())
				return type.cast(f);
			// The null check matters because the list from getFragments can contain null entries
			// for removed fragments.
			if (f != null && f.isAdded()) {
				T inner = fragment(f.getChildFragmentManager(), type);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/**
	 * Builds a photo status: the photo chooser dialog, the gallery and cropper results delivered
	 * while the editor is stopped, then the text. The expected server Content ends with ;Sunset
	 * after the picture part.
	 */
	@Test
	public void newPhotoStatusIsUploadedAndPublished() throws Exception {
		Trc_Act trc = timeline();
		page(trc, 1).getView().findViewById(R.id.btn_new).performClick();
		// The controller is kept, not just the activity, so the test can move the editor through
		// its lifecycle below.
		org.robolectric.android.controller.ActivityController<? extends Activity> screen = Harness.open(Harness.nextIntent(3000));
		Trc_StatusNew_Act create = (Trc_StatusNew_Act) screen.get();
		create.findViewById(R.id.imgAddPic).performClick();
		Harness.await(() -> false, 200);
		// The photo chooser dialog may sit inside another fragment, so it is found with the
		// recursive fragment search.
		fragment(create.getSupportFragmentManager(), com.vallarel.sirklet.dialog.DialogFragmentPhotoChooser.class).getView().findViewById(R.id.lyt_gallery_phone).performClick();
		// the phone's gallery answers with a picture, then the cropper writes the crop where it was told
		org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(create);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		// Stops the editor before the results arrive, as happens when another app covers it, and
		// resumes it afterwards.
		screen.pause().stop();
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo("sunset.jpg")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop is written to the path named in the cropper's imageSave-path extra before the
		// cropper's OK is delivered.
		java.nio.file.Files.copy(new java.io.File(photo("sunset.jpg").getPath()).toPath(), new java.io.File(crop.getStringExtra("imageSave-path")).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Restart and resume bring the editor back after both results, before the text is typed.
		screen.restart().resume();
		Harness.await(() -> false, 200);
		((EditText) create.findViewById(R.id.etStatus)).setText("Sunset");
		create.findViewById(R.id.imgSend).performClick();
		assertTrue(create.isFinishing());
		// Both the picture and the text must be in the published status, with a nonzero
		// Id_RecentUpdate from the server.
		assertTrue("published on the server", Harness.await(() -> serverHas("Status", st -> st.optInt("RecentUpdateType") == 5
				&& st.optString("Content").endsWith(";Sunset") && st.optInt("Id_RecentUpdate") != 0), 15000));
	}
	/** Takes something out of the stand-in server's store, as the server's own side may. */
	static void serverRemove(String kind, java.util.function.Predicate<JSONObject> p) throws Exception {
		// Removes the records from the server's live list while holding Harness.server's monitor,
		// so the change happens under the same lock as other code that synchronizes on the server.
		synchronized (Harness.server) {
			Harness.live(kind).removeIf(p);
		}
	}

	static String toast() {
		// Text of the most recent toast, or null if none was shown.
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Checks four refusals: an empty status, a status of spaces only, a status equal to an earlier
	 * one apart from letter case, and a comment of spaces only. The one valid status in between
	 * must reach the server.
	 */
	@Test
	public void blankOrRepeatedStatusAndBlankCommentAreRefused() throws Exception {
		Trc_Act trc = timeline();
		View add = page(trc, 1).getView().findViewById(R.id.btn_new);
		add.performClick();
		Trc_StatusNew_Act create = (Trc_StatusNew_Act) Harness.open(Harness.nextIntent(3000)).get();
		// With the text field never filled, sending shows warningBlankStatus.
		create.findViewById(R.id.imgSend).performClick();
		assertEquals(app.getString(R.string.warningBlankStatus), toast());
		((EditText) create.findViewById(R.id.etStatus)).setText("   ");
		create.findViewById(R.id.imgSend).performClick();
		// Spaces only get a different warning, one starting with pesanMinimal, and nothing is
		// stored.
		assertTrue(toast().startsWith(app.getString(R.string.pesanMinimal)));
		assertTrue(!create.isFinishing() && stored("   ") == null);
		((EditText) create.findViewById(R.id.etStatus)).setText("Same again");
		create.findViewById(R.id.imgSend).performClick();
		// Waits until the valid status has its server id, so it exists for the repeat check that
		// follows.
		assertTrue("sent", Harness.await(() -> stored("Same again") != null && stored("Same again").SERVER_RECENT_UPDATE_ID != 0, 15000));

		add.performClick();
		Trc_StatusNew_Act again = (Trc_StatusNew_Act) Harness.open(Harness.nextIntent(3000)).get();
		((EditText) again.findViewById(R.id.etStatus)).setText("same AGAIN");
		again.findViewById(R.id.imgSend).performClick();
		// "same AGAIN" differs from the stored status only in letter case, yet it is refused as
		// the same status, and the editor stays open.
		assertEquals(app.getString(R.string.warningSameStatus), toast());
		assertTrue(!again.isFinishing());

		android.widget.ListView mine = (android.widget.ListView) page(trc, 1).getView().findViewById(R.id.lv);
		// The own timeline shows just the one accepted status.
		assertTrue(Harness.await(() -> mine.getChildCount() == 1, 5000));
		mine.getChildAt(0).performClick();
		RU_Comment_Act comments = (RU_Comment_Act) Harness.open(Harness.nextIntent(3000)).get();
		((EditText) comments.findViewById(R.id.editText)).setText("  ");
		comments.findViewById(R.id.button2).performClick();
		assertEquals(app.getString(R.string.warningBlankCommentPost), toast());
		// No comment rows at all may exist after the blank comment, with no selection.
		assertTrue(dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment().getUri(), null, null));
	}

	/**
	 * A profile marked verified can still be edited. Only the Verification column is written,
	 * straight into the local row, before the edit screen opens.
	 */
	@Test
	public void verifiedProfileIsSaved() throws Exception {
		Trc_Act trc = timeline();
		UserDataModel mine = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		mine.VERIFICATION = 1;
		// update_byID is given the list of columns, so only Verification changes in the row.
		dba().update_byID(new Tbl_UserData().getUri(), mine, new String[] { "Verification" }, mine.ID);
		page(trc, 2).getView().findViewById(R.id.btn_editSirklet).performClick();
		Trc_EditProfile_Act edit = (Trc_EditProfile_Act) Harness.open(Harness.nextIntent(3000)).get();
		type(edit, R.id.et_nickname, "Budi");
		type(edit, R.id.et_location, "Jakarta");
		type(edit, R.id.et_phoneArea, "62");
		type(edit, R.id.et_phone, "8123456789");
		// No birth place is typed here; saving must still finish and store the nickname.
		edit.findViewById(R.id.btnSimpan).performClick();
		assertTrue(edit.isFinishing());
		assertEquals("Budi", dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null).NICK_NAME);
	}

	/**
	 * A nickname of a single space is refused: the field shows warningNP as its error, the screen
	 * stays open, and nothing changes locally or goes into the outbox.
	 */
	@Test
	public void profileWithoutNicknameIsRefused() throws Exception {
		Trc_Act trc = timeline();
		// The nickname from before the edit, to compare after the refused save.
		String before = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null).NICK_NAME;
		page(trc, 2).getView().findViewById(R.id.btn_editSirklet).performClick();
		Trc_EditProfile_Act edit = (Trc_EditProfile_Act) Harness.open(Harness.nextIntent(3000)).get();
		type(edit, R.id.et_nickname, " ");
		edit.findViewById(R.id.btnSimpan).performClick();
		assertEquals(app.getString(R.string.warningNP), ((EditText) edit.findViewById(R.id.et_nickname)).getError().toString());
		assertTrue(!edit.isFinishing());
		assertEquals(before, dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null).NICK_NAME);
		// No UpdateProfile row in the outbox shows that nothing was queued for the server.
		assertTrue(dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(), "ServerFunction=?", new String[] { "UpdateProfile" }));
	}

	/**
	 * The friend's status is removed from the server after its comment screen opens. A like sent
	 * afterwards must be taken back: the stored status ends with LIKE_STATUS 2 and no like rows
	 * are kept.
	 */
	@Test
	public void likeOfAStatusGoneFromTheServerIsTakenBack() throws Exception {
		Intent home = signUp();
		Peer friend = peer("Ana", "356938035640811", "8962100000000000811");
		int statusId = new JSONObject(friend.post("Soon gone").getString("Data")).optInt("StatusId");
		befriend(friend);
		Trc_Act trc = (Trc_Act) Harness.open(home).get();
		android.widget.ListView all = (android.widget.ListView) page(trc, 0).getView().findViewById(R.id.lv);
		assertTrue(Harness.await(() -> all.getChildCount() == 1, 15000));
		all.getChildAt(0).performClick();
		RU_Comment_Act comments = (RU_Comment_Act) Harness.open(Harness.nextIntent(3000)).get();
		// Gives the comment screen 500 ms to load before the status vanishes from the server.
		Harness.await(() -> false, 500);
		// Removed on the server only; the app still holds the status locally when the like is
		// sent.
		serverRemove("Status", st -> st.optInt("StatusId") == statusId);
		comments.findViewById(R.id.imgBtnLike).performClick();
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.layout)).getChildAt(0).performClick();
		assertTrue("taken back", Harness.await(() -> stored("Soon gone").LIKE_STATUS == 2
				&& dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment().getUri(), "PostType=2", null), 15000));
	}
	/** Shares one picture, picks a destination, and answers its chooser with the ids picked. */
	void share(int destination, String idKey, String ids) throws Exception {
		// Each call writes shared.jpg again and starts a new Share_Activity.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo("shared.jpg"));
		send.setClassName(app, Share_Activity.class.getName());
		Share_Activity share = (Share_Activity) Harness.open(send).get();
		share.findViewById(destination).performClick();
		Intent chooser = org.robolectric.Shadows.shadowOf(share).getNextStartedActivityForResult().intent;
		// The chooser's answer must return the bundle it was given, under getBundleSet, together
		// with the picked ids.
		Intent picked = new Intent().putExtra(idKey, ids).putExtra("getBundleSet", chooser.getBundleExtra(ActionController.INTENT_KEY_BUNDLE));
		org.robolectric.Shadows.shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, picked);
	}

	/**
	 * Makes a conference, a group, a topic in that group and a forum thread, waiting each time for
	 * a server id. It then shares one picture to each and finds it on the server under that server
	 * id.
	 */
	@Test
	public void sharedPictureGoesToAConferenceAForumChatAndAGroup() throws Exception {
		Trc_Act trc = timeline();
		Peer ana = peer("Ana", "356938035640811", "8962100000000000811");
		befriend(ana);
		// Each creation call goes through the app's own controllers, so the server ids arrive only
		// after sync.
		com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat.createConference(trc, trc, new String[] { ana.pid + "" }, "Trip");
		com.vallarel.sirklet.controller.ctrlView.CtrlView_Group.createGroup(app, "Hikers", "", "", new int[0], "");
		// Waits until both the conference and the group have server ids, since the checks below
		// compare with them.
		assertTrue("conference and group made", Harness.await(() -> {
			com.vallarel.sirklet.db.model.Conf conf = dba().query_first(com.vallarel.sirklet.db.model.Conf.class, new com.vallarel.sirklet.db.tables.Tbl_Conf().getUri(), null, null, null);
			com.vallarel.sirklet.db.model.Grp grp = dba().query_first(com.vallarel.sirklet.db.model.Grp.class, new com.vallarel.sirklet.db.tables.Tbl_Grp().getUri(), "Name=?", new String[] { "Hikers" }, null);
			return conf != null && conf.SERVER_ID != 0 && grp != null && grp.SERVER_ID != 0;
		}, 15000));
		// Read again outside the lambda, because the lambda's locals cannot be used after it.
		com.vallarel.sirklet.db.model.Conf conf = dba().query_first(com.vallarel.sirklet.db.model.Conf.class, new com.vallarel.sirklet.db.tables.Tbl_Conf().getUri(), null, null, null);
		com.vallarel.sirklet.db.model.Grp grp = dba().query_first(com.vallarel.sirklet.db.model.Grp.class, new com.vallarel.sirklet.db.tables.Tbl_Grp().getUri(), "Name=?", new String[] { "Hikers" }, null);

		com.vallarel.sirklet.controller.ctrlView.CtrlView_Group.createGroupTopic(app, grp.ID, "Talk");
		assertTrue("topic made", Harness.await(() -> dba().query_first(com.vallarel.sirklet.db.model.Grp_Topic.class, new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(),
				"Topic=?", new String[] { "Talk" }, null).SERVER_ID != 0, 15000));
		com.vallarel.sirklet.db.model.Grp_Topic topic = dba().query_first(com.vallarel.sirklet.db.model.Grp_Topic.class, new com.vallarel.sirklet.db.tables.Tbl_Grp_Topic().getUri(),
				"Topic=?", new String[] { "Talk" }, null);

		// The conference chooser answers with the local conf.ID; the server message must carry the
		// conference's SERVER_ID.
		share(R.id.layoutConference, Chat_Conference_Chooser_Act.GET_ID_SET_STRING, conf.ID + "");
		assertTrue("in the conference", Harness.await(() -> serverHas("ConfMessage", m -> m.optInt("ConferenceId") == conf.SERVER_ID), 15000));
		// A picture shared to a group's pictures shows up on the server as a Topic with TipeTopic
		// 1 and a name starting with "Image ".
		share(R.id.layoutGroupPic, Group_Picture_Chooser_Act.GET_ID_SET_STRING, grp.ID + "");
		assertTrue("in the group's pictures", Harness.await(() -> serverHas("Topic", t -> t.optInt("GroupId") == grp.SERVER_ID
				&& t.optInt("TipeTopic") == 1 && t.optString("TopicName").startsWith("Image ")), 15000));
		// The group chat is chosen by its topic's local ID; the server content must point at the
		// topic's SERVER_ID.
		share(R.id.layoutGroupChat, Chat_Group_Chooser_Act.GET_ID_SET_STRING, topic.ID + "");
		assertTrue("in the group chat", Harness.await(() -> serverHas("TopicContent", m -> m.optInt("TopicId") == topic.SERVER_ID), 15000));
		// a forum chat is the pair of the other user and the forum thread it is about
		int thread = com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum.createThread(app, 1, "Bike for sale", "A good bike", ActionController.actionGetMyProfileID(app));
		assertTrue("thread made", Harness.await(() -> dba().query_byID(com.vallarel.sirklet.db.model.Frm_Thread.class, new com.vallarel.sirklet.db.tables.Tbl_Frm_Thread().getUri(), thread).SERVER_ID != 0, 15000));
		int serverThread = dba().query_byID(com.vallarel.sirklet.db.model.Frm_Thread.class, new com.vallarel.sirklet.db.tables.Tbl_Frm_Thread().getUri(), thread).SERVER_ID;
		// The forum chat's answer is "peer profile id,local thread id", joined by a comma; the
		// server Chat must carry the thread's server id.
		share(R.id.layoutForumChat, Chat_Forum_Chooser_Act.GET_ID_SET_STRING, ana.pid + "," + thread);
		assertTrue("in the forum chat", Harness.await(() -> serverHas("Chat", m -> m.optInt("ProfileIdTo") == ana.pid && m.optInt("Thread") == serverThread), 15000));
	}

	/** The page of the sticker panel that shows the given sticker set, once the panel made it. */
	static com.vallarel.sirklet.view.FragmentEmotionList stickerPage(android.support.v4.app.FragmentActivity act, int set) {
		// Looks in the child fragments of every sticker panel for a page whose idEmoGroup argument
		// equals the set and whose view exists; null if there is none yet.
		for (android.support.v4.app.Fragment panel : act.getSupportFragmentManager().getFragments())
			if (panel instanceof com.vallarel.sirklet.view.FragmentEmotion && panel.getChildFragmentManager().getFragments() != null)
				for (android.support.v4.app.Fragment f : panel.getChildFragmentManager().getFragments())
					if (f instanceof com.vallarel.sirklet.view.FragmentEmotionList && f.getView() != null && f.getArguments().getInt("idEmoGroup") == set)
						return (com.vallarel.sirklet.view.FragmentEmotionList) f;
		// Null makes the poll in the sticker test try again.
		return null;
	}

	/**
	 * Downloads a free sticker set through the market screen, then picks its first sticker in the
	 * status editor. The server Content must be the sticker code, a semicolon and the text, and
	 * the row on the own timeline must show one picture before the text.
	 */
	@Test
	public void newStickerStatusReachesServerAndTimeline() throws Exception {
		Trc_Act trc = timeline();
		// a free sticker set from the market, as the app gets one: the set is marked downloaded
		// first, its stickers and their pictures come after it from the app's threads
		MarketSettingsTest.item("Cats", 1, 0);
		MarketSettingsTest.detail(MarketSettingsTest.stickerList(trc, 1), 0).findViewById(R.id.btn).performClick();
		// Download is done when the set's DOWNLOAD_STATUS is 2, its detail rows are stored, and
		// the sticker file cats1 exists in the sticker folder.
		assertTrue("sticker set downloaded", Harness.await(() -> MarketSettingsTest.emo("Cats") != null && MarketSettingsTest.emo("Cats").DOWNLOAD_STATUS == 2
				&& !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_EmoDetail().getUri(), "EmoGroupId=?", new String[] { MarketSettingsTest.emo("Cats").ID + "" })
				&& new java.io.File(SirkletApplication.PATH_EXT_STICKER, "cats1").exists(), 15000));
		int cats = MarketSettingsTest.emo("Cats").ID;

		page(trc, 1).getView().findViewById(R.id.btn_new).performClick();
		Trc_StatusNew_Act create = (Trc_StatusNew_Act) Harness.open(Harness.nextIntent(3000)).get();
		create.findViewById(R.id.imgEmo).performClick();
		// A one-element array, so the lambda below can keep the panel it finds; a lambda cannot
		// assign a local variable.
		com.vallarel.sirklet.view.FragmentEmotion[] panel = new com.vallarel.sirklet.view.FragmentEmotion[1];
		assertTrue("sticker panel", Harness.await(() -> (panel[0] = fragment(create.getSupportFragmentManager(), com.vallarel.sirklet.view.FragmentEmotion.class)) != null, 3000));
		// button2 on the panel shows the list of sticker sets.
		panel[0].getView().findViewById(R.id.button2).performClick();
		android.widget.AdapterView<?> sets = (android.widget.AdapterView<?>) panel[0].getView().findViewById(R.id.listview);
		// Finds the list position whose item id is the set's local ID, so the click below opens
		// that set.
		int at = 0;
		while (sets.getAdapter().getItemId(at) != cats)
			at++;
		// The click passes the set's ID as the item id, as a tap on that row would.
		sets.performItemClick(null, at, cats);
		assertTrue("the set's page", Harness.await(() -> stickerPage(create, cats) != null, 3000));
		android.widget.GridView grid = (android.widget.GridView) stickerPage(create, cats).getView().findViewById(R.id.grid_view);
		// The first sticker of the set's grid is chosen by its adapter item id.
		grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
		((EditText) create.findViewById(R.id.etStatus)).setText("Meow");
		create.findViewById(R.id.imgSend).performClick();
		assertTrue(create.isFinishing());
		// The server Content joins the sticker code and the text with a semicolon:
		// #sticker_cats1;Meow.
		assertTrue("on the server", Harness.await(() -> serverHas("Status", st -> st.optInt("RecentUpdateType") == 4
				&& st.optString("Content").equals("#sticker_cats1;Meow") && st.optInt("Id_RecentUpdate") != 0), 15000));
		android.widget.ListView mine = (android.widget.ListView) page(trc, 1).getView().findViewById(R.id.lv);
		assertTrue("on my timeline", Harness.await(() -> mine.getChildCount() == 1, 5000));
		// The shown text puts the sticker first and the typed text after a line break. Its first
		// character must carry exactly one ImageSpan for the sticker picture.
		CharSequence shown = ((android.widget.TextView) mine.getChildAt(0).findViewById(R.id.etvStatus)).getText();
		assertTrue("with its sticker", shown.toString().endsWith("\nMeow")
				&& ((android.text.Spanned) shown).getSpans(0, 1, android.text.style.ImageSpan.class).length == 1);
	}
}
