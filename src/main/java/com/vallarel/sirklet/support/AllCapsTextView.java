/*
 * Despite the name, this extends EditText and stays an editable field, and each constructor ends
 * by installing an upper-case input filter.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class AllCapsTextView extends EditText {


	 public AllCapsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
	     super(context, attrs, defStyleAttr);

	     setAttr();
	 }

	 public AllCapsTextView(Context context, AttributeSet attrs) {
	     super(context, attrs);

	     setAttr();
	 }

	 public AllCapsTextView(Context context) {
	     super(context);

	     setAttr();
	 }

	 /**
	  * Replaces any existing filter array, so earlier filters such as an XML length limit no
	  * longer apply.
	  */
	 private void setAttr(){
	     InputFilter[] FilterArray = new InputFilter[1];
	     FilterArray[0] = new InputFilter.AllCaps();
	     this.setFilters(FilterArray);
	 }
}
