/*
 * Robolectric tests that drive the app through Harness against a started server. Each test passes
 * its own device and SIM numbers to Harness.phone or signs up with them. It then launches the app
 * and follows the intents the app fires, opening each as the system would. It checks screens,
 * dialogs, toasts, the local user and config rows, and server replies, waiting on conditions with
 * Harness.await.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.lgAes;
import static com.vallarel.sirklet.Harness.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.core.connection.NotifConnector;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account's jobs from the program's start: the loading screen's checks, the front page,
 * sign-up, log in by PIN and security question, the update dialog, log out and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@After
	public void tearDown() throws Exception {
		Harness.stopServer();
		// LANG is a static field, so a language switch in one test would otherwise carry into the
		// next.
		Act_FrontPage.LANG = Act_FrontPage.LANG_EN;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static UserDataModel me() {
		// Reads the first user row; the reset and logout tests expect null here once the account's
		// data is cleared.
		return new DBAccess(app()).query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
	}

	private static boolean synced() {
		Config config = new DBAccess(app()).query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
		// These tests count a SYNC_STATUS of -1 as a finished sync; no config row counts as not
		// synced.
		return config != null && config.SYNC_STATUS == -1;
	}

	/** Signs up, opens the timeline and waits for the sync after registration to end. */
	private static ActivityController<? extends Activity> home(String deviceId, String simSerial) throws Exception {
		ActivityController<? extends Activity> timeline = Harness.open(Harness.signUp(deviceId, simSerial));
		// Allows up to 20 seconds for that sync, so later steps start from a fully registered
		// account.
		assertTrue(Harness.await(AccountTest::synced, 20000));
		return timeline;
	}

	/** Ends activities as the system does when the app clears the task for a new one. */
	@SafeVarargs
	private static void clearTask(ActivityController<? extends Activity>... activities) {
		for (ActivityController<? extends Activity> a : activities) {
			a.get().finish();
			// The controller then steps each activity through pause, stop and destroy, which
			// finish alone does not do here.
			a.pause().stop().destroy();
		}
	}

	/** The text of the last shown dialog (DialogFragmentWarning's content), or null. */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null while no dialog shows or the shown one has no R.id.content, so callers can poll it.
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.content) == null)
			return null;
		return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
	}

	/** Whether a window on the screen (a popup, a dialog) shows this text in its R.id.tv. */
	private static boolean windowShows(String text) {
		// WindowManagerGlobal is a hidden class, so reflection reaches its list of window roots.
		// Each root's view is searched for R.id.tv, which covers popup windows as well as dialogs.
		Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
		for (Object root : (java.util.List<?>) ReflectionHelpers.getField(global, "mRoots")) {
			View tv = ((View) ReflectionHelpers.callInstanceMethod(root, "getView")).findViewById(R.id.tv);
			if (tv instanceof TextView && ((TextView) tv).getText().toString().equals(text))
				return true;
		}
		return false;
	}

	/**
	 * Opens the activities and services that the app starts, as the system would, until an
	 * activity of the class comes; null if none in time.
	 */
	private static Activity follow(Class<?> target, long millis) throws Exception {
		// Each pass runs pending services, then waits up to 200 ms for an intent. Activities of
		// other classes are opened and passed over, so a chain of screens is walked until the
		// target appears.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Harness.runServices();
			Intent intent = Harness.nextIntent(200);
			if (intent != null) {
				Activity a = Harness.open(intent).get();
				if (target.isInstance(a))
					return a;
			}
		}
		return null;
	}

	@Test
	public void registerStoresProfileAndOpensTimeline() throws Exception {
		Harness.startServer();
		Activity timeline = home("356938035641001", "8962100000000000201").get();
		assertTrue(timeline instanceof Trc_Act);
		UserDataModel me = me();
		// Expects a server ID of at least 100 and a PIN of eight uppercase hex digits that the
		// nickname equals, with an empty ID number.
		assertTrue(me.ID >= 100);
		assertTrue(me.PIN.matches("[0-9A-F]{8}"));
		assertEquals(me.PIN, me.NICK_NAME);
		assertEquals("", me.ID_NUMBER);
		// the register-done screen on the way says what happened and what its button does
		Activity done = Harness.screens.stream().map(s -> s.get()).filter(a -> a instanceof Reg_Done_Act).findFirst().get();
		assertEquals(app().getString(R.string.regdone_title), ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
		// The button shows the promote string in upper case.
		assertEquals(app().getString(R.string.find_friend_promote).toUpperCase(), ((Button) done.findViewById(R.id.btn_invite)).getText().toString());
	}

	@Test
	public void registerRefusesEmptyAnswer() throws Exception {
		Harness.startServer();
		Harness.phone("356938035641002", "8962100000000000202");
		Harness.launch();
		// Waits until device verification is allowed before running services and taking the front
		// page intent.
		assertTrue(Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000));
		Harness.runServices();
		Activity front = Harness.open(Harness.nextIntent(20000)).get();
		front.findViewById(R.id.btn_signUp).performClick();
		Activity register = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(register instanceof Act_Register);
		// Pressing the register button with no answer typed must show the empty-answer warning.
		register.findViewById(R.id.btn_change).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.tv_answerEmptyWarning).getVisibility());
		assertEquals(register.getString(R.string.warningJawabanKosong), ((TextView) register.findViewById(R.id.tv_answerEmptyWarning)).getText().toString());
		Intent next = Harness.nextIntent(1000);
		// Some intent may come within the second, but not one to the register-done screen.
		assertTrue(next == null || !next.getComponent().getClassName().equals(Reg_Done_Act.class.getName()));
	}

	@Test
	public void startGoesToDefaultPageOfAccountOnPhone() throws Exception {
		Harness.startServer();
		home("356938035641003", "8962100000000000203");
		// The notification connection set up after registration is up before the app is launched
		// again.
		assertTrue(NotifConnector.getInstance(app()).isConnected);
		Harness.launch();
		Intent next = Harness.nextIntent(10000);
		// With an account, launch goes straight to the timeline; once DEFAULT_PAGE is saved as 2,
		// it goes to the chat list instead.
		assertEquals(Trc_Act.class.getName(), next.getComponent().getClassName());

		Ctrl_General.saveSettingToXML(app(), "DEFAULT_PAGE", "2", true);
		Harness.launch();
		next = Harness.nextIntent(10000);
		assertEquals(ChatList_Act.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startWarnsOfUnfitDevice() throws Exception {
		Harness.startServer();
		Harness.phone("356938035641004", "");
		Harness.launch();
		Harness.await(() -> dialogText() != null, 3000);
		// An empty SIM number brings the SIM warning.
		assertEquals(app().getString(R.string.simNotSupported), dialogText());

		Harness.phone("356938035641004", "8962100000000000204");
		String brand = Build.BRAND;
		// Build fields are static and shared by every test, so the originals are kept and put back
		// in finally.
		int sdk = Build.VERSION.SDK_INT;
		try {
			ReflectionHelpers.setStaticField(Build.class, "BRAND", "generic");
			Harness.launch();
			Harness.await(() -> app().getString(R.string.deviceIsEmulator).equals(dialogText()), 3000);
			// With the brand set to generic, launch shows the emulator warning.
			assertEquals(app().getString(R.string.deviceIsEmulator), dialogText());

			// The generic brand is still set here, yet SDK_INT 14 must bring the
			// unsupported-device text instead of the emulator one.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 14);
			Harness.launch();
			Harness.await(() -> app().getString(R.string.deviceNotSupported).equals(dialogText()), 3000);
			assertEquals(app().getString(R.string.deviceNotSupported), dialogText());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void frontPageSwitchesLanguageHelpsAndSignsUp() throws Exception {
		Harness.startServer();
		Harness.phone("356938035641005", "8962100000000000205");
		Harness.launch();
		assertTrue(Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000));
		Harness.runServices();
		Activity front = Harness.open(Harness.nextIntent(20000)).get();
		assertTrue(front instanceof Act_FrontPage);
		// The front page starts in English, and tv_lang offers the other language, IN.
		assertEquals("Log in", ((Button) front.findViewById(R.id.btn_login)).getText().toString());
		assertEquals("Sign up", ((Button) front.findViewById(R.id.btn_signUp)).getText().toString());
		assertEquals("PIN", ((EditText) front.findViewById(R.id.et_pin)).getHint().toString());
		String englishHelp = front.getString(R.string.frontpage_pinHelp);
		assertEquals("IN", ((TextView) front.findViewById(R.id.tv_lang)).getText().toString());

		front.findViewById(R.id.tv_lang).performClick();
		// Switching language reopens the front page by intent, which now offers EN.
		Activity indonesian = Harness.open(Harness.nextIntent(2000)).get();
		assertEquals("EN", ((TextView) indonesian.findViewById(R.id.tv_lang)).getText().toString());
		// The PIN help string changes once the other language's resources apply.
		assertFalse(englishHelp.equals(indonesian.getString(R.string.frontpage_pinHelp)));

		indonesian.findViewById(R.id.btn_pinHelp).performClick();
		// The PIN help shows in a window that windowShows finds among the window roots.
		assertTrue(windowShows(indonesian.getString(R.string.frontpage_pinHelp)));

		indonesian.findViewById(R.id.btn_login).performClick();
		// Logging in with an empty PIN field sets an error on that field.
		assertEquals(indonesian.getString(R.string.frontpage_pinError), ((EditText) indonesian.findViewById(R.id.et_pin)).getError().toString());

		indonesian.findViewById(R.id.btn_signUp).performClick();
		assertEquals(Act_Register.class.getName(), Harness.nextIntent(2000).getComponent().getClassName());
	}

	@Test
	public void resetAccountThenLogInWithPin() throws Exception {
		Harness.startServer();
		ActivityController<? extends Activity> timeline = home("356938035641006", "8962100000000000206");
		String pin = me().PIN;
		int id = me().ID;

		ActionController.open_Sett_Act(timeline.get());
		ActivityController<? extends Activity> settings = Harness.open(Harness.nextIntent(2000));
		settings.get().findViewById(R.id.tvReset).performClick();
		// A condition that is never true makes this a 200 ms pause for the warning dialog to show.
		Harness.await(() -> false, 200);
		assertEquals(app().getString(R.string.warningResetAccount), dialogText());
		// button2 is the dialog button that goes on with the reset.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		// The timeline and settings are ended as the system would when the task is cleared for the
		// front page.
		clearTask(timeline, settings);
		Activity front = follow(Act_FrontPage.class, 15000);
		assertNotNull(front);
		// The reset removed the local user row.
		assertNull(me());

		((EditText) front.findViewById(R.id.et_pin)).setText("00000000");
		front.findViewById(R.id.btn_login).performClick();
		// A PIN the server does not know brings the invalid-PIN toast.
		assertTrue(Harness.await(() -> app().getString(R.string.warningInvalidPin).equals(ShadowToast.getTextOfLatestToast()), 5000));

		((EditText) front.findViewById(R.id.et_pin)).setText(pin);
		front.findViewById(R.id.btn_login).performClick();
		Activity login = follow(Act_Login.class, 5000);
		assertNotNull(login);
		// The login screen asks the question chosen at sign-up.
		assertEquals(signUpQuestion(), ((TextView) login.findViewById(R.id.tv_question)).getText().toString());

		((EditText) login.findViewById(R.id.et_answer)).setText("red");
		login.findViewById(R.id.btn_next).performClick();
		// A wrong answer brings a toast and opens nothing.
		assertTrue(Harness.await(() -> app().getString(R.string.warningInvalidAnswer).equals(ShadowToast.getTextOfLatestToast()), 5000));

		((EditText) login.findViewById(R.id.et_answer)).setText("blue");
		login.findViewById(R.id.btn_next).performClick();
		assertNotNull(follow(Trc_Act.class, 15000));
		// Logging in restores the same account, with the same ID and PIN.
		assertTrue(Harness.await(() -> me() != null && me().ID == id, 10000));
		assertEquals(pin, me().PIN);
	}

	@Test
	public void clearDataSyncsAccountAgain() throws Exception {
		Harness.startServer();
		ActivityController<? extends Activity> timeline = home("356938035641011", "8962100000000000211");
		int id = me().ID;

		ActionController.open_Sett_Act(timeline.get());
		ActivityController<? extends Activity> settings = Harness.open(Harness.nextIntent(2000));
		settings.get().findViewById(R.id.tvResync).performClick();
		// Resync asks for confirmation first.
		assertEquals(app().getString(R.string.warningResync), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Dialog clearing = ShadowDialog.getLatestDialog();
		// Confirming shows a LoadingDialog, which must close before the timeline opens again.
		assertTrue(clearing instanceof com.vallarel.sirklet.support.LoadingDialog);
		clearTask(timeline, settings);
		assertTrue(Harness.await(() -> !clearing.isShowing(), 20000));
		assertNotNull(follow(Trc_Act.class, 15000));
		// The same account comes back and syncs again.
		assertTrue(Harness.await(() -> me() != null && me().ID == id && synced(), 10000));
	}

	@Test
	public void serverLogoutBringsFrontPage() throws Exception {
		Harness.startServer();
		ActivityController<? extends Activity> timeline = home("356938035641007", "8962100000000000207");
		String pin = me().PIN;

		// Dialogs shown so far are counted, so the wait below reacts only to a new one.
		int shown = ShadowDialog.getShownDialogs().size();
		// The same account logs in on another phone: the server tells this one to log out.
		JSONObject info = new JSONObject().put("App", "SIR_1.0").put("DeviceNo", "356938035641008").put("PIN", pin).put("SIMNo", "8962100000000000208");
		JSONObject reply = post("Member/DeviceLogin", new JSONObject().put("DeviceInfo", info)
				.put("Question", lgAes(signUpQuestion())).put("Password", lgAes("blue")));
		// The server answers 10 to the same PIN with the right question and answer from another
		// device number.
		assertEquals("10", reply.getString("Code"));
		// logout: the loading screen, and a loading dialog while the phone's data is cleared
		assertTrue(Harness.await(() -> ShadowDialog.getShownDialogs().size() > shown
				&& ShadowDialog.getLatestDialog() instanceof com.vallarel.sirklet.support.LoadingDialog, 5000));
		Dialog clearing = ShadowDialog.getLatestDialog();
		clearTask(timeline);
		// Up to 20 seconds for the loading dialog to close.
		assertTrue(Harness.await(() -> !clearing.isShowing(), 20000));
		Activity front = follow(Act_FrontPage.class, 30000);
		assertNotNull(front);
		assertNull(me());
		// the front page cleared the task (what the loading screens started before is let go);
		// the service's checks, which the server answers with 11, leave the front page as it is
		for (ActivityController<? extends Activity> a : Harness.screens)
			if (a.get() != front && !a.get().isDestroyed())
				clearTask(a);
		// Drains the intents still queued, so each check below starts with none.
		while (Harness.nextIntent(500) != null) {
		}
		// Three rounds: each time verification is allowed again, a connection check must start no
		// new screen.
		for (int i = 0; i < 3; i++) {
			assertTrue(Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 5000));
			NotifConnector.getInstance(app()).checkConnection();
			assertNull(Harness.nextIntent(2000));
		}
	}

	@Test
	public void changeSecurityQuestionAndProfile() throws Exception {
		Harness.startServer();
		Activity timeline = home("356938035641010", "8962100000000000210").get();
		int id = me().ID;
		String pin = me().PIN;
		timeline.findViewById(R.id.btn_editVallarel).performClick();
		// The profile editor dialog is the one holding the security-question button.
		Dialog edit = dialogWith(R.id.btn_secQuestion, 2000);
		assertEquals(app().getString(R.string.dlg_secquestion_change_title), ((TextView) edit.findViewById(R.id.btn_secQuestion_tv)).getText().toString());
		TextView firstWarning = (TextView) edit.findViewById(R.id.tv_firstWarning);
		// No first-name warning shows before any save.
		assertEquals(View.GONE, firstWarning.getVisibility());

		edit.findViewById(R.id.btn_secQuestion).performClick();
		Dialog login = dialogWith(R.id.btn_next, 2000);
		// The question text is polled until it matches the sign-up question.
		assertTrue(Harness.await(() -> signUpQuestion().equals(((TextView) login.findViewById(R.id.tv_question)).getText().toString()), 5000));
		((EditText) login.findViewById(R.id.et_answer)).setText("blue");
		login.findViewById(R.id.btn_next).performClick();
		Dialog change = dialogWith(R.id.btn_change, 5000);
		((android.widget.Spinner) change.findViewById(R.id.spn_question)).setSelection(1);
		change.findViewById(R.id.btn_change).performClick();
		// Changing to question 1 without an answer shows the empty-answer warning.
		assertEquals(View.VISIBLE, change.findViewById(R.id.tv_answerEmptyWarning).getVisibility());
		((EditText) change.findViewById(R.id.et_answer)).setText("green");
		change.findViewById(R.id.btn_change).performClick();
		assertTrue(Harness.await(() -> app().getString(R.string.dlg_secquestion_qa_changed).equals(dialogText()), 5000));
		// The server now takes only the new pair: the old answer blue gets 18 and green gets 10.
		String question = app().getResources().getStringArray(R.array.securityQuestion)[1];
		JSONObject info = new JSONObject().put("App", "SIR_1.0").put("DeviceNo", "356938035641010").put("PIN", pin).put("SIMNo", "8962100000000000210");
		assertEquals("18", post("Member/DeviceLogin", new JSONObject().put("DeviceInfo", info).put("Question", lgAes(question)).put("Password", lgAes("blue"))).getString("Code"));
		assertEquals("10", post("Member/DeviceLogin", new JSONObject().put("DeviceInfo", info).put("Question", lgAes(question)).put("Password", lgAes("green"))).getString("Code"));

		((EditText) edit.findViewById(R.id.et_email)).setText("budi@example.com");
		edit.findViewById(R.id.pf_done).performClick();
		// Saving with only an e-mail shows the first-name warning.
		assertEquals(View.VISIBLE, firstWarning.getVisibility());
		assertEquals(app().getString(R.string.warningNamaDepan), firstWarning.getText().toString());
		((EditText) edit.findViewById(R.id.et_firstName)).setText("Budi");
		((EditText) edit.findViewById(R.id.et_lastName)).setText("Santoso");
		((EditText) edit.findViewById(R.id.et_email)).setText("budi@example.com");
		edit.findViewById(R.id.pf_done).performClick();
		// The server links the e-mail to this account's ID, and the local full name is the first
		// and last name joined by a space.
		assertTrue(Harness.await(() -> Harness.server.getProfileId("budi@example.com") == id, 10000));
		assertEquals("Budi Santoso", me().FULL_NAME);

		View verify = timeline.findViewById(R.id.btn_emailVal);
		// The verify button appears once the e-mail is saved.
		assertTrue(Harness.await(() -> verify.getVisibility() == View.VISIBLE, 5000));
		verify.performClick();
		assertEquals(app().getString(R.string.prf_emailValidate_info), dialogText());
		// The wait passes when the outbox holds no RequestVerificationEmail row.
		assertTrue(Harness.await(() -> new DBAccess(app()).query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox().getUri(),
				"ServerFunction = ?", new String[] { "RequestVerificationEmail" }), 5000));
	}

	/** The last shown dialog that holds the view, waiting for it. */
	private static Dialog dialogWith(int viewId, long millis) throws InterruptedException {
		// A one-element array lets the lambda hand back the dialog it finds.
		final Dialog[] found = new Dialog[1];
		Harness.await(() -> {
			java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Searched newest first, skipping dialogs that no longer show.
			for (int i = shown.size() - 1; i >= 0; i--)
				if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null)
					return (found[0] = shown.get(i)) != null;
			return false;
		}, millis);
		assertNotNull(found[0]);
		return found[0];
	}

	@Test
	public void serverAsksForUpdate() throws Exception {
		Harness.startServer();
		// The server reports a newer app along with its message.
		Harness.server.setLatestApp("SIR_2.0", "Sirklet 2.0 is out");
		Harness.phone("356938035641009", "8962100000000000209");
		Harness.launch();
		assertTrue(Harness.await(() -> SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE, 20000));
		// Follows intents until the main activity opens, where the update message shows.
		assertNotNull(follow(Sirklet_Main.class, 10000));
		assertTrue(Harness.await(() -> dialogText() != null, 3000));
		assertEquals("Sirklet 2.0 is out", dialogText());
		Button update = ShadowDialog.getLatestDialog().findViewById(R.id.button1);
		assertEquals(app().getString(R.string.update), update.getText().toString());
		update.performClick();
		Intent store = Harness.nextIntent(2000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The update button opens a view intent whose data names the app's package.
		assertTrue(store.getDataString().contains("com.vallarel.sirklet"));
	}

	/** The question that Harness.signUp leaves selected (the first), as Act_Register sends it. */
	private static String signUpQuestion() {
		return com.vallarel.sirklet.controller.ctrl.Ctrl_Svc.getQuestion(app(), 0);
	}
}
