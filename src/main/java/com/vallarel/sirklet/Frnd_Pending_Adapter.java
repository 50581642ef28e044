/*
 * Shows pending friend entries from a cursor as rows with a profile picture and a name carrying
 * verification, active and online state. getView is overridden to inflate frnd_pending_list_item,
 * cache its child views in a ViewHolderPending tag and fill them from the cursor row at the
 * requested position. Because getView does its own inflating and binding, the empty bindView and
 * newView are not called through it.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

class Frnd_Pending_Adapter extends CursorAdapter {

	private SetupView sv;
	private Context context;
	/**
	 * Cached child views of one row, stored as the row view's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolderPending {
		public RelativeLayout relativeLayout;
		public ProfilePicture loadingImage;
		public Username userName;
		public ImageView divider;
	}


	/**
	 * Column names the cursor must expose; getView looks its columns up by these names.
	 */
	public static String ALIAS_INVI_REQ_ID = "idInviReq";
	public static String ALIAS_PROFILE_ID = "_id";
	public static String ALIAS_NAME = "name";
	public static String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static String ALIAS_VERIF = "verified";
	public static String ALIAS_READ = "read";
	public static String ALIAS_PICTURE = "picture";
	public static String ALIAS_AVAILABLE_STATUS	= "availablestatus";
	public static String ALIAS_SF= "setFunc";


	/**
	 * Initialize this adapter. The cursor must contain the picture, name,
	 * verified, available status, active status and set function columns.
	 * 
	 * @param context
	 * @param c
	 */

	public Frnd_Pending_Adapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.sv = new SetupView(context);
		this.context=context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View baseView = convertView;
		ViewHolderPending holder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// holder attached as the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			baseView = inflater.inflate(R.layout.frnd_pending_list_item, null);
			holder = new ViewHolderPending();
			holder.relativeLayout=(RelativeLayout) baseView.findViewById(R.id.relativeLayout);
			holder.loadingImage 					=(ProfilePicture) baseView.findViewById(R.id.roundedPP);
			holder.userName 						=(Username) baseView.findViewById(R.id.userName);
			holder.divider							=(ImageView) baseView.findViewById(R.id.divider);
			baseView.setTag(holder);
		} else {
			holder=(ViewHolderPending)baseView.getTag();
		}

		Cursor c = getCursor();
		// The adapter's one cursor serves every row, so it must be moved to this row before any
		// column is read.
		c.moveToPosition(position);

		String imgUrl=	c.getString(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_PICTURE));
		String nickname = c.getString(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_NAME));
		int verState = c.getInt(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_VERIF));
		int olState = c.getInt(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_AVAILABLE_STATUS));
		int activeState = c.getInt(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_ACTIVE_STATUS));
		int sf = c.getInt(c.getColumnIndex(Frnd_Pending_Adapter.ALIAS_SF));

		holder.userName.setName(verState, nickname, activeState);
		holder.userName.appendOnline(olState);

		// Loads the picture from the row's URL at size 50 with the theme's frame color.
		holder.loadingImage.loadImage(sv.getPPFrameColor(),50, imgUrl);

		// The loading indicator is hidden when setFunc is 0 and shown for any other value.
		if (sf==0) {
			holder.loadingImage.setLoadingVisibility(View.GONE);
		}else{
			holder.loadingImage.setLoadingVisibility(View.VISIBLE);
		}
		return baseView;
	}

}
