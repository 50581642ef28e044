/*
 * Shows a user's follower and following counts plus a follow or unfollow button. onFinishInflate
 * inflates the inner layout and caches its views, so setValue may only be called after inflation.
 * setValue fills in the counts and wires the click handlers. It chooses the button's text and
 * action from isFollowing, which reads the local follow table. isFollowing also sets the spinner
 * and the button's enabled state, so a follow still waiting in the outbox shows a spinner and a
 * disabled button.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.R;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.Flw_FollowUser;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.form.SetupView;

import java.util.ArrayList;

public class TerraceFollowLayout extends LinearLayout {
	private Context context;
	private View view;
	
	private TextView followerCount, followingCount;
	private LinearLayout layoutFollower, layoutFollowing;
	private Button btnStatus;
	private ProgressBar progressBar1;
	private User user;
	
	public TerraceFollowLayout(Context context) {
		super(context);
		this.context = context;
	}
	public TerraceFollowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	public TerraceFollowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public void onFinishInflate() {
		// With a null root, LayoutInflater ignores the attachToRoot flag and just returns the
		// inflated view, which is attached by the addView call below.
		view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.terracefollowlayout, null, true);
		
		followerCount = (TextView) view.findViewById(R.id.followerCount);
		followingCount = (TextView) view.findViewById(R.id.followingCount);
		
		layoutFollower = (LinearLayout) view.findViewById(R.id.layoutFollower);
		layoutFollowing = (LinearLayout) view.findViewById(R.id.layoutFollowing);
		
		btnStatus = (Button) view.findViewById(R.id.btnStatus);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		// Starts hidden; only isFollowing makes it visible, when the follow row is still pending.
		progressBar1.setVisibility(View.GONE);
		
		addView(view);
	}
	
	/**
	 * The view fields must already be set by onFinishInflate, and user must be non-null. Calling
	 * this again replaces the click listeners set by the earlier call.
	 */
	public void setValue(FragmentActivity act, final User user) {	
		this.user = user;
		SetupView setupView = new SetupView(act);
		setupView.terracefollowlayout(view);
		final int followerCounter = user.FOLLOWERS_COUNT;
		final int followingCounter = user.FOLLOWING_COUNT;
		
		// Appending "" turns the int into text; passing the bare int to setText would be read as a
		// string resource id.
		followerCount.setText(followerCounter+"");
		followingCount.setText(followingCounter+"");
		
		//kalo sedang lihat profile sendiri / kalau user belum aktif maka tombolnya hilang:
		if (user.ID == ActionController.actionGetMyProfileID(context) || user.ACTIVE_STATUS == 0) {
			// isFollowing is skipped on this path, so the spinner and the button's enabled state
			// keep whatever values they had before.
			btnStatus.setVisibility(LinearLayout.GONE);
		}
		else {
			// isFollowing also sets the spinner and enabled state. For example, a matching row
			// with OUTBOX_STATUS 1 gives the "following" text, a visible spinner and a disabled
			// button.
			if (isFollowing()) {
				btnStatus.setActivated(true);
				btnStatus.setText(context.getText(R.string.following));
				btnStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener captures the final user parameter; nothing here updates the
						// button after the call.
						CtrlView_Social.flw_unfollow(context, user.ID);
					}
				});	
			}
			else {
				btnStatus.setActivated(false);
				btnStatus.setText(context.getText(R.string.follow));
				btnStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CtrlView_Social.flw_follow(context, user.ID);
					}
				});	
			}
		}
		layoutFollower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_Trc_Followers_Act(context, user.ID);
			}
		});
		layoutFollowing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionController.open_Trc_Following_Act(context, user.ID);
			}
		});
		
		// A disabled view does not run its click listener, so a count of 0 makes the row
		// unclickable.
		if (followerCounter > 0) layoutFollower.setEnabled(true);
		else layoutFollower.setEnabled(false);	
		
		if (followingCounter > 0) layoutFollowing.setEnabled(true);
		else layoutFollowing.setEnabled(false);	
	}
	
	/**
	 * Reads this.user, so setValue must assign it first, as it does. Any row with PID equal to the
	 * user's ID and FollowRule "2" counts as following. Only the first row's OUTBOX_STATUS is
	 * checked.
	 */
	private boolean isFollowing() {
		DBAccess dba = new DBAccess(context);
		ArrayList<Flw_FollowUser> arr = dba.query(Flw_FollowUser.class, (new Tbl_Flw_FollowUser()).getUri(), 
				null, "PID = ? AND FollowRule = ?", new String[]{user.ID+"", "2"},null);
		
		if (arr.size() > 0) {									// jika user pernah di-follow
			if (arr.get(0).OUTBOX_STATUS == 0) {				// dan sudah diproses server (stts 0)
				progressBar1.setVisibility(GONE);
				btnStatus.setEnabled(true);
			}
			else {												// tapi belum diproses server
				progressBar1.setVisibility(VISIBLE);
				btnStatus.setEnabled(false);
			}
			// Returns true for both processed and pending rows, so a pending follow already shows
			// the "following" text.
			return true;
		}
		else {													// jika user belum pernah di-follow (tidak ada di tabel flw_followuser)
			progressBar1.setVisibility(GONE);
			btnStatus.setEnabled(true);
		}
		return false;
	}
	
}
