/*
 * A ListView that reports each overscroll to an OverscrollListener, telling it whether the list
 * counts as at its bottom. setHasMore switches the reports on or off. The same listener interface
 * is used by OverscrollGridView.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class OverscrollListView extends ListView{

    /**
     * While false, no callback is made. It is set through setHasMore.
     */
    private boolean isOverscrollActive = true;
    private OverscrollListener listener;

    public OverscrollListView(Context context) {
        super(context);
    }

    public OverscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverscrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasMore(boolean isActive) {
    	this.isOverscrollActive = isActive;
    }
    
    public void setOverscrollListener(OverscrollListener listener) {
        this.listener = listener;
    }


    @Override
    public void onOverScrolled(int scrollX, int scrollY,
            boolean clampedX, boolean clampedY) {
    	// The parent's onOverScrolled is not called here, so this override is the only handling of
    	// the event.
    	if (listener != null && isOverscrollActive) {
            // Turns the zero-based last visible position into a count. For example, position 9 of
            // 10 items gives 10, which is the bottom.
            int lastVisiblePos = getLastVisiblePosition() + 1;
            int listItemCount = getAdapter().getCount();
                      
            // The bottom case is true either when scrollY is positive or when the last adapter
            // item is visible.
            if ((scrollY > 0) || (lastVisiblePos == listItemCount)) {
                listener.onOverscroll(this, true);
            } else {
            	listener.onOverscroll(this, false);
            }
        }
    }

    /**
     * isBottom is true when scrollY is positive or the last item is visible, and false otherwise.
     */
    public interface OverscrollListener {
        public void onOverscroll(View view, boolean isBottom);
    }

	
}
