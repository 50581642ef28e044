/*
 * List view that records a chosen position, passes it on to the adapter when that adapter is a
 * FragmentEmotion.SubHeaderAdapter, and scrolls so the chosen item comes into view.
 * getSelectedItemPosition returns the recorded value, which is -1 until a valid position is set.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class HorizontalListView extends HLV {
	int mSelected = -1;
	
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	public void setSelectedItem(int position) {
		// Positions outside the adapter's range are ignored, and the previous selection is kept.
		if (position >=0 && position < mAdapter.getCount()) {
			mSelected = position;
			
			try{
				FragmentEmotion.SubHeaderAdapter adp = (FragmentEmotion.SubHeaderAdapter)getAdapter();
				adp.setSelected(position);
			}
			catch(Exception e){}
			
	         // The scroll math assumes items of equal width, measured from the first child. With
	         // 100px items, choosing position 2 at or before the first visible item scrolls to
	         // 200, which aligns that item to the left edge.
	         if (getChildCount() > 0 && position <= getFirstVisiblePosition()){
	        	 Rect bound1 = new Rect();
	        	 getChildAt(0).getHitRect(bound1);
	        	 int width = bound1.right-bound1.left;
	        	 scrollTo(position*width);
	         }else if (getChildCount() > 0 && position >= getLastVisiblePosition()){
	        	 Rect bound1 = new Rect();
	        	 getChildAt(0).getHitRect(bound1);
	        	 int width = bound1.right-bound1.left;
	        	 Rect scrollBounds = new Rect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
	        	 // Aligns the item to the right edge: with 100px items and a 300px-wide view,
	        	 // position 5 scrolls to 600 - 300 = 300.
	        	 scrollTo((position+1)*width-scrollBounds.width());
	         }
		}
	}
	
	@Override
	public int getSelectedItemPosition() {
		return mSelected;
	}

}
