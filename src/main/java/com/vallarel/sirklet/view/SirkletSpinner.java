package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SirkletSpinner extends Spinner{

	public SirkletSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	}

	public SirkletSpinner(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public SirkletSpinner(Context context) {
	    super(context);
	}

	@Override
	public void setSelection(int position) {
		// Spinner does not report reselection of the current position. This override calls the
		// listener itself in that case.
		boolean activate = false;
		if (position == getSelectedItemPosition()) {
			activate = true;
		}
		super.setSelection(position);
		if (activate) {
			// A listener must be set before reselecting the current position.
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(),
			    position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean activate = false;
		if (position == getSelectedItemPosition()) {
			activate = true;
		}
		super.setSelection(position, animate);
		if (activate) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(),
			    position, getSelectedItemId());
		}
	}
}
