/*
 * Lists market stickers. Each row shows a new-item marker, an icon from external storage, a name,
 * and a cost text set through ActionController.setMarketCost. getView builds and recycles rows
 * itself through a ViewHolder. The priceType given at construction decides how further pages load
 * when the trigger row is shown: -1 requests purchased stickers, and any other value requests
 * stickers of that price type. page counts these requests.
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
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_General;
import com.vallarel.sirklet.form.SetupView;

import java.io.File;

public class Mrkt_Sticker_Adapter extends CursorAdapter{
	
	public static final String ALIAS_STICKER_ID = "_id";
	public static final String ALIAS_NAME = "aliasName";
	public static final String ALIAS_ICON = "aliasIcon";
	public static final String ALIAS_FLAG = "aliasFlag";
	public static final String ALIAS_SERVER_ID = "aliasServerId";
	public static final String ALIAS_DOWNLOAD_STATUS = "aliasDownloadStatus";
	public static final String ALIAS_DOWNLOAD_LINK = "aliasDownloadLink";
	public static final String ALIAS_DURATION_START = "aliasDurationStart";
	public static final String ALIAS_DURATION_END = "aliasDurationEnd";
	public static final String ALIAS_DIAMOND = "aliasDiamond";
	
	private Context context;
	private FragmentManager fm;
	private SetupView setupView;
	/**
	 * A value of -1 selects the purchased list for paging. Any other value is passed unchanged to
	 * getEmoGroupByType.
	 */
	private int priceType;
	private int page;
	
	public Mrkt_Sticker_Adapter(FragmentActivity act, Cursor cursor, int flags, int priceType) {
		super(act, cursor, flags);
		
		this.page = 1;
		
		this.context = act;
		this.fm = act.getSupportFragmentManager();
		this.setupView = new SetupView(act);	
		
		this.priceType = priceType;
	}
	
	public static class ViewHolder {
		ImageView notif;
		ImageView stickerIcon;
		TextView stickerName;
		TextView stickerCost;
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	public View getView(int position, View view, ViewGroup parent){
		
		ViewHolder holder = null;
		View v = view;
		
		// Child views are looked up and styled only for a freshly inflated row. Recycled rows
		// reuse the ViewHolder kept in the tag.
		if(view == null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	v = vi.inflate(R.layout.mrkt_sticker_list_item, null);
        	holder = new ViewHolder();
        	
        	//Get Controls        	
        	holder.notif = (ImageView)v.findViewById(R.id.notif);
        	holder.stickerIcon = (ImageView)v.findViewById(R.id.stickerIcon);
        	holder.stickerName = (TextView)v.findViewById(R.id.stickerName);
        	holder.stickerCost = (TextView)v.findViewById(R.id.stickerCost);
        	
        	setupView.mrkt_sticker_list_item(v);
        	
        	v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		
		this.getCursor().moveToPosition(position);
		int notif = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_FLAG));
		int id = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_STICKER_ID));
		String str_icon = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_ICON));
		String str_name = this.getCursor().getString(this.getCursor().getColumnIndex(ALIAS_NAME));
		
		// A flag of 0 shows the marker. Any other value hides it with GONE.
		if(notif == 0){
			holder.notif.setVisibility(View.VISIBLE);
		} else {
			holder.notif.setVisibility(View.GONE);
		}
		
		// The icon file is found by the icon column under PATH_EXT_STICKER. A null drawable gives
		// the loading placeholder, and an exception is printed and leaves the previous image in
		// place.
		try {			
			Drawable drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_STICKER + File.separator + str_icon);
			if(drw_icon != null){
				holder.stickerIcon.setImageDrawable(drw_icon);
			} else {
				holder.stickerIcon.setImageResource(R.drawable.def_thumbnailloading);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		holder.stickerName.setText(str_name);
		// The cost comes from the diamond column. How it is displayed is left to setMarketCost,
		// which receives the row's cost view.
		int cost = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_DIAMOND));
		ActionController.setMarketCost(context, setupView,holder.stickerCost, cost);
		
		final int serverID = this.getCursor().getInt(this.getCursor().getColumnIndex(ALIAS_SERVER_ID));
    	
        // The trigger is (page*15)-5, which is 10 for page 1 and 25 for page 2. Reaching it
        // requests the current page number, then increments page.
        int limit_count = (page*15)-5;
    	
    	if(position == limit_count){
    		
    		if(priceType == -1){
    			CtrlView_General.getPurchasedEmoGroup(context, 1, page);
    		} else {
    			CtrlView_General.getEmoGroupByType(context, 1, priceType, page);
    		}
    		
    		
    		page++;
    	}
		
		return v;
	}

}
