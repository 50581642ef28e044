/*
 * Renders hot-thread rows by overriding getView directly. It inflates frm_hot_list_item only when
 * no recycled view is given, and caches the title and FJB image in a ViewHolder tag. For each row
 * it moves the adapter's cursor to that position and reads columns by the ALIAS_ names that
 * Frm_Hot_Act.getSql assigns. Because getView does not call super, CursorAdapter never calls
 * newView or bindView.
 */
package com.vallarel.sirklet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;

class Frm_Hot_Adapter extends CursorAdapter {

	private Activity act;
	private SetupView setupView;
	
	/**
	 * CursorAdapter requires an _id column, and its value becomes the row id passed to the
	 * activity's click and context-menu handlers.
	 */
	public static String ALIAS_THREAD_ID = "_id";
	public static String ALIAS_THREAD_TITLE = "judul";
	public static String ALIAS_USER_PROFILE_ID = "profileId";
	public static String ALIAS_USER_CHAT_STATUS = "chatStatus";
	
	public static String ALIAS_FJB_ID = "forumId";
	
	public Frm_Hot_Adapter(Activity act, Cursor c, int flags) {
		super(act, c, flags);
		this.act = act;
		setupView = new SetupView(act);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.frm_hot_list_item, null);
			holder = new ViewHolder(); 
			holder.img_FJB = (ImageView) convertView.findViewById(R.id.imgFJB);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
			// Runs only for freshly inflated views; recycled views keep the setup they got here.
			setupView.frm_hot_list_item(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Cursor cursor = getCursor();
		// Every row reads from the single shared cursor, so it must be positioned before any
		// column is read.
		cursor.moveToPosition(position);
		
		// A null from the left join reads as 0, so only a thread with a sell-and-buy row, such as
		// ThreadId 57, gives a non-zero value and shows the image.
		int fjbId = cursor.getInt(cursor.getColumnIndex(ALIAS_FJB_ID));
		boolean isFJB;
		if(fjbId != 0) {
			isFJB = true;
		} else {
			isFJB = false;
		}
		
		if(isFJB) {
			holder.img_FJB.setVisibility(View.VISIBLE);
		} else {
			holder.img_FJB.setVisibility(View.GONE);
		}
		
		String title = cursor.getString(cursor.getColumnIndex(ALIAS_THREAD_TITLE));
		holder.tv_title.setText(title);
		
		return convertView;
	}
	
	@Override
	public void bindView(View view, Context arg1, Cursor arg2) {
		
	}

	@Override
	public View newView(Context context, Cursor cur, ViewGroup parent) {
		return null;
	}
	
	public static class ViewHolder {
		
		private TextView tv_title;
		private ImageView img_FJB;

	}
}
