/*
 * Shows broadcasts in a deletion dialog, one row per cursor record with the sender's picture,
 * name, online state, the broadcast text and a checkbox, and tracks which broadcast IDs are
 * selected. The constructor reads every row's "_id" into an array once. getView rebinds recycled
 * rows from the cursor and ticks each checkbox from the shared selection set. Row clicks and
 * checkAll both change that set and rewrite the caption of the external delete button with the
 * count, and row clicks also keep the external select-all checkbox in step. The button and
 * checkbox fields are used without null checks, so setButtonHapus and setCheckBox must be called
 * before any click or checkAll.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.UniqueSet;
import com.vallarel.sirklet.view.EmoTextView;
import com.vallarel.sirklet.view.ProfilePicture;

class PenghapusanBroadcastAdapter extends SimpleCursorAdapter {

	/**
	 * Column aliases the query behind the cursor must produce; the ID alias is "_id" because
	 * cursor adapters require a column with that name.
	 */
	public static final String ALIAS_USER_PROFILE_ID = "aliasUserProfileId";
	public static final String ALIAS_USER_PICTURE = "aliasUserPicture";
	public static final String ALIAS_USER_NAME = "aliasUserName";
	public static final String ALIAS_BROADCAST_CONTENT = "aliasBroadcastContent";
	public static final String ALIAS_BROADCAST_DATE = "aliasBroadcastDate";
	public static final String ALIAS_BROADCAST_ID = "_id";
	public static final String ALIAS_BROADCAST_READ_STATUS = "aliasBroadcastReadStatus";
	public static final String ALIAS_USER_AV_STATUS = "aliasUserAvStatus";
	public static final String ALIAS_USER_VERIFIED = "aliasUserVerified";
	public static final String ALIAS_USER_ACTIVE_STATUS = "aliasUserActiveStatus";

	private Context context;
	private SetupView setupView;
	private UniqueSet<Integer> dataSet;
	private Button btnHapusParent;
	private CheckBox parentCB;
	/**
	 * Snapshot of IDs taken in the constructor; its length is the total that decides whether every
	 * row is selected.
	 */
	private Integer [] allBroadcastID;

	public PenghapusanBroadcastAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,Fragment frag) {
		super(context, layout, c, from, to, flags);
		this.context=context;
		setupView = new SetupView(frag.getActivity());
		dataSet = new UniqueSet<Integer>();
		allBroadcastID = new Integer[c.getCount()];
		int i=0;
		// Walks forward from the cursor's current position, filling the slots in cursor order.
		while(c.moveToNext()) {
			allBroadcastID[i]=c.getInt(c.getColumnIndex(ALIAS_BROADCAST_ID));
			i++;
		}
	}

	public UniqueSet<Integer> getDataSet() {
		return dataSet;
	}

	public void setCheckBox(CheckBox cb) {
		parentCB=cb;
	}

	public void setButtonHapus(Button btn) {
		btnHapusParent = btn;
	}

	/**
	 * With true, passes every collected ID to the selection set and shows the count, for example
	 * five rows give the caption followed by " (5)"; with false, removes them and restores the
	 * plain caption. notifyDataSetChanged redraws the rows so their checkboxes match the set.
	 */
	public void checkAll(boolean flag) {
		if (flag) {
			dataSet.add(allBroadcastID);
			notifyDataSetChanged();
			btnHapusParent.setText(context.getResources().getString(R.string.menuHapus)+" ("+dataSet.size()+")");
		}
		else {
			dataSet.remove(allBroadcastID);
			notifyDataSetChanged();
			btnHapusParent.setText(context.getResources().getString(R.string.menuHapus));
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		LayoutInflater findView;

		if (convertView == null) {

			findView = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = findView.inflate(R.layout.dialogfragmentpenghapusanbroadcast_listitem, null);
			holder = new ViewHolder();

			holder.roundedImageView = (ProfilePicture) v.findViewById(R.id.roundedImageView);
			holder.userNameDelete = (Username) v.findViewById(R.id.userNameDelete);
			holder.infoDelete = (EmoTextView) v.findViewById(R.id.infoDelete);
			holder.infoDelete.setEnabled(false);
			holder.checkBoxDelete = (CheckBox) v.findViewById(R.id.checkBoxDelete);

			setupView.dialoffragmentpenghapusanbroadcast_listitem(v);

			v.setTag(holder);
		}
		else{
			holder = (ViewHolder) v.getTag();
		}

		// A recycled view can come from any row, so the cursor is moved to this position before
		// any column is read.
		getCursor().moveToPosition(position);

		// Username
		holder.userNameDelete.setName(
				getCursor().getInt(getCursor().getColumnIndex(ALIAS_USER_VERIFIED)),
				getCursor().getString(getCursor().getColumnIndex(ALIAS_USER_NAME)),
				getCursor().getInt(getCursor().getColumnIndex(ALIAS_USER_ACTIVE_STATUS))
				);
		holder.userNameDelete.appendOnline(getCursor().getInt(getCursor().getColumnIndex(ALIAS_USER_AV_STATUS)));

		holder.roundedImageView.loadImage(setupView.getPPFrameColor(), 50, getCursor().getString(getCursor().getColumnIndex(ALIAS_USER_PICTURE)));

		holder.userNameDelete.setSingleLine();
		
		// Get the text content of broadcast
		holder.infoDelete.setText(getCursor().getString(getCursor().getColumnIndex(ALIAS_BROADCAST_CONTENT)));

		holder.infoDelete.setFocusable(true);

		holder.checkBoxDelete.setVisibility(View.VISIBLE);
		final int bid=(Integer) getCursor().getInt(getCursor().getColumnIndex(ALIAS_BROADCAST_ID));
		// The checked state is always set here, because a recycled checkbox may still show the
		// previous row's state.
		if (dataSet.contain(bid)) {
			holder.checkBoxDelete.setChecked(true);
		}
		else {
			holder.checkBoxDelete.setChecked(false);
		}
		final CheckBox cb=holder.checkBoxDelete;
		// A new listener replaces the old one on every bind, so a recycled checkbox reports the ID
		// of the row it now shows.
		cb.setOnClickListener(new View.OnClickListener() {

			// This field initialiser runs when the listener is created, while the cursor still
			// sits on this row, so it captures this row's ID.
			int id = (Integer) getCursor().getInt(getCursor().getColumnIndex(ALIAS_BROADCAST_ID));
			CheckBox temp_cb = cb;

			@Override
			public void onClick(View arg0) {
				if (temp_cb.isChecked()) {
					dataSet.add(id);
				}
				else {
					dataSet.remove(id);
				}
				// Plain caption when nothing is selected, otherwise the count in parentheses;
				// three ticked rows give " (3)".
				if (dataSet.size()==0) {
					btnHapusParent.setText(context.getResources().getString(R.string.menuHapus));
				}
				else {
					btnHapusParent.setText(context.getResources().getString(R.string.menuHapus)+" ("+dataSet.size()+")");
				}
				// Ticks the select-all checkbox once the selection size equals the number of IDs,
				// and clears it when the sizes differ. setChecked is called only when the state
				// actually has to change.
				if (!parentCB.isChecked() && dataSet.size()==allBroadcastID.length) {
					parentCB.setChecked(true);
				}
				else if (parentCB.isChecked() && dataSet.size()!=allBroadcastID.length) {
					parentCB.setChecked(false);
				}
			}
		});
		return v;
	}

	/**
	 * Row child views kept as the view's tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ProfilePicture roundedImageView;
		Username userNameDelete;
		EmoTextView infoDelete;
		CheckBox checkBoxDelete;
	}

}
