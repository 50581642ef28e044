/*
 * HorizontalScrollView subclass that adds no behavior of its own.
 */
package com.vallarel.sirklet.type;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HorizontalScrollViewAlt extends HorizontalScrollView {

	/**
	 * The three constructors mirror the platform ones, so layouts can inflate this class through
	 * the two-argument form.
	 */
	public HorizontalScrollViewAlt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HorizontalScrollViewAlt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollViewAlt(Context context) {
		super(context);
	}
}
