/*
 * Binds each row of the wallframe cursor into a grid item with a picture, the poster's avatar and
 * name, a like, comment and bookmark line, and the caption. getView does all the binding itself:
 * it reads the column aliases declared here, which the SQL in WF_All_Frag.getSql produces with the
 * same AS names, and it caches child views in a ViewHolder stored as the view's tag. ImageLoadTask
 * decodes an image file off the UI thread and sets it on an ImageView. getCroppedBitmap produces a
 * copy scaled to at most half the screen width.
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
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;
import com.vallarel.sirklet.view.WFImageView;

class WF_All_Adapter extends CursorAdapter 
{
	private final Context context;		
	private SetupView setupView;
	/**
	 * Built once per inflated item and stored with setTag, so a recycled convertView gets its
	 * children from getTag instead of repeated findViewById calls.
	 */
	class ViewHolder {
		public EmoTextView content;
		public WFImageView img;
		public ProfilePicture pp;
		public Username name;
		public TextView info;
	}
	
	/**
	 * Column aliases read by getView; each must equal an AS name in the query, otherwise
	 * getColumnIndex returns -1 for that column.
	 */
	public static final String ALIAS_VERIFIED="verified";
	public static final String ALIAS_ACTIVE_STATUS="activeStatus";
	public static final String ALIAS_AVAILABLE_STATUS="OLStatus";
	public static final String ALIAS_HEIGHT="height";
	public static final String ALIAS_WIDTH="width";
	public static final String ALIAS_CONTENT="content";
	public static final String ALIAS_USER_PROFILE_ID="userProfileId";
	public static final String ALIAS_ID="_id";
	public static final String ALIAS_NAME="name";
	public static final String ALIAS_USER_PICTURE="userPicture";
	public static final String ALIAS_WF_PICTURE="wfPict";
	
	public static final String ALIAS_WF_BOOKMARK="wfBook";
	public static final String ALIAS_LIKE_COUNT="likeCount";
	public static final String ALIAS_COMMENT_COUNT="commentCount";
	public static final String ALIAS_LIKE_STATUS="likeStatus";
	
	
	/**
	 * The cursor may be null at construction; WF_All_Frag passes null and later swaps in the
	 * loader's cursor. The SetupView built here styles new items and supplies the colours and
	 * spans used while binding.
	 */
	public WF_All_Adapter(FragmentActivity act, Cursor c, int flags) 
	{
		super(act, c, flags);
		context = act;
		setupView=new SetupView(act);

	}

	/**
	 * Overrides CursorAdapter's own getView, so newView and bindView are bypassed and all creation
	 * and binding happens here.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view = convertView;
		if (convertView == null) 
		{
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.wf_all_list_item, null);
			holder = new ViewHolder();
			holder.img = (WFImageView) view.findViewById(R.id.img);
			holder.pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.name = (Username) view.findViewById(R.id.userName);
			holder.info = (TextView) view.findViewById(R.id.info);
			holder.content = (EmoTextView) view.findViewById(R.id.content);
			
			view.setTag(holder);
			// Styling runs only when a view is first inflated; recycled views keep the styling
			// from their first pass.
			setupView.wf_all_list_item(view);
		} 
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		Cursor cursor = getCursor();
		// Positions the shared adapter cursor on this row, so every column read below comes from
		// the same row.
		cursor.moveToPosition(position);
		holder.img.mWidth=cursor.getInt(cursor.getColumnIndex(ALIAS_WIDTH));
		// mHeight copies the width, which makes the picture cell square whatever the picture's own
		// proportions.
		holder.img.mHeight=holder.img.mWidth;
		holder.img.loadImage(cursor.getString(cursor.getColumnIndex(ALIAS_WF_PICTURE)));
		
				
		//loading picture
		String userPic=cursor.getString(cursor.getColumnIndex(ALIAS_USER_PICTURE));			
		holder.pp.loadImage(setupView.getPPFrameColor(),50,userPic);
		
		//loading name & color icon
		String name=cursor.getString(cursor.getColumnIndex(ALIAS_NAME));			
		int verState=cursor.getInt(cursor.getColumnIndex(ALIAS_VERIFIED));			
		int olState=cursor.getInt(cursor.getColumnIndex(ALIAS_AVAILABLE_STATUS));			
		int activeState=cursor.getInt(cursor.getColumnIndex(ALIAS_ACTIVE_STATUS));		
		holder.name.setName(verState, name, activeState);
		holder.name.appendOnline(olState);
		
		
		int isBookmarked=cursor.getInt(cursor.getColumnIndex(ALIAS_WF_BOOKMARK));	
		int likeCount=cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_COUNT));	
		int commentCount=cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));	
		int likeStatus=cursor.getInt(cursor.getColumnIndex(ALIAS_LIKE_STATUS));	
		// Clears the text first because a recycled view still shows the previous row's counts, and
		// the following calls only append.
		holder.info.setText("");
		holder.info.append(SpannableUtil.wf_bookmark(setupView,isBookmarked));
		holder.info.append(SpannableUtil.like(setupView,likeCount,likeStatus));
		holder.info.append(" ");
		holder.info.append(SpannableUtil.comment(setupView,commentCount));
		
		String content=cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT));			
		// A null caption is set to an empty string so a recycled view does not keep the previous
		// row's caption.
		if (content == null) 
		{
			holder.content.setText("");
		}
		else
		{
			holder.content.setText(content);
		}
		
		return view;
	}

	/**
	 * Left empty because the overridden getView never calls it; binding lives there.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{

	}

	/**
	 * Returns null for the same reason as bindView: getView inflates its own views.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		return null;
	}




	/**
	 * Pairs a file path with the ImageView that should show the decoded bitmap, handed as a single
	 * argument to ImageLoadTask.
	 */
	class Attr
	{
		String fileName;
		ImageView iv;
	}

	/**
	 * Only the first Attr passed to execute is used; doInBackground stores it in attr so
	 * onPostExecute, on the UI thread, knows which view receives the bitmap.
	 */
	class ImageLoadTask extends AsyncTask<Attr, String, Bitmap> 
	{
		Attr attr;

		@Override
		protected void onPreExecute() 
		{

		}

		@Override
		protected Bitmap doInBackground(Attr... param)
		{
			attr=param[0];
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// and that null is then passed to setImageBitmap.
			Bitmap bmp=BitmapFactory.decodeFile(attr.fileName);

			return bmp;
		}

		@Override
		protected void onProgressUpdate(String... progress) 
		{

		}

		@Override
		protected void onPostExecute(Bitmap bmp) 
		{
			attr.iv.setImageBitmap(bmp);
		}
	}



	/**
	 * Returns null for a null input. The width is capped at half of
	 * SirkletApplication.SCREEN_WIDTH and the height is scaled to keep the aspect ratio; a bitmap
	 * narrower than the cap keeps its own size.
	 */
	public Bitmap getCroppedBitmap(Bitmap bmp) 
	{
		Bitmap output = null;
		if (bmp != null) 
		{
			int width, height;
			width = SirkletApplication.SCREEN_WIDTH / 2;
			height = bmp.getHeight();
			if (bmp.getWidth() < width) 
			{
				width = bmp.getWidth();
			}
			else 
			{
				// Integer arithmetic: with SCREEN_WIDTH 1080 and a 1000x800 bitmap, width is 540
				// and height is 540*800/1000 = 432; a 400x300 bitmap stays 400x300.
				height = (width * bmp.getHeight()) / bmp.getWidth();
			}
			// ARGB_4444 stores each pixel in 16 bits, so the copy has lower colour depth than an
			// ARGB_8888 source.
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(output);
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, width, height);
			final RectF rectF = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff000000);
			canvas.drawRect(rectF, paint);
			// With SRC_IN, source pixels are kept only where the black rectangle already set
			// destination alpha; because that rectangle fills the whole output, the result is the
			// source scaled into the output size.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bmp, null, rect, paint);
		}
		return output;
	}

 
	

}
