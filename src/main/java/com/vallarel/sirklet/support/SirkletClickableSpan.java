/*
 * An abstract clickable text span whose color and underline come from setAttr, defaulting to the
 * colorHex value with no underline; subclasses supply the click action.
 */
package com.vallarel.sirklet.support;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class SirkletClickableSpan extends ClickableSpan {
	int colorHex = 0xff14487e;
	private boolean isUnderline = false;

	public void setAttr(int color, boolean isUnderline) {
		this.colorHex = color;
		this.isUnderline = isUnderline;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(colorHex);
		ds.setUnderlineText(isUnderline);
	}

	@Override
	public abstract void onClick(View widget);
}
