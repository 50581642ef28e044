/*
 * A HintEditText whose constructors all install an all-caps input filter, so typed or pasted
 * letters become upper case.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.vallarel.sirklet.view.HintEditText;

public class AllCapsEditText extends HintEditText {


 public AllCapsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
     super(context, attrs, defStyleAttr);

     setAttr();
 }

 public AllCapsEditText(Context context, AttributeSet attrs) {
     super(context, attrs);

     setAttr();
 }

 public AllCapsEditText(Context context) {
     super(context);

     setAttr();
 }

 /**
  * setFilters replaces the whole filter array, so any filter set earlier, such as a length limit
  * from XML, is dropped.
  */
 private void setAttr(){
     InputFilter[] FilterArray = new InputFilter[1];
     FilterArray[0] = new InputFilter.AllCaps();
     this.setFilters(FilterArray);
 }
}
