/*
 * Combines a ToggleButton and an indeterminate progress bar from the loading_switch layout in one
 * RelativeLayout. It forwards text, checked state, enabled state and the change listener to the
 * toggle. Callers show the spinner with startAnimation or setLoadingVisibility and hide it with
 * setLoadingVisibility.
 */
package com.vallarel.sirklet.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.vallarel.sirklet.Act_LoggedOn;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;

@SuppressLint("NewApi")
public class LoadingSwitch extends RelativeLayout{
	
	private ToggleButton togBtn;
	private ProgressBar img;
	private Context context;
	
	public LoadingSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setAttrs();
	}
	
	public LoadingSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setAttrs();
	}

	public LoadingSwitch(Context context) {
		super(context);
		this.context=context;
		setAttrs();
	}
	
	@SuppressLint("NewApi")
	private void setAttrs(){
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=mInflater.inflate(R.layout.loading_switch, null, true);
		// Theme styling through SetupView is applied only when Act_LoggedOn has a current
		// FragmentActivity. Otherwise the layout keeps its default look.
		if (Act_LoggedOn.getFragmentActivity()!=null) {
			SetupView setupView = new SetupView(Act_LoggedOn.getFragmentActivity());
			setupView.loading_switch(view);
		}
		togBtn=(ToggleButton)view.findViewById(R.id.toggleButton1);
		img=(ProgressBar)view.findViewById(R.id.imgLoading);
		addView(view);
		
		// The spinner is visible as soon as the view is added, unless the layout hides it.
		img.setIndeterminate(true);
	}
	
	
	@SuppressLint("NewApi")
	public void setText(String stringOn, String stringOff){
		togBtn.setTextOn(stringOn);
		togBtn.setTextOff(stringOff);
	}
	
	@SuppressLint("NewApi")
	public String getTextOn(){
		return togBtn.getTextOn().toString();
	}
	
	@SuppressLint("NewApi")
	public String getTextOff(){
		return togBtn.getTextOff().toString();
	}
	
	public void setLoadingVisibility(int visibility){
		img.setVisibility(visibility);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		togBtn.setEnabled(enabled);
	}
	
	public void setChecked(boolean checked){
		togBtn.setChecked(checked);
	}
	
	public boolean isChecked(){
		return togBtn.isChecked();
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener occl) 
	{
		
		togBtn.setOnCheckedChangeListener(occl);
	}
	

	/**
	 * Returns the inner ToggleButton itself. This is the view a change listener receives as its
	 * button argument.
	 */
	public View getOnCheckedChangeView() {
		return togBtn;
	}
	
	public void startAnimation(){
		// Only shows the progress bar. Hiding it again requires setLoadingVisibility.
		img.setVisibility(View.VISIBLE);
	}

}
