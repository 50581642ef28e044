package com.vallarel.sirklet;

import static org.junit.Assert.*;
import static com.vallarel.sirklet.Harness.held;
import static com.vallarel.sirklet.Harness.live;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Frm_Favorite;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.model.Frm_ThreadPicture;
import com.vallarel.sirklet.db.model.Notif;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Favorite;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadCommentReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadPicture;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadReport;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.view.Frm_PageControl;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The forum from the program's start (sign-up, then the drawer's Forum item) against the stand-in
 * server: home and categories, a thread's pages, rating and favourite, new threads (with a picture,
 * and sell-and-buy fields) and comments with quotes, reports, hot threads, favourites, my topics,
 * search, and the refused fields and requests these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	@Before
	public void setUp() throws Exception {
		Harness.startServer();
		Harness.server.addCatalog("MainForum", new JSONObject().put("Id", 1).put("Type", 1).put("Name", "Umum").put("Sort", 1)
				.put("SubforumList", new JSONArray().put(new JSONObject().put("Id", 11).put("ForumId", 1).put("Name", "Obrolan").put("Sort", 1))));
		Harness.server.addCatalog("MainForum", new JSONObject().put("Id", 2).put("Type", 2).put("Name", "Jual Beli").put("Sort", 2)
				.put("SubforumList", new JSONArray().put(new JSONObject().put("Id", 21).put("ForumId", 2).put("Name", "Ponsel").put("Sort", 1))));
		Harness.server.addCatalog("ForumLocation", new JSONObject().put("LocationId", 5).put("LocationName", "Jakarta").put("ParentId", 5));
	}

	@After
	public void tearDown() throws Exception {
		Harness.stopServer();
	}

	@Test
	public void homeAndCategories() throws Exception {
		Activity frm = forumHome();
		// with no threads yet, the hot threads say so once the server has answered
		assertTrue(saysEmpty(group(frm, 0)));
		ExpandableListView elv = frm.findViewById(R.id.elv);
		assertEquals("Umum", ((TextView) elv.getChildAt(1).findViewById(R.id.name)).getText().toString());
		Activity cat = group(frm, 1);
		assertTrue(cat instanceof Frm_Cat_Act);
		assertEquals(" \u25BA Umum", text(cat, R.id.tvBreadcrumb));
		assertTrue(saysEmpty(cat));
		// the category's slider lists its subforums
		android.widget.ListView slider = cat.findViewById(R.id.slider).findViewById(R.id.listview);
		assertEquals(1, slider.getAdapter().getCount());
		slider.performItemClick(slider.getAdapter().getView(0, null, slider), 0, slider.getAdapter().getItemId(0));
		Activity sub = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(sub instanceof Frm_CatSub_Act);
		assertEquals(" \u25BA Umum \u25BA Obrolan", text(sub, R.id.tvBreadcrumb));
		assertTrue(saysEmpty(sub));
		newThread(sub, "Halo semua", "Isi thread pertama");
		android.widget.ListView list = sub.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getChildCount() == 1, 5000));
		assertEquals(View.GONE, sub.findViewById(R.id.tvEmpty).getVisibility());
		assertEquals("Halo semua", titleAt(list, 0));
		// the breadcrumb leads back to the category, which fetches its subforums' threads again
		android.text.Spanned crumb = (android.text.Spanned) ((TextView) sub.findViewById(R.id.tvBreadcrumb)).getText();
		android.text.style.ClickableSpan[] spans = crumb.getSpans(0, crumb.length(), android.text.style.ClickableSpan.class);
		spans[0].onClick(sub.findViewById(R.id.tvBreadcrumb));
		cat = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(cat instanceof Frm_Cat_Act);
		android.widget.ListView catList = cat.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> catList.getAdapter().getCount() == 1, 5000));
		assertEquals("Halo semua", titleAt(catList, 0));
		// and to the forum home
		cat.findViewById(R.id.home).performClick();
		assertTrue(Harness.open(Harness.nextIntent(3000)).get() instanceof Frm_Act);
	}

	@Test
	public void threadPagesRateAndFavourite() throws Exception {
		Activity sub = openSub(forumHome());
		Frm_Thread t = newThread(sub, "Diskusi", "Mari berdiskusi");
		android.widget.ListView list = sub.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getChildCount() == 1, 5000));
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		Activity th = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(th instanceof Frm_Thread_Act);
		for (int i = 1; i <= 11; i++) {
			((TextView) th.findViewById(R.id.etComment)).setText("komentar " + i);
			th.findViewById(R.id.btnSend).performClick();
			final int n = i;
			assertTrue(Harness.await(() -> dba().query_count(new Tbl_Frm_ThreadComment().getUri(), "ThreadId=? AND ServerId>0", new String[] { t.ID + "" }) == n, 5000));
		}
		// the server put the 11th comment on a second page
		Frm_PageControl paging = th.findViewById(R.id.paging);
		assertTrue(Harness.await(() -> paging.getMax() == 2, 5000));
		// the page bar fits the screen, its last button included
		View last = th.findViewById(R.id.button_last_page);
		assertTrue(last.getWidth() > 0 && last.getRight() <= paging.getWidth());
		th.findViewById(R.id.button_cur).performClick();
		Harness.await(() -> false, 200);
		android.app.Dialog go = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) go.findViewById(R.id.editTextPageNum)).setText("2");
		go.findViewById(R.id.button1).performClick();
		android.widget.ListView comments = th.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() == 2, 5000));
		assertEquals("komentar 11", commentAt(comments, 1));
		th.findViewById(R.id.button_first_page).performClick();
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() == 11, 5000));
		assertEquals("komentar 1", commentAt(comments, 1));
		// rate it
		th.findViewById(R.id.btnRate).performClick();
		Harness.await(() -> false, 200);
		android.app.Dialog rate = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.RatingBar) rate.findViewById(R.id.Rating)).setRating(3);
		rate.findViewById(R.id.button2).performClick();
		assertTrue(Harness.await(() -> dba().query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), t.ID).RATE_STATUS == 1, 5000));
		assertEquals(3.0, dba().query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), t.ID).RATE, 0.01);
		// and add it to the favourites
		th.findViewById(R.id.btnFav).performClick();
		assertTrue(Harness.await(() -> dba().query_byID(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), t.ID).FAV_STATUS == 1, 5000));
		// while the server is slow to answer, each tap does what the button shows: remove, add, remove
		synchronized (Harness.server) {
			for (int mark : new int[] { 5, 3, 5 }) {
				th.findViewById(R.id.btnFav).performClick();
				assertTrue(Harness.await(() -> dba().query_first(Frm_Favorite.class, new Tbl_Frm_Favorite().getUri(), "ThreadId=? AND SetFunction=?", new String[] { t.ID + "", mark + "" }, null) != null, 2000));
			}
		}
	}

	/** Waits until the screen has put its loading dialog away and says that its list is empty. */
	static boolean saysEmpty(Activity act) throws InterruptedException {
		return Harness.await(() -> act.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE
				&& org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing), 5000);
	}

	static String commentAt(android.widget.ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvComment)).getText().toString();
	}

	@Test
	public void newCommentWithQuoteAndSellThread() throws Exception {
		Activity frm = forumHome();
		Activity sub = openSub(frm, 1);
		// a thread with a picture from the gallery, cropped
		sub.findViewById(R.id.btnAddNew).performClick();
		Activity nt0 = Harness.open(Harness.nextIntent(3000)).get();
		((TextView) nt0.findViewById(R.id.etTitle)).setText("Tanya");
		((TextView) nt0.findViewById(R.id.etComment)).setText("Ada yang tahu?");
		nt0.findViewById(R.id.btnImage).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(nt0).getNextStartedActivityForResult();
		java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		writeJpeg(photo);
		shadowOf(nt0).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(nt0).getNextStartedActivityForResult();
		writeJpeg(new java.io.File(crop.intent.getStringExtra("imageSave-path")));
		shadowOf(nt0).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(text(nt0, R.id.etComment).contains("[IMG]"));
		nt0.findViewById(R.id.btnSend).performClick();
		// once the server has the thread, the picture goes to it and is marked sent
		Frm_Thread[] saved = new Frm_Thread[1];
		assertTrue(Harness.await(() -> (saved[0] = dba().query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "Title=? AND ServerId>0", new String[] { "Tanya" }, null)) != null, 5000));
		Frm_ThreadPicture pic = dba().query_first(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), "ThreadId=?", new String[] { saved[0].ID + "" }, null);
		assertTrue(Harness.await(() -> serverFile("SaveForum", saved[0].SERVER_ID) != null, 10000));
		assertEquals(pic.PICTURE, serverFile("SaveForum", saved[0].SERVER_ID));
		assertTrue(Harness.await(() -> dba().query_first(Frm_ThreadPicture.class, new Tbl_Frm_ThreadPicture().getUri(), "_id=? AND SetFunction=0 AND OutBoxStatus=0", new String[] { pic.ID + "" }, null) != null, 5000));
		android.widget.ListView list = sub.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getChildCount() == 1, 5000));
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		Activity th = Harness.open(Harness.nextIntent(3000)).get();
		((TextView) th.findViewById(R.id.etComment)).setText("Saya tahu");
		th.findViewById(R.id.btnSend).performClick();
		android.widget.ListView comments = th.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() == 2 && dba().query_first(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), "ServerId>0", null, null) != null, 5000));
		// quote the comment from its menu, then write a full comment that pastes the quote
		List<RoboMenuItem> items = new ArrayList<>();
		View row = comments.getAdapter().getView(1, null, comments);
		th.onCreateContextMenu(menu(items), comments, new android.widget.AdapterView.AdapterContextMenuInfo(row, 1, comments.getAdapter().getItemId(1)));
		choose(items, R.string.menuQuote);
		th.findViewById(R.id.btnFullComment).performClick();
		Activity nc = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(nc instanceof Frm_CommentNew_Act);
		nc.findViewById(R.id.btnPasteQuote).performClick();
		assertEquals(View.VISIBLE, nc.findViewById(R.id.lytQuote).getVisibility());
		assertEquals("Saya tahu", text(nc, R.id.tvQuotedComment));
		((TextView) nc.findViewById(R.id.etComment)).setText("Terima kasih");
		nc.findViewById(R.id.btnSend).performClick();
		assertTrue(nc.isFinishing());
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() == 3 && dba().query_count(new Tbl_Frm_ThreadComment().getUri(), "ServerId>0", null) == 2, 5000));
		View quoted = comments.getAdapter().getView(2, null, comments);
		assertEquals(View.VISIBLE, quoted.findViewById(R.id.lytQuote).getVisibility());
		assertEquals("Saya tahu", ((TextView) quoted.findViewById(R.id.tvQuotedComment)).getText().toString());
		assertEquals("Terima kasih", ((TextView) quoted.findViewById(R.id.tvComment)).getText().toString().trim());

		// a thread in the sell-and-buy forum has its item fields
		Frm_Thread sold = newSellThread(frm, "Jual ponsel", "1500000");
		final Frm_Thread[] sold0 = { sold };
		JSONObject held = held("Thread").stream().filter(x -> x.optInt("Id") == sold0[0].SERVER_ID).findFirst().get();
		assertEquals(2, held.optInt("Type"));
		assertEquals(5, held.optInt("LocationId"));
		assertEquals(1500000, held.optInt("ItemPrice"));
		assertEquals(2, held.optInt("ItemCondition"));
	}

	@Test
	public void reportThreadAndComment() throws Exception {
		Activity th = openThread(forumHome(), "Laporan", "Isi yang dilaporkan");
		((TextView) th.findViewById(R.id.etComment)).setText("komentar kasar");
		th.findViewById(R.id.btnSend).performClick();
		android.widget.ListView comments = th.findViewById(R.id.listView);
		Frm_ThreadComment[] c = new Frm_ThreadComment[1];
		assertTrue(Harness.await(() -> comments.getAdapter().getCount() == 2 && (c[0] = dba().query_first(Frm_ThreadComment.class, new Tbl_Frm_ThreadComment().getUri(), "ServerId>0", null, null)) != null, 5000));
		Frm_Thread t = dba().query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "Title=?", new String[] { "Laporan" }, null);
		// the thread, from the screen's menu
		menuItem(th, R.string.menuReportThread);
		List<RoboMenuItem> items = new ArrayList<>();
		Activity rt = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(rt instanceof Frm_ThreadReport_Act);
		assertEquals(rt.getString(R.string.kirim).toUpperCase(), text(rt, R.id.btnSend).toUpperCase());
		((TextView) rt.findViewById(R.id.etReport)).setText("spam");
		rt.findViewById(R.id.btnSend).performClick();
		// the comment, from its menu
		items.clear();
		View row = comments.getAdapter().getView(1, null, comments);
		th.onCreateContextMenu(menu(items), comments, new android.widget.AdapterView.AdapterContextMenuInfo(row, 1, comments.getAdapter().getItemId(1)));
		choose(items, R.string.menuReportComment);
		Activity rc = Harness.open(Harness.nextIntent(3000)).get();
		assertTrue(rc instanceof Frm_CommentReport_Act);
		assertEquals("komentar kasar", ((TextView) ((ViewGroup) rc.findViewById(R.id.lytComment)).getChildAt(0).findViewById(R.id.tvComment)).getText().toString());
		((TextView) rc.findViewById(R.id.etReport)).setText("kasar");
		rc.findViewById(R.id.btnSend).performClick();
		assertTrue(Harness.await(() -> {
			try {
				return held("Report").size() == 2 && rt.isFinishing() && rc.isFinishing();
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		List<JSONObject> reports = held("Report");
		JSONObject onThread = reports.stream().filter(x -> x.optString("_Kind").equals("ReportForum")).findFirst().get();
		assertEquals(t.SERVER_ID, onThread.optInt("Id"));
		assertEquals("spam", onThread.optString("Comment"));
		JSONObject onComment = reports.stream().filter(x -> x.optString("_Kind").equals("ReportForumComment")).findFirst().get();
		assertEquals(c[0].SERVER_ID, onComment.optInt("Id"));
		assertEquals("kasar", onComment.optString("Comment"));
		// nothing is left waiting
		assertTrue(Harness.await(() -> dba().query_isEmpty(new Tbl_Frm_ThreadReport().getUri(), null, null) && dba().query_isEmpty(new Tbl_Frm_ThreadCommentReport().getUri(), null, null), 3000));
	}

	@Test
	public void hotFavouritesAndMyTopics() throws Exception {
		Activity frm = forumHome();
		Activity quiet = openThread(frm, "Sepi", "Belum ada komentar");
		quiet.findViewById(R.id.btnFav).performClick();
		Activity busy = openThread(frm, "Ramai", "Banyak komentar");
		comment(busy, "satu", 1);
		comment(busy, "dua", 2);
		// hot threads: the most commented first
		Activity hot = group(frm, 0);
		assertTrue(hot instanceof Frm_Hot_Act);
		android.widget.ListView hotList = hot.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> hotList.getAdapter().getCount() == 2, 5000));
		assertEquals("Ramai", titleAt(hotList, 0));
		assertEquals("Sepi", titleAt(hotList, 1));
		// favourites, from the drawer
		Activity fav = drawer(frm, "Favourite topics");
		assertTrue(fav instanceof Frm_Favorite_Act);
		android.widget.ListView favList = fav.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> favList.getAdapter().getCount() == 1, 5000));
		assertEquals("Sepi", titleAt(favList, 0));
		// my topics, from the drawer
		Activity mine = drawer(frm, "My topics");
		assertTrue(mine instanceof Frm_MyTopic_Act);
		android.widget.ListView mineList = mine.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> mineList.getAdapter().getCount() == 2, 5000));
	}

	@Test
	public void favouriteMadeElsewhereOfThreadNotStoredHere() throws Exception {
		Activity frm = forumHome();
		Harness.Peer b = Harness.register("Budi", "356938035649801", "8962100000000009801");
		int thread = new JSONObject(b.call("SaveForum", new JSONObject().put("Name", "Dari jauh").put("Description", "Belum dibuka").put("SubForumId", 11).put("Type", 1)).getString("Data")).getInt("Id");
		Harness.me().call("SaveFavouriteThread", thread);
		Activity fav = drawer(frm, "Favourite topics");
		android.widget.ListView favList = fav.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> favList.getAdapter().getCount() == 1, 5000));
		assertEquals("Dari jauh", titleAt(favList, 0));
	}

	@Test
	public void searchSimpleAndAdvanced() throws Exception {
		Activity frm = forumHome();
		newThread(openSub(frm, 1), "Resep nasi goreng", "Bumbu dan cara masak");
		newThread(openSub(frm, 1), "Resep soto", "Kuah kuning");
		newSellThread(frm, "Jual sepeda", "900000");
		newSellThread(frm, "Jual sepeda motor", "9000000");
		Activity search = group(frm, 3);
		assertTrue(search instanceof Frm_Search_Act);
		Harness.await(() -> false, 200);
		View simple = fragment(search, Frm_Search_Simple_Frag.class).getView();
		View adv = fragment(search, Frm_Search_Adv_Frag.class).getView();
		// by title, in the whole forum
		((TextView) simple.findViewById(R.id.etSearch)).setText("nasi");
		simple.findViewById(R.id.btnSearch).performClick();
		android.widget.ListView found = simple.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> found.getAdapter().getCount() == 1, 5000));
		assertEquals("Resep nasi goreng", titleAt(found, 0));
		// sell-and-buy: title, the subforum, the location and a price range
		((android.widget.Spinner) adv.findViewById(R.id.spnMode)).setSelection(1);
		Harness.await(() -> false, 100);
		assertEquals(View.VISIBLE, adv.findViewById(R.id.lytFormFjb).getVisibility());
		((TextView) adv.findViewById(R.id.etTitle)).setText("sepeda");
		((TextView) adv.findViewById(R.id.etPriceTo)).setText("1000000");
		android.widget.GridView cats = adv.findViewById(R.id.gvCat);
		cats.getAdapter().getView(0, null, cats).findViewById(R.id.checkBox1).performClick();
		adv.findViewById(R.id.tvBgLocation).performClick();
		pickLocation();
		adv.findViewById(R.id.btnSearch).performClick();
		android.widget.ListView sale = adv.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> sale.getAdapter().getCount() == 1, 5000));
		assertEquals("Jual sepeda", titleAt(sale, 0));
		assertEquals(View.VISIBLE, adv.findViewById(R.id.lytResult).getVisibility());
	}

	/** A sale found by its text shows the words around the match once each, and its item's condition. */
	@Test
	public void searchByTextShowsPreviewAndCondition() throws Exception {
		Activity frm = forumHome();
		newSellThread(frm, "Jual kamera", "Lensa dan tas kamera lengkap", "2000000", 2);
		Activity search = group(frm, 3);
		Harness.await(() -> false, 200);
		View adv = fragment(search, Frm_Search_Adv_Frag.class).getView();
		((android.widget.Spinner) adv.findViewById(R.id.spnMode)).setSelection(1);
		Harness.await(() -> false, 100);
		((TextView) adv.findViewById(R.id.etContent)).setText("lengkap");
		adv.findViewById(R.id.btnSearch).performClick();
		android.widget.ListView sale = adv.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> sale.getAdapter().getCount() == 1, 5000));
		View row = sale.getAdapter().getView(0, null, sale);
		String preview = ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
		assertTrue(preview, preview.contains("Lensa dan tas kamera lengkap"));
		String info = ((TextView) row.findViewById(R.id.tv_infoFjb)).getText().toString();
		assertTrue(info, info.contains(search.getResources().getStringArray(R.array.FJB_Kondisi)[2]));
	}

	@Test
	public void emptyFieldsAreRefused() throws Exception {
		Activity frm = forumHome();
		Activity sub = openSub(frm, 1);
		// a new thread needs its text and its title
		sub.findViewById(R.id.btnAddNew).performClick();
		Activity nt = Harness.open(Harness.nextIntent(3000)).get();
		TextView title = nt.findViewById(R.id.etTitle), body = nt.findViewById(R.id.etComment);
		title.setText("Judul saja");
		nt.findViewById(R.id.btnSend).performClick();
		assertNotNull(body.getError());
		title.setText("");
		body.setText("Isi saja");
		nt.findViewById(R.id.btnSend).performClick();
		assertNotNull(title.getError());
		assertFalse(nt.isFinishing());
		// a sell-and-buy thread needs its location
		Activity fjb = openSub(frm, 2);
		fjb.findViewById(R.id.btnAddNew).performClick();
		Activity sell = Harness.open(Harness.nextIntent(3000)).get();
		((TextView) sell.findViewById(R.id.etTitle)).setText("Jual meja");
		((TextView) sell.findViewById(R.id.etComment)).setText("Kayu jati");
		((TextView) sell.findViewById(R.id.etPrice)).setText("500000");
		sell.findViewById(R.id.btnSend).performClick();
		assertNotNull(((TextView) sell.findViewById(R.id.tvBgLocation)).getError());
		assertFalse(sell.isFinishing());
		assertTrue(dba().query_isEmpty(new Tbl_Frm_Thread().getUri(), null, null));
		// a comment needs its text, in the thread's box and on the full comment screen
		Activity th = openThread(frm, "Boleh", "Komentar kosong ditolak");
		th.findViewById(R.id.btnSend).performClick();
		assertNotNull(((TextView) th.findViewById(R.id.etComment)).getError());
		th.findViewById(R.id.btnFullComment).performClick();
		Activity nc = Harness.open(Harness.nextIntent(3000)).get();
		nc.findViewById(R.id.btnSend).performClick();
		assertNotNull(((TextView) nc.findViewById(R.id.etComment)).getError());
		assertFalse(nc.isFinishing());
		assertTrue(dba().query_isEmpty(new Tbl_Frm_ThreadComment().getUri(), null, null));
		// a search needs three letters
		View simple = fragment(group(frm, 3), Frm_Search_Simple_Frag.class).getView();
		((TextView) simple.findViewById(R.id.etSearch)).setText("ab");
		simple.findViewById(R.id.btnSearch).performClick();
		assertNotNull(((TextView) simple.findViewById(R.id.etSearch)).getError());
		assertTrue(dba().query_isEmpty(new Tbl_Frm_ThreadSearchValue().getUri(), null, null));
	}

	@Test
	public void sellThreadWithoutPriceIsRefused() throws Exception {
		Activity fjb = openSub(forumHome(), 2);
		fjb.findViewById(R.id.btnAddNew).performClick();
		Activity sell = Harness.open(Harness.nextIntent(3000)).get();
		((TextView) sell.findViewById(R.id.etTitle)).setText("Jual kursi");
		((TextView) sell.findViewById(R.id.etComment)).setText("Kayu jati");
		sell.findViewById(R.id.tvBgLocation).performClick();
		pickLocation();
		sell.findViewById(R.id.btnSend).performClick();
		assertFalse(sell.isFinishing());
		assertTrue(dba().query_isEmpty(new Tbl_Frm_Thread().getUri(), null, null));
	}

	@Test
	public void commentOnThreadTheServerNoLongerHasIsDropped() throws Exception {
		Activity th = openThread(forumHome(), "Dihapus", "Thread ini dihapus moderator");
		Frm_Thread t = dba().query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "Title=?", new String[] { "Dihapus" }, null);
		synchronized (Harness.server) {
			live("Thread").removeIf(x -> x.optInt("Id") == t.SERVER_ID);
		}
		((TextView) th.findViewById(R.id.etComment)).setText("masih ada?");
		th.findViewById(R.id.btnSend).performClick();
		// the server answers not found: the comment is taken back and the user is told
		assertTrue(Harness.await(() -> dba().query_first(Notif.class, new Tbl_Notif().getUri(), "AppTypeId=?", new String[] { "102" }, null) != null, 5000));
		assertEquals("masih ada?", dba().query_first(Notif.class, new Tbl_Notif().getUri(), "AppTypeId=?", new String[] { "102" }, null).CONTENT);
		assertTrue(dba().query_isEmpty(new Tbl_Frm_ThreadComment().getUri(), null, null));
		assertTrue(Harness.await(() -> dba().query_isEmpty(new Tbl_Svc_Outbox().getUri(), "ServerFunction=?", new String[] { "SaveComment" }), 3000));
	}

	// ---- helpers ----

	/** Taps a group row of the forum home (Home, the categories, Search). */
	static Activity group(Activity frm, int group) throws Exception {
		ExpandableListView elv = frm.findViewById(R.id.elv);
		for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++)
			elv.collapseGroup(i);
		Harness.await(() -> false, 100);
		elv.performItemClick(elv.getChildAt(group), group, 0);
		return Harness.open(Harness.nextIntent(3000)).get();
	}

	static android.support.v4.app.Fragment fragment(Activity act, Class<?> type) {
		for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) act).getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return f;
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Chooses the first location in the location dialog that is showing. */
	static void pickLocation() throws Exception {
		Harness.await(() -> false, 200);
		android.app.Dialog loc = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView places = loc.findViewById(R.id.leftpane).findViewById(R.id.listView1);
		places.getAdapter().getView(0, null, places).performClick();
		loc.findViewById(R.id.button2).performClick();
	}

	/** Writes a thread with its item fields in the sell-and-buy subforum and waits until the server has it. */
	static Frm_Thread newSellThread(Activity frm, String title, String price) throws Exception {
		return newSellThread(frm, title, "Masih bagus", price, 1);
	}

	/** The same, with the item's text and the position of its condition in the list. */
	static Frm_Thread newSellThread(Activity frm, String title, String body, String price, int condition) throws Exception {
		Activity fjb = openSub(frm, 2);
		fjb.findViewById(R.id.btnAddNew).performClick();
		Activity nt = Harness.open(Harness.nextIntent(3000)).get();
		assertEquals(View.VISIBLE, nt.findViewById(R.id.lytFJB).getVisibility());
		assertEquals(nt.getString(R.string.harga), text(nt, R.id.tvPrice));
		((TextView) nt.findViewById(R.id.etTitle)).setText(title);
		((TextView) nt.findViewById(R.id.etComment)).setText(body);
		((TextView) nt.findViewById(R.id.etPrice)).setText(price);
		((android.widget.Spinner) nt.findViewById(R.id.spnCondition)).setSelection(condition);
		nt.findViewById(R.id.tvBgLocation).performClick();
		pickLocation();
		nt.findViewById(R.id.btnSend).performClick();
		assertTrue(nt.isFinishing());
		Frm_Thread[] t = new Frm_Thread[1];
		assertTrue(Harness.await(() -> (t[0] = dba().query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "Title=? AND ServerId>0 AND SetFunction=0", new String[] { title }, null)) != null, 5000));
		return t[0];
	}

	/** Sends a comment from a thread screen's comment box and waits until the server has it. */
	static void comment(Activity th, String text, int count) throws Exception {
		((TextView) th.findViewById(R.id.etComment)).setText(text);
		th.findViewById(R.id.btnSend).performClick();
		assertTrue(Harness.await(() -> dba().query_count(new Tbl_Frm_ThreadComment().getUri(), "ThreadId=? AND ServerId>0", new String[] { th.getIntent().getIntExtra(ActionController.INTENT_KEY_THREAD_ID, 0) + "" }) == count, 5000));
	}

	static String titleAt(android.widget.ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvTitle)).getText().toString().trim();
	}

	/** Creates a thread in the first subforum and opens it from the subforum's list. */
	static Activity openThread(Activity frm, String title, String body) throws Exception {
		Activity sub = openSub(frm, 1);
		newThread(sub, title, body);
		android.widget.ListView list = sub.findViewById(R.id.listView);
		assertTrue(Harness.await(() -> list.getChildCount() >= 1, 5000));
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		return Harness.open(Harness.nextIntent(3000)).get();
	}

	/** Taps the item with this title in the screen's options menu. */
	static void menuItem(Activity act, int title) throws Exception {
		act.invalidateOptionsMenu();
		Harness.await(() -> false, 100);
		android.view.Menu menu = shadowOf(act).getOptionsMenu();
		String want = act.getString(title);
		for (int i = 0; i < menu.size(); i++)
			if (want.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((android.support.v7.view.menu.MenuItemImpl) menu.getItem(i)).invoke();
				return;
			}
		throw new AssertionError("no menu item " + want);
	}

	static void writeJpeg(java.io.File file) throws Exception {
		file.getParentFile().mkdirs();
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The name of the file the stand-in server received whole for an object, or null. */
	static String serverFile(String state, int relationId) {
		try {
			java.lang.reflect.Method m = com.vallarel.standin.StandInServer.class.getDeclaredMethod("transferFile", int.class, String.class, int.class);
			m.setAccessible(true);
			Object file = m.invoke(Harness.server, 0, state, relationId);
			if (file == null)
				return null;
			java.lang.reflect.Field name = file.getClass().getDeclaredField("name");
			name.setAccessible(true);
			return (String) name.get(file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A context menu that keeps the items the app adds. */
	static android.view.ContextMenu menu(List<RoboMenuItem> items) {
		return (android.view.ContextMenu) java.lang.reflect.Proxy.newProxyInstance(ForumTest.class.getClassLoader(), new Class<?>[] { android.view.ContextMenu.class }, (proxy, m, args) -> {
			if (m.getName().equals("add")) {
				RoboMenuItem item = new RoboMenuItem(RuntimeEnvironment.getApplication());
				Object title = args[args.length - 1];
				item.setTitle(title instanceof Integer ? RuntimeEnvironment.getApplication().getText((Integer) title) : (CharSequence) title);
				items.add(item);
				return item;
			}
			return null;
		});
	}

	/** Clicks the menu item with this title. */
	static void choose(List<RoboMenuItem> items, int title) {
		String want = RuntimeEnvironment.getApplication().getString(title);
		for (RoboMenuItem item : items)
			if (item.getTitle().toString().equals(want)) {
				item.click();
				return;
			}
		throw new AssertionError("no menu item " + want);
	}

	static int phones = 1000;

	static Activity forumHome() throws Exception {
		Activity home = Harness.open(Harness.signUp("35693803564" + (++phones), "89621000000000" + phones)).get();
		assertTrue(Harness.await(() -> {
			Config config = dba().query_first(Config.class, new Tbl_Config().getUri(), null, null, null);
			return config != null && config.SYNC_STATUS == -1;
		}, 20000));
		Activity frm = drawer(home, "Forum");
		ExpandableListView elv = frm.findViewById(R.id.elv);
		assertTrue(Harness.await(() -> elv.getExpandableListAdapter().getGroupCount() == 4, 5000));
		return frm;
	}

	/** Expands the first category on the forum home and opens its first subforum. */
	static Activity openSub(Activity frm) throws Exception {
		return openSub(frm, 1);
	}

	/** Expands a category on the forum home and opens its first subforum. */
	static Activity openSub(Activity frm, int group) throws Exception {
		ExpandableListView elv = frm.findViewById(R.id.elv);
		for (int i = 0; i < elv.getExpandableListAdapter().getGroupCount(); i++)
			elv.collapseGroup(i);
		Harness.await(() -> false, 100);
		elv.getChildAt(group).findViewById(R.id.btnExp).performClick();
		assertTrue(Harness.await(() -> elv.getExpandableListAdapter().getChildrenCount(group) == 1, 5000));
		elv.performItemClick(null, group + 1, 0);
		return Harness.open(Harness.nextIntent(3000)).get();
	}

	/** Writes a new thread from a subforum screen and waits until the server has it. */
	static Frm_Thread newThread(Activity sub, String title, String body) throws Exception {
		sub.findViewById(R.id.btnAddNew).performClick();
		Activity nt = Harness.open(Harness.nextIntent(3000)).get();
		((TextView) nt.findViewById(R.id.etTitle)).setText(title);
		((TextView) nt.findViewById(R.id.etComment)).setText(body);
		nt.findViewById(R.id.btnSend).performClick();
		assertTrue(nt.isFinishing());
		Frm_Thread[] t = new Frm_Thread[1];
		assertTrue(Harness.await(() -> (t[0] = dba().query_first(Frm_Thread.class, new Tbl_Frm_Thread().getUri(), "Title=? AND ServerId>0 AND SetFunction=0", new String[] { title }, null)) != null, 5000));
		return t[0];
	}

	static DBAccess dba() {
		return new DBAccess(RuntimeEnvironment.getApplication());
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Opens a drawer item of a logged-on screen as the user taps it, once the drawer shows it, and the screen it starts. */
	static Activity drawer(Activity act, String item) throws Exception {
		android.widget.ListView list = act.findViewById(R.id.drawer_list);
		int[] at = { -1 };
		Harness.await(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView tv = list.getChildAt(i).findViewById(R.id.tv);
				if (tv != null && tv.getText().toString().equals(item))
					at[0] = i;
			}
			return at[0] >= 0;
		}, 3000);
		if (at[0] < 0)
			throw new AssertionError("no drawer item " + item);
		int pos = list.getFirstVisiblePosition() + at[0];
		list.performItemClick(list.getChildAt(at[0]), pos, list.getAdapter().getItemId(pos));
		return Harness.open(Harness.nextIntent(3000)).get();
	}
}
