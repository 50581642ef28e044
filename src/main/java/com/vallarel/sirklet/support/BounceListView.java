/*
 * Lets the list be dragged past its first and last rows. init converts the dp limit to pixels once
 * and switches overscroll on. overScrollBy then swaps the vertical limit the framework passes for
 * that pixel value.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that can be pulled past its ends by up to MAX_OVERSCROLL dp and springs back.
 */
public class BounceListView extends ListView {

	private static final int MAX_OVERSCROLL = 100;
	private int maxOverscroll;

	public BounceListView(Context context) {
		super(context);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Example: at density 2.0, 100 dp becomes 200 px; the int cast drops any fraction.
		maxOverscroll = (int) (MAX_OVERSCROLL * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only maxOverScrollY is replaced; the horizontal limit passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverscroll, isTouchEvent);
	}
}
