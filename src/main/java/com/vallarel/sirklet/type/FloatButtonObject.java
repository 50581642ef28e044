/*
 * Immutable holder that keeps a floating button's icon, label and click listener together in one
 * object, so a single instance fully describes one entry.
 */
package com.vallarel.sirklet.type;

import android.graphics.drawable.Drawable;
import android.view.View;

public class FloatButtonObject {
	private Drawable drw;
	private String text;
	private View.OnClickListener listener;
	
	public FloatButtonObject(Drawable drw, String text, View.OnClickListener listener) {
		this.drw = drw;
		this.text = text;
		this.listener = listener;
	}
	
	public Drawable getDrawable() {
		return drw;
	}
	
	public String getText() {
		return text;
	}
	
	public View.OnClickListener getListener() {
		return listener;
	}
}
