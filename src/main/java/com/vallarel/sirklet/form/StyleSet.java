/*
 * Pairs a View with an Enum style value and an optional extra reference object, with no behaviour
 * beyond the constructors.
 */
package com.vallarel.sirklet.form;

import android.view.View;

public class StyleSet {
	View view;
	Enum style;
	Object ref;
	
	public StyleSet(View view, Enum style) {
		super();
		this.view = view;
		this.style = style;
	}
	
	/**
	 * ref stays null when the two-argument constructor is used.
	 */
	public StyleSet(View view, Enum style, Object ref) {
		super();
		this.view = view;
		this.style = style;
		this.ref = ref;
		
	}

}
