package com.vallarel.sirklet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vallarel.sirklet.SirkletApplication;

/**
 * Wall frame picture. It is as wide as its cell and mHeight/mWidth as tall, once mWidth is set.
 */
public class WFImageView extends ScalePicture {

	public int mWidth;
	public int mHeight;

	public WFImageView(Context context) {
		super(context);
	}

	public WFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WFImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mWidth > 0) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * mHeight / mWidth);
		}
	}

	/**
	 * Loads the picture file of that name from SirkletApplication.PATH_PICTURE in the background.
	 */
	public void loadImage(String fileName) {
		setImagePath(SirkletApplication.PATH_PICTURE, fileName, 0);
	}
}
