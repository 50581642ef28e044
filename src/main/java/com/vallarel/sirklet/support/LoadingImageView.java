/*
 * Combines an image view and a progress bar from the loading_imageview layout in one
 * RelativeLayout. The image setters forward to the inner ImageView, and setImage only toggles the
 * spinner over it.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vallarel.sirklet.R;

public class LoadingImageView extends RelativeLayout{
	
	private ImageView imageView;
	private ProgressBar progressBar;
	private Context context;
	
	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		setAttrs();
	}
	
	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setAttrs();
	}

	public LoadingImageView(Context context) {
		super(context);
		this.context=context;
		setAttrs();
	}
	
	private void setAttrs() {
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because root is null, the inflated view is not attached here. addView below adds it as
		// this layout's only child.
		View view=mInflater.inflate(R.layout.loading_imageview, null, true);
		imageView=(ImageView)view.findViewById(R.id.imageView);
		progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
		
		addView(view);
		
		// The spinner starts hidden, so a new view shows only the image until setImage is called
		// with a non-zero value.
		progressBar.setVisibility(GONE);
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	
	public void setImageResource(int imageId) {
		imageView.setImageResource(imageId);
	}
	
	public void setImageDrawable(Drawable image) {
		imageView.setImageDrawable(image);
	}
	
	/**
	 * 
	 * @param setFunction 0 - no loading; 1 - on loading;;
	 */
	public void setImage(int setFunction) {
		// Only 0 hides the spinner; any other value shows it.
		if (setFunction==0) {
			progressBar.setVisibility(GONE);
		} else {
			progressBar.setVisibility(VISIBLE);
		}
	}
	
}
