/*
 * A ListView that calls a listener when the user drags upward while the last row is fully on
 * screen. prevY holds the raw Y of the previous move sample. It is cleared after the listener
 * fires, on a downward or level move, and on any event other than a move. hasMore can switch the
 * trigger off.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.vallarel.sirklet.type.TimelineStatusOverscrollListener;

public class TimelineStatusListView extends ListView {
	/**
	 * 0 means there is no reference point yet; the next move event records one.
	 */
	private float prevY=0;
	private TimelineStatusOverscrollListener listener;
	private boolean hasMore = true;
	
	public TimelineStatusListView(Context context) {
		super(context);
		setAttr();
	}
	
	public TimelineStatusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr();
	}
	
	public TimelineStatusListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr();
	}
	
	private void setAttr() {
		this.setPersistentDrawingCache(PERSISTENT_SCROLLING_CACHE);
		setAlwaysDrawnWithCacheEnabled(true);
		setScrollingCacheEnabled(false);
	}
	
	/**
	 * While false, the overscroll listener is not called.
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	
	public void setOverscrollAction(TimelineStatusOverscrollListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		
		if (listener!=null) {
			if(ev.getAction()==MotionEvent.ACTION_MOVE) {
				if (prevY==0){
					prevY=ev.getRawY();
				}
				else if (ev.getRawY()<prevY) {
					// fire once the last row is fully visible while dragging upward
					if (getCount()>0 && hasMore){	
						if ((getCount()-1)==getLastVisiblePosition()) {
							// getChildAt takes an index among the visible children. For example,
							// with positions 10 to 15 on screen, the last row is child 15 - 10 =
							// 5.
							int lastEntryBottom = getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom();
							// A bottom edge at or above the list's height means the last row is
							// not cut off.
							if (lastEntryBottom<=getHeight()) {
								listener.setOnTimelineStatusOverscrollListener();
								// Cleared so another call needs a fresh upward drag.
								prevY=0;
							}
						}
					}
				}
				else {
					prevY=0;
				}
			}
			else {
				prevY=0;
			}
		}
		
		// Always reports the event as consumed, whatever the ListView returned.
		return true;
	}
}
