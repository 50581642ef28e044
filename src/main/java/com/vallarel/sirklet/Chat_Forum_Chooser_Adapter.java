/*
 * Draws one checkbox row for each forum thread from a cursor, showing the poster's picture, name
 * and status along with the thread name. A box is ticked when the shared UniqueSet holds that
 * row's key. All row work happens in getView, which inflates a row or reuses one through a
 * ViewHolder, moves the cursor to the row's position and binds it. The set is the one passed to
 * the constructor or later replaced through setData.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.ProfilePicture;

class Chat_Forum_Chooser_Adapter extends CursorAdapter {
	private final Context					context;
	private UniqueSet<String>				curSet;
	private SetupView						setupView;
	private FragmentActivity					act;

	public Chat_Forum_Chooser_Adapter(FragmentActivity inAct, Cursor c, int flags, UniqueSet<String> inSet) {
		super(inAct, c, flags);
		act					= inAct;
		context             = act;
		setupView				= new SetupView(act);
		curSet				= inSet;
	}
	public void setData(UniqueSet<String> inSet) {
		curSet = inSet;
	}
	/**
	 * CursorAdapter's own getView is overridden, so this stub and bindView are not reached by it.
	 */
	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) { return null; }
	@Override
	public void bindView(View v, Context arg1, Cursor arg2) {}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.chat_chooser_list_item, null);
			// configure view holder
			holder = new ViewHolder();
			holder.roundedPP  = (ProfilePicture)rowView.findViewById(R.id.roundedPP);
			holder.username   = (Username)rowView.findViewById(R.id.username);
			holder.name       = (TextView)rowView.findViewById(R.id.name);
			holder.checkbox   = (CheckBox)rowView.findViewById(R.id.checkbox);
			rowView.setTag(holder);
			// SetupView styling is applied only when a row is first inflated; recycled rows keep
			// it.
			setupView.chat_chooser_list_item(rowView);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		Cursor cursor = getCursor();
		// All rows share one cursor, so it must be moved to this position before any column is
		// read.
		cursor.moveToPosition(position);
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_USER_PICTURE)));
		holder.roundedPP.setLoadingVisibility(View.GONE);
		holder.name.setText(cursor.getString(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_THREAD_NAME)));
		holder.username.setName(cursor.getInt(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_VERIFIED)),
				cursor.getString(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_USER_NAME)),
				cursor.getInt(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_ACTIVE_STATUS)));
		// The key joins both ids with a comma, so pid 7 and tid 12 give "7,12"; the set must hold
		// keys in exactly that form.
		final int pid	 	= cursor.getInt(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_PID));
		final int tid = cursor.getInt(cursor.getColumnIndex(Chat_Forum_Chooser_Frag.ALIAS_THREAD_ID));
		// When there is no set, the checkbox keeps whatever state the recycled row had.
		if (curSet != null) {
			if (curSet.contain(pid+","+tid) ) {
				holder.checkbox.setChecked(true);
			}else{
				holder.checkbox.setChecked(false);
			}
		}
		return rowView;
	}
	class ViewHolder {
		public ProfilePicture	roundedPP;
		public Username			username;
		public TextView			name;
		public CheckBox			checkbox;
	}
};
