/*
 * Button that, while loading, draws an indeterminate ProgressBar at its top-right corner and spins
 * it by rotating the canvas. The bar is never added as a child view. Instead, layout sizes it by
 * hand and onDraw draws it, then posts an invalidate about 33 ms later. This keeps the button
 * redrawing until setLoading(false) stops the posting.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ProgressBar;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class LoadingButton extends Button {
	/**
	 * Milliseconds per full turn of the manual rotation.
	 */
	private int mDuration = 1000; // default 1000ms
	private boolean mRotateCW = false;
	private int mMargin = 8; // default 8
	private boolean mIsLoading = false;
	
	private Handler handler;
	private Runnable runnable;
	private static final int FPS = 30; // default to 30 fps
	
	private float curRotation;
	
	private ProgressBar pb;
	
	public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public LoadingButton(Context context) {
		super(context);
		
		init();
	}
	
	public void init() {
		pb = new ProgressBar(getContext());
		pb.setIndeterminate(true);
		
		SetupView sv = new SetupView(getContext());
		sv.stylize(pb, ThemeManager.STYLE_PB.DEFAULT);
		
		handler = new Handler();
		
		runnable = new Runnable() {
			@Override
			public void run() {
				invalidate();
			}
		};
	}
	
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l,t,r,b);
		
		// The spinner is a square one third of the button's height; a 90px-tall button gets a
		// 30x30 bar.
		float mSize = (b-t)/3.0f;
		
		pb.layout(0,0, (int)mSize, (int)mSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mIsLoading) {
			canvas.save();
			int xPos = (this.getWidth()-pb.getWidth());
			canvas.translate(xPos, 0);
			
			// Degrees per frame: with 1000 ms and 30 fps, 360 / 1000 * 1000 / 30 = 12, so 30
			// frames make one full turn.
			float rotation = (360.0f / (mDuration) * 1000 / FPS);
			if (mRotateCW) curRotation += rotation;
			else curRotation -= rotation;
			// Keeps the angle within one turn so it cannot grow without bound.
			curRotation %= 360;
			
			canvas.rotate(curRotation, pb.getHeight()/2, pb.getWidth()/2);
			pb.draw(canvas);

			canvas.restore();

			// Each loading frame schedules the next one; 1000 / 30 is 33 by integer division.
			handler.postDelayed(runnable, 1000 / FPS);
		}
	}
	
	public void setLoading(boolean isLoading) {
		mIsLoading = isLoading;
		
		invalidate();
	}
	
	public boolean isLoading() {
		return this.mIsLoading;
	}
	
	public void setIndeterminateDrawable(Drawable drawable) {
		pb.setIndeterminateDrawable(drawable);
	}
	
	public void setIndeterminateDuration(int milis) {
		mDuration = milis;
	}
	
	public void setIndeterminateMargin(int margin) {
		mMargin = margin;
	}
}
