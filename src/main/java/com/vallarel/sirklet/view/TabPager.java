/*
 * Combines a row of tab headers with a ViewPager. setAdapter builds one header per fragment class,
 * either in a fixed equal-width row or in a horizontally scrolling strip, and hands the classes to
 * a TabPageAdapter. Header taps and page swipes both go through moveToPage, which keeps
 * curActivePage and the disabled active header in step with the pager. The inner layout exists
 * only after onFinishInflate, so the other methods need the view to come from XML inflation. Page
 * events are forwarded to an optional listener.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

import java.util.ArrayList;

public class TabPager extends LinearLayout {
	
	private LayoutInflater inflater;
	
	private View view;
	
	private ViewGroup hsv;
	
	private LinearLayout tabHeaderLinear;
	private LinearLayout tabHeaderScroll;
	/**
	 * One header per page, indexed by position; the active header is marked by being disabled.
	 */
	private LinearLayout[] btn_tabHeader;
	private ViewPager tabPage;
	
	/**
	 * Index of the page whose header is disabled; setAdapter resets it to 0.
	 */
	private int curActivePage = 0;
	
	private SetupView sv;
	
	/**
	 * Header modes. With any other value, neither container's visibility changes and no header is
	 * added to either.
	 */
	public static final int HEADER_FIX = 1;
	public static final int HEADER_SCROLLABLE = 2;
	private int headerMode;
	
	private TabPageAdapter adp_tabPage;
	private ViewPager.OnPageChangeListener opc;
	
	public TabPager(Context context){
		super(context);
		setAttrs();
	}
	
	public TabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttrs();
	}
	
	public TabPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttrs();
	}
	
	public void setAttrs(){
		sv = new SetupView(getContext());
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.tab_pager, null, false);
		
		hsv = (ViewGroup)view.findViewById(R.id.hsv);
		sv.stylize(hsv, ThemeManager.STYLE_VG.TAB_PAGER_BG);
		
		tabHeaderLinear = (LinearLayout)view.findViewById(R.id.tabHeaderLinear);
		tabHeaderScroll = (LinearLayout)view.findViewById(R.id.tabHeaderScroll);
		
		tabPage = (ViewPager)view.findViewById(R.id.viewPager);
		
		tabPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The outside listener hears first, then the headers sync. false is passed because
				// the pager already shows this page.
				if (opc != null) opc.onPageSelected(position);
				moveToPage(position, false);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (opc != null) opc.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				if (opc != null) opc.onPageScrollStateChanged(state);
			}
		});
		
		// add view to this object itself
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, lp);
	}
	
	public void setAdapter(int inHeaderMode, FragmentActivity act, ArrayList<String> titles, ArrayList<Class<? extends Fragment>> arrFrag) {
		ArrayList<Bundle> extras = new ArrayList<Bundle>();
		// One empty Bundle per title, so extras line up with pages by index.
		for (int i = 0; i < titles.size(); i++) {
			extras.add(new Bundle());
		}
		setAdapter(inHeaderMode, act, titles, arrFrag, extras);
	}
	
	public void setAdapter(int inHeaderMode, FragmentActivity act, ArrayList<String> titles, ArrayList<Class<? extends Fragment>> arrFrag, ArrayList<Bundle> extras) {
		// The page count comes from the fragment list, and titles and extras are read at every
		// index up to it.
		int pageNum = arrFrag.size();
		
		headerMode = inHeaderMode;
		
		if (headerMode == HEADER_FIX) {
			tabHeaderLinear.removeAllViews();
			tabHeaderLinear.setVisibility(View.VISIBLE);
			tabHeaderScroll.setVisibility(View.GONE);
		} else if (headerMode == HEADER_SCROLLABLE) {
			tabHeaderScroll.removeAllViews();
			tabHeaderLinear.setVisibility(View.GONE);
			tabHeaderScroll.setVisibility(View.VISIBLE);
		}
		
		curActivePage = 0;
		btn_tabHeader = new LinearLayout[pageNum];
		
		for (int i = 0; i < pageNum; i++) {
			TabPagerHeader tabHeader = new TabPagerHeader(getContext());
			tabHeader.setContent(titles.get(i));
			sv.stylize(tabHeader, ThemeManager.STYLE_VG.TAB_PAGER);
			
			if (headerMode == HEADER_FIX) {
				tabHeaderLinear.addView(tabHeader);
				// Zero width with weight 1 shares the row equally, e.g. four tabs get a quarter
				// each.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		    	lp.weight = 1;
				lp.width = 0;
				tabHeader.setLayoutParams(lp);
			} else if (headerMode == HEADER_SCROLLABLE) {
				tabHeaderScroll.addView(tabHeader);
			}
			
			btn_tabHeader[i] = tabHeader;
			// The first page is active after setAdapter, so its header starts disabled.
			if (i == curActivePage) btn_tabHeader[i].setEnabled(false);
			
			final int temp_pos = i;
			// temp_pos is a final copy so each listener keeps its own page index.
			btn_tabHeader[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					moveToPage(temp_pos, true);
				}
			});
		}
		
		adp_tabPage = new TabPageAdapter(act.getSupportFragmentManager(), arrFrag, extras);
		tabPage.setAdapter(adp_tabPage);
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		opc = listener;
	}
	
	public void moveToPage(int pos) {
		moveToPage(pos, true);
	}
	
	public void moveToPage(int pos, boolean isCallViewPage) {
		// Moving to the current page does nothing, so repeated taps on the active tab have no
		// effect.
		if (pos != curActivePage) {
			// The old header is re-enabled before the switch, so only the new active header stays
			// disabled.
			btn_tabHeader[curActivePage].setEnabled(true);
			curActivePage = pos;
			// Header taps pass true to move the pager; swipes pass false because the pager has
			// already moved.
			if (isCallViewPage) tabPage.setCurrentItem(pos, true);
			btn_tabHeader[curActivePage].setEnabled(false);
			
			if (headerMode == HEADER_SCROLLABLE) {
				HorizontalScrollView scroll = (HorizontalScrollView)view.findViewById(R.id.hsv);
				Rect childBounds = new Rect();
				tabHeaderScroll.getChildAt(pos).getHitRect(childBounds);
				Rect scrollBounds = new Rect(scroll.getScrollX(), scroll.getScrollY(), scroll.getScrollX() + scroll.getWidth(), scroll.getScrollY() + scroll.getHeight());
				// Scrolls only as far as needed to reveal the header: with a viewport of 0-500 and
				// a header at 450-600, it scrolls to 100 so the right edges meet.
				if (childBounds.left < scrollBounds.left) {
					scroll.smoothScrollTo(childBounds.left, 0);
				} else if (childBounds.right > scrollBounds.right) {
					scroll.smoothScrollTo(childBounds.right - scrollBounds.width(), 0);
				}
			}
		}
	}
	
	public int getActivePage() {
		return curActivePage;
	}

	public void setOffscreenPageLimit(int offset) {
		tabPage.setOffscreenPageLimit(offset);
	}
	
	/**
	 * Returns the fragment the adapter last created for pos, or null if none has been created yet.
	 */
	public Fragment getChild(int pos) {
		return adp_tabPage.getChild(pos);
	}
	
	/**
	 * The cast holds for headers built by setAdapter, which stores only TabPagerHeader instances.
	 */
	public void setNotifVisibility(int index, int visibility) {
		((TabPagerHeader)btn_tabHeader[index]).setNotifVisibility(visibility);
	}
}
