/*
 * Spinner adapter that lists fonts. Each label shows its display name cut at the first dot and is
 * drawn in the typeface loaded from "fonts/" plus the fontName entry at the same position. That
 * means displayName and fontName must be index-aligned. When hint is set, the closed spinner shows
 * the hint instead of the item name.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;

class FontAdapter extends SirkletSpinnerAdapter {
	protected String hint = null;
	
	private String[] fontName;

	public FontAdapter(Context context, int textViewResourceId, String[] displayName, String[] fontName, Activity act) {
		super(context, textViewResourceId, displayName);
		
		this.fontName = fontName;
	}

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
    	sv.spinner_parent_style(parent);
    	
        TextView v = super.getView(position, convertView, parent);
        if(hint != null)
        	v.setText(hint);		
        else {
	        // For example, "Serif.ttf" shows as "Serif", while a name with no dot is shown whole.
	        int endpos = getItem(position).indexOf('.');
			if (endpos != -1)
				v.setText(getItem(position).substring(0, endpos));
			else
				v.setText(getItem(position));
		}
        sv.spinner_style(v);
        v.setPadding(15, 10, 15, 10);
        
        // A missing asset or a fontName array shorter than position throws, and the exception is
        // swallowed, so the row keeps the default typeface.
        try {
	    	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName[position]);
	    	v.setTypeface(tf);
        } catch (Exception e) {}
        
       return v;
    }
	@Override
	public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
		parent.setBackgroundDrawable(new BitmapDrawable(parent.getContext().getResources()));
		
		// The drop-down row is built from super.getView, not super.getDropDownView, so both views
		// start from the same base TextView before their own padding and styling.
		TextView v = super.getView(position, convertView, parent);
		
		int endpos = getItem(position).indexOf('.');
		if (endpos != -1)
			v.setText(getItem(position).substring(0, endpos));
		else
			v.setText(getItem(position));
		v.setPadding(15, 15, 15, 15);
		v.setGravity(Gravity.CENTER);
		sv.setDropDownStyle(v);
		
		try {
	    	Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName[position]);
	    	v.setTypeface(tf);
        } catch (Exception e) {}
        
		sv.setSpinnerDropDownBg(parent);
		return v;
	}
}
