/*
 * Holds one row's icon, label and click action.
 */
package com.vallarel.sirklet;

import android.graphics.drawable.Drawable;
import android.view.View;

class SnapChatAttr
{
	Drawable imgDrawable;
	String text;
	View.OnClickListener listener;
}
