/*
 * ImageView that shows a rating as one of four star drawables, chosen through setRate.
 */
package com.vallarel.sirklet.type;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallarel.sirklet.R;

public class ForumRateImageView extends ImageView {
	public ForumRateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForumRateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForumRateImageView(Context context) {
		super(context);
	}
	
	/**
	 * Values 0 to 3 select star_0 to star_3; any other value leaves the current image unchanged.
	 */
	public void setRate(int rate) {
		if(rate == 0) {
			setImageResource(R.drawable.star_0);
		}else if(rate == 1) {
			setImageResource(R.drawable.star_1);
		}else if(rate == 2) {
			setImageResource(R.drawable.star_2);
		}else if(rate == 3) {
			setImageResource(R.drawable.star_3);
		}
	}
}
