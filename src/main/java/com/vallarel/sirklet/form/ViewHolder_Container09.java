/*
 * Public view references for one list entry: status, online and profile images, a name, info,
 * member-count and new-message text, and two relative layouts. It has no logic, and callers assign
 * and read the fields directly.
 */
package com.vallarel.sirklet.form;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;

public class ViewHolder_Container09 {
	public ImageView imgStatus;
	public EmoTextView infoTextView;
	public TextView memberCountTextView;
	public TextView newMsgTextView;
	public Username nameTextView;
	public ImageView onlineImg;
	public ImageView profileImg;
	public RelativeLayout layoutLight, layoutDark;
}
