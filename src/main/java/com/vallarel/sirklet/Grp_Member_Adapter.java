/*
 * Binds group-member rows from a cursor, building and filling each row itself in getView and
 * reusing views through a ViewHolder tag. Columns are read by alias. Each row gets a picture,
 * name, online state, status text, a position badge, a loading indicator, and styling that
 * alternates by row parity.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class Grp_Member_Adapter extends CursorAdapter {
	public static final String ALIAS_PROFILE_ID = "_id";
	public static final String ALIAS_ID = "memberId";
	public static final String ALIAS_POSITION = "joinStatus";
	public static final String ALIAS_JOIN_STATUS = "memberPosition";
	public static final String ALIAS_POSITION_REQUEST = "memberPositionRequest";
	
	public static final String ALIAS_PICTURE = "picture";
	public static final String ALIAS_SET_FUNCTION = "setFunction";
	public static final String ALIAS_NAME = "name";
	public static final String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static final String ALIAS_OL_STATUS = "olStatus";
	public static final String ALIAS_VERIFIED = "verified";
	public static final String ALIAS_STATUS = "status";
	
	private FragmentActivity fragAct;
	private SetupView setupView;
	
	/**
	 * The activity is used both for the layout inflater and for the SetupView that styles rows.
	 */
	public Grp_Member_Adapter(Context context, Cursor c, int flags, FragmentActivity act) {
		super(context, c, flags);
		this.fragAct = act;
		setupView = new SetupView(fragAct);
	}
	
	/**
	 * Caches the child views of a row, so a reused view skips the findViewById lookups.
	 */
	static class ViewHolder {
		ProfilePicture pp;
		Username userName;
		EmoTextView status;
		ImageView imgJabatan;
	}
	
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) fragAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.grp_member_list_item, null);
			
			holder = new ViewHolder();
			holder.pp = (ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.userName = (Username) view.findViewById(R.id.userName);
			holder.status = (EmoTextView) view.findViewById(R.id.status);
			holder.status.setLinkEnabled(false);
			holder.imgJabatan = (ImageView) view.findViewById(R.id.imgJabatan);
			
			// Styling is applied once, when the row is inflated; reused rows keep it.
			setupView.grp_member_list_item(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The shared cursor is moved to this row before any column is read, and every read depends
		// on that move.
		Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        String picName 		= cursor.getString(cursor.getColumnIndex(ALIAS_PICTURE));
        String name 		= cursor.getString(cursor.getColumnIndex(ALIAS_NAME));
        // The name display takes the ALIAS_ACTIVE_STATUS column, while the loading indicator
        // further down takes the ALIAS_SET_FUNCTION column.
        int setFunc 		= cursor.getInt(cursor.getColumnIndex(ALIAS_ACTIVE_STATUS));
        int olStatus 		= cursor.getInt(cursor.getColumnIndex(ALIAS_OL_STATUS));
        int ver 			= cursor.getInt(cursor.getColumnIndex(ALIAS_VERIFIED));
        String status 		= cursor.getString(cursor.getColumnIndex(ALIAS_STATUS));
        int pos 		= cursor.getInt(cursor.getColumnIndex(ALIAS_POSITION));
        int isActive 	= cursor.getInt(cursor.getColumnIndex(ALIAS_SET_FUNCTION));
        
        holder.pp.loadImage(setupView.getPPFrameColor(), 50, picName);
        holder.userName.setName(ver, name, setFunc);
		holder.userName.appendOnline(olStatus);
		holder.status.setText(status);
		// 3: owner, 2: pending owner, 0: member, others: pending membership
		if (pos == 3) {
			holder.imgJabatan.setImageDrawable(setupView.getDynamicIcon("dicon_owner"));
			holder.imgJabatan.setVisibility(View.VISIBLE);
		} else if (pos == 2) {
			holder.imgJabatan.setImageDrawable(setupView.getDynamicIcon("dicon_key"));
			holder.imgJabatan.setVisibility(View.VISIBLE);
		} else if (pos == 0) {
			// INVISIBLE rather than GONE keeps the badge's space, so plain members line up with
			// badged rows.
			holder.imgJabatan.setVisibility(View.INVISIBLE);
		} else {
			holder.imgJabatan.setImageDrawable(setupView.getDynamicIcon("dicon_group_pending"));
			holder.imgJabatan.setVisibility(View.VISIBLE);
		}
        
        // Any nonzero value shows the picture's loading indicator; 0 hides it.
        if (isActive != 0) {
        	holder.pp.setLoadingVisibility(View.VISIBLE);
        } else {
        	holder.pp.setLoadingVisibility(View.GONE);
        }
        
        // Even and odd rows get different styles: position 4 gets style 5, and position 7 gets
        // style 4.
        if (position % 2 == 0) {
			setupView.setListView(view, 5);
		} else {
			setupView.setListView(view, 4);
		}
		
		return view;
	}
	
	/**
	 * Rows are filled entirely in getView, which does not call this.
	 */
	@Override public void bindView(View view, Context context, Cursor cursor) {
	}
	/**
	 * The overridden getView inflates its own rows and never calls this.
	 */
	@Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
}
