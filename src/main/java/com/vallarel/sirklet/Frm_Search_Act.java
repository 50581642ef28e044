/*
 * Hosts a two-tab search screen, simple and advanced, in a TabPager, and on recreation reopens the
 * tab index saved under "openTab".
 */
package com.vallarel.sirklet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Frm_Search_Act extends Act_LoggedOn{
	
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.frm_search_act);
		tabPager = (TabPager) view.findViewById(R.id.tabPager);
		
		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_frm_search));
		tabTitle.add(getString(R.string.tab_frm_adv));
		
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Frm_Search_Simple_Frag.class);
		tabFrag.add(Frm_Search_Adv_Frag.class);
		
		// tabTitle and tabFrag are paired by index, so the first title labels
		// Frm_Search_Simple_Frag.
		tabPager.setAdapter(1, this, tabTitle, tabFrag);
		setContentView(view);
		// Tabs are restored only after setAdapter has built them; without saved state or the key,
		// the pager stays on its default tab.
		if (savedInstanceState != null) {
			if(savedInstanceState.containsKey("openTab")){
				int openTab = savedInstanceState.getInt("openTab");
				tabPager.moveToPage(openTab);
			}
		}
	}
}
