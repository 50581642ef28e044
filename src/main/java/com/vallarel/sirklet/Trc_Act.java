/*
 * Shows one profile's activity in a tabbed pager. onCreate resolves the profile from the launching
 * intent, builds parallel lists of tab titles, fragment classes and argument bundles, and hands
 * them to TabPager. On the user's own profile a leading tab is added; selecting it marks friend
 * and following updates read and asks CtrlView_Social to refresh them. Activity results go to the
 * visible tab's fragment, and the title is reset to the profile's nickname on each resume.
 */
package com.vallarel.sirklet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.SubApp;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_SubApp;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Trc_Act extends Act_LoggedOn {
	private View view;
	public int profileId;
	
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	private ArrayList<Bundle> tabBundle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = getLayoutInflater().inflate(R.layout.trc_act, null);
		
		Bundle extras = getIntent().getExtras();
		// openTab indexes the tab list built below, which lacks the leading tab on another user's
		// profile, so the same number selects a different tab depending on whose profile is shown.
		int openTab = 1;
		
		if (getIntent().getExtras() == null) {
			profileId = ActionController.actionGetMyProfileID(this);
			openTab = 2;
		} else {
			int statusID = extras.getInt("statusID");
			openTab = extras.getInt("openTab", 1);
			// A nonzero statusID overrides any profileID extra: the profile becomes that update's
			// author, or the user's own id when the update is not stored locally, and the update's
			// comment screen opens on top.
			if (statusID != 0){
				RecentUpdate recUpd = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(), statusID);
				if (recUpd != null) {
					profileId = recUpd.PID;
				} else {
					profileId = ActionController.actionGetMyProfileID(this);
				}
				
				ActionController.open_RU_Comment_Act(view.getContext(), statusID);
			} else {
				profileId = extras.getInt("profileID");
			}
		}
		
		tabPager = (TabPager) view.findViewById(R.id.tabPager);
		
		tabTitle = new ArrayList<String>();
		if (profileId == ActionController.actionGetMyProfileID(this)) 
			tabTitle.add(getString(R.string.trc_tab_all));
		tabTitle.add(getString(R.string.trc_tab_my));
		tabTitle.add(getString(R.string.trc_tab_profile));
		
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		if (profileId == ActionController.actionGetMyProfileID(this))
			tabFrag.add(Trc_AllActivities_Frag.class);
		tabFrag.add(Trc_Activities_Frag.class);
		tabFrag.add(Trc_Profile_Frag.class);
		
		tabBundle = new ArrayList<Bundle>();
		// Every tab shares this one bundle, so each fragment reads the profile resolved above; for
		// example, an intent with statusID 5 whose update has PID 42 gives all tabs profileID 42.
		// Without extras the bundles are null and the fragments fall back to the own id, which
		// equals profileId here.
		if (extras != null)
			extras.putInt("profileID", profileId);
		if (profileId == ActionController.actionGetMyProfileID(this))
			tabBundle.add(extras);
		tabBundle.add(extras);
		tabBundle.add(extras);
		
		tabPager.setAdapter(1, this, tabTitle, tabFrag, tabBundle);
		
		// Example: the own profile opened without extras has 3 tabs and openTab 2, so the profile
		// tab is shown; another profile with openTab 2 has only 2 tabs, so no move happens.
		if (tabFrag.size() > openTab) {
			tabPager.moveToPage(openTab);
		}
		
		
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Opening the own "all" tab marks friend/following updates as read and refreshes them
				if(profileId == ActionController.actionGetMyProfileID(Trc_Act.this) && position==0){
					readNotif(DatabaseConstraint.APP_SUB_RU_FRIEND);
					readNotif(DatabaseConstraint.APP_SUB_RU_FOLLOWING);
					CtrlView_Social.getRecentUpdate(view.getContext(), 0, 2);
					CtrlView_Social.getRecentUpdate(view.getContext(), 0, 1);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		super.setContentView(view);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		setAttrs();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Only another user's profile has its follow notification cleared when the screen stops.
		if(profileId != ActionController.actionGetMyProfileID(this)){
			readNotif(DatabaseConstraint.JENIS_FOLLOW,profileId);
		}
	}
	
	public void setAttrs() {
		User user = dba.query_byID(User.class, DBProvider.URI_USER_ALL, profileId);
		if (user != null) {
			setTitle(user.NICK_NAME);
		}
	}
	
	/**
	 * Writes 1 to the Flag column of the SubApp row whose id equals type; only the Flag column is
	 * named in the update.
	 */
	public void readNotif(int type){
		SubApp sa = new SubApp();
		sa.FLAG = 1;
		dba.update_byID(new Tbl_SubApp().getUri(), sa, new String[] { "Flag" }, type);
	}
	public void readNotif(int notifAppId, int pId){
		NotifSupport.updateNotificationTable(view.getContext(), notifAppId, "", pId);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		tabPager.getChild(tabPager.getActivePage()).onActivityResult(requestCode, resultCode, data);
	}
}
