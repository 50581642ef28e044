/*
 * Robolectric tests that start the app on emulated phones and drive its friend screens: the friend
 * list, groups, incoming and outgoing requests, phonebook matching, SMS invites, suggestions and
 * search. The other users exist only on the server. Each is signed up through the app by peer(),
 * which captures the user with me(), and afterwards acts only through Peer.call. The app's own
 * user then signs up or logs in on a further phone through frontPage, home and connected. These
 * share the `services` set and the connector from NotifConnector.getInstance. Screens are reached
 * with openFrom, and every result is polled with Harness.await. The tests check both the app's
 * database through dba() and the server's replies. setUp starts the server for every test, and
 * tearDown destroys the services before it stops the server.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friends: the friend list from the server and removing a friend, groups of friends, friend
 * requests in and out, the phonebook matched on the server and the SMS invitation, the
 * suggestions, and the search, from the program's start on against the stand-in server. Screens
 * open as the drawer and the menus open them (ActionController.open_*), context menus as a long
 * press builds them. The other users' moves go through the server's own protocol (Peer).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * The Robolectric application, read again in setUp before every test; dba(), the string
	 * lookups and the connector all take it.
	 */
	Context app;

	/** The services that the sign-ups started; a test's leftovers must not reach the next test. */
	final java.util.Set<android.app.Service> services = new java.util.HashSet<>();

	/**
	 * Destroys each service this test built, in no fixed order since the set is a HashSet.
	 */
	void stopServices() {
		for (android.app.Service service : services)
			service.onDestroy();
		// Clearing matters because runServices builds a service only while the set is empty; a
		// stale entry would make every later phone run without one.
		services.clear();
	}

	/**
	 * Harness.runServices as the system does it: a service that runs already gets no second
	 * instance (every loading screen asks for the service).
	 */
	void runServices() throws Exception {
		Intent intent;
		// Drains every start request that the app queued. Only the first builds MyLimeService and
		// runs its start command. The rest are dropped, so the set never holds more than one
		// service.
		while ((intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			if (services.isEmpty())
				services.add(Robolectric.buildService(com.vallarel.sirklet.services.MyLimeService.class, intent).create().startCommand(0, 1).get());
	}


	@Before
	public void setUp() throws Exception {
		// Every test gets a freshly started server before any screen is launched.
		Harness.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// Services are destroyed first. The connector is then fetched before the server stops, so
		// the lambdas below read this one instance's isConnected flag.
		stopServices();
		com.vallarel.sirklet.core.connection.NotifConnector connector = com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app);
		Harness.stopServer();
		// Any error thrown while waiting comes from a callback of this test's screens, and it is
		// swallowed so tearDown itself never fails.
		try {
			// the closed connection's callbacks run now, not in the next test
			Harness.await(() -> !connector.isConnected, 3000);
			// A condition that never holds turns this into a plain 200 ms pause, during which the
			// pending callbacks can run.
			Harness.await(() -> false, 200);
		} catch (Throwable e) {
			// a callback of this test's screens
		}
	}

	/**
	 * Builds a new DBAccess on every call, so each query reads the tables as they stand at that
	 * moment.
	 */
	DBAccess dba() {
		return new DBAccess(app);
	}

	/**
	 * The program's start on a later phone, up to the front page: a new phone has no token and no
	 * connection yet, and the app with an earlier user's database first restarts its loading screen.
	 */
	Activity frontPage(String deviceId, String sim) throws Exception {
		com.vallarel.sirklet.core.connection.NotifConnector connector = com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app);
		// Drops the connection of the phone used just before in this test, and the next line
		// destroys its service. The new phone then builds its own service in runServices.
		connector.onDisconnect(true);
		stopServices();
		// Up to 5 s for the connector to report the old connection as gone, before the device and
		// SIM strings change.
		Harness.await(() -> !connector.isConnected, 5000);
		Harness.phone(deviceId, sim);
		Harness.launch();
		// Services are started only once the app sets IS_ALLOW_TO_VERIFYDEVICE, which may take up
		// to 20 s after launch.
		Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000);
		runServices();
		// A 40 s budget for the loading chain. Each step waits up to 3 s for the next started
		// activity.
		long end = System.currentTimeMillis() + 40000;
		while (System.currentTimeMillis() < end) {
			Intent intent = Harness.nextIntent(3000);
			// Every screen other than the front page is opened and left running, because each may
			// start the next one. Only the front page's activity is returned.
			if (intent == null)
				connector.checkConnection(); // the service timer's next tick
			else if (intent.getComponent().getClassName().equals(Act_FrontPage.class.getName()))
				return Harness.open(intent).get();
			else
				Harness.open(intent);
		}
		// Reached when 40 s pass without the front page's intent appearing.
		throw new AssertionError("no front page");
	}

	/**
	 * Follows the loading screens after signing up or logging in, to the default page's intent;
	 * meanwhile the service's timer checks the connection.
	 */
	Intent home() throws Exception {
		// A 30 s budget for the screens that follow a sign-up or a login. An idle 3 s step runs
		// one connection check.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			Intent intent = Harness.nextIntent(3000);
			if (intent == null) {
				com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app).checkConnection();
				continue;
			}
			String name = intent.getComponent().getClassName();
			// Sirklet_Main and Reg_Done_Act are loading steps, so they are opened. The first
			// intent of any other screen is returned unopened, and the caller decides whether to
			// open it.
			if (!name.equals(Sirklet_Main.class.getName()) && !name.equals(Reg_Done_Act.class.getName()))
				return intent;
			Harness.open(intent);
		}
		throw new AssertionError("no page after signing up");
	}

	/** Harness.signUp, also for a later phone. */
	Intent signUp(String deviceId, String sim) throws Exception {
		Activity front = frontPage(deviceId, sim);
		// The front page's sign-up button starts the register screen. Its answer "blue" is the
		// same answer logIn types, so a user signed up here can later log in on another phone.
		front.findViewById(R.id.btn_signUp).performClick();
		Activity register = Harness.open(Harness.nextIntent(5000)).get();
		((EditText) register.findViewById(R.id.et_answer)).setText("blue");
		register.findViewById(R.id.btn_change).performClick();
		// After submitting, the loading chain is followed to the default page.
		Intent home = home();
		// the other users' moves reach a phone that is connected
		connected();
		return home;
	}

	/** Logs a user in on a new phone with the PIN and the answer "blue". */
	Intent logIn(String deviceId, String sim, String pin) throws Exception {
		Activity front = frontPage(deviceId, sim);
		((EditText) front.findViewById(R.id.et_pin)).setText(pin);
		front.findViewById(R.id.btn_login).performClick();
		Intent intent;
		// Every screen before Act_Login is opened in turn, since each may start the next. Each
		// step waits up to 10 s for an intent.
		while (!(intent = Harness.nextIntent(10000)).getComponent().getClassName().equals(Act_Login.class.getName()))
			Harness.open(intent);
		Activity login = Harness.open(intent).get();
		((EditText) login.findViewById(R.id.et_answer)).setText("blue");
		login.findViewById(R.id.btn_next).performClick();
		// Opens the screen that the login answer starts, so the loading chain can go on from it.
		Harness.open(Harness.nextIntent(10000));
		// the service's timer checks the connection every 30 s; this is its next tick
		Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000);
		com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app).checkConnection();
		// The remaining loading screens are followed by home(), which returns the default page's
		// intent.
		return home();
	}

	/** Waits for the connection and the first sync; the service's timer checks the connection. */
	void connected() throws Exception {
		com.vallarel.sirklet.core.connection.NotifConnector connector = com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app);
		// Up to 8 rounds of 3 s each, about 24 s in all. After each failed round one connection
		// check runs, like a timer tick.
		for (int tick = 0; tick < 8; tick++) {
			if (Harness.await(() -> connector.isConnected && synced(), 3000))
				return;
			connector.checkConnection();
		}
		// The message reports the two halves of the condition separately, so a failure shows which
		// one was missing.
		throw new AssertionError("not connected: " + connector.isConnected + ", synced: " + synced());
	}

	/** What the app holds and waits for, for a failed wait's message. */
	String state() {
		// Produces the connection flag, the IS_GETTING_OUTBOX flag and the service count, then
		// each outbox and temporary-outbox row as SERVER_FUNCTION/SENDING_STATUS. Assertion
		// messages use it.
		StringBuilder b = new StringBuilder("connected " + com.vallarel.sirklet.core.connection.NotifConnector.getInstance(app).isConnected
				+ " gettingOutbox " + SirkletApplication.IS_GETTING_OUTBOX + " services " + services.size() + " outbox:");
		for (com.vallarel.sirklet.db.model.Svc_Outbox o : dba().query_all(com.vallarel.sirklet.db.model.Svc_Outbox.class, new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri()))
			b.append(" ").append(o.SERVER_FUNCTION).append("/").append(o.SENDING_STATUS);
		for (com.vallarel.sirklet.db.model.Svc_OutboxTemp o : dba().query_all(com.vallarel.sirklet.db.model.Svc_OutboxTemp.class, new com.vallarel.sirklet.db.tables.Tbl_Svc_OutboxTemp().getUri()))
			b.append(" ").append(o.SERVER_FUNCTION).append("/").append(o.SENDING_STATUS);
		return b.toString();
	}

	/** The first sync after signing up or logging in has ended. */
	boolean synced() {
		com.vallarel.sirklet.db.model.Config c = dba().query_first(com.vallarel.sirklet.db.model.Config.class, new com.vallarel.sirklet.db.tables.Tbl_Config().getUri(), null, null, null);
		// A missing Config row counts as not synced. Only SYNC_STATUS equal to -1 counts as done.
		return c != null && c.SYNC_STATUS == -1;
	}

	/** Signs up a phone that only the test drives afterwards. */
	Peer peer(String deviceId, String sim) throws Exception {
		// The peer is a complete sign-up on the app's phone. The app then moves on to the next
		// phone, and this user acts only through Peer.call.
		signUp(deviceId, sim);
		// me() is taken only once the app has a profile id and the first sync is done, so the peer
		// it returns is this user.
		assertTrue(Harness.await(() -> ActionController.actionGetMyProfileID(app) != -1 && synced(), 20000));
		Peer p = me();
		// The PIN comes from the first user-data row, so logIn can use it on a later phone.
		p.pin = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null).PIN;
		return p;
	}

	/** Opens a screen the way the drawer or a menu does: ActionController.open_* from an activity. */
	Activity openFrom(java.util.function.Consumer<Activity> open) throws Exception {
		// A bare Activity serves as the caller that the open_* method receives.
		Activity from = Harness.start(Activity.class, null).get();
		// Drains the started-activity queue, so the next intent read below is the one the open_*
		// call starts.
		while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // screens that the loading screens started earlier

		open.accept(from);
		return Harness.open(Harness.nextIntent(5000)).get();
	}

	/** Long-presses a list row: the fragment builds its context menu for that row. */
	java.util.List<org.robolectric.fakes.RoboMenuItem> longPress(android.support.v4.app.Fragment frag, android.widget.ListView list, int position) {
		java.util.List<org.robolectric.fakes.RoboMenuItem> items = new java.util.ArrayList<>();
		// getView without a convert view builds a fresh row. The menu info carries that row, its
		// position and the adapter's id, as a real long press would.
		android.view.View row = list.getAdapter().getView(position, null, list);
		frag.onCreateContextMenu(menu(items), list, new android.widget.AdapterView.AdapterContextMenuInfo(row, position, list.getAdapter().getItemId(position)));
		return items;
	}

	/** A context menu that keeps the items the app adds. */
	android.view.ContextMenu menu(java.util.List<org.robolectric.fakes.RoboMenuItem> items) {
		// A dynamic proxy stands behind ContextMenu. Only add calls are recorded, as fresh
		// RoboMenuItems that keep just their title.
		return (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { android.view.ContextMenu.class }, (proxy, m, args) -> {
			if (m.getName().equals("add")) {
				org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem();
				// In every ContextMenu add overload the title comes last. It is either text or a
				// string resource id, and an id is resolved here so that choose can compare text.
				Object title = args[args.length - 1];
				item.setTitle(title instanceof Integer ? app.getText((Integer) title) : (CharSequence) title);
				items.add(item);
				return item;
			}
			return null;
		});
	}

	/** Clicks the menu item with this title. */
	void choose(java.util.List<org.robolectric.fakes.RoboMenuItem> items, int title) {
		for (org.robolectric.fakes.RoboMenuItem item : items)
			if (item.getTitle().toString().equals(app.getString(title))) {
				item.click();
				return;
			}
		// Fails when no recorded item has that title, naming the title that was looked for.
		throw new AssertionError("no menu item " + app.getString(title));
	}

	static boolean contains(JSONObject groups, int pid) {
		try {
		// Data holds a JSON array as a string, so it is parsed a second time. Only the first
		// group's ListContact is searched.
		org.json.JSONArray a = new org.json.JSONArray(groups.getString("Data"));
		org.json.JSONArray all = a.getJSONObject(0).getJSONArray("ListContact");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("ProfileId") == pid)
				return true;
		return false;
		} catch (org.json.JSONException e) {
			// JSONException is checked, so it is wrapped to let this run inside await lambdas.
			throw new RuntimeException(e);
		}
	}

	@Test
	public void acceptIncomingRequest() throws Exception {
		// The peer signs up first and the test's own user second, so the app ends up signed in as
		// the user who receives the request.
		Peer other = peer("356938035640011", "8962100000000000111");
		signUp("356938035640012", "8962100000000000112");
		int me = ActionController.actionGetMyProfileID(app);
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendInReq);
		Frnd_Pending_Frag frag = pending(frnd);
		android.widget.ListView list = frag.getView().findViewById(R.id.listView);
		// Collects every iv_notif badge under the tab pager in layout order, so index TAB_PENDING
		// picks the pending tab's badge.
		java.util.List<android.view.View> badges = new java.util.ArrayList<>();
		views(frnd.findViewById(R.id.tabPager), R.id.iv_notif, badges);
		// No request exists yet, so the pending badge starts hidden.
		assertEquals(android.view.View.GONE, badges.get(Frnd_Act.TAB_PENDING).getVisibility());
		// The request is made on the server while the screen is open, so the list must update over
		// the connection rather than on opening.
		other.call("RequestContact", new JSONObject().put("ProfileIdFrom", other.pid).put("ProfileIdTo", me).put("RequestMessage", "hello"));
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1, 10000));
		// the new request is marked on the pending tab
		assertTrue(Harness.await(() -> badges.get(Frnd_Act.TAB_PENDING).getVisibility() == android.view.View.VISIBLE, 5000));
		// Accepts through the context menu of the only row.
		choose(longPress(frag, list, 0), R.string.menuTerimaPermintaanTeman);
		// The server shows the acceptance from the peer's side first: the peer's contacts now list
		// this user.
		assertTrue(Harness.await(() -> contains(call(other, "GetAllGroupContact", ""), me), 10000));
		// The row then leaves the pending list, and the peer appears in the local Frnd table under
		// its Pid.
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 0
				&& dba().query_first(com.vallarel.sirklet.db.model.Frnd.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd().getUri(), "Pid=?", new String[] { other.pid + "" }, null) != null, 5000));
	}

	/** Long-presses a row of an activity's list or grid: the activity builds its context menu. */
	java.util.List<org.robolectric.fakes.RoboMenuItem> longPress(Activity act, android.widget.AbsListView list, int position) {
		// Works like the fragment version, but the activity builds the menu, and the view may be a
		// grid as well as a list.
		java.util.List<org.robolectric.fakes.RoboMenuItem> items = new java.util.ArrayList<>();
		android.view.View row = list.getAdapter().getView(position, null, list);
		act.onCreateContextMenu(menu(items), list, new android.widget.AdapterView.AdapterContextMenuInfo(row, position, list.getAdapter().getItemId(position)));
		return items;
	}

	static JSONObject call(Peer p, String function, Object data) {
		try {
			// Checked exceptions become RuntimeExceptions, so server calls can sit inside await
			// lambdas.
			return p.call(function, data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The friend requests that the server holds for this user. */
	static org.json.JSONArray requests(Peer p) throws Exception {
		// Data is again a JSON array held as a string.
		return new org.json.JSONArray(call(p, "GetFriendRequest", "").getString("Data"));
	}

	/** The pending-requests page of the friend screen. */
	static Frnd_Pending_Frag pending(Frnd_Act frnd) {
		// The pager child at TAB_PENDING is the fragment that both the incoming-request and
		// outgoing-request screens show.
		return (Frnd_Pending_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_PENDING);
	}

	/** Whether the request is gone from the server and from the pending list. */
	static boolean answered(Peer other, android.widget.ListView list) {
		try {
			// Both must hold: the server keeps no request for the peer, and the app's pending list
			// shows no row.
			return requests(other).length() == 0 && list.getAdapter().getCount() == 0;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void searchByNameAndFieldsThenSendAndCancelRequest() throws Exception {
		Peer other = peer("356938035640021", "8962100000000000121");
		// The peer's nickname and birthplace are set so that both the simple search and the
		// advanced search have fields to match.
		other.call("UpdateProfile", new JSONObject().put("NickName", "Rinaldi").put("BirthPlace", "Bandung"));
		signUp("356938035640022", "8962100000000000122");
		int me = ActionController.actionGetMyProfileID(app);
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendList);
		frnd.findViewById(R.id.btnAddNew).performClick();
		Activity find = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(find instanceof Find_Friend_Act);
		find.findViewById(R.id.lyt_search).performClick();
		Activity search = Harness.open(Harness.nextIntent(5000)).get();
		((EditText) search.findViewById(R.id.et_search)).setText("rinal");
		search.findViewById(R.id.btn_search).performClick();
		android.widget.AbsListView grid = search.findViewById(R.id.gridView);
		assertTrue(Harness.await(() -> grid.getAdapter().getCount() == 1, 10000));
		// The grid's item id is the profile id, so the hit is checked against the peer's pid.
		assertEquals(other.pid, grid.getAdapter().getItemId(0));

		search.findViewById(R.id.btn_adv_search).performClick();
		Activity adv = Harness.open(Harness.nextIntent(5000)).get();
		((EditText) adv.findViewById(R.id.et_nickname)).setText("Rinal");
		((EditText) adv.findViewById(R.id.et_birthplace)).setText("bandung");
		adv.findViewById(R.id.btn_search).performClick();
		Activity result = Harness.open(Harness.nextIntent(5000)).get();
		android.widget.AbsListView found = result.findViewById(R.id.gridView);
		assertTrue(Harness.await(() -> found.getAdapter().getCount() == 1, 10000));

		choose(longPress(result, found, 0), R.string.menuTambahkanSebagaiTeman);
		// A 200 ms pause lets the invite dialog fragment be added before it is looked up by tag.
		Harness.await(() -> false, 200);
		android.support.v4.app.DialogFragment invite = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) result).getSupportFragmentManager().findFragmentByTag(ActionBarController.TAG_DialogFragmentInvite);
		// button1 of the invite dialog confirms sending the request.
		invite.getDialog().findViewById(R.id.button1).performClick();
		assertTrue(Harness.await(() -> {
			try {
				org.json.JSONArray r = requests(other);
				// Exactly one request must be on the server, and it must come from this user.
				return r.length() == 1 && r.getJSONObject(0).getInt("ProfileIdFrom") == me;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, 10000));

		Frnd_Act out = (Frnd_Act) openFrom(ActionController::open_FriendOutReq);
		Frnd_Pending_Frag frag = pending(out);
		((android.widget.Spinner) frag.getView().findViewById(R.id.spinner)).setSelection(1);
		android.widget.ListView list = frag.getView().findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1, 10000));
		// Cancelling the request must clear it both on the server and in the list.
		choose(longPress(frag, list, 0), R.string.menuBatalkanPermintaanTeman);
		assertTrue(Harness.await(() -> answered(other, list), 10000));
	}

	/** The shown DialogFragmentWarning of the activity or of its fragments. */
	static com.vallarel.sirklet.dialog.DialogFragmentWarning warning(android.support.v4.app.FragmentManager fm) {
		// A manager with no fragment list has no warning to offer.
		if (fm.getFragments() == null)
			return null;
		for (android.support.v4.app.Fragment f : fm.getFragments()) {
			if (f instanceof com.vallarel.sirklet.dialog.DialogFragmentWarning)
				return (com.vallarel.sirklet.dialog.DialogFragmentWarning) f;
			// Null entries in the fragment list are skipped. Otherwise the search goes depth-first
			// through each fragment's child manager, and the first match is returned.
			com.vallarel.sirklet.dialog.DialogFragmentWarning w = f == null ? null : warning(f.getChildFragmentManager());
			if (w != null)
				return w;
		}
		return null;
	}

	/**
	 * Two users who became friends on the server (the one asked, the other accepted), and the second
	 * user logged in on the app's new phone: returns the first user.
	 */
	Peer friendLoggedIn() throws Exception {
		// Both peers are signed up on the app's phone in turn. befriend then links them on the
		// server, with the first user asking and the second accepting.
		Peer a = peer("356938035640031", "8962100000000000131");
		a.call("UpdateProfile", new JSONObject().put("NickName", "Anita"));
		Peer b = peer("356938035640032", "8962100000000000132");
		befriend(a, b);
		// The second user logs in on a third phone, so the app receives the friendship from the
		// server instead of creating it.
		logIn("356938035640033", "8962100000000000133", b.pin);
		assertTrue(Harness.await(() -> ActionController.actionGetMyProfileID(app) == b.pid && synced(), 20000));
		return a;
	}

	@Test
	public void friendListFromServerThenRemove() throws Exception {
		Peer friend = friendLoggedIn();
		int me = ActionController.actionGetMyProfileID(app);
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendList);
		Frnd_All_Frag all = (Frnd_All_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_ALL);
		android.widget.ListView list = all.getView().findViewById(R.id.listView);
		// The friend list must fill with the single friend held on the server.
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1, 10000));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertTrue(((android.widget.TextView) row.findViewById(R.id.userName)).getText().toString().contains("Anita"));

		// The fragment prepares its options into a RoboMenu, and the delete-mode item is found by
		// its title.
		org.robolectric.fakes.RoboMenu options = new org.robolectric.fakes.RoboMenu(frnd);
		all.onPrepareOptionsMenu(options);
		options.findMenuItem(app.getString(R.string.menuFrndAllModeDelete)).click();
		// Clicking the row in delete mode ticks it.
		list.performItemClick(row, 0, list.getAdapter().getItemId(0));
		// the friend's new name, synced while the list is in delete mode, shows with the row still ticked
		friend.call("UpdateProfile", new JSONObject().put("NickName", "Anita B"));
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1 && ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.userName)).getText().toString().contains("Anita B"), 10000));
		assertTrue(((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb)).isChecked());
		// Both sides are upper-cased, so the check does not depend on how the button capitalises
		// its text.
		assertEquals(app.getString(R.string.hapusTeman).toUpperCase(), ((android.widget.TextView) all.getView().findViewById(R.id.btnRemove)).getText().toString().toUpperCase());
		all.getView().findViewById(R.id.btnRemove).performClick();
		// A short pause lets the warning dialog be added before warning() searches for it.
		Harness.await(() -> false, 100);
		// button1 of the warning confirms the removal.
		warning(frnd.getSupportFragmentManager()).getView().findViewById(R.id.button1).performClick();
		// Removal is seen from the friend's side: this user is gone from the friend's contacts.
		assertTrue(Harness.await(() -> !contains(call(friend, "GetAllGroupContact", ""), me), 10000));
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 0, 10000));
	}

	/** The server's contact groups of a user (without the default group): name to member count. */
	static java.util.Map<String, Integer> groups(Peer p) {
		java.util.Map<String, Integer> m = new java.util.HashMap<>();
		try {
			// Data arrives as a string holding a JSON array, so it is parsed a second time.
			org.json.JSONArray a = new org.json.JSONArray(call(p, "GetAllGroupContact", "").getString("Data"));
			// Only groups with GroupDefault equal to 0 are kept. For example, a default group of 3
			// plus "Family" with 1 member gives {Family=1}. With duplicate names the last count
			// wins.
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getInt("GroupDefault") == 0)
					m.put(a.getJSONObject(i).getString("GroupContactName"), a.getJSONObject(i).getJSONArray("ListContact").length());
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
		return m;
	}

	/** Clicks the entry of the last popup menu with this text. */
	static void popup(int text) {
		// Uses the most recently shown popup window, and looks only at the direct children of its
		// R.id.layout.
		android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.view.ViewGroup layout = w.getContentView().findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof android.widget.TextView && ((android.widget.TextView) layout.getChildAt(i)).getText().toString().equals(RuntimeEnvironment.getApplication().getString(text))) {
				layout.getChildAt(i).performClick();
				return;
			}
		throw new AssertionError("no popup entry");
	}

	/** The views with this id in root, in layout order. */
	static void views(android.view.View root, int id, java.util.List<android.view.View> found) {
		// Depth-first and in pre-order, so a parent comes before its children, and the list
		// follows layout order.
		if (root.getId() == id)
			found.add(root);
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
				views(((android.view.ViewGroup) root).getChildAt(i), id, found);
	}

	/** The view in root showing this text. */
	static android.view.View withText(android.view.View root, String text) {
		// Matches the text exactly. Depth-first search returns the first match, and null if none
		// matches.
		if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				android.view.View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	@Test
	public void newGroupRenameDelete() throws Exception {
		Peer friend = friendLoggedIn();
		// me() is taken after the login, just as peer() takes it after a sign-up.
		Peer me = me();
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendList);
		Frnd_Group_Frag group = (Frnd_Group_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_GROUP);
		group.getView().findViewById(R.id.btn_addNew).performClick();
		Activity create = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(create instanceof Frnd_GroupNew_Act);

		// the member grid's add cell opens the contact chooser
		((android.view.View) withText(create.findViewById(R.id.memberGridList), app.getString(R.string.tambahAnggota)).getParent()).performClick();
		// The chooser was started for a result, so its intent comes from the shadow's for-result
		// queue.
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = org.robolectric.Shadows.shadowOf(create).getNextStartedActivityForResult();
		Activity chooser = Harness.open(forResult.intent).get();
		Contact_Chooser_Frag all = (Contact_Chooser_Frag) ((com.vallarel.sirklet.view.TabPager) chooser.findViewById(R.id.tabPager)).getChild(0);
		android.widget.ListView friends = all.getView().findViewById(R.id.listView);
		assertTrue(Harness.await(() -> friends.getAdapter().getCount() == 1, 5000));
		// Ticks the only friend in the chooser's first tab.
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, friends.getAdapter().getItemId(0));
		chooser.findViewById(R.id.btnOk).performClick();
		// Robolectric does not deliver the chooser's result by itself. receiveResult passes the
		// chooser's result code and data back to the create screen.
		org.robolectric.Shadows.shadowOf(create).receiveResult(forResult.intent, org.robolectric.Shadows.shadowOf(chooser).getResultCode(), org.robolectric.Shadows.shadowOf(chooser).getResultIntent());

		((EditText) create.findViewById(R.id.etTitle)).setText("Family");
		assertEquals(app.getString(R.string.buat).toUpperCase(), ((android.widget.TextView) create.findViewById(R.id.btnCreate)).getText().toString().toUpperCase());
		create.findViewById(R.id.btnCreate).performClick();
		// The create screen finishes as soon as the button is clicked, without waiting for the
		// server.
		assertTrue(create.isFinishing());
		// The server must then hold "Family" with exactly one member, the friend chosen above.
		assertTrue(Harness.await(() -> Integer.valueOf(1).equals(groups(me).get("Family")), 10000));

		android.widget.ExpandableListView elv = group.getView().findViewById(R.id.elv);
		// the group's menu answers once the server's reply has given the group its server id
		assertTrue(Harness.await(() -> elv.getExpandableListAdapter().getGroupCount() == 1
				&& dba().query_first(com.vallarel.sirklet.db.model.Frnd_Group.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd_Group().getUri(), "Name=? AND ServerId>0", new String[] { "Family" }, null) != null, 5000));
		// A fresh group view is built for position 0, and its action button opens the popup that
		// popup() then reads.
		elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.btn_action).performClick();
		popup(R.string.menuUbahGrupKontak);
		// A short pause lets the rename dialog fragment be added before it is looked up by tag.
		Harness.await(() -> false, 100);
		android.support.v4.app.Fragment rename = frnd.getSupportFragmentManager().findFragmentByTag(ActionBarController.TAG_DialogFragmentNewContactGroup);
		((EditText) rename.getView().findViewById(R.id.editText)).setText("Kin");
		rename.getView().findViewById(R.id.btn).performClick();
		// The wait ends when the local row named "Kin" has SetFunction 0. On failure, state()
		// shows the connection and the outbox.
		assertTrue(state(), Harness.await(() -> dba().query_first(com.vallarel.sirklet.db.model.Frnd_Group.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd_Group().getUri(), "Name=? AND SetFunction=0", new String[] { "Kin" }, null) != null, 10000));
		// The server must hold the new name, and the old one must be gone.
		assertTrue(Harness.await(() -> groups(me).containsKey("Kin") && !groups(me).containsKey("Family"), 10000));

		elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.btn_action).performClick();
		popup(R.string.menuHapusGrupKontak);
		Harness.await(() -> false, 100);
		// Confirms the deletion in the warning dialog.
		warning(frnd.getSupportFragmentManager()).getView().findViewById(R.id.button1).performClick();
		// Both the server's non-default groups and the app's group list must end up empty.
		assertTrue(Harness.await(() -> groups(me).isEmpty() && elv.getExpandableListAdapter().getGroupCount() == 0, 10000));
	}

	@Test
	public void phonebookMatchedThenInviteBySms() throws Exception {
		Peer other = peer("356938035640041", "8962100000000000141");
		// The peer's profile phone number is set in a different format from the phonebook entries
		// added next.
		other.call("UpdateProfile", new JSONObject().put("NickName", "Budi").put("Phone", "+62-81234567890"));
		// Two local contacts are added. The test expects only the first to match a user on the
		// server, while both are stored in the Phonebook table.
		Harness.Contacts.NUMBERS.add(new String[] { "Budi", "0812-3456-7890" });
		Harness.Contacts.NUMBERS.add(new String[] { "Cici", "0813 1111 2222" });
		signUp("356938035640042", "8962100000000000142");
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendPhonebook);
		Frnd_Phonebook_Frag book = (Frnd_Phonebook_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_PHONEBOOK);
		android.widget.ListView list = book.getView().findViewById(R.id.listView);
		// Only the matched contact shows in the list, with the peer's pid as its item id.
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1, 10000));
		assertEquals(other.pid, list.getAdapter().getItemId(0));
		// the contact's menu opens a chat with that contact
		choose(longPress(book, list, 0), R.string.menuKirimPesan);
		// The next started intent carries the peer's pid as the chat id extra.
		assertEquals(other.pid, Harness.nextIntent(2000).getIntExtra(ActionController.INTENT_KEY_CHAT_ID_1, 0));
		// Both phonebook contacts are stored locally, including the one that matched no user.
		assertEquals(2, dba().query_all(com.vallarel.sirklet.db.model.Phonebook.class, new com.vallarel.sirklet.db.tables.Tbl_Phonebook().getUri()).size());

		// the promote entry of the find-friends page invites by SMS
		Activity find = openFrom(ActionController::open_FindFriend);
		find.findViewById(R.id.lyt_promote).performClick();
		Harness.await(() -> false, 100);
		android.support.v4.app.DialogFragment promote = null;
		// The promote chooser is found by its type among the activity's fragments, since it has no
		// tag here.
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) find).getSupportFragmentManager().getFragments())
			if (f instanceof com.vallarel.sirklet.dialog.DialogFragmentPromoteChooser)
				promote = (android.support.v4.app.DialogFragment) f;
		(promote.getView() != null ? promote.getView() : promote.getDialog().getWindow().getDecorView()).findViewById(R.id.lyt_sms).performClick();
		Intent sms = Harness.nextIntent(2000);
		// The SMS invite is a VIEW intent with an sms: URI, and its sms_body extra holds the
		// smsUndangan text.
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		assertEquals(app.getString(R.string.smsUndangan), sms.getStringExtra("sms_body"));
	}

	static void befriend(Peer from, Peer to) throws Exception {
		// RequestContact's Data is the sent request as a JSON string. That object, with
		// RequestValue Accept added, goes back to the server as the receiver's ConfirmContactReq.
		JSONObject sent = new JSONObject(from.call("RequestContact", new JSONObject().put("ProfileIdFrom", from.pid).put("ProfileIdTo", to.pid).put("RequestMessage", "hi")).getString("Data"));
		to.call("ConfirmContactReq", sent.put("RequestValue", "Accept"));
	}

	/** The grid of a tab of the suggestions page, once that tab is shown. */
	static android.widget.AbsListView tab(Activity suggestions, int position) throws Exception {
		com.vallarel.sirklet.view.TabPager pager = suggestions.findViewById(R.id.tabPager);
		// Moves to the tab, then waits up to 2 s for its fragment to have a view. The wait's
		// result is not checked.
		pager.moveToPage(position);
		Harness.await(() -> pager.getChild(position) != null && pager.getChild(position).getView() != null, 2000);
		return pager.getChild(position).getView().findViewById(R.id.gridView);
	}

	static boolean lists(android.widget.AbsListView grid, int pid) {
		// A null adapter counts as not listed. Otherwise the grid must hold exactly one row, and
		// that row's id must be pid.
		return grid.getAdapter() != null && grid.getAdapter().getCount() == 1 && grid.getAdapter().getItemId(0) == pid;
	}

	@Test
	public void suggestionsNearbySuggestedMutualBirthplace() throws Exception {
		Peer anita = peer("356938035640051", "8962100000000000151");
		Peer dedi = peer("356938035640052", "8962100000000000152");
		dedi.call("UpdateProfile", new JSONObject().put("NickName", "Dedi").put("BirthPlace", "Bandung"));
		// dedi's position is close to the phone's position set below, so dedi is the one nearby
		// result.
		dedi.call("GpsTracking", new JSONObject().put("Latitude", -6.91).put("Longitude", 107.61).put("Altitude", 0));
		Peer me = peer("356938035640053", "8962100000000000153");
		// Sharing dedi's birthplace makes dedi the birthplace suggestion.
		me.call("UpdateProfile", new JSONObject().put("BirthPlace", "Bandung"));
		Peer budi = peer("356938035640055", "8962100000000000155");
		Peer eko = peer("356938035640056", "8962100000000000156");
		// The friendships give dedi one mutual friend with me (anita), and eko two (anita and
		// budi). budi is me's direct friend and so does not appear among the mutual results.
		befriend(anita, dedi);
		befriend(anita, me);
		befriend(budi, me);
		befriend(anita, eko);
		befriend(budi, eko);
		// anita suggests dedi to me on the server, which fills the suggest tab and its list of
		// suggesters.
		anita.call("SuggestionRequest", new JSONObject().put("ProfileId", me.pid).put("ProfileIdSuggested", dedi.pid).put("Remark", "meet Dedi"));
		// me logs in on a fifth phone so the app loads all of this from the server.
		logIn("356938035640054", "8962100000000000154", me.pin);
		assertTrue(Harness.await(() -> ActionController.actionGetMyProfileID(app) == me.pid && synced(), 20000));

		// the phone's position, which the service hands to the nearby search
		android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(-6.90);
		here.setLongitude(107.60);
		org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		org.robolectric.Shadows.shadowOf(lm).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);

		Activity find = openFrom(ActionController::open_FindFriend);
		find.findViewById(R.id.lyt_suggestion).performClick();
		Activity suggestions = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(suggestions instanceof Find_Suggestion_Act);
		android.widget.AbsListView nearby = tab(suggestions, Find_Suggestion_Act.TAB_FIND_NEARBY);
		assertTrue(Harness.await(() -> lists(nearby, dedi.pid), 10000));
		android.widget.AbsListView suggested = tab(suggestions, Find_Suggestion_Act.TAB_FIND_SUGGEST);
		assertTrue(Harness.await(() -> lists(suggested, dedi.pid), 10000));
		android.widget.AbsListView mutual = tab(suggestions, Find_Suggestion_Act.TAB_FIND_MUTUAL);
		// Dedi shares Anita with the user, Eko shares Anita and Budi
		assertTrue(Harness.await(() -> mutual.getAdapter() != null && mutual.getAdapter().getCount() == 2, 10000));
		for (int i = 0; i < 2; i++) {
			String info = ((android.widget.TextView) mutual.getAdapter().getView(i, null, mutual).findViewById(R.id.tv_info)).getText().toString();
			// Each row's info must read the mutual count, a space and the ketPostMutual text. For
			// example, eko's row reads "2 " followed by that text.
			assertEquals((mutual.getAdapter().getItemId(i) == eko.pid ? "2 " : "1 ") + app.getString(R.string.ketPostMutual), info);
		}
		android.widget.AbsListView birthplace = tab(suggestions, Find_Suggestion_Act.TAB_FIND_BIRTHPLACE);
		assertTrue(Harness.await(() -> lists(birthplace, dedi.pid), 10000));

		// who suggested Dedi: Anita
		android.widget.AbsListView again = tab(suggestions, Find_Suggestion_Act.TAB_FIND_SUGGEST);
		// Clicking the info text of the suggested row opens the dialog that lists who made the
		// suggestion.
		again.getAdapter().getView(0, null, again).findViewById(R.id.tv_info).performClick();
		Harness.await(() -> false, 300);
		android.support.v4.app.Fragment who = ((android.support.v4.app.FragmentActivity) suggestions).getSupportFragmentManager().findFragmentByTag(ActionBarController.TAG_DialogFragmentViewFriendSuggestion);
		android.widget.AbsListView suggesters = who.getView().findViewById(R.id.gridView);
		assertTrue(Harness.await(() -> lists(suggesters, anita.pid), 5000));
	}

	@Test
	public void suggestFriendToFriend() throws Exception {
		Peer anita = peer("356938035640061", "8962100000000000161");
		anita.call("UpdateProfile", new JSONObject().put("NickName", "Anita"));
		Peer eko = peer("356938035640062", "8962100000000000162");
		eko.call("UpdateProfile", new JSONObject().put("NickName", "Eko"));
		Peer me = peer("356938035640063", "8962100000000000163");
		befriend(anita, me);
		befriend(eko, me);
		logIn("356938035640064", "8962100000000000164", me.pin);
		assertTrue(Harness.await(() -> ActionController.actionGetMyProfileID(app) == me.pid && synced(), 20000));

		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendList);
		Frnd_All_Frag all = (Frnd_All_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_ALL);
		android.widget.ListView list = all.getView().findViewById(R.id.listView);
		// Both friends must be listed before the long press.
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 2, 10000));
		choose(longPress(all, list, 0), R.string.menuSarankanPadaTeman); // Anita, the first by name
		org.robolectric.shadows.ShadowActivity.IntentForResult forResult = org.robolectric.Shadows.shadowOf(frnd).getNextStartedActivityForResult();
		Activity chooser = Harness.open(forResult.intent).get();
		Contact_Chooser_Frag friends = (Contact_Chooser_Frag) ((com.vallarel.sirklet.view.TabPager) chooser.findViewById(R.id.tabPager)).getChild(0);
		android.widget.ListView others = friends.getView().findViewById(R.id.listView);
		// The chooser lists only eko, so the friend being suggested is not offered to itself.
		assertTrue(Harness.await(() -> others.getAdapter().getCount() == 1 && others.getAdapter().getItemId(0) == eko.pid, 5000));
		others.performItemClick(others.getAdapter().getView(0, null, others), 0, others.getAdapter().getItemId(0));
		chooser.findViewById(R.id.btnOk).performClick();
		// Passes the chooser's result back to the friend screen, which then sends the suggestion.
		org.robolectric.Shadows.shadowOf(frnd).receiveResult(forResult.intent, org.robolectric.Shadows.shadowOf(chooser).getResultCode(), org.robolectric.Shadows.shadowOf(chooser).getResultIntent());

		assertTrue(Harness.await(() -> {
			try {
				// Queried from eko's side with SuggestionType 2 and the first page of up to 10
				// entries.
				org.json.JSONArray a = new org.json.JSONArray(call(eko, "GetSuggestion", new JSONObject().put("SuggestionType", 2).put("PageIndex", 0).put("PageSize", 10)).getString("Data"));
				// Exactly one entry is expected: anita as the suggested profile and me as the one
				// who suggested.
				return a.length() == 1 && a.getJSONObject(0).getJSONObject("ProfileMutualSuggested").getInt("ProfileId") == anita.pid
						&& a.getJSONObject(0).getInt("ProfileId") == me.pid;
			} catch (org.json.JSONException e) {
				throw new RuntimeException(e);
			}
		}, 10000));
	}

	@Test
	public void rejectIncomingRequest() throws Exception {
		Peer other = peer("356938035640071", "8962100000000000171");
		signUp("356938035640072", "8962100000000000172");
		int me = ActionController.actionGetMyProfileID(app);
		// This time the request is made before the screen opens, so it must show when the screen
		// first loads.
		other.call("RequestContact", new JSONObject().put("ProfileIdFrom", other.pid).put("ProfileIdTo", me).put("RequestMessage", "hello"));
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendInReq);
		Frnd_Pending_Frag frag = pending(frnd);
		android.widget.ListView list = frag.getView().findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getAdapter().getCount() == 1, 10000));
		// Rejects through the context menu of the only row.
		choose(longPress(frag, list, 0), R.string.menuTolakPermintaanTeman);
		assertTrue(Harness.await(() -> answered(other, list), 10000));
		// A rejection must not make either user a contact of the other.
		assertTrue(!contains(call(other, "GetAllGroupContact", ""), me));
		// The local Frnd table must hold no row for the peer.
		assertEquals(0, dba().query_all(com.vallarel.sirklet.db.model.Frnd.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd().getUri()).stream().filter(f -> f.PID == other.pid).count());
	}

	@Test
	public void groupNameMustNotBeBlank() throws Exception {
		signUp("356938035640081", "8962100000000000181");
		Frnd_Act frnd = (Frnd_Act) openFrom(ActionController::open_FriendList);
		// each tab title has room of its own beside its text, so the titles don't run together
		android.view.ViewGroup strip = (android.view.ViewGroup) frnd.findViewById(R.id.tabHeaderScroll);
		// Each tab header cell must be wider than the first line of its title, leaving room beside
		// the text.
		for (int i = 0; i < strip.getChildCount(); i++)
			assertTrue(strip.getChildAt(i).getWidth() > ((android.widget.TextView) strip.getChildAt(i).findViewById(R.id.title)).getLayout().getLineWidth(0));
		Frnd_Group_Frag group = (Frnd_Group_Frag) ((com.vallarel.sirklet.view.TabPager) frnd.findViewById(R.id.tabPager)).getChild(Frnd_Act.TAB_GROUP);
		group.getView().findViewById(R.id.btn_addNew).performClick();
		Activity create = Harness.open(Harness.nextIntent(5000)).get();
		EditText title = create.findViewById(R.id.etTitle);
		// A name of spaces only must count as blank.
		title.setText("   ");
		create.findViewById(R.id.btnCreate).performClick();
		// The blank name is refused with an error on the field, the screen stays open, and no
		// local group row is made.
		assertEquals(app.getString(R.string.warningNamaGrup), String.valueOf(title.getError()));
		assertTrue(!create.isFinishing());
		assertTrue(dba().query_all(com.vallarel.sirklet.db.model.Frnd_Group.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd_Group().getUri()).isEmpty());

		title.setText("Office");
		// A valid name then creates the group on the server. The local row must receive a server
		// id greater than 0 before the group's menu is used.
		create.findViewById(R.id.btnCreate).performClick();
		Peer me = me();
		assertTrue(Harness.await(() -> groups(me).containsKey("Office")
				&& dba().query_first(com.vallarel.sirklet.db.model.Frnd_Group.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd_Group().getUri(), "Name=? AND ServerId>0", new String[] { "Office" }, null) != null, 10000));
		android.widget.ExpandableListView elv = group.getView().findViewById(R.id.elv);
		assertTrue(Harness.await(() -> elv.getExpandableListAdapter().getGroupCount() == 1, 5000));
		elv.getExpandableListAdapter().getGroupView(0, false, null, elv).findViewById(R.id.btn_action).performClick();
		popup(R.string.menuUbahGrupKontak);
		Harness.await(() -> false, 100);
		android.support.v4.app.Fragment rename = frnd.getSupportFragmentManager().findFragmentByTag(ActionBarController.TAG_DialogFragmentNewContactGroup);
		((EditText) rename.getView().findViewById(R.id.editText)).setText("");
		rename.getView().findViewById(R.id.btn).performClick();
		assertEquals(app.getString(R.string.warningMasukkanNamaGrup), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// A pause lets anything that might have been sent reach the server, before checking that
		// both the server and the app still hold "Office".
		Harness.await(() -> false, 300);
		assertTrue(groups(me).containsKey("Office"));
		// The group table's first row is its only row, and it keeps the original name.
		assertEquals("Office", dba().query_first(com.vallarel.sirklet.db.model.Frnd_Group.class, new com.vallarel.sirklet.db.tables.Tbl_Frnd_Group().getUri(), null, null, null).GROUP_NAME);
	}
}
