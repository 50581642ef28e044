/*
 * Holds a view together with the click listener meant for it.
 */
package com.vallarel.sirklet.view;

import android.view.View;

class FloatButtonView {
	public View view;
	public View.OnClickListener listener;
	
	public FloatButtonView(View view,View.OnClickListener listener){
		this.view = view;
		this.listener = listener;
	}
}
