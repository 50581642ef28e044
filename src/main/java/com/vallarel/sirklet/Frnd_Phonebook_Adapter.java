/*
 * Fills phonebook rows from a cursor whose columns are named by Find_Phonebook_Frag's aliases, and
 * keeps a set of toggled ids. getView does all the row work itself: it reuses a row through its
 * ViewHolder, moves the cursor to the row's position and sets picture, name, online mark and last
 * status, so newView and bindView do nothing. toggleId and getDataSet share dataSet, and every
 * toggle redraws the list.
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
import android.widget.RelativeLayout;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class Frnd_Phonebook_Adapter extends CursorAdapter {
	
	private final Context context;  
	private SetupView setupView;
	/**
	 * Holds the ids toggled by toggleId; getDataSet returns this same object, so a caller sees
	 * later toggles.
	 */
	private UniqueSet<Integer> dataSet = new UniqueSet<Integer>();
	private FragmentActivity act;
	
	/**
	 * Caches a row's child views in its tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		public EmoTextView info;
		public RelativeLayout layout;
		public CheckBox cb;
		public ProfilePicture pp;
		public Username name;
	}
	
	public Frnd_Phonebook_Adapter(FragmentActivity inAct, Cursor c,
			int flags) {
		super(inAct, c, flags);
		
		act = inAct;
		context = act;
		setupView = new SetupView(act);
	}
	
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		ViewHolder viewHolder;
		
		// Only a new row is inflated and styled by setupView; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.frnd_all_list_item, null);
			//configure view holder
			viewHolder = new ViewHolder();
			viewHolder.layout = (RelativeLayout) rowView.findViewById(R.id.layout);
			viewHolder.pp = (ProfilePicture) rowView.findViewById(R.id.roundedPP);
			viewHolder.name = (Username) rowView.findViewById(R.id.userName);
			viewHolder.info = (EmoTextView) rowView.findViewById(R.id.infoContact);
			viewHolder.info.setLinkEnabled(false);
			viewHolder.cb = (CheckBox) rowView.findViewById(R.id.checkbox);
			rowView.setTag(viewHolder);
			
			setupView.frnd_all_list_item(rowView);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		Cursor cursor = getCursor();
		// All rows share one cursor, so it must be moved to this row's position before any column
		// is read.
		cursor.moveToPosition(position);
		
		//nama
		viewHolder.layout.setVisibility(RelativeLayout.VISIBLE);
		
		viewHolder.pp.loadImage(
				setupView.getPPFrameColor(), 50,
				cursor.getString(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_PICTURE)));
		
		String nickname = cursor.getString(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_NICKNAME));
		int verState = cursor.getInt(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_VERIFICATION));
		int olState = cursor.getInt(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_ONLINE_STATUS));
		int activeState = cursor.getInt(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_ACTIVE_STATUS));
		
		viewHolder.name.setName(verState, nickname, activeState);
		viewHolder.name.appendOnline(olState);
		
		//info
		viewHolder.info.setText(
				cursor.getString(cursor.getColumnIndex(Find_Phonebook_Frag.ALIAS_LAST_STATUS)));
		
		// The checkbox is hidden on every row, whatever dataSet holds.
		viewHolder.cb.setVisibility(CheckBox.GONE);
		
		//listview background
		if (position%2 == 0)
			setupView.setListView(rowView, 5);
		else
			setupView.setListView(rowView, 4);
		
		return rowView;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public void toggleId(int id) {
		// Adds the id if absent and removes it if present, so toggleId(7) called twice leaves 7
		// out; each call then redraws the list.
		if (dataSet.contain(id)==false)
			dataSet.add(id);
		else
			dataSet.remove(id);
		
		notifyDataSetChanged();
	}
	
	
	public UniqueSet<Integer> getDataSet() {
		return dataSet;
	}

}
