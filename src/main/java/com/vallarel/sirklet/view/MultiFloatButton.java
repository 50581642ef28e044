/*
 * A floating action button that opens into a column of labelled sub-buttons. setAttr inflates the
 * container and the main button, and setButton builds one item view per FloatButtonObject, adding
 * the items to main_layout and then the main button last. Tapping the main button flips
 * isShowingButton, rotates its icon and calls refreshFloatButton, which dims the container and
 * slides each item in or out. refreshFloatButton walks arrFloatBtnLayout, so setButton is expected
 * to have run before the first tap. Tapping an item runs the caller's listener and then replays a
 * tap on the main button, which closes the column again.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.type.FloatButtonObject;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MultiFloatButton extends FrameLayout {
	
	/**
	 * Duration in ms of the first slide-up step in slideToTop. The rotation and the slide-down use
	 * their own literal durations.
	 */
	public static final int ANIM_DURATION = 70;
	
	private ViewGroup main_layout;
	private View btnActionView; //tombol +
	private ImageButton btnAction;
	private ArrayList<FloatButtonView> arrFloatBtnLayout;
	/**
	 * True while the items are shown. Only the main button's click handler flips it, and item taps
	 * and background taps both go through that handler.
	 */
	private boolean isShowingButton = false;
	private Context context;
	private SetupView sv;
	
	/**
	 * Running rotation of the main button icon. Opening adds 135 and closing subtracts it, so
	 * starting from 0 it goes 0 → 135 → 0 and never drifts.
	 */
	private int degree = 0;
	
	public MultiFloatButton(Context context) {
		super(context);
		setAttr(context);
	}

	public MultiFloatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttr(context);
	}

	public MultiFloatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttr(context);
	}
	
	/**
	 * Shared by all three constructors, so every instance builds the same children regardless of
	 * XML attributes.
	 */
	private void setAttr(Context context) {
		
		this.context = context;
		sv = new SetupView(context);
		
		LayoutInflater inflater;
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout as a child of this view, and
		// main_layout is looked up inside it.
		View rootView = inflater.inflate(R.layout.multi_float_button_layout, this);
		main_layout = (ViewGroup)rootView.findViewById(R.id.main_layout);
		// Inflated with no parent, so it is not on screen until setButton adds it after the items.
		btnActionView = inflater.inflate(R.layout.multi_float_button_action_layout, null);
		btnAction = (ImageButton)btnActionView.findViewById(R.id.btnAction);
		
		//set default action button
		btnAction.setImageDrawable(sv.getDynamicIcon("dicon_add_no_bg"));

		btnAction.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//switch state
				isShowingButton = !isShowingButton;
				
				// The state has already been flipped here, so true means the column is opening.
				if(isShowingButton) {
					degree += 135;
				} else {
					degree -= 135;
				}
				
				//animate rotation action button
				v.animate().rotation(degree).setDuration(70);
				
				// Runs after the flip so refreshFloatButton animates toward the new state.
				refreshFloatButton();
			}
		});

		sv.stylize(btnAction, ThemeManager.STYLE_IMGBTN.FLOAT);
		
		// Wraps content so the view only takes the space of its children.
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Assign new action to each button
	 * @param arrFloatBtn
	 */
	public void setButton(ArrayList<FloatButtonObject> arrFloatBtn) {
		
		// A fresh list each call. The item click handlers look up their listener here by index.
		arrFloatBtnLayout = new ArrayList<FloatButtonView>();
		
		for(int i=0; i< arrFloatBtn.size(); i++){
			
			LayoutInflater inflater;
			inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.multi_float_button_item_layout,null);
			
			//set text
			TextView tv = (TextView)view.findViewById(R.id.tv);
			
			tv.setText(arrFloatBtn.get(i).getText());
			sv.stylize(tv, ThemeManager.STYLE_TV.LIGHT_P);
			
			//set button
			ImageButton imageButton = (ImageButton)view.findViewById(R.id.imgBtn);
			imageButton.setImageDrawable(arrFloatBtn.get(i).getDrawable());
			sv.stylize(imageButton, ThemeManager.STYLE_IMGBTN.FLOAT);
				
			//reposition
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams)imageButton.getLayoutParams();
			// The right margin shrinks with the index. With 3 items, i = 0, 1, 2 get 24, 16 and 8
			// px, so upper items sit further left. Every item gets a 5 px bottom margin.
			rlp.setMargins(0, 0, (arrFloatBtn.size()-i)*8, 5);
			imageButton.setLayoutParams(rlp);
			
			//set listener
			final int ind = i;
			imageButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//attach custom listener into default listener (+ action / cancel)
					arrFloatBtnLayout.get(ind).listener.onClick(v);
					
					// Replaying the main button's click flips the state back, rotates the icon and
					// slides the items away.
					btnAction.callOnClick();
				}
			});
			
			//hide from display
			view.setVisibility(View.GONE);
			
			//add to layout
			main_layout.addView(view);
			
			// Pairs the item view with the caller's listener. The click handler above reads it
			// back through ind.
			arrFloatBtnLayout.add(new FloatButtonView(view, arrFloatBtn.get(i).getListener()));
		}
		
		//add action button after the items
		main_layout.addView(btnActionView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	
	/**
	 * Refresh this parent floating button (and its child)
	 */
	private void refreshFloatButton() {
		
		//grey-preventing background
		if(isShowingButton) {
			// While open, the container gets a translucent background and catches taps, so tapping
			// anywhere outside an item closes the column through the main button.
			main_layout.setBackgroundColor(context.getResources().getColor(R.color.black_50));
			main_layout.setClickable(true);
			main_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btnAction.callOnClick();
				}
			});
		} else {
			// Resource 0 clears the background. Making the container non-clickable lets touches
			// pass through again.
			main_layout.setBackgroundResource(0);
			main_layout.setClickable(false);
		}
	
		for(int i=0; i< arrFloatBtnLayout.size(); i++) {
			
			// Counts from the bottom: with 3 items, i = 0 gets order 3 and the last item gets 1.
			// Items further from the main button travel further.
			int order = arrFloatBtnLayout.size() - i;
			
			//set animation for each button
			if(isShowingButton) {
				slideToTop(order, arrFloatBtnLayout.get(i).view);
			} else {
				slideToBottom(order, arrFloatBtnLayout.get(i).view);
			}
		}
	}
	
	//slide to bottom by defined order
	public void slideToBottom(int order, final View view){ 
		// Moves the view down from its place by height × order − 50 px over 120 ms. For example, a
		// height of 100 and order 2 gives a 150 px drop.
		TranslateAnimation animate = new TranslateAnimation(0,0,0, btnAction.getHeight()*order-50); 
		animate.setDuration(120); 
		
		animate.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only when the slide ends, so the movement stays visible. GONE also stops
				// the item from taking layout space.
				view.setVisibility(View.GONE);
			}
		});
		
		
		view.startAnimation(animate); 
	}
		
	//slide to top by defined order
	public void slideToTop(int order, View view){ 
		// true makes both steps share the set's interpolator.
		AnimationSet anim = new AnimationSet(true);
		
		// Starts height × order − 50 px below the resting place and moves to 50 px above it in
		// ANIM_DURATION ms. For a height of 100 and order 3, that is 250 px below to −50.
		TranslateAnimation animate = new TranslateAnimation(0,0, btnAction.getHeight()*order-50,-50);
		animate.setDuration(ANIM_DURATION);
		
		// The second step starts at 50 ms and moves 50 px down over 30 ms, cancelling the −50 end
		// of the first step so the item settles back at 0 with a small overshoot.
		TranslateAnimation animate2 = new TranslateAnimation(0,0, 0,50);
		animate2.setStartOffset(50);
		animate2.setDuration(30);
		
		anim.addAnimation(animate);
		anim.addAnimation(animate2);

		view.startAnimation(anim); 
		// Made visible right after the animation starts so the slide is drawn from its first
		// frame.
		view.setVisibility(View.VISIBLE);
	}
	
}
