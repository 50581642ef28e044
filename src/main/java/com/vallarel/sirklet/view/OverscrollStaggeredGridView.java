/*
 * A plain class, not a view, whose constructors do nothing. It only stores the OnEdgeItemReached
 * listener passed to setOnEdgeItemReached.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallarel.sirklet.itf.OnEdgeItemReached;

public class OverscrollStaggeredGridView {
      
    /**
     * Replaced on each call to setOnEdgeItemReached.
     */
    private OnEdgeItemReached mEdgeLst;
	
	public OverscrollStaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
		
	}

	public OverscrollStaggeredGridView(Context context, AttributeSet attrs) {
		
	}

	public OverscrollStaggeredGridView(Context context) {
		
	}

	public void setOnEdgeItemReached(OnEdgeItemReached lst) {
		
		mEdgeLst = lst;
		
	}
}
