/*
 * Lists greeting card icons from a cursor. getView inflates grtc_list_item once per recycled row,
 * keeps the ImageView in a ViewHolder tag, and binds the row itself. It moves the cursor to the
 * row's position and reads the "_id" and "aliasIcon" columns. A row whose id is 9999 shows a fixed
 * add-card icon; every other row loads its icon file from the greeting card folder, with a
 * placeholder if that fails.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

class Grtc_Adapter extends CursorAdapter {

    /**
     * Column aliases the query must supply; CursorAdapter itself requires the "_id" column.
     */
    public static final String ALIAS_SORT = "aliasSort";
    public static final String ALIAS_ICON = "aliasIcon";
    public static final String ALIAS_CARD_ID = "_id";

    public static class ViewHolder {
        ImageView iv_icon;
    }

    public Grtc_Adapter(FragmentActivity act, Cursor c) {
        // FLAG_AUTO_REQUERY makes the adapter requery its cursor when the underlying content
        // changes.
        super(act, c, FLAG_AUTO_REQUERY);
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.grtc_list_item, null);

            holder = new ViewHolder();
            holder.iv_icon = (ImageView) view.findViewById(R.id.stickerIcon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Rows are bound straight from the cursor here, so it must be positioned before any column
        // is read.
        getCursor().moveToPosition(position);

        int cardId = getCursor().getInt(getCursor().getColumnIndex(ALIAS_CARD_ID));
        String iconLoc = getCursor().getString(getCursor().getColumnIndex(ALIAS_ICON));
        
        try {
        	
        	// 9999 marks the entry for adding a new card rather than a stored one.
        	if (cardId == 9999){
        		holder.iv_icon.setImageResource(R.drawable.icon_add_greetcard);
        	}
        	else {

                // createFromPath returns null when the file is missing or can't be decoded, and
                // the loading placeholder is shown then.
                Drawable drw_icon = Drawable.createFromPath(SirkletApplication.PATH_EXT_GREETING_CARD+File.separator+iconLoc);
                if (drw_icon != null) {
                    holder.iv_icon.setImageDrawable(drw_icon);
                }
                else {
                    holder.iv_icon.setImageResource(R.drawable.def_thumbnailloading);
                }
        	}
            
        } catch (Exception e) {
        }

        return view;
    }
}
