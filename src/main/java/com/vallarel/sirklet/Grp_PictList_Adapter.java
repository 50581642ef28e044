/*
 * Binds the rows of the group-picture query to grid cells: a thumbnail, an unread marker, the
 * uploader's name with verification and activity state, and a progress bar while a picture is
 * being processed. All the work happens in getView, which reuses recycled cells through a
 * ViewHolder and reads columns by the aliases the activity's query assigns; newView and bindView
 * are left empty.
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
import com.vallarel.sirklet.view.ScalePicture;

class Grp_PictList_Adapter extends CursorAdapter {

	public static final String ALIAS_PICTURE_STATUS = "aliasPictureStatus";
	public static final String ALIAS_PICTURE = "aliasPicture";
	public static final String ALIAS_PICTURE_DESC = "aliasPictureDesc";
	public static final String ALIAS_PROFILE_ID = "aliasProfileId";
	/**
	 * Must be "_id" because CursorAdapter needs that column, and the grid's item ids used by the
	 * activity's click and menu handlers come from it.
	 */
	public static final String ALIAS_PICTURE_ID = "_id";
	public static final String ALIAS_PICTURE_NAME = "aliasPictureName";
	public static final String ALIAS_SET_FUNCTION = "aliasSetFunction";
	public static final String ALIAS_USER_NAME = "aliasUserName";
	public static final String ALIAS_USER_VERIFICATION = "aliasUserVer";
	public static final String ALIAS_USER_ACTIVITY = "aliasUserAct";

	static class ViewHolder {
		ScalePicture pp;
		Username tv_name;
		TextView tv_notif;
		ProgressBar progressBar;
	}

	private Context context;
	private SetupView setupView;

	public Grp_PictList_Adapter(FragmentActivity act, Cursor c, int flags) {
		super(act, c, flags);
		context = act;
		setupView = new SetupView(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A new cell is inflated and styled once, and its holder is kept in the tag so recycled
		// cells skip the lookups.
		if (convertView == null) { // if it's not recycled, initialize some

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.grp_pictlist_list_item, null);

			holder = new ViewHolder();
			holder.pp = (ScalePicture) view.findViewById(R.id.roundedPhoto);
			holder.tv_name = (Username) view.findViewById(R.id.userName);
			holder.tv_notif = (TextView) view.findViewById(R.id.notif);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressBar);

			setupView.grp_pictlist_list_item(view);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		Cursor cursor = getCursor();
		// The cursor is non-null here because with no cursor the count is 0 and getView is not
		// called.
		cursor.moveToPosition(position);

		// photo
		String pict = cursor.getString(cursor
				.getColumnIndex(Grp_PictList_Adapter.ALIAS_PICTURE));

		// load photo to imageview
		holder.pp.setImagePath(SirkletApplication.PATH_PICTURE,
				pict,
				R.drawable.def_thumbnailloading);

		// notif
		int status = cursor.getInt(cursor
				.getColumnIndex(Grp_PictList_Adapter.ALIAS_PICTURE_STATUS));

		// ReadStatus 0 shows the marker; INVISIBLE keeps its space so cells stay the same size.
		if (status == 0)
			holder.tv_notif.setVisibility(View.VISIBLE);
		else
			holder.tv_notif.setVisibility(View.INVISIBLE);

		// name
		String name = cursor.getString(cursor
				.getColumnIndex(Grp_PictList_Adapter.ALIAS_USER_NAME));
		int verState = cursor
				.getInt(cursor
						.getColumnIndex(Grp_PictList_Adapter.ALIAS_USER_VERIFICATION));
		int actState = cursor.getInt(cursor
				.getColumnIndex(Grp_PictList_Adapter.ALIAS_USER_ACTIVITY));
		holder.tv_name.setName(verState, name, actState);

		holder.tv_name.prepend(context.getText(R.string.oleh) + " ");

		// process
		int setfunction = cursor.getInt(cursor
				.getColumnIndex(Grp_PictList_Adapter.ALIAS_SET_FUNCTION));

		// Only SetFunction 0 enables the cell and hides the spinner; any other value disables it
		// and shows progress.
		if (setfunction == 0) {
			holder.progressBar.setVisibility(View.GONE);
			view.setEnabled(true);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			view.setEnabled(false);
		}

		// setup background
		if (position % 2 == 0) {
			setupView.setListView(view, 5);
		} else {
			setupView.setListView(view, 4);
		}

		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// method needed to inherit; views are built in getView
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

	}

}
