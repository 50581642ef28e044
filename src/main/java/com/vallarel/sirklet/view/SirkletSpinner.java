/*
 * Spinner that also notifies its item-selected listener when setSelection targets the position
 * that is already selected, a case the base Spinner does not report as a selection change.
 */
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
		// Captured before super runs, because afterwards the selected position equals position
		// whether or not it changed.
		boolean activate = false;
		if (position == getSelectedItemPosition()) {
			activate = true;
		}
		super.setSelection(position);
		if (activate && getOnItemSelectedListener() != null) {
			// Reselecting the current position is reported only when a listener is set.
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
		// Same reselection callback as the one-argument overload; animate is only passed through.
		if (activate && getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, getSelectedView(),
			    position, getSelectedItemId());
		}
	}
}
