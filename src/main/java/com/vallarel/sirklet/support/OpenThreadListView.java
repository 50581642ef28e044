/*
 * A ListView that enters a follow mode when loading is finished, it is on the last page, and the
 * last item is visible and fits inside the view. checkCommentFollower runs at construction, on
 * over-scroll, and on every scroll once setListener has been called. Entering the mode sets
 * transcript mode to always scroll and calls onFollow; leaving it disables transcript mode and
 * calls onUnfollow. Callers set isLoadFinished and isInLastPage directly; while either is false
 * the check returns at once and the mode stays as it is.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.vallarel.sirklet.type.CommentFollowerListener;

public class OpenThreadListView extends ListView {
	public boolean isLoadFinished = false;
	public boolean isInLastPage = false;
	private boolean isInCommentFollower;
	CommentFollowerListener listener;

	public OpenThreadListView(Context context) {
		super(context);
		checkCommentFollower();
		setAttr();
	}

	public OpenThreadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkCommentFollower();
		setAttr();
	}

	public OpenThreadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		checkCommentFollower();
		setAttr();
	}
	
	private void setAttr(){
		setPersistentDrawingCache(PERSISTENT_SCROLLING_CACHE);
		setAlwaysDrawnWithCacheEnabled(true);
		setScrollingCacheEnabled(false);
	}
	
	/**
	 * Scroll-driven checks begin only once a listener is set here, and any exception they throw is
	 * swallowed.
	 */
	public void setListener(CommentFollowerListener listener){
		this.listener = listener;
		setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState){}
		
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try{
					checkCommentFollower();
				}catch(Exception e){}
			}
		});
	}
	
	@Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY)
    {
		checkCommentFollower();
    }
	
	/**
	 * Case 1: the last adapter position is visible. Case 2: the last child's bottom is at most 10
	 * pixels below the view height, so in an 800-pixel view a bottom of 810 passes and 811 fails.
	 * Both true enters follow mode, anything else leaves it; with no children the null child
	 * throws, and the exception is caught and printed.
	 */
	public void checkCommentFollower(){
		if(!isLoadFinished) return;
		if(!isInLastPage) return;
		
		try{
			boolean case1 = false;
	    	boolean case2 = false;
	    	
	    	// last item is last item of listview
	    	int childCount = getChildCount();
	    	int count = getCount();
	    	if(getLastVisiblePosition() == count -1) case1 = true;
	    	
	    	// check whether last item fitting in screen
	    	int treshold = 10;
	    	if(getChildAt(childCount - 1).getBottom() > getHeight() + treshold) case2 = false; else case2 = true;
	    	
	    	if(case1 && case2) setCommentFollowerMode(true); else setCommentFollowerMode(false);
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	public boolean isShortListView(){
		if(getCount() == getCount()) return true; else return false;
	}
	
	/**
	 * Acts only when the state changes, so each listener callback fires once per transition rather
	 * than on every scroll.
	 */
	private void setCommentFollowerMode(boolean set){
		if(isInCommentFollower != set){
			if(set){
				isInCommentFollower = set;
				setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				if(listener != null) listener.onFollow(); // in case no listener is set
			}else if(set == false){
				isInCommentFollower = set;
				setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
				if(listener != null) listener.onUnfollow(); // in case no listener is set
			}
		}
	}
	
	public boolean isInCommentFollower(){return isInCommentFollower;}
	
}
