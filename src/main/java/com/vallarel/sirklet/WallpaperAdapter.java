/*
 * Renders each wallpaper row of a cursor as a single image cell, choosing the picture by the row's
 * download status and shading the cell at selectedPos. getView replaces the usual binding: it
 * moves the shared cursor to the requested position and reads columns by the alias names declared
 * here, so any query fed to this adapter must select those aliases.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallarel.sirklet.theme.WallpaperController;

class WallpaperAdapter extends SimpleCursorAdapter {
	Context context;
	/**
	 * Defaults to 0, so the first cell is shaded until onItemClick or setSelectedPos changes it.
	 */
	int selectedPos; 
	
	public WallpaperAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags)
	{
		super(context, layout, c, from, to, flags);
		this.context = context;
	}
	
	public static final String ALIAS_SERVER_ID = "aliasServerId";
	public static final String ALIAS_DOWNLOAD_STATUS = "downloadStatus";
	public static final String ALIAS_LINK_THUMBNAIL = "aliasDownloadLink";
	public static final String ALIAS_LINK_IMAGE = "aliasDownloadLink2";
	public static final String ALIAS_ICON = "aliasIcon";
	
	/**
	 * CursorAdapter needs a column named _id for its row ids.
	 */
	public static final String ALIAS_ID = "_id";
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		
		ViewHolder vh;
		if (v == null) 
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.container_wallpaper, null);
			
			vh = new ViewHolder();
			vh.img= (ImageView) v.findViewById(R.id.imageView1);
			v.setTag(vh);
		}
		else
			vh = (ViewHolder)v.getTag(); 
		
		// The cursor is shared across rows, so it must be positioned before each read.
		getCursor().moveToPosition(position);

		int int_id = getCursor().getInt(
				getCursor().getColumnIndex(ALIAS_ID));
		
		
		int int_serverId = getCursor().getInt(
				getCursor().getColumnIndex(ALIAS_SERVER_ID));
		
		String str_icon = getCursor().getString(
				getCursor().getColumnIndex(ALIAS_ICON));
		
		String str_iconPreview = (str_icon + "_pre");
		
		Drawable drw_icon=null;
		
		int int_dlStatus = getCursor().getInt(
				getCursor().getColumnIndex(ALIAS_DOWNLOAD_STATUS));
		
		String str_link = getCursor().getString(
				getCursor().getColumnIndex(ALIAS_LINK_THUMBNAIL));
		
		// 1: bundled drawable, 2: downloaded thumbnail
		if(int_dlStatus == 1)
		{
			// Looks up a drawable by the stored icon name in the app's package; an unknown name
			// gives 0, for which getDrawable throws Resources.NotFoundException.
			int resId = context.getResources().getIdentifier("drawable/"+ str_icon, null, context.getPackageName());
			drw_icon =context.getResources().getDrawable(resId);
		}
		else if(int_dlStatus == 2)
		{
			drw_icon = new WallpaperController().getDrawableWallpaperThumbnail(context,int_serverId);
		}
		
		// With no drawable the image is left as it was, so a recycled cell can still show an
		// earlier row's picture.
		if(drw_icon!=null)
		vh.img.setImageDrawable(drw_icon);
		
		// Both branches set a color because cells are recycled; 0x60000000 is translucent black
		// and 0 fully transparent.
		if(position == selectedPos)
			v.setBackgroundColor(0x60000000);
		else
			v.setBackgroundColor(0x00000000);
		
		return v;
	}
	
	/**
	 * Records the position and moves the cursor; the shading shows on the next getView pass, since
	 * no redraw is requested here.
	 */
	public void onItemClick(int pos)
	{
		Cursor c = getCursor();
		c.moveToPosition(pos);
		selectedPos = pos;
	}
	
	public void setSelectedPos(int pos)
	{
		selectedPos= pos;
	}
	
	/**
	 * Caches the ImageView so reused cells skip findViewById.
	 */
	static class ViewHolder
	{
		ImageView img; 
	}

}
