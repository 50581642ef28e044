/*
 * Renders group topics from a cursor, building each row in getView: it inflates
 * grp_topiclist_list_item, keeps its child views in a ViewHolder tag for recycled rows, and reads
 * columns by the ALIAS_* names. Each row shows the title, an unread marker, the owner name with a
 * prefix, and a progress bar for certain setFunction values, with styles alternating between odd
 * and even rows.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;

class GroupTopicListAdapter extends CursorAdapter {

	/**
	 * The query feeding this adapter must alias its columns to these names, because getView looks
	 * up every column by name.
	 */
	public static final String ALIAS_ID = "_id";

	public static final String ALIAS_TITLE = "title";
	public static final String ALIAS_CREATED_DATE = "createDate";
	public static final String ALIAS_READ_STATUS = "readStatus";
	public static final String ALIAS_NICKNAME = "nickname";

	public static final String ALIAS_VERIFICATION = "verified";
	public static final String ALIAS_ACTIVE = "active";
	public static final String ALIAS_SET_FUNCTION = "setFunction";

	private Context context;
	private SetupView setupView;

	public GroupTopicListAdapter(FragmentActivity act, Cursor c, int flags) {
		super(act, c, flags);
		this.context = act;
		setupView = new SetupView(act);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

	/**
	 * Holds a row's child views so that a recycled row skips the findViewById calls.
	 */
	static class ViewHolder {
		TextView topik;
		TextView notif;
		Username owner;
		ProgressBar imgLoading;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.grp_topiclist_list_item, null);

			vh = new ViewHolder();
			
			vh.topik = (TextView) v.findViewById(R.id.topik);
			vh.notif = (TextView) v.findViewById(R.id.notif);
			vh.owner = (Username)v.findViewById(R.id.owner);
			
			vh.imgLoading = (ProgressBar) v.findViewById(R.id.imgLoading);
			
			setupView.grp_topiclist_list_item(v);
			
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}

		// getView positions the shared cursor itself before reading the row.
		Cursor cur = getCursor();
		cur.moveToPosition(position);

		String topik = cur.getString(cur.getColumnIndex(ALIAS_TITLE));

		vh.topik.setText(topik);

		int status = cur.getInt(cur.getColumnIndex(ALIAS_READ_STATUS));
		// readStatus 0 shows the unread marker; other values use INVISIBLE, so the row layout
		// keeps its space.
		if(status == 0){
			vh.notif.setVisibility(View.VISIBLE);
		}else{
			vh.notif.setVisibility(View.INVISIBLE);
		}
		
		vh.imgLoading.setVisibility(View.GONE);

		String name = cur.getString(cur.getColumnIndex(ALIAS_NICKNAME));
		int verStatus = cur.getInt(cur.getColumnIndex(ALIAS_VERIFICATION));
		int activeStatus = cur.getInt(cur.getColumnIndex(ALIAS_ACTIVE));
		
		vh.owner.setName(verStatus, name, activeStatus);
		// The owner name gets the R.string.oleh text and a space prepended.
		vh.owner.prepend(context.getText(R.string.oleh) + " ");
		
		int setFunction = cur.getInt(cur.getColumnIndex(ALIAS_SET_FUNCTION));
		
		// setFunction 3 or 4 shows the progress bar, overriding the earlier GONE; every other
		// value keeps it hidden.
		if(setFunction == 3 || setFunction == 4){
			vh.imgLoading.setVisibility(View.VISIBLE);
		}else{
			vh.imgLoading.setVisibility(View.GONE);
		}
		
		// Alternates row styles: position 0 gets style 5, position 1 gets 4, position 2 gets 5
		// again.
		if(position % 2 == 1){
			setupView.setListView(v, 4);
		}else{
			setupView.setListView(v, 5);
		}

		return v;
	}

}
