/*
 * Drives the app's gallery, wall frame, photo viewer, image chooser and file browser screens end
 * to end under Robolectric, against a server that Harness starts before each test and stops after
 * it. Each test first calls signUp, which fills the shared fields app, me, home and
 * homeController, then clicks through real activities. It checks three places: the screens'
 * adapters, the local rows read through DBAccess, and the server's answers to calls made as this
 * phone or as another registered user. Screens started for a result are replayed by hand: started
 * takes the request from the shadow, Harness.open builds the target, and answer hands its result
 * back, so nested choosers must be answered innermost first. Most checks poll with Harness.await,
 * because syncing with the server completes after the clicks that cause it.
 */
package com.vallarel.sirklet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.vallarel.sirklet.Harness.register;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.vallarel.sirklet.Harness.Peer;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.DialogFragment_Glr_Album;
import com.vallarel.sirklet.view.TabPager;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.android.controller.ActivityController;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.dialog.DialogFragmentPhotoChooser;
import com.vallarel.sirklet.support.ClosableImageView;
import com.vallarel.sirklet.db.model.UserDataModel;
import com.vallarel.sirklet.db.tables.Tbl_UserData;
import com.vallarel.sirklet.db.model.WF_PictureWallFrame;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;

/**
 * Gallery and pictures: albums, photos with comments and likes, wall frames, the photo viewer and
 * the image choosers, from sign-up on against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {


	/**
	 * The Robolectric application context, set in setUp before any test body runs; DBAccess
	 * instances and file paths are built from it.
	 */
	Context app;
	/**
	 * This phone's profile id, read in signUp; it stays 0 in a test that never signs up, and
	 * server queries and pushes addressed to me would then target profile 0.
	 */
	int me;
	Activity home;
	/**
	 * Kept next to home because choosePhonePicture must pause and resume the default page's
	 * controller when its profile picture is changed.
	 */
	ActivityController<? extends Activity> homeController;

	/**
	 * Starting the server before the context is taken means every test, even one that fails early,
	 * has a running server for tearDown to stop.
	 */
	@Before
	public void setUp() throws Exception {
		Harness.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// the service and the websocket of this test end with it, as the app's process would
		Harness.reset();
		// Runs after Harness.reset, so the service and socket are shut down while the server they
		// talk to is still up.
		Harness.stopServer();
	}

	/** Signs up and opens the default page, once the first sync is done. */
	void signUp() throws Exception {
		// The device id and SIM strings are the sign-up identity; tests that register other users
		// pass different pairs so that each account is distinct.
		homeController = Harness.open(Harness.signUp("356938035643831", "8962100000000000031"));
		home = homeController.get();
		me = ActionController.actionGetMyProfileID(app);
		// IS_GETTING_OUTBOX is polled until it clears, for up to 20 seconds; asserting the result
		// makes a stalled first sync fail here rather than in a later check.
		assertTrue(Harness.await(() -> !SirkletApplication.IS_GETTING_OUTBOX, 20000));
	}

	/** Signs up and opens the own gallery with the profile tab's gallery button. */
	Activity gallery() throws Exception {
		signUp();
		return openGallery();
	}

	/** The profile tab's gallery button of the default page. */
	Activity openGallery() throws Exception {
		// Page index 2 of the pager holds Trc_Profile_Frag, which is only looked up after the move
		// because the pager creates it then.
		TabPager tabs = (TabPager) home.findViewById(R.id.tabPager);
		tabs.moveToPage(2);
		// The wait result is not asserted; if the fragment never appears, the next line fails with
		// a null pointer instead of an assertion.
		Harness.await(() -> fragment(home, Trc_Profile_Frag.class) != null, 2000);
		fragment(home, Trc_Profile_Frag.class).getView().findViewById(R.id.btn_gallery).performClick();
		// The gallery button starts an activity without a result, so its intent is taken from the
		// started-intent queue and built through Harness.open.
		return Harness.open(Harness.nextIntent(5000)).get();
	}

	/** A request to the server as this phone, through the server's own protocol. */
	JSONObject server(String function, String data) throws Exception {
		return Harness.me().call(function, data);
	}

	/** The server's album names of this user. */
	String serverAlbums() throws Exception {
		// Only the first page of ten albums is read, which is enough for the at most two albums
		// these tests create. The reply's Data field is itself a JSON string and is parsed again
		// into an array.
		JSONArray a = new JSONArray(server("GetGalleries", new JSONObject().put("ProfileId", me).put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data"));
		StringBuilder names = new StringBuilder();
		// Each name is followed by a semicolon, so albums Holiday and Beach give "Holiday;Beach;"
		// and no albums give "", which lets a single assertEquals check both the names and their
		// count.
		for (int i = 0; i < a.length(); i++)
			names.append(a.getJSONObject(i).getString("Name")).append(';');
		return names.toString();
	}

	DBAccess dba() {
		// A new DBAccess is made on each call, so every query in an await loop reads the current
		// rows and does not keep a handle open.
		return new DBAccess(app);
	}

	Glr_User album(String name) {
		// Matches the local album row by its exact name and returns the first one, or null when
		// none exists; callers poll it until SERVER_ID and OUTBOX_STATUS show that the sync has
		// finished.
		return dba().query_first(Glr_User.class, new Tbl_Glr_User().getUri(), "GalleryName=?", new String[] { name }, null);
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T fragment(Activity act, Class<T> type) {
		for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return (T) f;
		return null;
	}

	/** Lays the grid out so that its rows are views. */
	static View item(GridView grid, int position) {
		// An unattached grid has no child views until it is measured and laid out; a fixed 480 by
		// 800 pixel exact size gives it a deterministic set of visible rows.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// Child views exist only for visible positions, so with the first visible position at 0,
		// position 3 maps to child 3, and a position off screen yields null rather than a row.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	/** Long-presses a row and picks the context menu entry with this text. */
	static void contextMenu(View row, String entry) throws Exception {
		row.performLongClick();
		// A condition that never holds, so the await simply waits out the 50 ms for the context
		// dialog to be shown.
		Harness.await(() -> false, 50);
		// The context menu is expected to be the newest AlertDialog; any other dialog shown after
		// the long click would be picked instead and fail the entry search.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(menu);
		ListView list = menu.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Entries are matched by the adapter item's toString against the resource text the
			// caller passes, so a rename of a menu string in the app changes both sides together.
			if (list.getAdapter().getItem(i).toString().equals(entry)) {
				// A null view is passed because the dialog's click handling here goes by position
				// and id; the short wait afterwards lets the chosen action start before the caller
				// continues.
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				Harness.await(() -> false, 50);
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}


	/** Writes a small JPEG where the phone's camera keeps its pictures. */
	static File phonePicture(String name) throws Exception {
		// DCIM/Camera under external storage is where the folder-based picture explorer looks;
		// mkdirs is harmless when the folder already exists.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// A 64 by 48 bitmap filled with one colour keeps the JPEG small while still being a real
		// image that the crop screen and the viewer can decode.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		File f = new File(dir, name);
		// try-with-resources closes the stream, so the file is complete on disk before any chooser
		// lists it.
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** The next started screen of this kind; others started meanwhile (the follower's page) are passed by. */
	static Intent next(Class<?> type) throws Exception {
		Intent intent;
		// Intents that do not match are consumed and dropped; when the queue yields null within
		// five seconds the wanted screen was never started and the test fails.
		while ((intent = Harness.nextIntent(5000)) != null)
			if (intent.getComponent().getClassName().equals(type.getName()))
				return intent;
		throw new AssertionError("not started: " + type.getName());
	}

	/** Opens the activity that the given one started for a result. */
	static IntentForResult started(Activity from, int requestCode) {
		// Request codes are fixed by the screen that starts the chooser, and checking them catches
		// a request taken from the wrong step of a nested flow.
		IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(r);
		assertEquals(requestCode, r.requestCode);
		return r;
	}

	/** Hands the finished activity's result back to the one that started it. */
	static void answer(Activity to, IntentForResult request, Activity done) {
		// The finishing check comes first, so a screen that did not call finish after the click
		// fails here instead of handing back an empty result.
		assertTrue(done.isFinishing());
		// The original request intent is passed so the receiving activity's result handling sees
		// the same request code it used.
		shadowOf(to).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Clicks the grid entry whose file is the given one. */
	static void clickFile(Activity act, File file) {
		GridView gv = (GridView) act.findViewById(R.id.gv_child);
		// The explorer adapter's items are File objects, so matching uses File.equals on the path
		// and needs no laid-out rows; the position doubles as the item id.
		for (int i = 0; i < gv.getAdapter().getCount(); i++)
			if (file.equals(gv.getAdapter().getItem(i))) {
				gv.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("not listed: " + file);
	}

	/**
	 * The phone-gallery path of ImageChooser after the host opened it: the folder list, the
	 * folder, the picture, and the crop screen saved as it comes.
	 */
	static void choosePhonePicture(ActivityController<? extends Activity> host, File picture) throws Exception {
		Activity h = host.get();
		// Pausing the host mirrors it going to the background while the chooser runs, and the
		// short wait lets the host finish starting the chooser before its request is read.
		host.pause();
		Harness.await(() -> false, 50);
		// Request code 2 is the folder list the host started; the folder screen below is started
		// from it with code 1, and the crop screen later with code 3.
		IntentForResult topRequest = started(h, 2);
		Activity top = Harness.open(new Intent(topRequest.intent)).get();
		// Clicking the picture's parent folder opens that folder's contents in a second explorer
		// started for a result.
		clickFile(top, picture.getParentFile());
		IntentForResult folderRequest = started(top, 1);
		Activity folder = Harness.open(new Intent(folderRequest.intent)).get();
		clickFile(folder, picture);
		// Results are answered innermost first: the folder's result reaches the folder list, which
		// must finish on it so that its own result can then be handed to the host.
		answer(top, folderRequest, folder);
		answer(h, topRequest, top);
		// The crop screen is started by the host only after it has received the chosen picture, so
		// it is read after both answers.
		crop(h);
		// Resuming last gives the host its normal onResume after all three results, and the short
		// wait lets it process the saved crop.
		host.resume();
		Harness.await(() -> false, 50);
	}

	/** The crop screen that the host started, saved as it comes. */
	static void crop(Activity host) throws Exception {
		IntentForResult cropRequest = started(host, 3);
		Activity crop = Harness.open(new Intent(cropRequest.intent)).get();
		// The save button is found by its visible label rather than an id, searching the whole
		// decor view of the crop screen.
		button(crop.getWindow().getDecorView(), crop.getString(R.string.simpan)).performClick();
		answer(host, cropRequest, crop);
	}

	static String dumpViews(View v) {
		// Builds a nested description such as LinearLayout(TextView[Hi])(Button[OK]): each view's
		// simple class name, a TextView's text in brackets, and every child recursively in
		// parentheses.
		String r = v.getClass().getSimpleName() + (v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				r += "(" + dumpViews(((ViewGroup) v).getChildAt(i)) + ")";
		return r;
	}

	static Button button(View v, String text) {
		// Depth-first search with a case-insensitive label match, returning the first button in
		// child order; null when no button in the tree carries that text.
		if (v instanceof Button && text.equalsIgnoreCase(((Button) v).getText().toString()))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Clicks the album with this name in the gallery grid. */
	static void clickAlbum(GridView grid, String name) {
		// Laying out through item makes the rows exist; only visible rows are searched, which
		// covers the one or two albums that tests create.
		item(grid, 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			// Each album row shows its name in tvName, and contentEquals compares it with the text
			// as a CharSequence.
			if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no album " + name);
	}

	Glr_UserPicture picture(String description) {
		// Looks up a local picture row by its description, returning the first match or null;
		// descriptions are unique within each test.
		return dba().query_first(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), "PictureDescription=?", new String[] { description }, null);
	}

	void saveAlbumName(Activity act, String name) throws Exception {
		// Waits up to a second for the album name dialog, whether opened for a new album or for a
		// rename; a missing dialog fails on the next line.
		Harness.await(() -> fragment(act, DialogFragment_Glr_Album.class) != null, 1000);
		DialogFragment_Glr_Album dlg = fragment(act, DialogFragment_Glr_Album.class);
		((EditText) dlg.getView().findViewById(R.id.editText)).setText(name);
		dlg.getView().findViewById(R.id.btnSave).performClick();
		// The short wait lets the save and any validation toast run before the caller checks for
		// them.
		Harness.await(() -> false, 50);
	}

	@Test
	public void albumsNewRenameDelete() throws Exception {
		Activity glr = gallery();
		assertTrue(glr instanceof Glr_Act);
		glr.findViewById(R.id.btn_add).performClick();
		saveAlbumName(glr, "Holiday");
		// A positive SERVER_ID together with OUTBOX_STATUS 0 shows the new album reached the
		// server and its outbox entry was cleared, up to ten seconds after saving.
		assertTrue(Harness.await(() -> album("Holiday") != null && album("Holiday").SERVER_ID > 0 && album("Holiday").OUTBOX_STATUS == 0, 10000));
		GridView grid = (GridView) glr.findViewById(R.id.overscrollGridView);
		// The grid refreshes on its own after the sync, so the adapter count is polled rather than
		// read once.
		assertTrue(Harness.await(() -> grid.getAdapter().getCount() == 1, 5000));
		assertEquals("Holiday;", serverAlbums());

		// The album menu acts on the row that was long-pressed, here the only album, at position
		// 0.
		contextMenu(item(grid, 0), glr.getString(R.string.renameAlbum));
		saveAlbumName(glr, "Beach");
		// A rename keeps the row, so only the name and a cleared outbox status are awaited before
		// the server is asked for its name list.
		assertTrue(Harness.await(() -> album("Beach") != null && album("Beach").OUTBOX_STATUS == 0, 10000));
		assertEquals("Beach;", serverAlbums());

		contextMenu(item(grid, 0), glr.getString(R.string.removeAlbum));
		DialogFragmentWarning warn = fragment(glr, DialogFragmentWarning.class);
		// button1 of the warning dialog confirms the deletion; the local row, the grid and the
		// server list must then all be empty.
		warn.getView().findViewById(R.id.button1).performClick();
		assertTrue(Harness.await(() -> album("Beach") == null, 10000));
		assertTrue(Harness.await(() -> grid.getAdapter().getCount() == 0, 5000));
		assertEquals("", serverAlbums());
	}

	@Test
	public void photoAddCommentMove() throws Exception {
		signUp();
		// Both albums are created on the server before the gallery opens, so they reach the phone
		// only through sync, which the count of 2 awaits.
		server("SaveProfileGallery", new JSONObject().put("Name", "Trip").toString());
		server("SaveProfileGallery", new JSONObject().put("Name", "Home").toString());
		File pic = phonePicture("beach.jpg");
		Activity glr = openGallery();
		GridView albums = (GridView) glr.findViewById(R.id.overscrollGridView);
		assertTrue(Harness.await(() -> albums.getAdapter().getCount() == 2, 10000));
		clickAlbum(albums, "Trip");
		Activity list = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(list instanceof Glr_PhotoList_Act);
		list.findViewById(R.id.btn_add).performClick();
		// The controller is kept so the new-photo screen can be recreated while its chooser dialog
		// is up.
		ActivityController<? extends Activity> newPhoto = Harness.open(Harness.nextIntent(5000));
		// the screen turned while the chooser shows comes back
		newPhoto.get().findViewById(R.id.imgAddPic).performClick();
		Harness.await(() -> false, 50);
		// Recreation replaces the activity instance, so the chooser fragment is read from
		// newPhoto.get() afterwards; it must have been restored, or dismiss fails with a null
		// pointer.
		newPhoto.recreate();
		Harness.await(() -> false, 50);
		fragment(newPhoto.get(), DialogFragmentPhotoChooser.class).dismiss();
		// Taken after recreate, so np is the live instance that receives the picture, not the
		// destroyed one.
		Activity np = newPhoto.get();
		np.findViewById(R.id.imgAddPic).performClick();
		Harness.await(() -> false, 50);
		// the chooser offers the camera and the phone's gallery only
		assertEquals(View.GONE, fragment(np, DialogFragmentPhotoChooser.class).getView().findViewById(R.id.lyt_gallery_sirklet).getVisibility());
		fragment(np, DialogFragmentPhotoChooser.class).getView().findViewById(R.id.lyt_gallery_phone).performClick();
		choosePhonePicture(newPhoto, pic);
		// The chosen picture is stored under a name the app gives it, which must end in .jpg and
		// point to a non-empty file in PATH_EXT_PICTURE.
		String name = ((ClosableImageView) np.findViewById(R.id.closableImageView)).getPictureName();
		assertTrue(name, name.endsWith(".jpg"));
		assertTrue(new File(SirkletApplication.PATH_EXT_PICTURE, name).length() > 0);
		((EditText) np.findViewById(R.id.etDescription)).setText("Sunset");
		np.findViewById(R.id.imgSave).performClick();
		// A valid save closes the screen at once; the upload is awaited separately through the
		// local row's server id and outbox status.
		assertTrue(np.isFinishing());
		assertTrue(Harness.await(() -> picture("Sunset") != null && picture("Sunset").SERVER_ID > 0 && picture("Sunset").OUTBOX_STATUS == 0, 15000));
		// The server is queried with the album's SERVER_ID, not its local ID, and must hold
		// exactly the one picture under the same file name.
		JSONArray onServer = new JSONArray(server("GetPicturesInGallery", new JSONObject().put("Id", album("Trip").SERVER_ID).put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data"));
		assertEquals(1, onServer.length());
		assertEquals(name, onServer.getJSONObject(0).getString("Name"));

		GridView photos = (GridView) list.findViewById(R.id.gv);
		assertTrue(Harness.await(() -> photos.getAdapter().getCount() == 1, 5000));
		// item lays the grid out so a real row view is passed with the click, then the detail
		// screen is taken from the started intents.
		photos.performItemClick(item(photos, 0), 0, photos.getAdapter().getItemId(0));
		Activity detail = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(detail instanceof Glr_PhotoDetail_Act);
		((EditText) detail.findViewById(R.id.editText)).setText("Lovely");
		// button2 on the detail screen sends the comment typed into editText.
		detail.findViewById(R.id.button2).performClick();
		int picId = picture("Sunset").ID;
		// The comment row is matched by the picture's local ID and an OutboxStatus of 0, which
		// shows it was stored and has also been sent.
		assertTrue(Harness.await(() -> dba().query_first(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(),
				"UserPictureId=? AND Comment=? AND OutboxStatus=0", new String[] { picId + "", "Lovely" }, null) != null, 10000));
		assertTrue(server("GetPictureComments", new JSONObject().put("Id", picture("Sunset").SERVER_ID).put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data").contains("Lovely"));
		ListView comments = (ListView) detail.findViewById(R.id.listComment);
		// Header and footer views are counted by the adapter, so they are subtracted to leave only
		// the comment rows, expected to be 1.
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount() == 1, 5000));

		// the picture opens in the viewer, which saves it to the phone
		detail.findViewById(R.id.roundedImg).performClick();
		Activity viewer = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(viewer instanceof Act_ViewPhoto);
		// The viewer shows the picture in an ImageViewTouch, which must be visible and already
		// hold a drawable.
		it.sephiroth.android.library.imagezoom.ImageViewTouch touch = (it.sephiroth.android.library.imagezoom.ImageViewTouch) viewer.findViewById(R.id.image);
		assertEquals(View.VISIBLE, touch.getVisibility());
		assertNotNull(touch.getDrawable());

		// The photo list screen is still alive under the detail and viewer screens, so its grid
		// can be long-pressed to move the photo.
		contextMenu(item(photos, 0), list.getString(R.string.menuMoveGlrPhoto));
		// Moving starts an album picker for a result with request code 1; it lists both albums,
		// and clicking Home finishes it with that choice.
		IntentForResult pick = started(list, 1);
		Activity target = Harness.open(new Intent(pick.intent)).get();
		GridView targets = (GridView) target.findViewById(R.id.overscrollGridView);
		assertTrue(Harness.await(() -> targets.getAdapter().getCount() == 2, 5000));
		clickAlbum(targets, "Home");
		answer(list, pick, target);
		// This int named home shadows the Activity field of the same name inside this method; the
		// lambdas below capture the server id.
		int home = album("Home").SERVER_ID;
		// The server's single-picture JSON must name the target album in ProfileGalleryId; checked
		// exceptions from the server call are wrapped because the await condition cannot throw
		// them.
		assertTrue(Harness.await(() -> { try { return server("GetSinglePicture", picture("Sunset").SERVER_ID + "").getString("Data").contains("\"ProfileGalleryId\":" + home); } catch (Exception e) { throw new RuntimeException(e); } }, 10000));
		assertTrue(Harness.await(() -> picture("Sunset").USER_GALLERY_ID == album("Home").ID, 10000));
		// The moved photo leaves the Trip album, so the grid of that album ends empty.
		assertTrue(Harness.await(() -> photos.getAdapter().getCount() == 0, 5000));
	}

	static byte[] jpeg() {
		// Red rather than blue, so files sent by other users differ from the pictures written to
		// the camera folder.
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A user's picture on the server in a new album of theirs. */
	static int serverPicture(Peer user, String album, String file, String description) throws Exception {
		// Creates the album first, then the picture row referring to the album's Id, and only then
		// sends the file for that picture; the return value is the server's picture id.
		int ga = user.call("SaveProfileGallery", new JSONObject().put("Name", album).toString()).getInt("Id");
		int pic = user.call("SavePictureGallery", new JSONObject().put("Name", file).put("Description", description).put("ProfileGalleryId", ga)
				.put("PostVisibility", 3).toString()).getInt("Id");
		upload(user, file, "SavePictureGallery", pic, 0);
		return pic;
	}

	/** A picture's file, sent in one block as the app sends it, for what the server function made; to is whom it is for. */
	static void upload(Peer user, String file, String function, int relation, int to) throws Exception {
		// The whole JPEG goes as one Base64 block with index 0, and FileSize64BaseString carries
		// the encoded length, not the byte count: a 1000-byte image is sent as 4 × ceil(1000 / 3)
		// = 1336 characters.
		String content = Base64.getEncoder().encodeToString(jpeg());
		user.call("FileTransfer", new JSONObject().put("Id", 0).put("FileName", file).put("FileContent", content).put("FileSize64BaseString", content.length())
				.put("SendingBlockIndex", 0).put("ObjectStateName", function).put("ObjectRelationId", relation).put("ProfileIdTo", to).toString());
	}

	/** The position of the wall frame row that shows the picture with this description. */
	int frame(GridView grid, String description) {
		// The adapter's item id is taken as the local wall frame row ID, and the row's
		// USER_PICTURE_ID is compared with the local ID of the picture with that description.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			WF_PictureWallFrame wf = dba().query_byID(WF_PictureWallFrame.class, new Tbl_WF_PictureWallFrame().getUri(), grid.getAdapter().getItemId(i));
			if (wf != null && picture(description) != null && wf.USER_PICTURE_ID == picture(description).ID)
				return i;
		}
		// -1 means no row shows the picture yet, including when the picture itself is not stored
		// locally; callers poll until the result is 0 or more.
		return -1;
	}

	String bookmarks() throws Exception {
		// Reads the first ten bookmarks of this phone's user as one Data string, so checks look
		// for the description inside it.
		return server("GetWallframePictureBookmark", new JSONObject().put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data");
	}

	@Test
	public void wallFramesBookmarkLikeMine() throws Exception {
		Peer budi = register("Budi", "356938035643832", "8962100000000000032");
		// The other user's picture is created and framed before this phone signs up, so it reaches
		// the phone only through the wall frame lists.
		int budiPic = serverPicture(budi, "Budi", "budi.jpg", "Peer sunset");
		budi.call("AddPictureToWallframe", budiPic + "");
		signUp();
		// Budi follows me, so his profile is on the phone
		budi.call("Follow", me + "");
		// The other user's profile row, found by the server's profile id, must be on the phone
		// before their comment and like arrive for a picture that is mine.
		assertTrue(Harness.await(() -> dba().query_byID(com.vallarel.sirklet.db.model.UserProfile.class, new com.vallarel.sirklet.db.tables.Tbl_UserProfile().getUri(), Harness.server.getProfileId("budi@example.com")) != null, 10000));
		// My picture is created on the server as this phone's user, so the album Mine reaches the
		// gallery through sync.
		serverPicture(Harness.me(), "Mine", "mine.jpg", "My lake");

		// my own picture is framed from its album
		Activity glr = openGallery();
		GridView albums = (GridView) glr.findViewById(R.id.overscrollGridView);
		assertTrue(Harness.await(() -> albums.getAdapter().getCount() == 1, 10000));
		clickAlbum(albums, "Mine");
		Activity list = Harness.open(Harness.nextIntent(5000)).get();
		GridView photos = (GridView) list.findViewById(R.id.gv);
		assertTrue(Harness.await(() -> photos.getAdapter().getCount() == 1, 10000));

		// Budi's comment and like on it, each delivered twice, are kept and counted once
		int lake = picture("My lake").SERVER_ID;
		// Type 1 sends a comment and type 2 a like, both through the same loop with PostType set
		// to the type.
		for (int type = 1; type <= 2; type++) {
			JSONObject sent = budi.call(type == 1 ? "AddCommentPictureGallery" : "LikePictureGallery",
					new JSONObject().put("ProfilePictureId", lake).put("Comment", "" + type).put("PostType", type).toString());
			// The server's reply holds the new row's Id inside its Data string, and that server id
			// is what the local row is matched on.
			String id = new JSONObject(sent.getString("Data")).getInt("Id") + "";
			// Waiting until the first delivery is stored ensures the push on the next line is a
			// second copy of it rather than the first arrival.
			assertTrue(Harness.await(() -> !dba().query_isEmpty(new Tbl_Glr_UserPictureComment().getUri(), "ServerId=?", new String[] { id }), 10000));
			Harness.push(me, sent);
		}
		// Waits up to three seconds for a third row, which should never appear; the wait just
		// gives the duplicates time to be stored before the exact count is checked.
		Harness.await(() -> dba().query(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), null, null, null, null).size() > 2, 3000);
		assertEquals(2, dba().query(Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(), null, null, null, null).size());
		// With each duplicate ignored, the picture counts one comment and one like.
		assertEquals(1, picture("My lake").COMMENT_COUNT);
		assertEquals(1, picture("My lake").LIKE_COUNT);
		// The frame button sits inside the photo row itself, so the row is laid out first and the
		// button clicked directly.
		item(photos, 0).findViewById(R.id.imgFrameIt).performClick();
		assertTrue(Harness.await(() -> { try { return server("GetMyWallframe", new JSONObject().put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data").contains("My lake"); } catch (Exception e) { throw new RuntimeException(e); } }, 10000));

		// the drawer's wall frame entry
		ListView drawer = (ListView) home.findViewById(R.id.drawer_list);
		// The drawer entry is found by its item id equal to the wall frame app's id; the last
		// match wins and it must not be the first row.
		int entry = -1;
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			if (drawer.getAdapter().getItemId(i) == com.vallarel.sirklet.database.DatabaseConstraint.APP_WALLFRAME.getAppId())
				entry = i;
		assertTrue(entry > 0);
		drawer.performItemClick(null, entry, drawer.getAdapter().getItemId(entry));
		Activity wf = Harness.open(Harness.nextIntent(5000)).get();
		assertTrue(wf instanceof WF_Act);
		// The all-frames page lists both the other user's framed picture and mine, found through
		// frame by their descriptions.
		GridView all = (GridView) fragment(wf, WF_All_Frag.class).getView().findViewById(R.id.listview);
		assertTrue(Harness.await(() -> frame(all, "Peer sunset") >= 0 && frame(all, "My lake") >= 0, 10000));

		contextMenu(item(all, frame(all, "Peer sunset")), wf.getString(R.string.menu_wf_bookmark));
		assertTrue(Harness.await(() -> { try { return bookmarks().contains("Peer sunset"); } catch (Exception e) { throw new RuntimeException(e); } }, 10000));
		TabPager tabs = (TabPager) wf.findViewById(R.id.tabPager);
		// Page 2 is the bookmark page; its fragment is created only after the move, so it is
		// awaited before its grid is read.
		tabs.moveToPage(2);
		Harness.await(() -> fragment(wf, WF_Bookmark_Frag.class) != null, 2000);
		GridView marked = (GridView) fragment(wf, WF_Bookmark_Frag.class).getView().findViewById(R.id.listview);
		assertTrue(Harness.await(() -> frame(marked, "Peer sunset") >= 0, 10000));
		// Removing the bookmark from the bookmark page must clear it on the server too.
		contextMenu(item(marked, frame(marked, "Peer sunset")), wf.getString(R.string.menu_wf_unbookmark));
		assertTrue(Harness.await(() -> { try { return !bookmarks().contains("Peer sunset"); } catch (Exception e) { throw new RuntimeException(e); } }, 10000));

		tabs.moveToPage(1);
		GridView myFrames = (GridView) fragment(wf, WF_MyFrame_Frag.class).getView().findViewById(R.id.listview);
		// The my-frames page on page 1 holds only my framed picture, at position 0.
		assertTrue(Harness.await(() -> myFrames.getAdapter().getCount() == 1 && frame(myFrames, "My lake") == 0, 10000));

		// another user's framed picture is liked on its detail page
		tabs.moveToPage(0);
		Harness.await(() -> false, 100);
		// The all-frames grid is looked up again after the pager has moved back to page 0 instead
		// of reusing the earlier reference.
		GridView all2 = (GridView) fragment(wf, WF_All_Frag.class).getView().findViewById(R.id.listview);
		assertTrue(Harness.await(() -> frame(all2, "Peer sunset") >= 0, 10000));
		int at = frame(all2, "Peer sunset");
		all2.performItemClick(item(all2, at), at, all2.getAdapter().getItemId(at));
		// next skips other screens started meanwhile and returns the photo detail screen's intent.
		Activity detail = Harness.open(next(Glr_PhotoDetail_Act.class)).get();
		View like = detail.findViewById(R.id.imgBtnLike);
		assertTrue(Harness.await(() -> like.getVisibility() == View.VISIBLE, 5000));
		like.performClick();
		// The like button opens a sticker popup window, and clicking its first sticker sends the
		// like.
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup stickers = (ViewGroup) popup.getContentView().findViewById(R.id.layout);
		stickers.getChildAt(0).performClick();
		// The like is read back as the other user, since it is their picture; the reply must name
		// this phone's ProfileId.
		assertTrue(Harness.await(() -> { try { return budi.call("GetPictureLikes", new JSONObject().put("Id", budiPic).put("PageIndex", 0).put("PageSize", 10).toString()).getString("Data").contains("\"ProfileId\":" + me); } catch (Exception e) { throw new RuntimeException(e); } }, 10000));
		assertTrue(Harness.await(() -> picture("Peer sunset").LIKE_STATUS == 1 || picture("Peer sunset").LIKE_STATUS == 3, 5000));

		// his picture opens in the viewer once its full image is on the phone
		detail.findViewById(R.id.roundedImg).performClick();
		Activity viewer = Harness.open(next(Act_ViewPhoto.class)).get();
		View full = viewer.findViewById(R.id.image);
		assertTrue(Harness.await(() -> full.getVisibility() == View.VISIBLE && ((android.widget.ImageView) full).getDrawable() != null, 10000));
		// The viewer's button is enabled only once the full image is on the phone, which the check
		// above awaits.
		assertTrue(viewer.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void profilePictureChosenAndCropped() throws Exception {
		signUp();
		File pic = phonePicture("me.jpg");
		TabPager tabs = (TabPager) home.findViewById(R.id.tabPager);
		tabs.moveToPage(2);
		Harness.await(() -> fragment(home, Trc_Profile_Frag.class) != null, 2000);
		// The profile picture view's context menu offers the change action, which opens a second
		// dialog listing the picture sources.
		View pp = fragment(home, Trc_Profile_Frag.class).getView().findViewById(R.id.pp);
		contextMenu(pp, home.getString(R.string.ubahFotoProfil));
		AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 1 of the source list starts the phone gallery chooser; the default page is the
		// host, so its controller is paused and resumed.
		source.getListView().performItemClick(null, 1, 1);
		choosePhonePicture(homeController, pic);
		UserDataModel user = dba().query_first(UserDataModel.class, new Tbl_UserData().getUri(), null, null, null);
		assertTrue(user.PICTURE, user.PICTURE.endsWith(".jpg"));
		// A profile picture is kept in PATH_PICTURE, unlike gallery photos, which go to
		// PATH_EXT_PICTURE.
		assertTrue(new File(SirkletApplication.PATH_PICTURE, user.PICTURE).length() > 0);
		assertTrue(Harness.await(() -> { try { return server("GetProfile", new JSONObject().put("Id", me).toString()).getString("Data").contains(user.PICTURE); } catch (Exception e) { throw new RuntimeException(e); } }, 15000));
	}

	/** Clicks the explorer entry with this name ("..", a folder or a file). */
	static void clickEntry(Activity explorer, String name) {
		GridView gv = (GridView) explorer.findViewById(R.id.gv_child);
		for (int i = 0; i < gv.getAdapter().getCount(); i++) {
			// Rows are built through getView rather than read from visible children, so entries
			// beyond the screen are found too.
			View row = gv.getAdapter().getView(i, null, gv);
			if (name.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
				gv.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/** The file browser of FileChooser; a big file is refused, a chosen one is copied under a free name. */
	@Test
	public void fileBrowserChoosesAndCopies() throws Exception {
		signUp();
		File docs = new File(Environment.getExternalStorageDirectory(), "Download");
		new File(docs, "old").mkdirs();
		java.nio.file.Files.write(new File(docs, "plan.txt").toPath(), "day 1: beach".getBytes(StandardCharsets.UTF_8));
		// A sparse file is enough for the size check: 7340033 bytes is 7 × 1048576 + 1, one byte
		// past the 7 MB named in the warning asserted below.
		try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(docs, "movie.mp4"), "rw")) {
			big.setLength(7340033);
		}
		java.util.List<String> chosen = new java.util.ArrayList<String>();
		// The chooser copies picked files into PATH_EXT_FILE, and each callback adds the copied
		// file name to chosen.
		com.vallarel.sirklet.browseFile.FileChooser chooser = new com.vallarel.sirklet.browseFile.FileChooser((FragmentActivity) home);
		chooser.setPathFile(SirkletApplication.PATH_EXT_FILE);
		// The same text file is picked twice to force a name clash, then the big file is picked to
		// be refused.
		for (String pick : new String[] { "plan.txt", "plan.txt", "movie.mp4" }) {
			chooser.openFileBrowser((requestCode, resultCode, fileName) -> chosen.add(fileName));
			// The browser is started with request code 4, and its result is fed to
			// chooser.onActivityResult with the same code.
			IntentForResult request = started(home, 4);
			// the browser comes back in the folder the user was in: this host's /mnt holds no phone storage
			Bundle state = new Bundle();
			// The restored path is given in a "/." prefixed form so the browser starts in
			// Download/old; going up once from there must land in Download.
			state.putString("path", "/." + new File(docs, "old").getPath());
			Activity explorer = Robolectric.buildActivity(com.vallarel.sirklet.browseFile.Act_Explorer.class, new Intent(request.intent)).setup(state).get();
			clickEntry(explorer, "..");
			// The expected label is the Download path with its leading character replaced by a
			// separator and one more at the end, so a path /s/Download shows as /s/Download/.
			assertEquals(File.separator + docs.getPath().substring(1) + File.separator, ((TextView) explorer.findViewById(R.id.tv_path)).getText().toString());
			clickEntry(explorer, pick);
			assertTrue(explorer.isFinishing());
			chooser.onActivityResult(4, shadowOf(explorer).getResultCode(), shadowOf(explorer).getResultIntent());
			Harness.await(() -> false, 50);
		}
		// The second copy of plan.txt finds its name taken and becomes plan(1).txt; the refused
		// file adds no name.
		assertEquals(java.util.Arrays.asList("plan.txt", "plan(1).txt"), chosen);
		// Only the last pick shows the warning, and its text joins the limit message and the
		// maximum size with a line break.
		assertEquals(home.getString(R.string.exceedFileLimit) + "\n" + home.getString(R.string.maxFileSize) + " 7 MB",
				((TextView) fragment(home, DialogFragmentWarning.class).getView().findViewById(R.id.content)).getText().toString());
		assertEquals("day 1: beach", new String(java.nio.file.Files.readAllBytes(new File(SirkletApplication.PATH_EXT_FILE, "plan.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(SirkletApplication.PATH_EXT_FILE, "plan(1).txt").exists());
		assertFalse(new File(SirkletApplication.PATH_EXT_FILE, "movie.mp4").exists());
	}

	/** An album without a name and a photo without a picture are refused on the spot. */
	@Test
	public void blankAlbumAndPhotoRefused() throws Exception {
		signUp();
		server("SaveProfileGallery", new JSONObject().put("Name", "Trip").toString());
		Activity glr = openGallery();
		GridView albums = (GridView) glr.findViewById(R.id.overscrollGridView);
		assertTrue(Harness.await(() -> albums.getAdapter().getCount() == 1, 10000));
		glr.findViewById(R.id.btn_add).performClick();
		// A name of two spaces is refused as blank; the dialog stays open and the album count is
		// still the one synced album.
		saveAlbumName(glr, "  ");
		assertEquals(glr.getString(R.string.warningAlbumName), ShadowToast.getTextOfLatestToast());
		assertNotNull(fragment(glr, DialogFragment_Glr_Album.class));
		assertEquals(1, dba().query(Glr_User.class, new Tbl_Glr_User().getUri(), null, null, null, null).size());

		clickAlbum(albums, "Trip");
		Activity list = Harness.open(next(Glr_PhotoList_Act.class)).get();
		list.findViewById(R.id.btn_add).performClick();
		Activity np = Harness.open(next(Glr_New_Photo_Act.class)).get();
		((EditText) np.findViewById(R.id.etDescription)).setText("Nothing");
		np.findViewById(R.id.imgSave).performClick();
		// Saving without a picture keeps the screen open and shows a warning instead of storing a
		// row.
		assertFalse(np.isFinishing());
		DialogFragmentWarning warn = fragment(np, DialogFragmentWarning.class);
		assertEquals(np.getString(R.string.warningInsertFoto), ((TextView) warn.getView().findViewById(R.id.content)).getText().toString());
		assertNull(picture("Nothing"));
	}

	/** Another user, who accepts my friend request. */
	Peer friend(String name, String deviceId, String sim) throws Exception {
		Peer budi = register(name, deviceId, sim);
		int pid = budi.pid;
		// The request is sent as this phone, and the server's Data string is the request itself,
		// which is sent back with RequestValue set to Accept.
		JSONObject asked = new JSONObject(server("RequestContact", new JSONObject().put("ProfileIdFrom", me).put("ProfileIdTo", pid).put("RequestMessage", "hi").toString()).getString("Data"));
		budi.call("ConfirmContactReq", asked.put("RequestValue", "Accept").toString());
		// The friend counts as added once a local friend row with their Pid exists.
		assertTrue(Harness.await(() -> !dba().query_isEmpty(new com.vallarel.sirklet.db.tables.Tbl_Frnd().getUri(), "Pid=?", new String[] { pid + "" }), 10000));
		return budi;
	}

	/** The viewer that a click opened shows the full picture once it is on the phone. */
	static void viewed(String name) throws Exception {
		Activity viewer = Harness.open(next(Act_ViewPhoto.class)).get();
		it.sephiroth.android.library.imagezoom.ImageViewTouch full = (it.sephiroth.android.library.imagezoom.ImageViewTouch) viewer.findViewById(R.id.image);
		assertTrue(Harness.await(() -> full.getVisibility() == View.VISIBLE && full.getDrawable() != null && viewer.findViewById(R.id.button).isEnabled(), 15000));
		// The picture must now also exist in PATH_EXT_PICTURE, where the viewer keeps what it
		// shows.
		assertTrue(new File(SirkletApplication.PATH_EXT_PICTURE, name).length() > 0);
	}

	/** The chat with the friend who wrote, from the chat list of the drawer. */
	ActivityController<? extends Activity> chatRoom() throws Exception {
		// The chat list comes from the drawer entry for the chat app, and exactly one conversation
		// is expected.
		Activity list = ChatTest.drawer(home, com.vallarel.sirklet.database.DatabaseConstraint.APP_CHAT.getAppId());
		ListView chats = (ListView) list.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> chats.getAdapter().getCount() == 1, 5000));
		chats.performItemClick(null, 0, chats.getAdapter().getItemId(0));
		return Harness.open(next(ChatRoom_Single_Act.class));
	}

	/** A picture that a friend sent in a chat opens in the viewer from its bubble. */
	@Test
	public void chatPictureOpensInViewer() throws Exception {
		signUp();
		Peer budi = friend("budi4", "356938035643834", "8962100000000000034");
		int pid = Harness.server.getProfileId("budi4@example.com");
		// A message with TypeMessage 3 carries the file name as its text, and its file is uploaded
		// to this phone's profile with the message id as relation.
		int msg = new JSONObject(budi.call("SendMessage", new JSONObject().put("ProfileIdFrom", pid).put("ProfileIdTo", me).put("Message", "kite.jpg")
				.put("TypeMessage", 3).put("Status", 3).toString()).getString("Data")).getInt("MessageId");
		upload(budi, "kite.jpg", "SendMessage", msg, me);
		assertTrue(Harness.await(() -> new File(SirkletApplication.PATH_PICTURE, "kite.jpg").exists(), 10000));
		// The received file lands in PATH_PICTURE only, so the viewer check later shows its own
		// copy being written.
		assertFalse(new File(SirkletApplication.PATH_EXT_PICTURE, "kite.jpg").exists());
		Activity room = chatRoom().get();
		ListView msgs = (ListView) room.findViewById(R.id.listChat);
		assertTrue(Harness.await(() -> msgs.getAdapter().getCount() >= 1, 3000));
		// The picture bubble is the last row of the chat list; its img view is clicked on a
		// freshly built row view.
		msgs.getAdapter().getView(msgs.getAdapter().getCount() - 1, null, msgs).findViewById(R.id.img).performClick();
		viewed("kite.jpg");
	}

	/** A friend's picture status opens in the viewer from its comment page, as a tap on the timeline row leads there. */
	@Test
	public void statusPictureOpensInViewer() throws Exception {
		signUp();
		Peer budi = friend("budi5", "356938035643835", "8962100000000000035");
		// The status is created first, its file is then uploaded against the returned StatusId,
		// and the same status is sent again with that id set.
		JSONObject status = new JSONObject().put("ProfileId", Harness.server.getProfileId("budi5@example.com")).put("Content", "lake.jpg;At the lake")
				.put("RecentUpdateType", 5).put("StatusVisibility", 3).put("PostTo", "");
		int id = new JSONObject(budi.call("UpdateStatus", status.toString()).getString("Data")).getInt("StatusId");
		upload(budi, "lake.jpg", "UpdateStatus", id, 0);
		budi.call("UpdateStatus", status.put("StatusId", id).toString());
		ListView all = (ListView) TimelineTest.page(home, 0).getView().findViewById(R.id.lv);
		// Both the adapter and the laid-out list must show exactly one row before the timeline row
		// is tapped.
		assertTrue(Harness.await(() -> all.getAdapter().getCount() == 1 && all.getChildCount() == 1, 15000));
		all.getChildAt(0).performClick();
		Activity comments = Harness.open(next(RU_Comment_Act.class)).get();
		// The comment screen's photo layout opens the viewer for the status picture.
		comments.findViewById(R.id.photoLayout).performClick();
		viewed("lake.jpg");
	}

	/** The chat room's gallery and camera entries: the picture chosen or taken is cropped and goes to the friend. */
	@Test
	public void chatPictureChosenOrTaken() throws Exception {
		signUp();
		Peer budi = friend("budi6", "356938035643836", "8962100000000000036");
		int pid = Harness.server.getProfileId("budi6@example.com");
		// The friend's text message creates the single conversation that chatRoom expects to find.
		budi.call("SendMessage", new JSONObject().put("ProfileIdFrom", pid).put("ProfileIdTo", me).put("Message", "a photo?").put("TypeMessage", 0).put("Status", 3).toString());
		ActivityController<? extends Activity> rc = chatRoom();
		Activity room = rc.get();
		// The gallery attachment starts the phone picture chooser with the chat room as host.
		ChatTest.attach(room, R.string.gallery);
		choosePhonePicture(rc, phonePicture("kite.jpg"));

		// the camera writes its shot where it was told
		ChatTest.attach(room, R.string.kamera);
		IntentForResult shot = started(room, 1);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera is asked to write to the Uri given in EXTRA_OUTPUT, so the test writes a JPEG
		// to that path itself before answering RESULT_OK.
		File taken = new File(((android.net.Uri) shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		taken.getParentFile().mkdirs();
		java.nio.file.Files.write(taken.toPath(), jpeg());
		shadowOf(room).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		crop(room);

		// Both the chosen and the taken picture must reach the server as picture messages to the
		// friend, so exactly two are expected.
		assertTrue(Harness.await(() -> { try { return Harness.held("Chat").stream().filter(m -> m.optInt("ProfileIdTo") == pid && m.optInt("TypeMessage") == 3).count() == 2; } catch (Exception e) { throw new RuntimeException(e); } }, 15000));
		for (JSONObject m : Harness.held("Chat"))
			if (m.optInt("TypeMessage") == 3) {
				assertTrue(new File(SirkletApplication.PATH_PICTURE, m.getString("Message")).length() > 0);
				// Each picture message's file must also be downloadable by the friend; a status of
				// 1 on block 0 is awaited for each one.
				assertTrue(Harness.await(() -> { try { return budi.call("FileTransferDownload", new JSONObject().put("Id", 0).put("SendingBlockIndex", 0).put("ObjectStateName", "SendMessage")
						.put("ObjectRelationId", m.getInt("MessageId")).toString()).getInt("Status") == 1; } catch (Exception e) { throw new RuntimeException(e); } }, 15000));
			}
	}
}
