/*
 * Hosts a two-tab pager with the user's diamonds and the diamond terms, laid out from frnd_act. An
 * optional "openTab" extra picks the starting page; when the key is absent, Bundle.getInt returns
 * 0, so the first tab opens.
 */
package com.vallarel.sirklet;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallarel.sirklet.view.TabPager;

import java.util.ArrayList;

public class Diamond_Act extends Act_LoggedOn {
	private TabPager tabPager;
	private ArrayList<String> tabTitle;
	private ArrayList<Class<? extends Fragment>> tabFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = super.getView(R.layout.frnd_act);

		tabPager = (TabPager) view.findViewById(R.id.tabPager);
		tabTitle = new ArrayList<String>();
		tabTitle.add(getString(R.string.tab_dm_my));
		tabTitle.add(getString(R.string.tab_dm_term));

		// The titles and fragment classes are parallel lists: each title labels the fragment at
		// the same index.
		tabFrag = new ArrayList<Class<? extends Fragment>>();
		tabFrag.add(Diamond_My_Frag.class);
		tabFrag.add(Diamond_TnC_Frag.class);

		tabPager.setAdapter(1, this, tabTitle, tabFrag);
		
		setContentView(view);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			int openTab = bundle.getInt("openTab");
			tabPager.moveToPage(openTab);
		}
	}

}
