/*
 * Hosts three group tabs in a TabPager and keeps badge markers on the first two tabs in step with
 * the notification and sub-app tables. One ContentObserver watches both table URIs and recomputes
 * the badges through refreshNotifIcon; it is registered in onResume and unregistered in onStop.
 * Page changes and onStop call updateNotification, which marks the notices of the tab held in
 * currentTab as read.
 */
package com.vallarel.sirklet;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.model.SubApp;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.db.tables.Tbl_SubApp;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Grp_Act extends Act_LoggedOn {
	public final static int LID_GROUP_LIST = 1;
	public final static int LID_IN_OWNER = 2;
	public final static int LID_IN_MOD = 3;
	public final static int LID_IN_MEMBER = 4;
	public final static int LID_OUT_OWNER = 5;
	public final static int LID_OUT_MOD = 6;
	public final static int LID_OUT_MEMBER = 7;

	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	private ContentObserver obs;
	/**
	 * Index of the shown page. It is updated only after updateNotification has run, so that call
	 * still sees the tab being left.
	 */
	private int currentTab =0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.grp_act);

		tabPager = (TabPager) view.findViewById(R.id.tabPager);

		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_grp_list));
		tabTitle.add(getString(R.string.tab_grp_in));
		tabTitle.add(getString(R.string.tab_grp_out));

		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Grp_List_Frag.class);
		tabFrag.add(Grp_In_Frag.class);
		tabFrag.add(Grp_Out_Frag.class);
		
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Order matters: updateNotification reads currentTab before it becomes arg0, so
				// moving from tab 1 to tab 2 clears tab 1's three request kinds.
				updateNotification();
				currentTab = arg0;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				refreshNotifIcon();
			}
		};

		tabPager.setAdapter(1, this, tabTitle, tabFrag);
		setContentView(view);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when "openTab" is absent, so extras without that key open the first
			// tab.
			int openTab = bundle.getInt("openTab");
			currentTab = openTab;
			tabPager.moveToPage(openTab);
		}
	}
	
	/**
	 * Tab 0 sets the group sub-app flag through readNotif. Tab 1 calls
	 * NotifSupport.updateNotificationTable for each of the three group request kinds. Any other
	 * tab does nothing.
	 */
	private void updateNotification(){
		if (currentTab == 0) {
			readNotif();
		} else if (currentTab == 1) {
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_GROUPREQ_MEMBER, "", 0);
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_GROUPREQ_MOD, "", 0);
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_GROUPREQ_OWNER, "", 0);
		}
	}
	
	@Override
	public void refreshNotification() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshNotifIcon();
		// Unregistering first keeps a single registration across repeated onResume calls; the same
		// observer is then attached to both URIs.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(new Tbl_Notif().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_SubApp().getUri(), false, obs);
	}

	@Override
	public void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(obs);
		// Runs after unregistering, so leaving the screen also clears the notices of the tab last
		// shown.
		updateNotification();
	}

	public void refreshNotifIcon() {
		boolean hasNotif;
		// True when at least one notification with AppTypeId 8, 9 or 10 still has ReadStatus 0;
		// this drives the badge on tab 1.
		hasNotif = !dba.query_isEmpty(new Tbl_Notif().getUri(), "(AppTypeId = ? OR AppTypeId = ? OR AppTypeId = ?) AND ReadStatus = ?", new String[] { "10", "9",
				"8", "0" });

		if (hasNotif) {
			tabPager.setNotifVisibility(1, View.VISIBLE);
		} else {
			tabPager.setNotifVisibility(1, View.GONE);
		}

		SubApp subApp = dba.query_byID(SubApp.class, new Tbl_SubApp().getUri(), DatabaseConstraint.APP_SUB_GROUP_GRP);
		// Tab 0's badge shows only when the group sub-app row exists and its FLAG is 0; readNotif
		// sets FLAG to 1, which hides it on the next refresh.
		if (subApp == null || subApp.FLAG != 0) {
			tabPager.setNotifVisibility(0, View.GONE);
		} else {
			tabPager.setNotifVisibility(0, View.VISIBLE);
		}
	}

	public void readNotif() {
		// The column list names only Flag, so this fresh SubApp just carries the value 1 into the
		// update keyed by the group sub-app id.
		SubApp subApp = new SubApp();
		subApp.FLAG = 1;
		dba.update_byID(new Tbl_SubApp().getUri(), subApp, new String[] { "Flag" }, DatabaseConstraint.APP_SUB_GROUP_GRP);
	}
}
