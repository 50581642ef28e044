/*
 * Binds a cursor of wall-frame pictures to list items by looking up columns through the alias
 * constants, using a ViewHolder for the image, the like-and-comment line and the description.
 * getView does both inflating and binding itself, so the CursorAdapter hooks newView and bindView
 * are left empty. ImageLoadTask and getCroppedBitmap decode an image file off the UI thread and
 * draw it into a bitmap at most half the screen wide.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.WFImageView;

class WF_MyFrame_Adapter extends CursorAdapter {
	/**
	 * getView looks each column up by these names, so the query behind the cursor must alias its
	 * columns to match; ALIAS_HEIGHT and ALIAS_ID are not read here.
	 */
	public final static String ALIAS_WIDTH = "width";
	public final static String ALIAS_HEIGHT = "height";
	public final static String ALIAS_WF_PICTURE = "wfPict";
	public final static String ALIAS_CONTENT = "content";
	public final static String ALIAS_LIKE_COUNT = "likeCount";
	public final static String ALIAS_LIKE_STATUS = "likeStatus", ALIAS_COMMENT_COUNT = "commentCount";
	public final static String ALIAS_ID = "_id";
	
	private final Context context;
	private SetupView setupView;
	
	public WF_MyFrame_Adapter(FragmentActivity act, Cursor c, int flags) {
		super(act, c, flags);
		context = act;
		// One SetupView per adapter, used to style each freshly inflated item and to build the
		// like and comment spans.
		setupView = new SetupView(act);
	}

	class ViewHolder {
		public WFImageView img;
		public TextView info;
		public EmoTextView content;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Only new views are inflated, tagged with a holder and styled; recycled views reuse the
		// holder from their tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.wf_myframe_list_item, null);
			holder = new ViewHolder();
			holder.img = (WFImageView) view
					.findViewById(R.id.img);
			holder.info = (TextView) view.findViewById(R.id.info);
			holder.content = (EmoTextView) view.findViewById(R.id.content);
			
			view.setTag(holder);
			
			setupView.wf_myframe_list_item(view);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		Cursor cursor = getCursor();
		
		// getView only runs for positions below getCount, which a CursorAdapter reports as 0
		// without a cursor, so getCursor is not null here.
		cursor.moveToPosition(position);
		
		holder.img.mWidth = cursor.getInt(cursor.getColumnIndex(ALIAS_WIDTH)); 
		// Cells are square: a width of 640 gives mHeight 640, and the height column is ignored.
		holder.img.mHeight = holder.img.mWidth;
		
		holder.img.loadImage(cursor.getString(cursor.getColumnIndex(ALIAS_WF_PICTURE)));
		
		int like = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT));
		int likeStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));
		int comment = cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
		
		
		// Clearing first matters because recycled views still hold the previous row's spans.
		holder.info.setText("");
		holder.info.append(SpannableUtil.like(setupView, like, likeStatus));
        holder.info.append(" ");
        holder.info.append(SpannableUtil.comment(setupView, comment));
		
		String imgTxt = cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT));
		// A null description becomes an empty string so a recycled view does not keep old text.
		if (imgTxt == null) {
			holder.content.setText("");
		} else {
			holder.content.setText(imgTxt);
		}
		
		return view;
	}

	/**
	 * Empty because getView binds directly; newView returns null for the same reason.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Runs with a single Attr: doInBackground stores it so onPostExecute can put the result on
	 * attr.iv on the UI thread.
	 */
	class ImageLoadTask extends AsyncTask<Attr, String, Bitmap> {
		Attr attr;
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Bitmap doInBackground(Attr... params) {
			attr = params[0];
			// If the file cannot be decoded, bmp is null, getCroppedBitmap returns null and the
			// ImageView is cleared.
			Bitmap bmp = BitmapFactory.decodeFile(attr.fileName);
			return getCroppedBitmap(bmp);
		}
		
		@Override
		protected void onProgressUpdate(String... progress) {
			
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			attr.iv.setImageBitmap(bmp);
		}
		
	}
	
	class Attr {
		String fileName;
		ImageView iv;
	}
	
    /**
     * Output width is half the screen, or the bitmap's own width if narrower. Wider bitmaps are
     * scaled to width s and keep their proportions: a 540 px screen gives s=270, and a 540x360
     * bitmap becomes 270x180. Returns null for a null bitmap.
     */
    public Bitmap getCroppedBitmap(Bitmap bmp) {
    	Bitmap output = null;
    	
    	if (bmp != null) {
        	int s = SirkletApplication.SCREEN_WIDTH / 2;
        	
        	int h = bmp.getHeight();
        	// A narrow bitmap keeps its own size: with s=270 a 200x300 bitmap stays 200x300.
        	if (bmp.getWidth() < s) {
        		s = bmp.getWidth();
        	} else {
    			// Integer division truncates: 540x361 with s=270 gives 270*361/540 = 180.5, stored
    			// as 180.
    			h = ((s * bmp.getHeight()) / bmp.getWidth());
	        }
        	
        	output = Bitmap.createBitmap(s,
        			h, 
        			Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);
            
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, s, h);
            final RectF rectF = new RectF(rect);
         
            paint.setAntiAlias(true);
            // The bitmap starts fully transparent, then an opaque black rectangle covers all of it
            // and serves as the mask.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRect(rectF, paint);

            // SRC_IN keeps the bitmap only where the black rectangle is opaque. The image is
            // drawn scaled to s by h.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, null, rect, paint);
    	}
        
        return output;
    }
	
}
