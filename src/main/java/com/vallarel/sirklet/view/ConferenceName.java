/*
 * Renders a conference's participants as one ellipsized line of bold, coloured names, with
 * verified and online markers added through the Username base. setName reads its parallel arrays
 * by the same index. The entry matching myPID gets its own colour and S tags.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.ConferenceColor;
import com.vallarel.sirklet.support.Username;

public class ConferenceName extends Username {
	private int myPID;
	
	public ConferenceName(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ConferenceName(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConferenceName(Context context) {
		super(context);
	}
	
	@Override
	public void onFinishInflate()
	{
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		setPadding(3, 3, 3, 3);
		// myPID is read only here, when the view is inflated from XML; a view built in code keeps
		// 0.
		myPID = ActionController.actionGetMyProfileID(getContext());
	}
	
	public void setName(ThemeManager tm,int[] id, String[] name, int[] olStatus, int[] verified, int[] urutan){
		String nama;
		setText("");
		// Walking backwards while prepending leaves the names in array order: for entries A and B,
		// i=1 yields ", B", then i=0 prepends A to give "A, B".
		for(int i=id.length-1;i>=0;i--){
			if(id[i]==myPID){
				nama = "<font color="+ ConferenceColor.MyConferenceChatNameColor(tm) +"><Strong><S>"+name[i]+"</S></Strong></font>";
			}
			else
				nama = "<font color="+ ConferenceColor.ChatNameColor(tm,urutan[i]) +"><Strong>"+name[i]+"</Strong></font>";
			prepend(Html.fromHtml(nama));
			appendVerified(verified[i]);
			appendOnline(olStatus[i]);
			if(i!= 0)
				prepend(", ");
		}
	}
}
