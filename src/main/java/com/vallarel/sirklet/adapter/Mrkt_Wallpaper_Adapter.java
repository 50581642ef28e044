/*
 * Shows wallpaper market entries from a cursor as rows with a "new" marker, a preview image read
 * from the external wallpaper folder, and one action control chosen by download status. Status 0
 * shows a download button and status 2 a remove button; both buttons hand the row's server id to a
 * new ThemeController. Statuses 3 and 4 show a progress bar, and any other status shows neither
 * control. Like the theme adapter, it requests the next page from CtrlView_General when a fixed
 * row position is reached, counting pages in the adapter.
 */
package com.vallarel.sirklet.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.theme.ThemeController;

import java.io.File;

public class Mrkt_Wallpaper_Adapter extends SimpleCursorAdapter {
	private Context context;
	private FragmentManager fm;
	private SetupView setupView;
	
	/**
	 * Column names read from the cursor in getView; the query feeding this adapter has to expose
	 * columns under these names.
	 */
	public static final String ALIAS_ID 			 = "_id";
	public static final String ALIAS_ICON 			 = "aliasIcon";
	public static final String ALIAS_NAME 			 = "aliasName";
	public static final String ALIAS_FLAG 			 = "aliasFlag";
	public static final String ALIAS_LINK_THUMBNAIL  = "aliasDownloadLink";
	public static final String ALIAS_LINK_IMAGE 	 = "aliasDownloadLink2";
	public static final String ALIAS_DOWNLOAD_STATUS = "aliasDownloadStatus";
	public static final String ALIAS_SERVER_ID       = "aliasServerId";
	/**
	 * Next page to request; raised after each request and never reset, so each threshold fires
	 * once per adapter instance.
	 */
	private int page = 1;
	
	public Mrkt_Wallpaper_Adapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags, FragmentActivity act) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		fm = act.getSupportFragmentManager();
		setupView = new SetupView(act);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.mrkt_wallpaper_list_item, null);
			holder = new ViewHolder();
			holder.iv_notif = (ImageView) view.findViewById(R.id.notif);
			holder.iv_icon = (ImageView) view.findViewById(R.id.stickerIcon);
			holder.stickerButton = (ImageButton) view.findViewById(R.id.stickerButton);
			holder.pb_download = (ProgressBar) view.findViewById(R.id.pbDownload);
			// Styling runs only on newly inflated rows, not on reused ones.
			setupView.mrkt_wallpaper_list_item(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		getCursor().moveToPosition(position);
		int flag = getCursor().getInt(getCursor().getColumnIndex(ALIAS_FLAG));
		final String id = getCursor().getString(getCursor().getColumnIndex(ALIAS_ID));
		final String img = getCursor().getString(getCursor().getColumnIndex(ALIAS_ICON));
		// The preview file name is the icon value plus "_pre"; an icon value of "sea" gives
		// "sea_pre".
		final String thumbnail = img + "_pre";
		final int serverID = getCursor().getInt(getCursor().getColumnIndex(ALIAS_SERVER_ID));
		final String link = getCursor().getString(getCursor().getColumnIndex(ALIAS_LINK_IMAGE));
		final String link_thumbnail = getCursor().getString(getCursor().getColumnIndex(ALIAS_LINK_THUMBNAIL));
		
		final int status = getCursor().getInt(getCursor().getColumnIndex(ALIAS_DOWNLOAD_STATUS));
		if(flag == 0) holder.iv_notif.setVisibility(ImageView.VISIBLE);
		else holder.iv_notif.setVisibility(ImageView.GONE);
		
		try {
			// The preview is looked up as PATH_EXT_WALLPAPER, a separator, then the "_pre" name; a
			// missing or unreadable file falls back to the loading placeholder.
			String full_path = SirkletApplication.PATH_EXT_WALLPAPER+File.separator+thumbnail;
			Drawable drw_icon = Drawable.createFromPath(full_path);
			if(drw_icon != null) holder.iv_icon.setImageDrawable(drw_icon);
			else holder.iv_icon.setImageResource(R.drawable.def_thumbnailloading);
		} catch (Exception e) { }
		
		// 버튼 리스너
		if(status == 0){
			// Every branch sets both the button's and the progress bar's visibility, so a recycled
			// row never keeps the previous row's control state.
			holder.stickerButton.setVisibility(ImageButton.VISIBLE);
			holder.pb_download.setVisibility(ProgressBar.GONE);
			holder.stickerButton.setImageDrawable(setupView.getDynamicIcon("dicon_download"));
			// A new listener is set on each bind, so a recycled button acts on this row's serverID
			// and not the one it last showed.
			holder.stickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new ThemeController().Market_Download(context,serverID);
				}
			});
		}else if(status == 2){
			holder.stickerButton.setVisibility(ImageButton.VISIBLE);
			holder.pb_download.setVisibility(ProgressBar.GONE);
			// Status 2 swaps the icon to remove and calls Market_Remove with this row's server id.
			holder.stickerButton.setImageDrawable(setupView.getDynamicIcon("dicon_sticker_remove"));
			holder.stickerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new ThemeController().Market_Remove(context, serverID);
				}
			});
		}else if(status == 3){
			// Statuses 3 and 4 give the same display: button hidden, progress bar shown.
			holder.stickerButton.setVisibility(ImageButton.GONE);
			holder.pb_download.setVisibility(ProgressBar.VISIBLE);
		}else if(status == 4){
			holder.stickerButton.setVisibility(ImageButton.GONE);
			holder.pb_download.setVisibility(ProgressBar.VISIBLE);
		}else {
			// Any other status value hides both the button and the progress bar.
			holder.stickerButton.setVisibility(ImageButton.GONE);
			holder.pb_download.setVisibility(ProgressBar.GONE);
		} 
		
		// load the next page when nearing the end of the current one
		if(position == (15*page)-5) {
			// The threshold follows 15*page-5 (positions 10, 25, 40 and so on). Category 3 and
			// type 2 are fixed for this list, and the current page is sent before the counter goes
			// up.
			CtrlView_General.getEmoGroupByType(context, 3, 2, page);
			++page;
		}
		return view;
	}
	
	static class ViewHolder {
		ImageView iv_icon;
		ImageView iv_notif;
		ImageButton stickerButton;
		ProgressBar pb_download;
	}
}
