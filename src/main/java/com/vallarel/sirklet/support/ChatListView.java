/*
 * A ListView that resets its transcript mode after each touch, so auto-scrolling to new items
 * stays on only while the last row sits at the bottom edge.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ChatListView extends ListView {

	public ChatListView(Context context) {
		super(context);
	}
	
	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Mirrors the mode set below, and the last-row checks use it to avoid re-setting a mode
	 * already in force.
	 */
	private boolean isInNormalMode = true;
	
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		super.onTouchEvent(evt);
		
		if (getCount() > 0) {
			if (getCount() - 1 == getLastVisiblePosition()) {
				// Child indices count from the first visible row, so the last row's view is at
				// last minus first; for example, with rows 5 to 9 visible, that is child 4.
				if (getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom() != getHeight()
						&& isInNormalMode) {
					
					isInNormalMode = false;
					setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
					
				} else if (getChildAt(getLastVisiblePosition()-getFirstVisiblePosition()).getBottom() == getHeight()
						&& !isInNormalMode) {
					
					isInNormalMode = true;
					setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					
				}
			} else {
				
				// Any position short of the last row turns auto-scroll off.
				isInNormalMode = false;
				setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				
			}
		}
		
		// Always reports the touch as handled, even when the list is empty.
		return true;
	}
}
