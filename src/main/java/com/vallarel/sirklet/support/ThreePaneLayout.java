/*
 * A horizontal layout that switches between three pane arrangements by changing the visibility and
 * weight of up to three registered views. Each show method records its arrangement in the static
 * TYPE field. That field is shared by every instance and can be read through getType without an
 * instance. Panes that were never set are skipped.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ThreePaneLayout extends LinearLayout {
	public static int LEFT_ONLY = 1;
	public static int LEFT_MIDDLE = 2;
	public static int MIDDLE_RIGHT = 3;
	
	private static final int ANIM_DURATION=500;
	/**
	 * Static, so it holds the arrangement last chosen by any instance; it starts as LEFT_ONLY.
	 */
	private static int TYPE = ThreePaneLayout.LEFT_ONLY;
	
	private View left=null;
	private View middle=null;
	private View right=null;
	
	public ThreePaneLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	public ThreePaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	public ThreePaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * The view must carry LinearLayout.LayoutParams, because setView casts its params to that
	 * type.
	 */
	public void setLeft(View frag){
		left = frag;
	}
	
	public void setMiddle(View frag){
		middle = frag;
	}
	
	public void setRight(View frag){
		right = frag;
	}
	
	public static int getType() {
		return TYPE;
	}
	
	public void showLeftOnly() {
		if(left!=null)
			setView(left, true);
		if(middle!=null)
			setView(middle, false);
		if(right!=null)
			setView(right, false);
		TYPE = LEFT_ONLY;
	}
	
	public void showLeftMiddle() {
		if(left!=null)
			setView(left, true);
		if(middle!=null)
			setView(middle, true);
		if(right!=null)
			setView(right, false);
		TYPE = LEFT_MIDDLE;
	}
	
	public void showMiddleRight() {
		if(left!=null)
			setView(left, false);
		if(middle!=null)
			setView(middle, true);
		if(right!=null)
			setView(right, true);
		TYPE = MIDDLE_RIGHT;
	}
	
	/**
	 * Visible panes get weight 1, so they split the width equally; for example, showLeftMiddle
	 * gives left and middle half each. Hidden panes are GONE with weight 0.
	 */
	private void setView(View view, boolean isVisible) {
		if (isVisible) {
			view.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) view.getLayoutParams()).weight=1;
		}
		else {
			view.setVisibility(View.GONE);
			((LinearLayout.LayoutParams) view.getLayoutParams()).weight=0;
		}
	}
}
