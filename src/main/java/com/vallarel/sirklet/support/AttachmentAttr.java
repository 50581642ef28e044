/*
 * Package-private bundle of a visibility value, text, a drawable and a click listener, with no
 * logic.
 */
package com.vallarel.sirklet.support;

import android.graphics.drawable.Drawable;
import android.view.View;

class AttachmentAttr {
	int visibility;
	String text;
	Drawable imgDrawable;
	View.OnClickListener listener;
}
