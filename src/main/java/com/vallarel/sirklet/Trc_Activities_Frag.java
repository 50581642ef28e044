/*
 * Lists the status updates posted by one profile, newest first, with a new-status button that is
 * visible only on the user's own profile. The profile comes from the fragment arguments, or
 * defaults to the user's own id. If that user is not stored locally, the view is returned without
 * a list or loader. Loader 330 runs getSQL_RecUpd through the SQL provider URI. onLoadFinished
 * swaps the cursor into TimelineStatusAdapter, records the paging anchor, and on the first result
 * asks CtrlView_Social to fetch the profile's timeline from the server.
 */
package com.vallarel.sirklet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class Trc_Activities_Frag 
extends SirkletFragment
implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
	private View view;
	private Context mContext;
	private ListView lv;
	private TimelineStatusAdapter adp;
	private ImageButton btn_newStatus;
	private TextView tv_empty;
	
	private int profileId;
	private User user;
	
	private SetupView sv;
	private DBAccess dba;
	
	public static final String ALIAS_RECENT_UPDATE_ID = 							"_id"; 
	public static final String ALIAS_RECENT_UPDATE_SERVERID = 				"recentUpdateServerId"; 
	public static final String ALIAS_STATUS_SERVERID = 							"statusServerId"; 
	public static final String ALIAS_RECENT_UPDATE_TYPE = 						"updateType"; 
	public static final String ALIAS_RECENT_UPDATE_DATE = 						"updateDate"; 
	public static final String ALIAS_CONTENT = 												"content";
	public static final String ALIAS_POST_TO = 												"postTo";
	public static final String ALIAS_POST_VISIBILITY = 								"postVisibility";
	public static final String ALIAS_OUTBOX_STATUS = 									"outboxStatus";
	public static final String ALIAS_LIKE_COUNT = 										"likeCount";
	public static final String ALIAS_COMMENT_COUNT = 									"commentCount";
	public static final String ALIAS_LIKE_STATUS = 										"likeStatus";

	/**
	 * Because Friend and FollowUser are left-joined, IdFriend is null for an update whose author
	 * has no Friend row. IdFollower is null when there is no FollowUser row with FollowRule 2.
	 */
	public static final String ALIAS_ID_FRIEND = 											"IdFriend";
	public static final String ALIAS_ID_FOLLOWER = 										"IdFollower";
	
	
	
	/**
	 * Rows per page; onLoadFinished multiplies it by the adapter's page number to find the row
	 * whose server id bounds the loaded pages.
	 */
	public static int pageSize = 10;
	
	/**
	 * Cleared by the first onLoadFinished, so the server fetch starts once per fragment instance
	 * rather than on every reload of the local cursor.
	 */
	boolean firstOnLoadFinished = true;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		view = inflater.inflate(R.layout.trc_activities_frag, null);
		
		mContext = view.getContext();
		sv = new SetupView(mContext);
		dba = new DBAccess(mContext);
		
		
		Bundle extras = getArguments();
		if (extras == null) {
			profileId = ActionController.actionGetMyProfileID(mContext);
			user = dba.query_byID(User.class, DBProvider.URI_USER_ALL, profileId);
		} else {
			profileId = extras.getInt("profileID");
			user = dba.query_byID(User.class, DBProvider.URI_USER_ALL, profileId);
		}
		
		// Everything that uses the list, adapter, button or empty-text view is set up only inside
		// this branch, so with no local user the fragment shows just the bare layout.
		if(user != null){
			lv = (ListView) view.findViewById(R.id.lv);
			
			// Starts with no cursor; the loader supplies one in onLoadFinished.
			adp = new TimelineStatusAdapter(mContext, null, 1, getActivity(), profileId, sv); 
			lv.setAdapter(adp);
			adp.setUsername(user.NICK_NAME);
			
			getLoaderManager().initLoader(330, null, this);
			
			btn_newStatus = (ImageButton) view.findViewById(R.id.btn_new);
			btn_newStatus.setImageDrawable(sv.getThemeManager().getDrawable("dicon_add_no_bg"));
			btn_newStatus.setOnClickListener(this);
			sv.stylize(btn_newStatus, ThemeManager.STYLE_IMGBTN.FLOAT);
			if(profileId == ActionController.actionGetMyProfileID(mContext)){
				btn_newStatus.setVisibility(View.VISIBLE);
			}else{
				btn_newStatus.setVisibility(View.GONE);
			}
			
			tv_empty = (TextView) view.findViewById(R.id.tv_empty);
			sv.stylize(tv_empty, ThemeManager.STYLE_TV.HINT);
		}
		
		return view;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	/**
	 * Selects the RecentUpdate columns under the aliases above, for updates by profileId only. The
	 * left joins add friend and follower ids without dropping updates. GROUP BY RecentUpdate._id
	 * collapses the duplicate rows the joins produce when several Friend or FollowUser rows match,
	 * leaving one row per update.
	 */
	public String getSQL_RecUpd() {
		String r = "SELECT " + 
			SQLWrapper.select_bulk( 
				"RecentUpdate",
				new String[][] {
					{ "_id", ALIAS_RECENT_UPDATE_ID }, 
					{ "ServerId", ALIAS_RECENT_UPDATE_SERVERID }, 
					{ "ServerStatusId",	ALIAS_STATUS_SERVERID },
					{ "Type", ALIAS_RECENT_UPDATE_TYPE },
					{ "DateCreated", ALIAS_RECENT_UPDATE_DATE },
					{ "Content", ALIAS_CONTENT },
					{ "PostToSocial", ALIAS_POST_TO },
					{ "PostVisibility", ALIAS_POST_VISIBILITY },
					{ "LikeStatus", ALIAS_LIKE_STATUS },
					{ "LikeCount", ALIAS_LIKE_COUNT },
					{ "CommentCount", ALIAS_COMMENT_COUNT },
					{ "OutBoxStatus", ALIAS_OUTBOX_STATUS },
			}) +
			", " + 
			"Friend.Pid AS " + ALIAS_ID_FRIEND + ", " + "FollowUser.PID AS " + ALIAS_ID_FOLLOWER +
			" FROM RecentUpdate " +
			"LEFT JOIN Friend " + 
			"ON RecentUpdate.Pid=Friend.Pid " + 
			"LEFT JOIN FollowUser " + 
			"ON RecentUpdate.Pid=FollowUser.PID " + 
			"AND FollowUser.FollowRule=2 " +
			"WHERE RecentUpdate.Pid = " + profileId + " " + 
			"GROUP BY RecentUpdate._id " + 
			"ORDER BY RecentUpdate.DateCreated DESC";
		return r;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		
		if (id == 330) {
			// The raw SQL travels as the selection and the RecentUpdate table URI as the only
			// selection argument of the provider query; any other loader id yields null.
			String[] uri = new String[] {
					new Tbl_RecentUpdate().getUri().toString(),
			};
			
			loader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, 
					null, getSQL_RecUpd(), uri, null);
		}
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == 330) {
			// With no rows, the hint is chosen in this order. A Config row whose SYNC_STATUS is
			// not -1 shows the sync warning, even if a fetch is queued. Otherwise a pending
			// GetTimelineStatus outbox entry shows the loading text. Otherwise the empty-list text
			// is shown.
			if (cursor.getCount() == 0) {
				
				Config config = dba.query_first(
						Config.class, new Tbl_Config().getUri(), null, null, null);
				
				Svc_Outbox ob = dba.query_first(
						Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), 
						"ServerFunction=?", new String[] {"GetTimelineStatus"}, null);
				
				if (config != null && config.SYNC_STATUS != -1) {
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText(R.string.warningSync);
				} else if (ob != null) {
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText(R.string.loading___);
				} else {
					tv_empty.setVisibility(View.VISIBLE);
					tv_empty.setText(R.string.trc_activity_empty);
				}
					
			} else {
				tv_empty.setVisibility(View.GONE);
			}
			
			adp.swapCursor(cursor);
			// Remember the server id of the last row of the current page for paging
			if (cursor.getCount() >= adp.getPage() * pageSize) {
				// Example with pageSize 10: on page 2 with 25 rows this is row 19, the last row of
				// page 2. With only 15 rows the else branch takes the last row, 14. With no rows,
				// moveToLast fails and 0 is stored.
				cursor.moveToPosition(adp.getPage() * pageSize - 1);
				adp.setLatestRUID(cursor.getInt(
						cursor.getColumnIndex(ALIAS_RECENT_UPDATE_SERVERID)
				));
			} else {			
				if (cursor.moveToLast()) {		
					adp.setLatestRUID(cursor.getInt(
							cursor.getColumnIndex(ALIAS_RECENT_UPDATE_SERVERID)
					));
				} else {				
					adp.setLatestRUID(0);
				}
				
			}
			
			if (firstOnLoadFinished) {				
				firstOnLoadFinished = false;
				CtrlView_Social.GetTimelineStatus(mContext, 0, profileId);
			}
		}
		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (loader.getId() == 330) {			
			// Detaches the cursor from the adapter when the loader is reset.
			adp.swapCursor(null);
		}
	}
	
	@Override
	public void onClick(View v) {		
		// The button is visible only on the user's own profile, so only that view starts a new
		// status.
		if (v.equals(btn_newStatus)){
			ActionController.open_Trc_StatusNew_Act(mContext);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Trc_Act hands the result here; the row's share popup started the chooser.
		if (adp.getSelectedPopupOptionSharing() != null)
			adp.getSelectedPopupOptionSharing().onActivityResult(requestCode, resultCode, data);
	}
	
}
