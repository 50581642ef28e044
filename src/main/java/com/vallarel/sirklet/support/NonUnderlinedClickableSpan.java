/*
 * A clickable text span that paints its text in the color passed in, without underline, and hands
 * each click to the given View.OnClickListener.
 */
package com.vallarel.sirklet.support;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NonUnderlinedClickableSpan extends ClickableSpan {
	private View.OnClickListener mListener;
	int colorHex;

	public NonUnderlinedClickableSpan(View.OnClickListener listener, int color) {
		mListener = listener;
		this.colorHex = color;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(colorHex);
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		mListener.onClick(widget);
	}
}
