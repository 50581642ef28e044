/*
 * Stand-in for the Facebook widget of the same name (a sign-in and sharing service that no package
 * registry serves). A plain button: with no Facebook session it shows the not-yet-promoted text
 * and a click signs nothing in.
 */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

public class PromoteButton extends Button {

	public PromoteButton(Context context) {
		super(context);
	}

	public PromoteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromoteButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setText(String promoteText, String promotedText) {
		setText(promoteText);
	}

	public void setFragment(Fragment fragment) {
	}
}
