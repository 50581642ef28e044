/*
 * A TextView whose text is rebuilt from a state string in which each character is one unit.
 * setState shows an icon span when unit 0 is the digit 1.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.util.SpannableUtil;

public class PostToView extends TextView {

	// STATE
	// string: 1char = 1unit
	public static final int POST_TO_NUMBER = 1;
	
	public PostToView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PostToView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PostToView(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	
	/**
	 * Assign state. 
	 * First char '1' shows the facebook icon
	 * @param state
	 */
	public void setState(String state) {
		
		// Clears first, so each call starts from empty text. A null state leaves the view empty.
		setText("");
		
		if(state == null)
			return;
		
		String fbState;
		Drawable icon;
		
		try {
			
			// An empty state makes charAt throw IndexOutOfBoundsException, which the catch below
			// absorbs, leaving the text empty.
			fbState = state.charAt(0) + "";	//unit 0 = facebook
			if(Integer.parseInt(fbState) == 1) {
				icon = getContext().getResources().getDrawable(R.drawable.icon_facebook_on);
				// getText() is empty at this point, so the result is the icon span followed by a
				// space. For example, "10" gives the icon and a space, while "01" leaves the text
				// empty.
				setText(TextUtils.concat(SpannableUtil.getSpanIcon(icon), " ", getText()));
			}
			
		} catch (IndexOutOfBoundsException e) {}
		
	}
	
}
