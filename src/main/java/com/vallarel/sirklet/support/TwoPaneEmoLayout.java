/*
 * After inflation, gives the children with ids top and bottom height 0 and weight 1, so they share
 * the layout's space equally, and starts with the bottom hidden. showBottom and hideBottom only
 * toggle the bottom's visibility. While the bottom is gone, the top takes all the space.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.vallarel.sirklet.R;

public class TwoPaneEmoLayout extends LinearLayout {
	private static final int ANIM_DURATION=500;
	private View top=null;
	private View bottom=null;
	
	public TwoPaneEmoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clears any divider drawn between the children.
		setDividerDrawable(null);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		top=findViewById(R.id.top);
		bottom=findViewById(R.id.bottom);
		
		if (top!=null) {
			LayoutParams topParams=(LayoutParams) top.getLayoutParams();
			// Height 0 with weight 1 makes the weight alone decide the height along the layout's
			// axis.
			topParams.height=0;
			topParams.weight=1;
		}
		if (bottom!=null) {
			LayoutParams bottomParams=(LayoutParams) bottom.getLayoutParams();
			bottomParams.height=0;
			bottomParams.weight=1;
			hideBottom();
		}
	}
	
	public View getTopView() {
		return top;
	}
	
	public View getBottomView() {
		return bottom;
	}
	
	private void resetWidget(View view, int height) {
		LayoutParams params=(LayoutParams) view.getLayoutParams();
		params.height=height;
		params.weight=0;
	}
	
	public void showBottom() {
		bottom.setVisibility(View.VISIBLE);
	}
	
	public void hideBottom() {
		bottom.setVisibility(View.GONE);
	 }
	 
	public boolean isBottomShown() {
		// True when top is shorter than the whole layout, meaning another child is taking space.
		// The check uses the last measured layout, so it lags until the next layout pass after
		// showBottom.
		return (top.getHeight()<getHeight());
	}
}
