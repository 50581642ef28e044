/*
 * Shows theme market entries from a database cursor as list rows with a "new" marker, an icon
 * loaded from a local file, a name and a diamond cost. getView builds each row itself, reading the
 * columns named by the alias constants at the row's position. As the user scrolls near the end of
 * what is loaded, it asks CtrlView_General for the next page. Which request is made depends on
 * priceType, and the page counter lives in the adapter.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.form.SetupView;

public class Mrkt_Theme_Adapter extends CursorAdapter {
	private Context context;
	private FragmentManager fm;

	private SetupView setupView;
	/**
	 * Next page number to request; starts at 1, goes up by one after each request and is never
	 * reset, so each threshold position fires at most once per adapter instance.
	 */
	private int page = 1;
	/**
	 * A value of -1 selects the purchased-themes request in getView; any other value is passed
	 * through as the price filter of the by-type request.
	 */
	private int priceType;

	public static final String ALIAS_STICKER_ID 		= "_id";
	public static final String ALIAS_ICON 				= "aliasIcon";
	public static final String ALIAS_NAME 				= "aliasName";
	public static final String ALIAS_FLAG 				= "aliasFlag";
	public static final String ALIAS_DIAMOND 			= "aliasDiamond";
	public static final String ALIAS_DURATION_START 	= "aliasDurationStart";
	public static final String ALIAS_DURATION_END 		= "aliasDurationEnd";
	public static final String ALIAS_DOWNLOAD_LINK 		= "aliasDownloadLink";
	public static final String ALIAS_DOWNLOAD_STATUS 	= "aliasDownloadStatus";
	public static final String ALIAS_SERVER_ID 			= "aliasServerId";

	public Mrkt_Theme_Adapter(FragmentActivity act, Cursor c, int flags, int priceType) {
		super(act, c, flags);
		this.context = act;
		fm = act.getSupportFragmentManager();
		setupView = new SetupView(act);
		this.priceType = priceType;
	}
	/**
	 * Holds the child views found once per inflated row and stored in the row's tag, so a recycled
	 * row skips the findViewById lookups.
	 */
	public static class ViewHolder{
		ImageView notif;
		ImageView stickerIcon;
		TextView stickerName;
		TextView stickerCost;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Replaces the cursor adapter's own row building, so rows are produced here and not through
	 * newView and bindView.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mrkt_theme_list_item, null);
			holder = new ViewHolder();
			holder.notif = (ImageView) view.findViewById(R.id.notif);
			holder.stickerIcon = (ImageView) view.findViewById(R.id.stickerIcon);
			holder.stickerName = (TextView) view.findViewById(R.id.stickerName);
			holder.stickerCost = (TextView) view.findViewById(R.id.stickerCost);
			
			// Styling is applied only when a row is first inflated; recycled rows keep what they
			// got then.
			setupView.mrkt_theme_list_item(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// The shared cursor must sit on this row before any column read below, because every
		// getInt and getString reads the current cursor row.
		getCursor().moveToPosition(position);
		int flag = getCursor().getInt(getCursor().getColumnIndex(ALIAS_FLAG));
		final int _id = getCursor().getInt(getCursor().getColumnIndex(ALIAS_STICKER_ID));
		final String icon = getCursor().getString(getCursor().getColumnIndex(ALIAS_ICON));
		final String name = getCursor().getString(getCursor().getColumnIndex(ALIAS_NAME));
		
		// Both branches set visibility because a recycled row may still carry the previous row's
		// marker state.
		if(flag == 0) holder.notif.setVisibility(ImageView.VISIBLE);
		else holder.notif.setVisibility(ImageView.GONE);
		
		try {
			String str_full_path = ActionController.getThemeImageFullPath(name, "_icon");
			Drawable drw_icon = Drawable.createFromPath(str_full_path);
			// createFromPath gives null when the file is missing or cannot be decoded, so the
			// loading placeholder is shown until the icon file exists.
			if(drw_icon != null) holder.stickerIcon.setImageDrawable(drw_icon);
			else holder.stickerIcon.setImageResource(R.drawable.def_thumbnailloading);
		} catch (Exception e) { }
		holder.stickerName.setText(name);
		
		int diamond = getCursor().getInt(getCursor().getColumnIndex(ALIAS_DIAMOND));
		ActionController.setMarketCost(context, setupView, holder.stickerCost, diamond);
		
		final int serverId = getCursor().getInt(getCursor().getColumnIndex(ALIAS_SERVER_ID));
		
		// load the next page when nearing the end of the current one
		if(position == (15*page)-5) {
			// The request passes the current page value, and page is raised only afterwards.
			if (priceType==-1){
				CtrlView_General.getPurchasedEmoGroup(context, 4, page);
			}else{
				CtrlView_General.getEmoGroupByType(context, 4, priceType, page);
			}
			// With 15 rows per page the threshold is 15*page-5. Page 1 fires at position 10, then
			// page becomes 2 and the next request fires at position 25, ten rows before the next
			// block ends.
			page++;
		}
		return view;
	}
}
