/*
 * Stand-in for the Facebook widget of the same name (a sign-in and sharing service that no package
 * registry serves). A plain image button: with no Facebook session it is never activated.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ActivationButton extends ImageButton {

	public ActivationButton(Context context) {
		super(context);
	}

	public ActivationButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActivationButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
