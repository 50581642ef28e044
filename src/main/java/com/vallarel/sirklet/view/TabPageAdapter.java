/*
 * Creates each tab's fragment by reflection from its class and gives it the bundle at the same
 * index. It remembers the most recently created instance per position so TabPager can look it up.
 */
package com.vallarel.sirklet.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class TabPageAdapter extends FragmentPagerAdapter {

	private ArrayList<Class<? extends Fragment>> arrFrag;
	/**
	 * Sized once to the class list; an entry stays null, and getChild returns null, until getItem
	 * creates that position.
	 */
	private Fragment[] arrActiveFrag;
	private ArrayList<Bundle> extras;
	
	public TabPageAdapter(FragmentManager fm, ArrayList<Class<? extends Fragment>> inFrag, ArrayList<Bundle> inExtras) {
		super(fm);
		
		arrActiveFrag = new Fragment[inFrag.size()];
		arrFrag = inFrag;
		extras = inExtras;
	}

	@Override
	public Fragment getItem(int i) {
		
		Fragment frag = null;
		
		if (i >= 0 && i < arrFrag.size()) {
			try {
				// Needs an accessible no-argument constructor; if instantiation fails, the
				// exception is printed and null is returned.
				frag = arrFrag.get(i).newInstance();
				frag.setArguments(extras.get(i));
				arrActiveFrag[i] = frag;
				
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return frag;
	}

	public Fragment getChild(int pos) {
		return arrActiveFrag[pos];
	}
	
	@Override
	public int getCount() {
		return arrFrag.size();
	}
}
