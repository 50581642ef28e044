/*
 * Shows four people-search tabs (nearby, suggest, mutual, birthplace) in a TabPager and starts a
 * fresh empty-string search in whichever tab's fragment becomes selected. Each page change clears
 * the profile id, runs the suggestion-notification update for the tab being left, and only then
 * records the new tab in currentTab. A ContentObserver on the notification table is registered in
 * onStart and unregistered in onStop, and it keeps the suggest tab's badge in step with matching
 * notification rows. When the activity is destroyed, the find-result table is deleted.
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
import com.vallarel.sirklet.db.tables.Tbl_UserFindResult;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Find_Suggestion_Act extends Act_LoggedOn {
	public static final int ITEM_PER_PAGE = 15;
	private ViewPager.OnPageChangeListener listener;
	
	private ContentObserver obs;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	view = getLayoutInflater().inflate(R.layout.find_act, null);
    	
    	tabPager = (TabPager)view.findViewById(R.id.tabPager);
    	tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_find_nearby));
		tabTitle.add(getString(R.string.tab_find_suggest));
		tabTitle.add(getString(R.string.tab_find_mutual));
		tabTitle.add(getString(R.string.tab_find_birthplace));
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Find_Nearby_Frag.class);
		tabFrag.add(Find_Suggest_Frag.class);
		tabFrag.add(Find_Mutual_Frag.class);
		tabFrag.add(Find_Birthplace_Frag.class);
		tabPager.setAdapter(2, this, tabTitle, tabFrag);
		listener = new ViewPager.OnPageChangeListener() {
			// Order matters here: updateNotificationTable reads currentTab before it is
			// reassigned, so it acts on the tab being left. Moving from tab 1 to tab 3 updates
			// suggestion notifications, but moving from tab 0 to tab 1 does not.
			public void onPageSelected(int position) {
				clearProfileId();
				updateNotificationTable();
				currentTab = position;
				
				//trigger search
				if(currentTab == TAB_FIND_BIRTHPLACE) {
					// getChild can yield null, for example before the fragment exists, and then no
					// search is started for that page.
					Find_Birthplace_Frag frag = (Find_Birthplace_Frag)tabPager.getChild(position);
					if(frag != null)
						frag.newSearch("");
					
				} else if(currentTab == TAB_FIND_MUTUAL) {
					Find_Mutual_Frag frag = (Find_Mutual_Frag)tabPager.getChild(position);
					if(frag != null)
						frag.newSearch("");
					
				} else if(currentTab == TAB_FIND_NEARBY) {
					Find_Nearby_Frag frag = (Find_Nearby_Frag)tabPager.getChild(position);
					if(frag != null)
						frag.newSearch("");
					
				} else if(currentTab == TAB_FIND_SUGGEST) {
					Find_Suggest_Frag frag = (Find_Suggest_Frag)tabPager.getChild(position);
					if(frag != null)
						frag.newSearch("");
					
				}
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageScrollStateChanged(int arg0) {}
		};
		tabPager.setOnPageChangeListener(listener);
		
		// getInt returns 0 when "openTab" is absent, so extras without that key open the nearby
		// tab.
		final Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			//move to specified tab
			int openTab = bundle.getInt("openTab");
			// currentTab is set before the listener is called by hand, so the update inside it
			// sees the opening tab. With openTab 1, the suggestion notifications are updated at
			// once, and the same clear, update and search steps run for the first tab shown.
			currentTab = openTab;
			tabPager.moveToPage(openTab);
			listener.onPageSelected(openTab);
		}
		setContentView(view);

		// The Handler is built on the thread that runs onCreate, so onChange and the badge refresh
		// run there.
		obs = new ContentObserver(new Handler()) {
    		public void onChange(boolean onSelf) {
    			super.onChange(onSelf);
    			refreshNotifIcon();
    		}
    	};
	}
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	public static final int TAB_FIND_NEARBY = 0;
	public static final int TAB_FIND_SUGGEST = 1;
	public static final int TAB_FIND_MUTUAL = 2;
	public static final int TAB_FIND_BIRTHPLACE = 3;
	/**
	 * Holds the index of the last selected tab. It starts at 0, the nearby tab, until a page is
	 * selected or "openTab" is given.
	 */
	private int currentTab = 0;
	
	//update notifications of the suggestion tab
	private void updateNotificationTable() {
		if(currentTab == TAB_FIND_SUGGEST) {
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_FRIENDSUGGEST, "", 0);
			
		}
	}
	public void onResume() {
		super.onResume();
		
		refreshNotifIcon();
	}
	public void onStart() {
		super.onStart();
		
		// With notifyForDescendants false, only changes reported for this exact URI trigger the
		// observer.
		getContentResolver().registerContentObserver(new Tbl_Notif().getUri(), false, obs);
	}
	public void onStop() {
		super.onStop();
		
		getContentResolver().unregisterContentObserver(obs);
		// This runs after unregistering, so leaving the screen while the suggest tab is open still
		// updates its notifications.
		updateNotificationTable();
	}
	public void refreshNotifIcon() {
		// The badge is VISIBLE when at least one notification row has AppTypeId "14" and
		// ReadStatus "0", and GONE otherwise.
		boolean hasNotifSuggest = !dba.query_isEmpty(new Tbl_Notif().getUri(),
				"AppTypeId = ? AND " +
				"ReadStatus = ?",
            	new String[] { "14", "0" });
		if(hasNotifSuggest)
			tabPager.setNotifVisibility(TAB_FIND_SUGGEST, View.VISIBLE);
		else
			tabPager.setNotifVisibility(TAB_FIND_SUGGEST, View.GONE);
	}
	
	public void onDestroy() {
		super.onDestroy();
		// Clears every stored find result each time this activity is destroyed.
		dba.delete_table(new Tbl_UserFindResult().getUri());
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
}
