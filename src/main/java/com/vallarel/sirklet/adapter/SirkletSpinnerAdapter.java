/*
 * Spinner adapter over a string array that styles the closed view with a chosen text style, DARK_P
 * unless given, and always styles drop-down rows with DARK_P.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.StyleSet;
import com.vallarel.sirklet.form.ThemeManager;

public class SirkletSpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context passed in.
	 */
	protected SetupView sv = new SetupView(getContext());
	private ThemeManager.STYLE_TV styleTV;
	
	public SirkletSpinnerAdapter(Context context, int resource, String[] array) {
		super(context, resource, array);
		styleTV = ThemeManager.STYLE_TV.DARK_P;
	}
	
	public SirkletSpinnerAdapter(Context context, int resource, String[] array, ThemeManager.STYLE_TV styleTV) {
		super(context, resource, array);
		this.styleTV = styleTV;
	}
	
	@Override
	 public TextView getView(int position, View convertView, ViewGroup parent) {
	  // The spinner_style layout root is cast straight to TextView, so that layout must be a
	  // single TextView.
	  TextView tv = (TextView) (convertView==null ? View.inflate(getContext(), R.layout.spinner_style, null) : convertView);
	  tv.setText(getItem(position));
	  // Styling is reapplied on every call, because recycled views come back here as well.
	  sv.stylize(new StyleSet(tv, styleTV));
	  return tv;
	 }
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		if(v == null){
			v = View.inflate(getContext(), R.layout.spinner_dropdown_item, null);
		}
		TextView tv = (TextView)v.findViewById(R.id.text1);
		tv.setText(getItem(position));
		// Drop-down rows ignore styleTV and always use DARK_P.
		sv.stylize(new StyleSet(tv, ThemeManager.STYLE_TV.DARK_P));
		return v;
	}
}
