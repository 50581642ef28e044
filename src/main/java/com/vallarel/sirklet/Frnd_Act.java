/*
 * Hosts the friends screen as four tabs in a TabPager, each backed by a fragment class. The
 * starting tab comes from the optional "openTab" extra. When the user switches tabs or leaves the
 * screen, the notifications of the tab being left are marked read. A ContentObserver on the
 * notification table keeps the unread markers on the pending and all tabs current from onResume
 * until onStop. Back presses on the first two tabs and successful activity results go to the
 * active tab's fragment.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Frnd_Act extends Act_LoggedOn {

	/**
	 * Tab indices; they must match the order of entries in tabTitle and tabFrag.
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_GROUP = 1;
	public static final int TAB_PHONEBOOK = 2;
	public static final int TAB_PENDING = 3;

	public static final int LOADER_ALL = 1;
	public static final int LOADER_PENDING_IN = 2;
	public static final int LOADER_PENDING_OUT = 3;
	public static final int LOADER_PHONEBOOK = 4;
	public static final int LOADER_GROUP = 5;
	public static final int LOADER_GROUP_OFFSET = 6;

	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;

	private ContentObserver obs;
	
	private TabPager tabPager;

	/**
	 * Tab last selected; updateNotificationTable reads it, so it must still hold the tab being
	 * left when a new page is selected.
	 */
	private int currentTab = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Action Bar
		ActionBarController.setUpActionBar(this);

		view = getView(R.layout.frnd_act);

		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		// fill tab title
		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_frnd_all));
		tabTitle.add(getString(R.string.tab_frnd_grup));
		tabTitle.add(getString(R.string.tab_frnd_phonebook));
		tabTitle.add(getString(R.string.tab_frnd_pending));

		// fill fragment class
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		// Same order as tabTitle and the TAB_ constants, so index N pairs a title with its
		// fragment.
		tabFrag.add(Frnd_All_Frag.class);
		tabFrag.add(Frnd_Group_Frag.class);
		tabFrag.add(Frnd_Phonebook_Frag.class);
		tabFrag.add(Frnd_Pending_Frag.class);

		// setup tab pager
		tabPager.setAdapter(2, this, tabTitle, tabFrag);
		setContentView(view);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			// Bundle.getInt returns 0 when the key is missing, which opens the All tab.
			int openTab = data.getInt("openTab");
			currentTab = openTab;
			tabPager.moveToPage(openTab);
		}

		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Called before currentTab changes, so the tab being left has its notifications
				// marked read.
				updateNotificationTable();
				currentTab = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The Handler is made on the thread running onCreate, so onChange and the tab marker
		// updates run there.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				refreshNotifIcon();
			}
		};
	}

	/**
	 * Only the All and Pending tabs have notifications to mark read, each with its own
	 * notification type; other tabs do nothing.
	 */
	private void updateNotificationTable() {
		// update menjadi read untuk tab yg terkait
		if (currentTab == TAB_ALL) {
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_FRIENDREQ_ACCEPTED, "", 0);
		} else if (currentTab == TAB_PENDING) {
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_FRIENDREQ_IN, "", 0);
		}
	}

	@Override
	public void refreshNotification() {
	}

	public void onResume() {
		super.onResume();

		refreshNotifIcon();
		// Unregistering first keeps repeated onResume calls from registering the observer twice.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(
		new Tbl_Notif().getUri(), false, obs);
	}

	public void onStop() {
		super.onStop();

		// Stops marker updates while hidden and marks the current tab's notifications read as the
		// screen stops.
		getContentResolver().unregisterContentObserver(obs);
		
		updateNotificationTable();
	}

	/**
	 * Two queries for unread rows (ReadStatus 0) of two AppTypeIds: matches of the first show the
	 * marker on the pending tab, matches of the second on the All tab; no matches hide it.
	 */
	public void refreshNotifIcon() {
		// catat pending requests notifikasi jika ada
		String where = "AppTypeId = ? AND ReadStatus = ?";
		String[] args = { "6", "0" };
		boolean isEmptyPendingRequest = dba.query_isEmpty(new Tbl_Notif()
				.getUri(), where, args);
		boolean isNewPendingRequestNotification = !isEmptyPendingRequest;

		if (isNewPendingRequestNotification) {
			tabPager.setNotifVisibility(TAB_PENDING, View.VISIBLE);
		} else {
			tabPager.setNotifVisibility(TAB_PENDING, View.GONE);
		}

		// cari apakah ada friend accept yang belum dibaca
		String where_accept = "AppTypeId = ? AND ReadStatus = ?";
		String[] args_accept = { "7", "0" };
		boolean isEmpty = dba.query_isEmpty(new Tbl_Notif().getUri(),
				where_accept, args_accept);
		boolean isNewPendingAcceptNotification = !isEmpty;
		if (isNewPendingAcceptNotification) {
			tabPager.setNotifVisibility(TAB_ALL, View.VISIBLE);
		} else {
			tabPager.setNotifVisibility(TAB_ALL, View.GONE);
		}
	}

	// Back
	public void onBackPressed() {
		// The first two tabs handle back through their fragment's onBack; any other tab uses
		// normal activity back handling.
		if (tabPager.getActivePage() == 0) {
			Frnd_All_Frag frag = (Frnd_All_Frag) tabPager.getChild(0);
			frag.onBack();
		} else if (tabPager.getActivePage() == 1) {
			Frnd_Group_Frag frag = (Frnd_Group_Frag) tabPager.getChild(1);
			frag.onBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only successful results reach the active tab's fragment, and
		// only when that fragment exists.
		if (resultCode == -1) {
			if (tabPager.getChild(tabPager.getActivePage()) != null)
				tabPager.getChild(tabPager.getActivePage()).onActivityResult(
						requestCode, resultCode, data);
		}
	}
}
