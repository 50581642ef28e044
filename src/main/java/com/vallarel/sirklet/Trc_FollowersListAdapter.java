/*
 * Binds each row of a followers cursor into a list item with a profile picture, a name with online
 * marker, a follow/following button, a pending spinner and a blocked label. getView moves the
 * shared cursor to the row and reads the aliased columns declared in Trc_Followers_Act. The
 * listeners it attaches copy that row's values when they are created. A long press stores the
 * row's profile id, block flag and outbox status in the selected* fields, which the activity reads
 * through the getters and acts on through blockFollower or unblockFollower. Reaching certain
 * positions while binding also requests another page of followers.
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
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.Username;
import com.vallarel.sirklet.util.SpannableUtil;
import com.vallarel.sirklet.view.ProfilePicture;

class Trc_FollowersListAdapter extends SimpleCursorAdapter{

	/**
	 * The three selected* fields are written only by the long-press listener of the last
	 * long-pressed row, and stay 0 before any long press.
	 */
	private int selectedPID;
	private int selectedIsBlocked;
	private int selectedOBStatus;
	/**
	 * Reassigned on every getView. The anonymous listeners read it in their field initialisers, so
	 * each one copies the values of the row being bound at that moment.
	 */
	private Cursor cursor;
	private SetupView setupView;
	/**
	 * Compared with requestPID to decide whether the blocked label is managed, and with each row's
	 * pid to hide the follow button on the user's own row.
	 */
	private int myProfileId;
	private int requestPID;
	private Context context;

	public Trc_FollowersListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags, FragmentActivity act, int requestPID) {
		super(context, layout, c, from, to, flags);
		setupView = new SetupView(act);
		this.context=context;
		this.myProfileId=ActionController.actionGetMyProfileID(context);
		this.requestPID=requestPID;
	}

	ViewHolder holder;
	/**
	 * Next page number to request. It starts at 1 and grows by one each time the trigger position
	 * below is bound.
	 */
	int page=1;

	@Override
	public View getView (final int position, View convertView, ViewGroup parent){
		holder=null;
		View view = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.trc_follower_listitem, null);
			holder=new ViewHolder();
			holder.roundedPP=(ProfilePicture) view.findViewById(R.id.roundedPP);
			holder.btnFollow=(Button) view.findViewById(R.id.btnFollow);
			holder.userName=(Username) view.findViewById(R.id.userName);
			holder.progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
			holder.tvBlock=(TextView)view.findViewById(R.id.tvBlock);

			// Styling runs only when a row is inflated, so recycled rows keep it without redoing
			// it.
			setupView.trc_follower_listitem(view);
			setupView.stylize(holder.btnFollow, ThemeManager.STYLE_BTN.ACCENT);

			view.setTag(holder);
		} else {
			holder=(ViewHolder)view.getTag();
		}

		// Every column read below depends on this move; without it a recycled row would show
		// another row's data.
		getCursor().moveToPosition(position);
		cursor=getCursor();

		// set username
		holder.userName.setName(
				cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_VERIFICATION)),
				cursor.getString(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_NICKNAME)),
				cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_ACTIVE_STATUS)));
		holder.userName.appendOnline(cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_ONLINE_STATUS)));

		// set button
		if (cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_FOLLOW_RULE)) == 2){
			CharSequence text = TextUtils.concat(SpannableUtil.getSpanIcon(setupView.getThemeManager().getDrawable("dicon_followed"), (int) holder.btnFollow.getTextSize()), " ", mContext.getString(R.string.following).toUpperCase());
			holder.btnFollow.setText(text);
			holder.btnFollow.setActivated(false);
		}else{
			CharSequence text = TextUtils.concat(SpannableUtil.getSpanIcon(setupView.getThemeManager().getDrawable("dicon_follow"), (int) holder.btnFollow.getTextSize()), " ", mContext.getString(R.string.follow).toUpperCase());
			holder.btnFollow.setText(text);
			holder.btnFollow.setActivated(true);
		}


		// set picture
		holder.roundedPP.loadImage(setupView.getPPFrameColor(), 50, cursor.getString(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_PICTURE)));


		// check outbox status
		android.view.View.OnClickListener ocl=null;
		int outboxStatus=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_OUTBOX_STATUS));
		// Outbox status 0 means nothing is pending for this row. Any other value shows the
		// spinner, disables the button and leaves ocl null, so tapping the row opens no timeline.
		if(outboxStatus==0){
			holder.progressBar.setVisibility(View.GONE);
			holder.btnFollow.setEnabled(true);
			ocl=new View.OnClickListener() {
				int pid=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_USER_PROFILE_ID));
				@Override
				public void onClick(View v) {
					ActionController.open_Trc_Timeline_Act(context, pid);
				}
			};
		}else{
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.btnFollow.setEnabled(false);
		}

		// set button visibility
		if(cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_USER_PROFILE_ID))!=myProfileId && cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_ACTIVE_STATUS))!=0){
			holder.btnFollow.setVisibility(View.VISIBLE);
		}else{
			holder.btnFollow.setVisibility(View.GONE);
		}

		// set blocked label
		if(requestPID==myProfileId){
			if(cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_ISBLOCKED))==2){
				holder.tvBlock.setVisibility(View.VISIBLE);
			}else{
				holder.tvBlock.setVisibility(View.GONE);
			}
		}

		// A new listener is set on every bind, so a recycled button acts on its current row's pid
		// and follow rule. Rule 2 unfollows; any other value follows.
		holder.btnFollow.setOnClickListener(new View.OnClickListener() {
			int pid=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_USER_PROFILE_ID));
			int followRule=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_FOLLOW_RULE));

			@Override
			public void onClick(View v) {
				if(followRule==2){
					CtrlView_Social.flw_unfollow(context, pid);
				}else{
					CtrlView_Social.flw_follow(context, pid);
				}
			}
		});
		view.setOnClickListener(ocl);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			int isBlocked=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_ISBLOCKED));
			int pid=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_USER_PROFILE_ID));
			int obStatus=cursor.getInt(cursor.getColumnIndex(Trc_Followers_Act.ALIAS_OUTBOX_STATUS));
			@Override
			public boolean onLongClick(View v) {
				selectedIsBlocked=isBlocked;
				selectedPID=pid;
				selectedOBStatus=obStatus;
				// Returning false leaves the press unconsumed, so the context menu registered on
				// the list still opens, and its handler reads the fields just set.
				return false;
			}
		});

		// load the next page when the list gets halfway into the last loaded page
		if(position==page*10-5){
			CtrlView_Social.flw_getFollowers(context, requestPID, page);
			page++;
		}

		return view;
	}

	/**
	 * Caches the child views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		ProfilePicture roundedPP;
		Button btnFollow;
		Username userName;
		ProgressBar progressBar;
		TextView tvBlock;
	}

	public int getSelectedIsBlocked() {
		return selectedIsBlocked;
	}
	public int getSelectedOutboxStatus() {
		return selectedOBStatus;
	}

	/**
	 * Both calls act on selectedPID, which means the row long-pressed last.
	 */
	public void blockFollower(){
		CtrlView_Social.flw_blockFollower(context, selectedPID);
	}
	public void unblockFollower(){
		CtrlView_Social.flw_unblockFollower(context, selectedPID);
	}
}
