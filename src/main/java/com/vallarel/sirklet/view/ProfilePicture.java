/*
 * A compound view that loads a profile picture off the UI thread, scales it to a square of the
 * requested dp width and masks it to a circle before showing it. onFinishInflate creates the image
 * and progress bar, so the load methods depend on it having run. Every loadImage overload ends in
 * one of two workers, one with a resource id as default and one with a Drawable. Each cancels the
 * previous task, then starts an AsyncTask that decodes dir/url through decodeProfilePicture,
 * shrinks it with resizeProfilePicture, masks it, and sets it in onPostExecute. The same size also
 * fixes this view's measured dimensions.
 */
package com.vallarel.sirklet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class ProfilePicture extends RelativeLayout {

	/**
	 * Edge length in pixels, set from width by each load call. The mask and onMeasure both read
	 * it, so the view measures 0×0 until the first load.
	 */
	private int size = 0;
	private ImageView image;
	private ProgressBar progressBar;
	/**
	 * The task in flight, kept so the next load can cancel it. A cancelled AsyncTask does not run
	 * onPostExecute, so only the latest load sets the image.
	 */
	private AsyncTask<String, Integer, Bitmap> loader;
	
	public ProfilePicture(Context context) {
		super(context);
	}

	public ProfilePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfilePicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating here rather than in the constructors means image and progressBar exist only
        // once inflation from XML has finished.
        inflater.inflate(R.layout.profile_picture, this, true);
        image = (ImageView)findViewById(R.id.pp_iv);
        progressBar = (ProgressBar)findViewById(R.id.pp_pb);

        // Converts the default corner radius and border thickness from dp to pixels once, for the
        // overloads that use defaults.
        def_corner = (int) SirkletApplication.dp_to_pixel(SirkletApplication.PP_FRAME_ROUNDED_CORNER);
        def_borderSize = (int) SirkletApplication.dp_to_pixel(SirkletApplication.PP_FRAME_BORDER_THICKNESS);
	}

	private float def_corner, def_borderSize;

	/**
	 * find friend, load picture from the given directory without border
	 * 
	 * @param dir
	 * @param url
	 */
	public void loadImageFindFriend(int borderColor, int width, String dir, final String url) {
		// Passes 0 border and 0 corner, with the male default picture.
		loadImage(borderColor, width, 0, 0, dir, url, R.drawable.def_pp_male);
	}
	
	/**
	 * load profile picture from local storage. Use default image
	 * 
	 * @param url
	 * @param def
	 */
	public void loadImage(int borderColor, int width, final String url, int def) {
		// Looks in the app's picture directory, with the defaults for border and corner.
		loadImage(borderColor, width, def_borderSize, def_corner, SirkletApplication.PATH_PICTURE, url, def);
	}
	
	/**
	 * load profile picture from local storage. Use default image
	 * 
	 * @param url
	 */

	public void loadImage(int borderColor, int width, final String url) {
		loadImage(borderColor, width, def_borderSize, def_corner, SirkletApplication.PATH_PICTURE, url, R.drawable.def_pp_male);
	}
	
	/**
	 * load profile picture from local resource. Use default image
	 * 
	 * @param def
	 */
	public void loadImage(int borderColor, int width, int def) {
		// A null dir and url make decodeProfilePicture skip the file and decode the def resource
		// directly.
		loadImage(borderColor, width, def_borderSize, def_corner, null, null, def);
	}

	/**
	 * load profile picture from local resource
	 * 
	 * @param borderWidth
	 *            width of border, in dp
	 * @param cornerRad
	 *            radius of rounded corner
	 * @param dir
	 *            directory to look at
	 * @param url
	 *            filename
	 */
	public void loadImage(int borderColor, int width, float borderWidth, float cornerRad, final String dir, final String url, final int def) {

		//check imageView drawable
		if(image.getDrawable() == null) {
			// Shows the default only when nothing is displayed yet, so a reload keeps the previous
			// picture on screen until the new one is ready.
			image.setImageResource(def);
		}
		
		// Converts dp to pixels. For example, on a screen where 1 dp is 2 px, a width of 40 gives
		// a size of 80.
		this.size = (int) SirkletApplication.dp_to_pixel(width); 
		
		//kill asyncTask if already established
		if(loader != null) {
			loader.cancel(true);
		}
		
		loader = new AsyncTask<String, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... params) {

				// The repeated isCancelled checks between steps stop a superseded load early
				// instead of finishing the work.
				if(isCancelled()) return null;
				
				Bitmap result = null;
				final int pictureWidth = ProfilePicture.this.size, pictureHeight = ProfilePicture.this.size;
				
				// The def resource is the fallback inside the decode. A null here means both the
				// file and the resource failed.
				Bitmap bmp = decodeProfilePicture(getContext(), dir, url, def);
				
				if (bmp == null){
					return null;
				}
				
				// Shrinks the bitmap to fit inside size × size while keeping its aspect ratio.
				bmp = resizeProfilePicture(bmp, pictureWidth, pictureHeight);
				
				if(isCancelled()) {
					return null;
				}
				
				if(bmp != null && ProfilePicture.this.size > 0) {
					
					//cropping into a circle
					
					result = Bitmap.createBitmap(ProfilePicture.this.size, ProfilePicture.this.size, Bitmap.Config.ARGB_4444);
					
					if(isCancelled()) {
						return null;
					}
										
					Canvas canvas = new Canvas(result);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, ProfilePicture.this.size, ProfilePicture.this.size);
					RectF rectF = new RectF(rect);
					
					int left=0, top=0;
					// Centres a bitmap smaller than the square. With a size of 80 and a bitmap of
					// 80×40, left stays 0 and top becomes 20. pictureWidth and pictureHeight are
					// both size, so the width in the top formula gives the same value.
					if(pictureWidth > bmp.getWidth()) left = (pictureWidth - bmp.getWidth())/2;
					if(pictureHeight > bmp.getHeight()) top = (pictureWidth - bmp.getHeight())/2;
					
					
					paint.setAntiAlias(true);
					// Starts from a fully transparent canvas, so the area outside the circle stays
					// see-through.
					canvas.drawARGB(0, 0, 0, 0);
					
					if(isCancelled()) {
						return null;
					}
					
					
					paint.setColor(Color.BLACK);
					// A rounded rectangle with radius size/2 on a size × size square is a full
					// circle, and this circle is the mask.
					canvas.drawRoundRect(rectF, ProfilePicture.this.size/2, ProfilePicture.this.size/2, paint);
					
					if(isCancelled()) {
						return null;
					}
					
					// SRC_IN keeps picture pixels only where the circle was drawn, which crops the
					// picture to the circle.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					
					canvas.drawBitmap(bmp,left, top, paint);
					
					if(isCancelled()) {
						return null;
					}
									
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				
				// On null, the view keeps whatever it showed before, either the default or an
				// earlier picture.
				if(result != null) {
					ProfilePicture.this.image.setImageBitmap(result);
				}
				
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

		};
		
		loader.execute();
	}
	
	
	/**
	 * load profile picture from local storage, with a drawable as default
	 * 
	 * @param url
	 *            filename
	 * @param def
	 *            default picture
	 */
	public void loadImage(int borderColor, int width, final String url, final Drawable def) {
		loadImage(borderColor, width, def_borderSize, def_corner, SirkletApplication.PATH_PICTURE, url, def);
	}
	
	
	/**
	 * load profile picture from ANY directory
	 * 
	 * @param borderWidth
	 *            width of border, in dp
	 * @param cornerRad
	 *            radius of rounded corner
	 * @param dir
	 *            directory to look at
	 * @param url
	 *            filename
	 * @param def
	 *            default picture
	 */
	public void loadImage(int borderColor, int width, float borderWidth, float cornerRad, final String dir, final String url, final Drawable def) {

		// Unlike the resource-id variant, this one does not put the default on screen before the
		// load finishes.
		this.size = (int) SirkletApplication.dp_to_pixel(width); 
		
		//kill asyncTask if already established
		if(loader != null) {
			loader.cancel(true);
		}
		
		loader = new AsyncTask<String, Integer, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... params) {

				if(isCancelled()) return null;
				
				Bitmap result = null;
				final int pictureWidth = ProfilePicture.this.size, pictureHeight = ProfilePicture.this.size;
				
				// Passing 0 disables the resource fallback, so a failed file read leads to the
				// Drawable fallback below.
				Bitmap bmp = decodeProfilePicture(getContext(), dir, url, 0);
				
				if (bmp == null){
					
					Drawable drawable = def;
					// A BitmapDrawable provides its bitmap directly, with no drawing needed.
					if (def instanceof BitmapDrawable) {
						bmp = ((BitmapDrawable) drawable).getBitmap();
					}
					 
					if (bmp == null) {
						// Other drawables are rendered into a new bitmap at their intrinsic size.
						// Where a drawable reports no size, such as a ColorDrawable returning −1,
						// size is used instead. If neither is positive, nothing is produced.
						int defW = def.getIntrinsicWidth() > 0 ? def.getIntrinsicWidth() : pictureWidth;
						int defH = def.getIntrinsicHeight() > 0 ? def.getIntrinsicHeight() : pictureHeight;
						if (defW <= 0 || defH <= 0) {
							return null;
						}
						bmp = Bitmap.createBitmap(defW, defH, Bitmap.Config.ARGB_8888);
								
						Canvas canvas = new Canvas(bmp);
						// The bounds must cover the canvas, or the drawable draws into an empty
						// area.
						def.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
						def.draw(canvas);
					}
				}
				
				bmp = resizeProfilePicture(bmp, pictureWidth, pictureHeight);
				
				if(isCancelled()) {
					return null;
				}
				
				if(bmp != null && ProfilePicture.this.size > 0) {
					
					//cropping into a circle
					
					result = Bitmap.createBitmap(ProfilePicture.this.size, ProfilePicture.this.size, Bitmap.Config.ARGB_8888);
					
					if(isCancelled()) {
						return null;
					}
					
					
					Canvas canvas = new Canvas(result);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, ProfilePicture.this.size, ProfilePicture.this.size);
					RectF rectF = new RectF(rect);
					
					int left=0, top=0;
					if(pictureWidth > bmp.getWidth()) left = (pictureWidth - bmp.getWidth())/2;
					if(pictureHeight > bmp.getHeight()) top = (pictureWidth - bmp.getHeight())/2;
					
					
					paint.setAntiAlias(true);
					canvas.drawARGB(0, 0, 0, 0);
					
					if(isCancelled()) {
						return null;
					}
					
					
					paint.setColor(Color.BLACK);
					canvas.drawRoundRect(rectF, ProfilePicture.this.size/2, ProfilePicture.this.size/2, paint);
					  
					if(isCancelled()) {
						return null;
					}
					
					
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					
					canvas.drawBitmap(bmp,left, top, paint);
					
					if(isCancelled()) {
						return null;
					}
									
				}
				
				return result;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				
				if(result != null) {
					ProfilePicture.this.image.setImageBitmap(result);
				}
				
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
			}

		};
		
		loader.execute();
	}

	
	
	/**
	 * decode profile picture, falling back to the resource def
	 * 
	 * @param context
	 * @param def
	 * @return
	 */
	private Bitmap decodeProfilePicture(Context context,String dir, String url, int def) {

		Bitmap result = null;
	
		// Reads the file only when both parts of the path are given. Otherwise it goes straight to
		// the resource fallback.
		if(dir != null && url != null) {
			
			File file = new File(dir, url);
				
			try {
				// A missing or unreadable file throws here. The catch leaves result null so the
				// resource fallback applies.
				InputStream is = context.getContentResolver().openInputStream(Uri.fromFile(file));
				// Sets the file's modified time to now each time it is read.
				file.setLastModified(new Date().getTime());
				
				result = decodeBitmapFromStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 0 means no fallback resource, and the method returns null.
		if(result == null && def != 0) {
			result = BitmapFactory.decodeResource(context.getResources(), def);
		}
			
		return result;
	}

		
	/**
	 * Decode bitmap from stream source
	 */
	private static Bitmap decodeBitmapFromStream(InputStream inputStream) {
		try {
			
			// Reads the whole stream into a growing array. When a chunk would overflow it, the
			// array is replaced by one twice the needed length. For example, with 1024-byte reads,
			// the array goes 0 → 2048, holds the second read, then grows to 6144 on the third.
			int c = 0;
			int count = 0;
			byte[] buffer = new byte[1024];
			byte[] result = new byte[0]; //RE-allocate array adaptive method
			
			while ((c = inputStream.read(buffer)) > -1) {
				// Zero-length reads add nothing and are skipped.
				if (c != 0) {
					
					if(count + c > result.length) {
						byte[] arrBuff = new byte[2*(count + c)];
						System.arraycopy(result,  0, arrBuff, 0, count);
						result = arrBuff;
					}
					
					System.arraycopy(buffer, 0, result, count, c);
					count += c;
				}
			}

			BitmapFactory.Options opt0 = new BitmapFactory.Options();
			opt0.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(result, 0, count, opt0);
			
			// These flags let older Android versions reclaim the decoded pixels under memory
			// pressure. Newer versions ignore them.
			opt0.inPurgeable = true;
			opt0.inInputShareable = true;
			opt0.inJustDecodeBounds = false;
			opt0.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			// Decodes only the first count bytes, because the array can be longer than the data.
			// It returns null if the bytes are not an image.
			return BitmapFactory.decodeByteArray(result, 0, count, opt0);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * resize profile picture
	 * 
	 * @param bmp
	 *            picture to be resized
	 * @param prefW
	 *            preferred width
	 * @param prefH
	 *            preferred height
	 * @return
	 */
	public Bitmap resizeProfilePicture(Bitmap bmp, int prefW, int prefH) {

		// Fits the bitmap inside prefW × prefH, keeping its aspect ratio and never enlarging it.
		// For example, 200×100 into 80×80 gives a width of 80 and a height of 100 × 80 / 200 = 40.
		// A bitmap already inside the box keeps its size.
		int dstW, dstH;

		dstW = bmp.getWidth();
		dstH = bmp.getHeight();

		if (bmp.getWidth() > prefW) {

			dstW = prefW;
			dstH = bmp.getHeight() * prefW / bmp.getWidth();
			// If scaling to the width still leaves the height too tall, it scales by height
			// instead.
			if (dstH > prefH) {
				dstH = prefH;
				dstW = bmp.getWidth() * prefH / bmp.getHeight();
			}

		} else if (bmp.getHeight() > prefH) {

			dstH = prefH;
			dstW = bmp.getWidth() * prefH / bmp.getHeight();
			if (dstW > prefW) {
				dstW = prefW;
				dstH = bmp.getHeight() * prefW / bmp.getWidth();
			}
		}

		// With filtering off, scaling samples the nearest pixel rather than blending neighbours.
		bmp = Bitmap.createScaledBitmap(bmp, dstW, dstH, false);

		return bmp;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides whatever the parent measured, so this view is always size × size pixels
		// whatever the layout asks for.
		setMeasuredDimension(size, size);
	}

	/**
	 * Set visibility the progress bar
	 * @param visibility (use visibility attributes from view, like View.VISIBLE)
	 */
	public void setLoadingVisibility(int visibility) {
		// Depends on onFinishInflate having created the progress bar.
		progressBar.setVisibility(visibility);
	}

}
