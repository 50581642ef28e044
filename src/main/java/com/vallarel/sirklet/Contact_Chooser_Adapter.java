/*
 * Shows one row per cursor position, with a profile picture, a name with verification and active
 * state, and a checkbox. Rows are built entirely in getView, which moves the cursor to the
 * position itself, so the CursorAdapter hooks newView and bindView are not used. The checkbox
 * follows the UniqueSet: ids in its default set get no checkbox, and the rest are checked when
 * selected. setData swaps the set reference.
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

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.ProfilePicture;

class Contact_Chooser_Adapter extends CursorAdapter {
	class ViewHolder {
		public ProfilePicture pp;
		public Username name;
		public CheckBox cb;
	}

	private FragmentActivity act;
	private final Context context;

	private SetupView sv;

	/**
	 * Set whose membership decides each row's checkbox; replaced through setData.
	 */
	private UniqueSet<String> curSet;

	public Contact_Chooser_Adapter(FragmentActivity inAct, Cursor c, int flags, UniqueSet<String> inSet) {
		super(inAct, c, flags);

		act = inAct;
		context = act;
		sv = new SetupView(act);

		this.curSet = inSet;
	}


	// ini untuk notify data change
	public void setData(UniqueSet<String> inSet) {
		curSet = inSet;
	}



	/**
	 * Stays empty because the overriding getView never calls newView or bindView.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// not used
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// not used
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		ViewHolder holder = null;
 		// New rows inflate the item layout, style it once and cache their children in a ViewHolder
 		// tag; recycled rows reuse that holder.
 		if (convertView == null) {
			LayoutInflater oInflater=(LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE
			);
			result=oInflater.inflate(R.layout.contact_chooser_list_item, null);

			holder = new ViewHolder();
			holder.pp = (ProfilePicture)result.findViewById(R.id.pp);
			holder.name = (Username) result.findViewById(R.id.name);
			sv.stylize(holder.name, ThemeManager.STYLE_TV.DARK_P);
			holder.cb = (CheckBox) result.findViewById(R.id.cb);
			sv.stylize(holder.cb, ThemeManager.STYLE_CB.NORMAL);

			result.setTag(holder);
		} else {
			result=convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// read data
		Cursor cursor = getCursor();
		// The base getView is bypassed, so the cursor has to be positioned here before any column
		// is read.
		cursor.moveToPosition(position);

		// curSet yang akan di cek dengan field profile id kolom tsb.

		holder.pp.loadImage(
			sv.getPPFrameColor(),
			50,
			cursor.getString(cursor.getColumnIndex(Contact_Chooser_Frag.ALIAS_PICTURE))
		);

		// The picture's loading indicator is hidden for every row.
		holder.pp.setLoadingVisibility(View.GONE);

		String nickname = cursor.getString(cursor.getColumnIndex(Contact_Chooser_Frag.ALIAS_NICKNAME));
		int verState = cursor.getInt(cursor.getColumnIndex(Contact_Chooser_Frag.ALIAS_VERIFICATION));
		int activeState = cursor.getInt(cursor.getColumnIndex(Contact_Chooser_Frag.ALIAS_ACTIVE_STATUS));
		holder.name.setName(verState, nickname, activeState);

		String pid = cursor.getString(cursor.getColumnIndex(Contact_Chooser_Frag.ALIAS_PROFILE_ID));
		// Ids in the default set have their checkbox hidden. Otherwise the checked state is set
		// both ways, because a recycled row may still show the previous row's state.
		if(curSet.containInDef(pid)) {
			holder.cb.setVisibility(View.GONE);
		} else {
			holder.cb.setVisibility(View.VISIBLE);
			if(curSet!=null) {
				if(curSet.contain(pid)) {
					holder.cb.setChecked(true);
				} else {
					holder.cb.setChecked(false);
				}
			}
		}

		return result;
	}

}
