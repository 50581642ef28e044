/*
 * Wraps the inflated button_list layout in a LinearLayout so it acts as one clickable, focusable
 * row with a label and a notification marker. setAttrs must run first: it inflates the layout,
 * lets SetupView configure it, keeps the two TextViews and adds the row as a child. getText,
 * setText and setNotification all use those kept views.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

public class ButtonList extends LinearLayout {
	private View view;
	private TextView textView;
	private TextView notif;
	@SuppressLint("NewApi")
	public ButtonList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ButtonList(Context context) {
		super(context);
	}
	public void setAttrs(Activity act)
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.button_list, null);
		
		SetupView setupview = new SetupView(act);
		setupview.button_list(view);
		
		textView = (TextView) view.findViewById(R.id.textView);
		notif = (TextView) view.findViewById(R.id.notif);
		
		addView(view);
		setClickable(true);
		setFocusable(true);
	}
	public View getView()
	{
		return view;
	}
	@Override
	@SuppressLint("NewApi")
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// A disabled row stays visible but is dimmed to 70% opacity; enabling it restores full
		// opacity.
		if(enabled)
			setAlpha(1.0f);
		else
			setAlpha(0.7f);
	}
	public String getText()
	{
		return textView.getText().toString();
	}
	public void setText(CharSequence text)
	{
		textView.setText(text);
	}
	public void setNotification(boolean visibility)
	{
		// INVISIBLE rather than GONE keeps the marker's space, so the label does not shift when
		// the marker toggles.
		if(visibility)
			notif.setVisibility(View.VISIBLE);
		else
			notif.setVisibility(View.INVISIBLE);
	}
}
