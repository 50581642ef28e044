/*
 * Popup listing one themed TextView per given label with a divider image between neighbours;
 * tapping a label closes the popup and then runs the listener at the same index. The constructor
 * builds everything and hands isLeft to the SetupView layout setup. text and listener are read at
 * the same indices, so listener needs at least as many entries as text.
 */
package com.vallarel.sirklet.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

@SuppressLint("NewApi")
public class PopupOption extends PopupWindow {
	
	private Context context;
	private TextView[] tv;

	public PopupOption(Context context) {
		super(context);
	}

	public PopupOption(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public PopupOption(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	
	public PopupOption(Context context,String []text,View.OnClickListener[] listener,boolean isLeft) { 
		super(context);
		this.context = context;

		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		View view = LayoutInflater.from(context).inflate(R.layout.popup_option_layout, null);

		SetupView setupView = new SetupView(context);
		setupView.popup_option_layout(view, isLeft);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		
		tv = new TextView[text.length];
		// One divider fewer than labels: three labels give two dividers at indices 0 and 1. An
		// empty text array makes this size -1, and creating the array throws.
		ImageView[] imgView = new ImageView[text.length-1];
		for (int i=0;i<text.length;i++) {
			tv[i] = new TextView(context);
			tv[i].setText(text[i]);
			tv[i].setPadding(10, 10, 10, 10);
			android.view.ViewGroup.LayoutParams p = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tv[i].setLayoutParams(p);
			tv[i].setOnClickListener(listener[i]);

			// A final copy of i lets each anonymous listener pick its own entry.
			final int counter = i;
			tv[i].setOnClickListener(new View.OnClickListener() {
				View.OnClickListener lstn = listener[counter];
				@Override
				public void onClick(View arg0) {
					// Closes the popup first, then runs the caller's listener with the tapped
					// view.
					dismiss();
					lstn.onClick(arg0);
				}
			});

			setupView.getThemeManager().setTextView(tv[i], 1);
			layout.addView(tv[i]);

			// Adds a divider after every label except the last.
			if (i<text.length-1) {
				imgView[i] = new ImageView(context);
				android.view.ViewGroup.LayoutParams pImage = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				imgView[i].setLayoutParams(pImage);
				setupView.getThemeManager().setDivider(imgView[i], 0, 0, 0, 0);
				layout.addView(imgView[i]);
			}
		}

		setContentView(view);
	}
}
