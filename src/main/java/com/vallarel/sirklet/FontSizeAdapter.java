/*
 * Spinner adapter for text sizes. The closed spinner shows the hint when one is set, otherwise the
 * item text. Each drop-down row is drawn at the size its own text names.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.sirklet.adapter.SirkletSpinnerAdapter;

class FontSizeAdapter extends SirkletSpinnerAdapter {
	protected String hint = null;

	public FontSizeAdapter(Context context, int textViewResourceId, String[] array, Activity act) {
		super(context, textViewResourceId, array);
	}

    @Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
    	sv.spinner_parent_style(parent);
    	
        TextView v = super.getView(position, convertView, parent);
        if(hint != null)
        	v.setText(hint);		
        else {
	        v.setText(getItem(position));
		}
        sv.spinner_style(v);
        v.setPadding(15, 10, 15, 10);
       return v;
    }
	@Override
	public TextView getDropDownView(int position, View convertView, ViewGroup parent) {
		parent.setBackgroundDrawable(new BitmapDrawable(parent.getContext().getResources()));
		
		TextView v = super.getView(position, convertView, parent);
		v.setText(getItem(position));
		v.setPadding(15, 15, 15, 15);
		v.setGravity(Gravity.CENTER);
		sv.setDropDownStyle(v);
		
		try {
			// "18" becomes setTextSize(18), which is in scaled pixels. Non-numeric text throws
			// NumberFormatException, which is caught, so that row keeps its default size.
			int size = Integer.parseInt(getItem(position));
			v.setTextSize(size);
		} catch (Exception e) {}
        
		sv.setSpinnerDropDownBg(parent);
		return v;
	}
}
