/*
 * A single-line TextView that shows a user's name, struck through when the user is inactive or
 * blocked, and can put status icons or text in front of whatever it already shows. Each append and
 * prepend method rebuilds the text by concatenating onto getText(), so their effects stack, and
 * the icon added last ends up leftmost. setName replaces the text, so it has to run before any of
 * those calls. setSharedTitle adds a repost line rendered through Html.fromHtml.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.util.SpannableUtil;

public class Username extends TextView {

	/**
	 * Kept so that setSharedTitle can look up its string resources.
	 */
	private Context context;
	
	public Username(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		this.context = context;
		setAttr(context);
	}
	public Username(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setAttr(context);
	}
	public Username(Context context) {
		super(context);
		this.context = context;
		setAttr(context);
	}
	private void setAttr(Context context){
		this.setSingleLine();
	}
	
	public void setColor(int color){
		this.setTextColor(color);
	}
	
	public void setConferenceColor(ThemeManager tm,int pos){
		this.setTextColor(ConferenceColor.ChatNameColor(tm,pos));
	}
	
	public void setName(int verState,String name, int activeState){
		setName(verState, name, activeState, 0);
	}
	
	/**
	 * Strike-through rule: activeState 0 always strikes the name; any other activeState strikes it
	 * only when frmBlockState is 1. The three-argument overload passes 0, so there only
	 * activeState matters.
	 */
	public void setName(int verState,String name, int activeState,int frmBlockState){
		this.setText(name);
		if(activeState==0){
			setPaintFlags(getPaintFlags()|  Paint.STRIKE_THRU_TEXT_FLAG);
		}else{
			// Paint flags stay on the view between calls, so the flag has to be cleared as well as
			// set, or a reused view would keep an old strike-through.
			setPaintFlags(getPaintFlags()& ~ Paint.STRIKE_THRU_TEXT_FLAG);
			if(frmBlockState == 1)
				setPaintFlags(getPaintFlags()|  Paint.STRIKE_THRU_TEXT_FLAG);
			else
				setPaintFlags(getPaintFlags()& ~ Paint.STRIKE_THRU_TEXT_FLAG);
		}
		this.appendVerified(verState);
	}
	/**
	 * Only verState 1 adds the verified icon; any other value leaves the text as it is.
	 */
	public void appendVerified(int verState){
		if(verState==1){
			Drawable circle = getContext().getResources().getDrawable(R.drawable.verified);
			this.setText(TextUtils.concat(SpannableUtil.getSpanIcon(circle), " ",this.getText()));
		}
	}
	/**
	 * 1 picks the available icon, 2 the busy icon, and any other value the offline icon.
	 */
	public void appendOnline(int olState){
		Drawable circle;
		if(olState==1){
			circle = getContext().getResources().getDrawable(R.drawable.icon_available);
		}else if(olState==2){
			circle = getContext().getResources().getDrawable(R.drawable.icon_busy);
		}else{
			circle = getContext().getResources().getDrawable(R.drawable.icon_offline);
		}
		this.setText(TextUtils.concat(SpannableUtil.getSpanIcon(circle), " ",this.getText()));
	}
	public void appendForumChat(SetupView sv,int chatState){
		SpannableString circle;
		if(chatState==1){
			circle = SpannableUtil.getSpanIcon(sv.getThemeManager().getDrawable("dicon_forumchat_open"));
		}else{
			circle = SpannableUtil.getSpanIcon(sv.getThemeManager().getDrawable("dicon_forumchat_close"));
		}
		this.setText(TextUtils.concat(circle, " ",this.getText()));
	}
	/**
	 * Walks from the last argument to the first so that the result keeps argument order:
	 * prepend("a","b") on "x" gives "bx", then "abx".
	 */
	public void prepend(CharSequence...args){
		for(int i=args.length-1;i>=0;i--){			
			this.setText(TextUtils.concat(args[i],this.getText()));
		}
	}
	/**
	 * The application name is wrapped in <b> so that Html.fromHtml renders it bold, and the line
	 * is appended after the name and any verified icon.
	 */
	public void setSharedTitle(int verState,String name, int activeState,String featureName, String applicationName){
		setName(verState, name, activeState,0);
		String info = " " + context.getString(R.string.repost) + 
				  " "+ featureName + " "  + context.getString(R.string.from) + " <b> " +
				  applicationName + " </b>";
		this.append(Html.fromHtml(info));
	}
	/**
	 * Clears the text first, so only the repost line shows and the paint flags are left unchanged.
	 */
	public void setSharedTitle(String featureName, String applicationName){
		this.setText("");
		String info = " " + context.getString(R.string.repost) + 
					  " "+ featureName + " "  + context.getString(R.string.from) + " <b> " +
					  				  applicationName + " </b>";
		this.append(Html.fromHtml(info));
	}
	
}
