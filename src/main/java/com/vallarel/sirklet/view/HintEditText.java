/*
 * Multi-token autocomplete field that drives a separate floating label TextView. Once
 * setFloatLabel attaches a label, typing the first character fades the label in and slides it up
 * into place. Clearing the text fades it out and slides it back down. The isLabelShowing flag
 * makes each transition run only once per change between empty and non-empty, and the shared anim
 * field lets a new transition end the previous one first. Focus changes only recolour the label,
 * dimming it to half alpha while the field is unfocused.
 */
package com.vallarel.sirklet.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

public class HintEditText extends MultiAutoCompleteTextView{
	
	/**
	 * Distance in pixels the hidden label sits below its resting place; setFloatLabel replaces the
	 * 48 default with the label's own text size.
	 */
	private float LABEL_TRANSLATION_Y = 48.0f;
	/**
	 * Length of every label fade and slide, in milliseconds.
	 */
	private static final int DURATION = 1000;
	
	/**
	 * True once a text change has animated the label up; this stops the same animation from
	 * replaying on every keystroke.
	 */
	private boolean isLabelShowing = false;
	private TextView tv_label;
 
	/**
	 * Label colour captured when the label is attached, used as the base for both the focused
	 * shade and the dimmed shade.
	 */
	private int labelColor;
	private AnimatorSet anim;
	
	public HintEditText(Context context) {
		super(context);
	}
 
	public HintEditText(Context context, AttributeSet attrs) {
	     super(context, attrs);
	}
 
	public HintEditText(Context context, AttributeSet attrs, int defStyle) {
	     super(context, attrs, defStyle);
	}
 
	/**
	 * Every hook checks tv_label for null, so the label reacts to nothing until this is called.
	 * The label is made visible but fully transparent, shifted down by its own text size, and
	 * given this field's hint as its text.
	 */
	public void setFloatLabel(TextView label){
	     isLabelShowing = false;
	     labelColor = label.getTextColors().getDefaultColor();
	     tv_label = label;
	     
	     //label starts hidden below its final position until text is entered
	     tv_label.setVisibility(View.VISIBLE);
	     tv_label.setAlpha(0f);
	     tv_label.setText(getHint());
	     LABEL_TRANSLATION_Y = tv_label.getTextSize();
	     tv_label.setTranslationY(LABEL_TRANSLATION_Y);
	}
 
	private void animateUp() {
	     if (anim != null) {
	          //finish any running animation before starting a new one
	          anim.end();
	     }
	     anim = new AnimatorSet();
 
	     ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(tv_label, "alpha", new float[]{0, 1});
	     anim_alpha.setDuration(DURATION);
	     anim_alpha.setInterpolator(new DecelerateInterpolator());
 
	     // Slides from the offset back to zero while alpha goes from 0 to 1, so the label rises as
	     // it appears.
	     ObjectAnimator anim_transY = ObjectAnimator.ofFloat(tv_label, "translationY", new float[]{LABEL_TRANSLATION_Y, 0});
	     anim_transY.setDuration(DURATION);
	     anim_transY.setInterpolator(new DecelerateInterpolator());
 
	     // Both animators start together with the same duration and interpolator, so the fade and
	     // the slide finish at the same moment.
	     anim.play(anim_alpha).with(anim_transY);
	     anim.start();
	}
 
	private void animateDown() {
	     if (anim != null) {
	          //finish any running animation before starting a new one
	          anim.end();
	     }
	     anim = new AnimatorSet();
 
	     ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(tv_label, "alpha", new float[]{1, 0});
	     anim_alpha.setDuration(DURATION);
	     anim_alpha.setInterpolator(new DecelerateInterpolator());
 
	     // Mirror of animateUp: fades out while moving back down to the hidden offset.
	     ObjectAnimator anim_transY = ObjectAnimator.ofFloat(tv_label, "translationY", new float[]{0, LABEL_TRANSLATION_Y});
	     anim_transY.setDuration(DURATION);
	     anim_transY.setInterpolator(new DecelerateInterpolator());
 
	     anim.play(anim_alpha).with(anim_transY);
	     anim.start();
	}
 
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	     super.onFocusChanged(focused, direction, previouslyFocusedRect);
	     
	     if (tv_label!=null) {
	          if (focused) {
	               tv_label.setTextColor(android.graphics.Color.argb(
	            		   android.graphics.Color.alpha(labelColor), 
	            		   android.graphics.Color.red(labelColor), 
	            		   android.graphics.Color.green(labelColor), 
	            		   android.graphics.Color.blue(labelColor)));
	          }
	          else {
	               // When unfocused, the alpha is halved while RGB stays the same; an opaque
	               // colour with alpha 255 becomes 127 by integer division.
	               tv_label.setTextColor(android.graphics.Color.argb(
	            		   android.graphics.Color.alpha(labelColor)/2, 
	            		   android.graphics.Color.red(labelColor), 
	            		   android.graphics.Color.green(labelColor), 
	            		   android.graphics.Color.blue(labelColor)));
	          }
	     }
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	     super.onTextChanged(text, start, lengthBefore, lengthAfter);
	     
	     //animations run only once per state change
	     if (tv_label!=null) {
	          // Only crossing the empty/non-empty boundary matters: typing "a" into an empty field
	          // animates up, typing "b" after it does nothing, and deleting back to zero length
	          // animates down.
	          if (text.length() > 0 && !isLabelShowing) {
	               //edittext contains text
	               animateUp();
	               isLabelShowing = true;
	          }
	          else if (text.length() == 0 && isLabelShowing) {
	               //edittext is empty
	               animateDown();
	               isLabelShowing = false;
	          }
	     }
	 }
	
	 /**
	  * Animates the label up without setting isLabelShowing, so the first character typed later
	  * still runs animateUp again.
	  */
	 public void showFloatLabel(){
	      animateUp();
	 }
}
