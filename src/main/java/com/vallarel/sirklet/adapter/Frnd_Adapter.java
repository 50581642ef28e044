/*
 * Shows friend rows from a cursor with profile picture, name (nickname plus any alias in
 * parentheses), online marker and last status, and in delete mode a checkbox on each row. getView
 * inflates and binds rows itself, reading getCursor() at the requested position. Checked states
 * come from a set of friend ids: setDeleteMode resets the set and toggleId flips one id. Both call
 * notifyDataSetChanged, so visible rows redraw their checkboxes.
 */
package com.vallarel.sirklet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

public class Frnd_Adapter extends CursorAdapter {
	/**
	 * Column aliases the cursor must provide; _id is the friend id whose presence in dataSet marks
	 * a row as checked.
	 */
	public static String ALIAS_FRIEND_ID = "_id";
	public static String ALIAS_USER_PROFILE_ID = "pid";
	public static String ALIAS_PICTURE = "picture";
	public static String ALIAS_NICKNAME = "nick";
	public static String ALIAS_ALIAS = "aliasName";
	public static String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static String ALIAS_ONLINE_STATUS = "olStatus";
	public static String ALIAS_VERIFICATION = "ver";
	public static String ALIAS_LAST_STATUS = "lastStatus";
	public static String ALIAS_SF = "setFunc";
	
	/**
	 * Null until setDeleteMode is first called, so toggleId needs that call first and getDataSet
	 * returns null before it.
	 */
	private UniqueSet<Integer> dataSet;
	
    private final Context context;
	
	private SetupView sv;
	
	private boolean onDeleteMode;
	
	class ViewHolder { 
		public  RelativeLayout layout;
	    public  ProfilePicture pp;
	    public  Username userName;
	    public  EmoTextView infoContact;
	    public  CheckBox cb;
	} 
	public Frnd_Adapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.context = context;
		sv = new SetupView(context);
		onDeleteMode = false;
	}

	/**
	 * getView below inflates and binds rows itself without calling super, so it does not use these
	 * CursorAdapter hooks.
	 */
	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		return null;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {

	        LayoutInflater inflater =
	                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        view = inflater.inflate(R.layout.frnd_all_list_item, null);
	        holder = new ViewHolder();
	        
	        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
			holder.pp = (ProfilePicture) view.findViewById(R.id.pp);
			holder.userName = (Username) view.findViewById(R.id.userName);
			// Text styles are applied once per inflated view, not on every rebind.
			sv.stylize(holder.userName, ThemeManager.STYLE_TV.DARK_P);
			
			holder.infoContact = (EmoTextView) view.findViewById(R.id.infoContact);
			sv.stylize(holder.infoContact, ThemeManager.STYLE_TV.DARK_S);
			holder.infoContact.setLinkEnabled(false);
			
			holder.cb = (CheckBox) view.findViewById(R.id.cb);
			sv.stylize(holder.cb, ThemeManager.STYLE_CB.NORMAL);
	        
	        view.setTag( holder );
	    } else {
	        holder = (ViewHolder) view.getTag();
	    }

		// Uses getCursor() so that cursors swapped in through CursorAdapter are read here.
		Cursor cursor = getCursor();
		cursor.moveToPosition(position);

		// Forced visible on each bind, since a recycled view keeps the state it had before.
		holder.layout.setVisibility(View.VISIBLE);

		holder.pp.loadImage(sv.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex(Frnd_Adapter.ALIAS_PICTURE)));
		
		// The picture's loading indicator is hidden when the set function is 0 and shown for any
		// other value.
		if(cursor.getInt(cursor.getColumnIndex(Frnd_Adapter.ALIAS_SF)) == 0)
			holder.pp.setLoadingVisibility(View.GONE);
		else
			holder.pp.setLoadingVisibility(View.VISIBLE);

		String nick = cursor.getString(cursor.getColumnIndex(Frnd_Adapter.ALIAS_NICKNAME));
		String alias = cursor.getString(cursor.getColumnIndex(Frnd_Adapter.ALIAS_ALIAS));
		String name;
		// A null or empty alias shows the nickname alone; nickname "k1" with alias "home" shows
		// "k1(home)".
		if(alias==null || alias.equalsIgnoreCase("")) {
			name = nick;
		} else {
			name = nick + "("+alias+")";
		}
		
		int verifyStatus = cursor.getInt(cursor.getColumnIndex(Frnd_Adapter.ALIAS_VERIFICATION));
		int onlineState = cursor.getInt(cursor.getColumnIndex(Frnd_Adapter.ALIAS_ONLINE_STATUS));
		int activeStatus = cursor.getInt(cursor.getColumnIndex(Frnd_Adapter.ALIAS_ACTIVE_STATUS));
		holder.userName.setName(verifyStatus, name, activeStatus);
		holder.userName.appendOnline(onlineState);

		holder.infoContact.setText(cursor.getString(cursor.getColumnIndex(Frnd_Adapter.ALIAS_LAST_STATUS)));
		
		// The checkbox appears only in delete mode and is checked when this row's friend id is in
		// dataSet.
		if(onDeleteMode) {
			holder.cb.setVisibility(View.VISIBLE);
			
			int fid = cursor.getInt(cursor.getColumnIndex(Frnd_Adapter.ALIAS_FRIEND_ID));
			if(dataSet.contain(fid)) 
				holder.cb.setChecked(true);
			else
				holder.cb.setChecked(false);
			
		} else {
			holder.cb.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Each call starts a new empty set, both on entering and on leaving delete mode, so earlier
	 * selections are dropped.
	 */
	public void setDeleteMode(boolean b) {
		onDeleteMode = b; 
		dataSet = new UniqueSet<Integer>();
		notifyDataSetChanged();
	}
	
	/**
	 * Adds the id if it is absent and removes it if it is present; toggling id 7 twice leaves the
	 * set as it was.
	 */
	public void toggleId(int id) {
		if(!dataSet.contain(id)) {
			dataSet.add(id);
		} else {
			dataSet.remove(id);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own set, so changes the caller makes to it affect which rows show as
	 * checked.
	 */
	public UniqueSet<Integer> getDataSet() {
		return this.dataSet;
	}
}
