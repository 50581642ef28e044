/*
 * A HeaderGridView that reports each overscroll to an OverscrollListView.OverscrollListener,
 * telling it whether the grid counts as at its bottom. setHasMore switches these reports on or
 * off, and nothing is reported until a listener is set.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * add void onOverScrolled feature to GridView
 * 
 */
public class OverscrollGridView extends HeaderGridView {
	
    /**
     * While false, onOverScrolled makes no callback. It is set through setHasMore.
     */
    private boolean isOverscrollActive = true;
    private OverscrollListView.OverscrollListener listener;

    public OverscrollGridView(Context context) {
        super(context);
    }

    public OverscrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverscrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHasMore(boolean isActive) {
    	this.isOverscrollActive = isActive;
    }
    
    public void setOverscrollListener(OverscrollListView.OverscrollListener listener) {
        this.listener = listener;
    }


    @Override
    public void onOverScrolled(int scrollX, int scrollY,
            boolean clampedX, boolean clampedY) {
        // Calls the parent first so the grid's own overscroll handling still runs before the
        // listener is told.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (listener != null && isOverscrollActive) {
            // Adding 1 turns the zero-based position into a count. With 20 items and position 19
            // visible, this gives 20, which equals the count, so the grid is at the bottom.
            int lastVisiblePos = getLastVisiblePosition() + 1;
            // Assumes an adapter has been set whenever a listener is set and reporting is active.
            int listItemCount = getAdapter().getCount();
                      
            // A positive scrollY also counts as the bottom, even if the last item is not visible.
            if ((scrollY > 0) || (lastVisiblePos == listItemCount)) {
                listener.onOverscroll(this, true);
            } else {
            	listener.onOverscroll(this, false);
            }
        }
    }
}
