/*
 * Shows one styled text label in a popup that drops below an anchor view and can be toggled open
 * and closed.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.StyleSet;
import com.vallarel.sirklet.form.ThemeManager;

public class PopupText extends PopupWindow{
	private Context mContext;
	private View view;
	private TextView tv;

	public PopupText(Context context) {
		this(context, new SetupView(context));
	}
	
	/**
	 * Inflates popup_text, sizes the window to its content, and styles the root as a dialog and
	 * the label as small dark text.
	 */
	public PopupText(Context context, SetupView setupView) {
		super(context);
			
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		view = inflater.inflate(R.layout.popup_text, null);
		tv = (TextView) view.findViewById(R.id.tv);

		setContentView(view);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		SetupView sv = new SetupView(mContext);
		
		// A background drawable is set along with outside touch so that, on older Android
		// versions, a tap outside closes the popup.
		setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(view.getContext().getResources()));
        
		sv.stylize(new StyleSet(view, ThemeManager.STYLE_VG.DIALOG), new StyleSet(tv, ThemeManager.STYLE_TV.DARK_S));
	}
	
	public void setText(CharSequence text) {
		tv.setText(text);
	}
	
	public void show(View anchor) {
		showAsDropDown(anchor, 0, 0);
	}
	
	/**
	 * Shows below the anchor when hidden and dismisses when showing, so repeated taps alternate
	 * between the two.
	 */
	public void toggleShow(View anchor) {
		if (isShowing()) dismiss();
		else show(anchor);
	}
}
