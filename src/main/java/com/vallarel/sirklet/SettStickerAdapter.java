/*
 * Shows a list of stickers from a cursor, each row with an icon, a name, a validity period and a
 * remove control. Rows with download status 1 take their icon from app drawable resources and hide
 * the remove control. Other rows load the icon from a file under the external sticker folder.
 * Their remove control opens a yes/no dialog, and confirming hands the row's server id to
 * ThemeController.Market_Remove. Row views are recycled through ViewHolder tags.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;

class SettStickerAdapter extends SimpleCursorAdapter {
	private Context context;
	private Cursor cursor;
	private FragmentActivity act;
	private SetupView setupView;
	
	
	public SettStickerAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
			int flags, FragmentActivity act) {
		super(context, layout, c, from, to, flags);
		this.setupView = new SetupView(act);
		
		this.context = context;
		this.act = act;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Only fresh views are inflated and styled by SetupView; recycled ones take their holder
		// back from the tag.
		if (convertView == null){
			
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.sett_sticker_listitem, null);
			holder = new ViewHolder();
			
			// Get Object From Form
			holder.imgSticker = (ImageView) convertView.findViewById(R.id.imgSticker);
			holder.imgRemove = (ImageView) convertView.findViewById(R.id.imgRemove);
			holder.tvStickerName = (TextView) convertView.findViewById(R.id.tvStickerName);
			holder.tvStickerExpireDate = (TextView) convertView.findViewById(R.id.tvStickerExpireDate);
			
			setupView.sett_sticker_listitem(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();				
		}
		
		// The cursor is shared by every row, so it must be positioned here before any column is
		// read, including the reads in the listener initialiser below.
		getCursor().moveToPosition(position);
		cursor = getCursor();
		
		String iconLoc = cursor.getString(cursor.getColumnIndex("Icon"));
		int downloadStatus = cursor.getInt(cursor.getColumnIndex("DownloadStatus"));
		
		// For status 1, the Icon column names a drawable resource, which is looked up by name in
		// this package.
		if (downloadStatus == 1) {
			holder.imgSticker.setImageResource(
					context.getResources().getIdentifier("drawable/"+iconLoc, null, 
							context.getPackageName()));
		} else {
			Drawable drw_icon;
			// Decoding failures are swallowed, and a null drawable leaves the previous image in
			// place, which a recycled row may still show.
			try {
				drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_STICKER + 
						File.separator + iconLoc);
				if (drw_icon != null) {
					holder.imgSticker.setImageDrawable(drw_icon);
				}
			} catch (Exception e) {}
		}
		
		holder.tvStickerName.setText(cursor.getString(cursor.getColumnIndex("Name")));
		
		String durationStart = cursor.getString(cursor.getColumnIndex("DateStart"));
		String durationEnd = cursor.getString(cursor.getColumnIndex("DateEnd"));
		
		// A null or empty end date, or the fixed far-off end value compared here, shows the
		// no-expiry text instead of a date range.
		if (durationEnd == null || durationEnd.equalsIgnoreCase("") || 
				durationEnd.equals("2050-12-31 00:00:00")) {
			holder.tvStickerExpireDate.setText(context.getString(R.string.noExpire));
		} else {
			// Both ends are reformatted with the "dd MMM yyyy" pattern and joined with " - ".
			durationStart = DateTime.getDisplayDate(durationStart, "dd MMM yyyy");
			durationEnd = DateTime.getDisplayDate(durationEnd, "dd MMM yyyy");
			holder.tvStickerExpireDate.setText( 
					durationStart + " - " + durationEnd
				);
		}
		
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (cursor.getInt(cursor.getColumnIndex("DownloadStatus")) == 1) {
			holder.imgRemove.setVisibility(View.GONE);			
		} else {
			holder.imgRemove.setVisibility(View.VISIBLE);
		}
		
		// The listener is attached to every row, including rows where the control is hidden.
		holder.imgRemove.setOnClickListener(new View.OnClickListener() {
			// The server id is captured when the listener is built, while the cursor is still on
			// this row.
			int serverID = cursor.getInt(cursor.getColumnIndex("ServerId"));
			@Override
			public void onClick(View v) {
				// The first listener runs the removal on "yes"; the second does nothing, so "no"
				// only closes the dialog.
				ActionController.dialog_2Button(act.getSupportFragmentManager(),
						context.getString(R.string.warning), 
						context.getString(R.string.deleteStickerWarning),
						context.getString(R.string.ya), 
						context.getString(R.string.tidak), 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ThemeController objTheme = new ThemeController();
								objTheme.Market_Remove(context, serverID);
							}
						}, 
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//do nothing
							}
						}, true);				
			}
		});
		
		return convertView;
	}
	
	public static class ViewHolder {
		public ImageView imgSticker;
		public ImageView imgRemove;
		public TextView tvStickerName;
		public TextView tvStickerExpireDate;
	}
	
}
