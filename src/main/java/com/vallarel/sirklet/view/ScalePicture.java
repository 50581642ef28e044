/*
 * Shows a picture from a file path. The bitmap is decoded on a background AsyncTask with a sample
 * size matched to the view's layout size or to the screen. A resource image is used when the file
 * is absent or fails to decode. setImagePath cancels any earlier task before starting a new one,
 * so a superseded load is not shown. The optional scale-up attribute makes the task resize the
 * bitmap to the layout size, keeping its aspect ratio, and onMeasure also stretches a bitmap
 * narrower or shorter than the view.
 */
package com.vallarel.sirklet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.function.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi") public class ScalePicture extends ImageView {	
	private String mImagePath;
	private int mDefImageResId;
	/**
	 * Copied into each ScalePictureObject when a load starts, so setScaleUp affects only later
	 * setImagePath calls.
	 */
	private boolean isScaleUp = false;
	private boolean isImageLoaded = false;
	
	/**
	 * Holds the most recent task so the next setImagePath can cancel it.
	 */
	private AsyncTask<ScalePictureObject, Integer, Bitmap> loader;
	
	public ScalePicture(Context context){
		super(context);
	}
	
	public ScalePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public ScalePicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScalePicture, 0, 0);
		try {
			// Index 0 is the first entry of R.styleable.ScalePicture; it is false when the
			// attribute is absent.
			isScaleUp = a.getBoolean(0, false);
		} finally {
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The comparisons below use getWidth/getHeight, the size from the last layout, so while
		// the view still has size 0 nothing is scaled.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		Drawable drawable = getDrawable();
		if (drawable != null){
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bdm = (BitmapDrawable)drawable;
				Bitmap bm = bdm.getBitmap();

				// Width is checked first, and height decides only when the bitmap is at least as
				// wide as the view. Example: a 600x400 view and a 300x500 bitmap give a scale of
				// 2.0 and a 600x1000 result.
				if (bm.getWidth() < this.getWidth()){
	                float scale = (float)this.getWidth() / (float)bm.getWidth();
	                int w = this.getWidth();
	                int h = (int) (bm.getHeight() * scale); // scale bm height by scale
	                
	                try {
		                Bitmap scaled = Bitmap.createScaledBitmap(bm, w, h, false);
		                this.setImageBitmap(scaled);
	                } catch (OutOfMemoryError e){
	                	e.printStackTrace();
	                }
				} else if (bm.getHeight() < this.getHeight()) {
	                float scale = (float)this.getHeight() / (float)bm.getHeight();
	                int h = this.getHeight();
	                int w = (int)(scale * bm.getWidth());
	                
	                try {
		                Bitmap scaled = Bitmap.createScaledBitmap(bm, w, h, false);
		                this.setImageBitmap(scaled);
	                } catch (OutOfMemoryError e){
	                	e.printStackTrace();
	                }
				}
			}
		}
	}
	
	public void setImagePath(String inImagePath, String outImagePath, int defImageResId) {
		// Joins the directory and file name with the platform separator, e.g. "/data/pics" and
		// "a.png" become "/data/pics/a.png".
		String imagePath = inImagePath + File.separator + outImagePath;
		setImagePath(imagePath, defImageResId);
	}
	
	public void setImagePath(String imagePath, int defImageResId) {
		mImagePath = imagePath;
		mDefImageResId = defImageResId;
		
		// A cancelled task does not set its bitmap, so a slower older load cannot overwrite the
		// newer one.
		if (loader != null) loader.cancel(true);
		// Snapshot of the path, fallback id and scale flag; later field changes don't reach a task
		// that is already running.
		ScalePictureObject obj = new ScalePictureObject(mImagePath, mDefImageResId, isScaleUp, isImageLoaded);
		loader = new ScalePictureTask(this);
		loader.execute(obj);
	}
	
	public void setScaleUp(boolean isScale) {
		this.isScaleUp = isScale;
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	private class ScalePictureTask extends AsyncTask<ScalePictureObject, Integer, Bitmap> {
		/**
		 * Weak reference, so the view can be collected while decoding runs; onPostExecute then
		 * does nothing.
		 */
		private WeakReference<ImageView> ref;
		
		public ScalePictureTask(ImageView imageView) {
			ref = new WeakReference<ImageView>(imageView);
		}
		
		@Override
        protected Bitmap doInBackground(ScalePictureObject... params) {
			// Reads the enclosing view's context and layout params. A width or height of 0 or
			// below (MATCH_PARENT is -1, WRAP_CONTENT is -2) counts as not fixed.
			Point screenSize = ScreenUtils.getScreenSize(getContext());
			int imgWidth = 0;
			int imgHeight = 0;
			int width = getLayoutParams().width;
			int height = getLayoutParams().height;
			
			Bitmap bm = null;
			ScalePictureObject param = params[0];
			File testPNG = new File(param.getImagePath());
			if (testPNG.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// A bounds-only decode fills outWidth and outHeight without allocating pixels.
				BitmapFactory.decodeFile(param.getImagePath(), options);
				
				// Neither side fixed: the image is sampled against the screen. A 4000x3000 image
				// on a 1080x1920 screen gives ratios 3 and 1, so sample size 3; BitmapFactory
				// treats values below 1 as 1.
				if (width <= 0 && height <= 0) {
					int heightRatio = options.outHeight / screenSize.y;
					int widthRatio = options.outWidth / screenSize.x;
					options.inSampleSize = Math.max(widthRatio, heightRatio);
				} else {
					// With one fixed dimension the other ratio is not positive and the positive one is
					// used. With both fixed, the smaller ratio keeps both sides at least view
					// size: 2000x1000 into 400x400 gives 5 and 2, so 2.
					int heightRatio = height != 0 ? options.outHeight / height : 0;
					int widthRatio = width != 0 ? options.outWidth / width : 0;
					if (heightRatio <= 0) options.inSampleSize = widthRatio;
					else if (widthRatio <= 0) options.inSampleSize = heightRatio;
					else options.inSampleSize = Math.min(widthRatio, heightRatio);
				}
				
				options.inJustDecodeBounds = false;
				// Checked before the costly full decode so a superseded load stops early.
				if (this.isCancelled()) return null;
				bm = BitmapFactory.decodeFile(param.getImagePath(), options);
				
				// delete corrupted image
				if (bm == null) {
					// The fallback resource replaces the failed decode, and with the file gone,
					// later loads of this path take the not-exists branch.
					bm = BitmapFactory.decodeResource(getContext().getResources(), param.getDefImageResId());
					testPNG.delete();
				}
				
			} else {
				if (this.isCancelled()) return null;
				bm = BitmapFactory.decodeResource(getContext().getResources(), param.getDefImageResId());
			}
			
			// If this scale picture is expected to upscale to its available space. Scale it.
			if (param.isScaleUp() && (width > 0 || height > 0)) {
				int scaledWidth = 0;
				int scaledHeight = 0;
				
				float imageHeightScale = height / (float)bm.getHeight(); // calculate how many times larger is imageView comparing to original image size 
				float imageWidthScale = width / (float)bm.getWidth();
				
				// With both sides fixed, the larger scale wins and the image covers the view: a
				// 400x400 layout and a 200x100 bitmap give scales 2 and 4, so the result is
				// 800x400.
				if (imageWidthScale >= imageHeightScale) {
					scaledWidth = width;
					scaledHeight = (bm.getHeight() * width / bm.getWidth()); // scale bm height by scale
				} else {
					scaledHeight = height;
					scaledWidth = (bm.getWidth() * height / bm.getHeight());
				}
				
				imgWidth = scaledWidth;
				imgHeight = scaledHeight;
			}
			
			// Both stay 0 unless scale-up ran, so otherwise the decoded bitmap is returned
			// unchanged.
			if (imgWidth != 0 && imgHeight != 0) {
				if (this.isCancelled()) return null;
				Bitmap scaled = Bitmap.createScaledBitmap(bm, imgWidth, imgHeight, false);
				bm = scaled;
			}
			
			if (this.isCancelled()) return null;
			return bm;
		}
		
		@Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap (cancelled task) or a collected view means nothing is set.
            if (bitmap != null && ref != null && ref.get() != null) {
            	if (!isCancelled()) {
            		ImageView imageView = ref.get();
            		imageView.setImageBitmap(bitmap);
            	}
            }
        }
	}
}
