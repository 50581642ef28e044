/*
 * Binds cursor rows of mutual friends to list rows that show a profile picture and a name, and
 * closes the hosting dialog when a row is tapped. Row views are recycled through a ViewHolder
 * stored as the view's tag. Each tap or long press records that row's id in child.
 */
package com.vallarel.sirklet.dialog;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallarel.sirklet.R;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.view.ProfilePicture;

@SuppressWarnings("deprecation")
class MutualFriendAdapter extends SimpleCursorAdapter {
	
	/**
	 * Column names the cursor must provide; getView reads the picture, name and id columns by
	 * these names.
	 */
	public static String ALIAS_PID 			= BaseColumns._ID;
	public static String ALIAS_NAME 		= "name";
	public static String ALIAS_VERIFICATION	= "verification";
	public static String ALIAS_PICTURE 		= "picture";

	private SetupView	setupView;
	private int 		child;
	private Context 	context;
	/**
	 * Kept so getView can find the picture view at to[0] and the name view at to[1].
	 */
	private int[]		to;
	private FragmentActivity	fragment;
	private DialogFragment		dialog;
	private Cursor 				newCursor;

	static class ViewHolder {
		ProfilePicture 	roundedPP;
		Username 		nama;
	}

	public MutualFriendAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags, FragmentActivity act,
			DialogFragment dial) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		this.to = to;
		this.dialog = dial;
		this.fragment = act;
		this.setupView = new SetupView(act);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.container_17_layout, parent,
					false);

			holder 				= new ViewHolder();
			holder.roundedPP 		= (ProfilePicture) convertView.findViewById(to[0]);
			holder.nama 			= (Username) convertView.findViewById(to[1]);

			// Layout styling is applied only when a row is first inflated; recycled rows keep the
			// styling they already have.
			setupView.container_17_layout(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The adapter's single cursor must be moved to this row before any column is read.
		getCursor().moveToPosition(position);
		
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, getCursor().getString(getCursor().getColumnIndex(ALIAS_PICTURE)));
		holder.nama.setText(getCursor().getString(getCursor().getColumnIndex(ALIAS_NAME)));
		
		newCursor = getCursor();
		convertView.setOnClickListener(new View.OnClickListener() {
			// This initializer runs when the listener is created, while the cursor is still on
			// this row, so each bound row keeps its own id; binding position 3 stores row 3's id
			// even if the cursor moves later.
			int id = newCursor.getInt(newCursor.getColumnIndex(ALIAS_PID));
			
			@Override
			public void onClick(View v) {
				child = id;

				actionGoToProfile();
			}
		});
		
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			int id = newCursor.getInt(newCursor.getColumnIndex(ALIAS_PID));
			@Override
			public boolean onLongClick(View v) {
				child = id;
				// Returning false leaves the long press unconsumed, so other handlers such as a
				// context menu can still run.
				return false;
			}
		});
		
		return convertView;
	}

	/**
	 * The profile and chat actions both call save and then close the dialog that hosts the list.
	 */
	public void actionGoToProfile(){
		save();
		dialog.dismiss();
	}
	
	public void actionGoToChat() {
		save();
		dialog.dismiss();
	}
	
	private void save(){
		
	}
	
}
