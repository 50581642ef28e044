/*
 * Shows three tabs, all frames, my frames and bookmarks, in a TabPager. It restores the saved open
 * tab and calls onResumeTab on a fragment each time its page is selected. When the activity is
 * destroyed, every row of the picture wall frame table is deleted.
 */
package com.vallarel.sirklet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

/**
 * Acts as host for {@link WF_All_Frag}
 * Acts as host for {@link WF_Bookmark_Frag}
 * Acts as host for {@link WF_MyFrame_Frag}
 */
public class WF_Act extends Act_LoggedOn {

	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		
		view=getView(R.layout.wf_act);
		tabPager = (TabPager) view.findViewById(R.id.tabPager);
		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_wf_all));
		tabTitle.add(getString(R.string.tab_wf_myFrame));
		// Title order must match the fragment class order below; page indexes 0 to 2 in the page
		// listener depend on it.
		tabTitle.add(getString(R.string.tab_wf_bookmark));

		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(WF_All_Frag.class);
		tabFrag.add(WF_MyFrame_Frag.class);
		tabFrag.add(WF_Bookmark_Frag.class);

		tabPager.setAdapter(1, this, tabTitle, tabFrag);
		setContentView(view);
		
		// Moves to the stored tab only when the key exists; otherwise the pager keeps its starting
		// page.
		if (savedInstanceState != null && savedInstanceState.containsKey("openTab")) {
			int openTab = savedInstanceState.getInt("openTab");
			
			/* Restore the previously opened tab */
			tabPager.moveToPage(openTab);
		}
		
		tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Each cast assumes this tab order; getChild may return null when the page's
				// fragment does not exist yet, hence the checks.
				if (arg0 == 0){
					WF_All_Frag allFrag = (WF_All_Frag) tabPager.getChild(arg0);
					if (allFrag!=null){
						allFrag.onResumeTab();
					}
				}else if (arg0 == 1){
					WF_MyFrame_Frag myFrame = (WF_MyFrame_Frag)tabPager.getChild(arg0);
					if (myFrame !=null){
						myFrame.onResumeTab();
					}
				}else if (arg0==2){
					WF_Bookmark_Frag bookmark = (WF_Bookmark_Frag)tabPager.getChild(arg0);
					if (bookmark !=null){
						bookmark.onResumeTab();
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes all rows of the picture wall frame table, so its stored frames do not outlive
		// this activity.
		clearData();
	}
	
	public void clearData(){
		
		dba.delete_table(new Tbl_WF_PictureWallFrame().getUri());
		
	}
}
