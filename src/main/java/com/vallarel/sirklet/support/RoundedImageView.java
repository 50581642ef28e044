/*
 * An ImageView that holds settings for a square picture with rounded corners and a border, and
 * renders its default drawable resource that way in getCroppedBitmap. Settings come from either
 * setAttrsImageLoader overload or the single setters; the SetupView overload takes corner and
 * border size from SirkletApplication constants and the color from SetupView.
 * setLayoutParamsImageLoader sizes the view to canvasWidth converted from dp, while
 * getCroppedBitmap uses canvasWidth directly as pixels. The bitmap is returned, not set on the
 * view.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.form.SetupView;

public class RoundedImageView extends ImageView {
	
	/**
	 * Square side used as the layout size in dp and as the bitmap size in pixels; 0 makes
	 * getCroppedBitmap return null.
	 */
	private int canvasWidth = 0;
	private float corner = 0;
    private int borderColor = 0;
	private float borderSize = 0;
	private String pictureName = "";
	private int defaultPicId;
	
	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public void setAttrsImageLoader(int pictureWidth, float corner, float borderSize, int borderColor, String pictureName, int defaultPicId){
		canvasWidth 	= pictureWidth;
		this.corner 	= corner;
		this.borderSize = borderSize;
		this.borderColor= borderColor;
		this.pictureName= pictureName;
		this.defaultPicId= defaultPicId;
	}
	
	public void setAttrsImageLoader(SetupView setupView, int pictureWidth, String pictureName, int defaultPicId){
		canvasWidth 	= pictureWidth;
		corner 			= SirkletApplication.PP_FRAME_ROUNDED_CORNER;
		borderSize 		= SirkletApplication.PP_FRAME_BORDER_THICKNESS;
		borderColor 	= setupView.getPPFrameColor();
		this.pictureName= pictureName;
		this.defaultPicId= defaultPicId;
	}
	
	/**
	 * Keeps existing layout params if present, else makes wrap_content ones, then sets both sides
	 * to the same pixel size so the view is square.
	 */
	public void setLayoutParamsImageLoader(){
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
	        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.height 		= (int)SirkletApplication.dp_to_pixel(canvasWidth);
		params.width 		= (int)SirkletApplication.dp_to_pixel(canvasWidth);
        setLayoutParams(params);
	}
	
	public void setPictureWidth(int value) {
		this.canvasWidth = value;
	}

	public void setCorner(float value) {
		this.corner = value;
	}

    public void setBorderSize(float value) {
        this.borderSize = value;
    }

	public void setBorderColor(int value) {
		this.borderColor = value;
	}
	
	/**
	 * A rounded rectangle is filled opaque black as a mask, SRC_IN then keeps only bitmap pixels
	 * inside it, and a stroked rounded rectangle draws the border. Returns null if the resource
	 * fails to decode or canvasWidth is not positive.
	 */
	public Bitmap getCroppedBitmap(){
		final int color 		= 0xff000000;
		// Inner area left after a border on both sides; canvasWidth 100 and borderSize 4 give 92.
		final int pictureWidth 	= (int)(canvasWidth - borderSize*2);
		
		Bitmap bmp 				= BitmapFactory.decodeResource(this.getResources() , defaultPicId);
		Bitmap output			= null;
		
		if(bmp != null && canvasWidth > 0){
			output = Bitmap.createBitmap(canvasWidth , canvasWidth, Bitmap.Config.ARGB_4444); 
			Canvas canvas 			= new Canvas(output);
			Paint paint  			= new Paint();
			Rect rect 				= new Rect(0, 0, canvasWidth, canvasWidth);
			RectF rectF 			= new RectF(rect);
			int targetW 			= 0;
			int targetH 			= 0;
			
			//Center the image
			if(pictureWidth > bmp.getWidth()){
				// Centers a narrower bitmap in the inner area: a 60-pixel bitmap in 92 gives
				// (92-60)/2 = 16, drawn at x = 4 + 16 = 20.
				targetW = (pictureWidth - bmp.getWidth())/2;
			}
			if(canvasWidth > bmp.getHeight()){
				targetH = (pictureWidth - bmp.getHeight())/2;
			}

			paint.setAntiAlias(true); 
			canvas.drawARGB(0, 0, 0, 0); 
			paint.setColor(color); 
			canvas.drawRoundRect(rectF, corner, corner, paint); 
			// From here each draw keeps only pixels where the mask is opaque, clipping the picture
			// to the rounded shape.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			//Draw the image to the middle with borderSize;
			canvas.drawBitmap(bmp, (int)(borderSize+targetW) , (int)(borderSize+targetH), paint); 
			
			//Draw Border
			paint.setColor(borderColor);
			paint.setStyle(Paint.Style.STROKE);
			// The stroke is centered on the canvas edge, so doubling the width leaves borderSize
			// visible inside while the outer half falls off; with SRC_IN still set, the border
			// also shows only inside the mask.
			paint.setStrokeWidth(borderSize*2);
			Rect rect2 				= new Rect(0, 0, canvasWidth, canvasWidth);
			RectF rectF2 			= new RectF(rect2);
			canvas.drawRoundRect(rectF2, corner, corner, paint); 
			
		}
		
		return output;
	}
	
}
