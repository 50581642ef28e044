package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, is as tall as all its rows, so it can sit inside a ScrollView
 * without a scroll of its own.
 */
public class GridViewUnscrollable extends GridView {

	private boolean expanded = false;

	public GridViewUnscrollable(Context context) {
		super(context);
	}

	public GridViewUnscrollable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewUnscrollable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// the largest size a measure spec holds, so every row is measured
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
