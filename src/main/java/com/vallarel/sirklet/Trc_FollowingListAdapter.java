/*
 * Binds each row of a follow cursor to a list item that shows a profile picture, a name with
 * verification and online state, and a follow toggle button. getView reuses item views through a
 * ViewHolder stored as the view's tag. It moves the adapter's cursor to the row and reads columns
 * by the alias constants in Trc_Following_Act, so those aliases must match the column names of its
 * queries. The button calls the social controller to follow or unfollow, the row opens that
 * profile's timeline, and certain positions request another page of followings.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.ProfilePicture;

class Trc_FollowingListAdapter extends SimpleCursorAdapter {

	/**
	 * Next page number to request. It starts at 1 and only increases, so each threshold position
	 * triggers at most one request per adapter instance.
	 */
	private int page = 1;
	ViewHolder holder;
	private SetupView setupView;
	private Context context;
	private int requestPID;
	/**
	 * Read once at construction. A row whose pid equals this gets no follow button.
	 */
	private int myProfileId;
	
	public Trc_FollowingListAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags, FragmentActivity act, int requestPID) {
		super(context, layout, c, from, to, flags);
		setupView = new SetupView(act);
		this.context = context;
		myProfileId = ActionController.actionGetMyProfileID(context);
		this.requestPID = requestPID;
	}

	static class ViewHolder {
		ProfilePicture roundedPP;
		Button btnFollow;
		Username userName;
		ProgressBar progressBar;
	}
	
	private Cursor cursor;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		
		View view = convertView;
		// With no recycled view, a new item is inflated and styled and its child views are cached
		// in the tag. A recycled view already carries its holder, so styling is not repeated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.trc_following_listitem, null);

			// Construct viewholder
			holder = new ViewHolder();
			holder.roundedPP = (ProfilePicture) view
					.findViewById(R.id.roundedPP);
			holder.btnFollow = (Button) view.findViewById(R.id.btnFollow);
			holder.userName = (Username) view.findViewById(R.id.userName);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			setupView.trc_following_listitem(view);
			
			setupView.stylize(holder.btnFollow, ThemeManager.STYLE_BTN.ACCENT);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The cursor must be positioned before any column read below. The listeners created later
		// read this field at the moment they are built.
		getCursor().moveToPosition(position);
		cursor = getCursor();

		// set value
		holder.userName.setName(
				cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_VERIFICATION)),
				cursor.getString(cursor.getColumnIndex(Trc_Following_Act.ALIAS_NICKNAME)),
				cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_ACTIVE_STATUS))
		);
		holder.userName.appendOnline(
				cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_ONLINE_STATUS))
		);
		
		// set button follow 
		if(cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_FOLLOW_RULE)) == 2) {
			// A follow rule of 2 marks a profile already followed: the button shows the followed
			// icon and label and is deactivated. Any other value shows the follow icon and label
			// and activates the button.
			CharSequence text = TextUtils.concat(
					SpannableUtil.getSpanIcon(
							setupView.getThemeManager().getDrawable("dicon_followed"), 
							(int) holder.btnFollow.getTextSize()
					),
					" ",
					mContext.getString(R.string.following).toUpperCase()
			);
			holder.btnFollow.setText(text);
			holder.btnFollow.setActivated(false);
		}
		else {
			CharSequence text = TextUtils.concat(
					SpannableUtil.getSpanIcon(
							setupView.getThemeManager().getDrawable("dicon_follow"), 
							(int) holder.btnFollow.getTextSize()
					),
					" ",
					mContext.getString(R.string.follow).toUpperCase()
			);
			holder.btnFollow.setText(text);
			holder.btnFollow.setActivated(true);
		}

		// set picture
		holder.roundedPP.loadImage(
				setupView.getPPFrameColor(), 
				50, 
				cursor.getString(cursor
				.getColumnIndex(Trc_Following_Act.ALIAS_PICTURE))
		);

		// determine whether this item still in outbox
		int outboxStatus = cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_OUTBOX_STATUS));
		// A nonzero outbox status shows the spinner and disables the button for this row; status 0
		// hides the spinner and enables the button.
		if (outboxStatus == 0) {
			holder.progressBar.setVisibility(View.GONE);

			holder.btnFollow.setEnabled(true);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.btnFollow.setEnabled(false);
		}
		
		// hide follow btn if it is yourself or the profile is inactive
		if(cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_USER_PROFILE_ID)) == myProfileId || 
				cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_ACTIVE_STATUS)) == 0) {
			holder.btnFollow.setVisibility(View.GONE);
		}
		else {
			holder.btnFollow.setVisibility(View.VISIBLE);
		}
			
		holder.btnFollow.setOnClickListener(new View.OnClickListener() {
			
			// Field initializers run when the listener is built, while the cursor sits on this
			// row. A later click therefore acts on this row's pid and rule even after the shared
			// cursor has moved.
			int pid = cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_USER_PROFILE_ID));
			int followRule = cursor.getInt(cursor
					.getColumnIndex(Trc_Following_Act.ALIAS_FOLLOW_RULE));
			
			@Override
			public void onClick(View v) {
				if (followRule == 2) {
					CtrlView_Social.flw_unfollow(context, pid);
					notifyDataSetChanged();
				} else {
					CtrlView_Social.flw_follow(context, pid);
					notifyDataSetChanged();
				}
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			int pid = cursor.getInt(cursor.getColumnIndex(Trc_Following_Act.ALIAS_USER_PROFILE_ID));
			
			@Override
			public void onClick(View v) {
				ActionController.open_Trc_Timeline_Act(context, pid);
			}
		});

		// request the next page when nearing the end of the loaded items
		if(position == (page * 10) - 5) {
			// With page 1 the request fires when position 5 is bound, and page becomes 2. The next
			// request fires at position 15, then 25. Binding an earlier position again never
			// repeats a request.
			CtrlView_Social.flw_getFollowings(context, requestPID, page);
			page++;
		}
		
		return view;
	}
}
