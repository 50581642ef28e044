/*
 * Lists recent updates from the user's friends other than profileId, newest first, each joined
 * with its author's profile fields. onCreateView resolves profileId from the arguments or the
 * user's own id. It then sets up RecentUpdateAdapter, the empty-text view and a new-status button
 * shown only for the own profile, and starts loader 280. onLoadFinished picks an empty-list hint,
 * swaps the cursor into the adapter, passes it with the pid column name to the host activity, and
 * stores the last row's server id in the adapter. The fragment sends no server request itself;
 * Trc_Act requests recent updates when its first tab is selected on the own profile.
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

import com.vallarel.sirklet.adapter.RecentUpdateAdapter;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Config;
import com.vallarel.sirklet.db.model.Svc_Outbox;
import com.vallarel.sirklet.db.tables.Tbl_Config;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_Svc_Outbox;
import com.vallarel.sirklet.form.SetupView;
import com.vallarel.sirklet.form.ThemeManager;

public class Trc_AllActivities_Frag
extends SirkletFragment
implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>
{
	private View view;
	private Context mContext;
	private ListView lv;
	private RecentUpdateAdapter adp;
	private ImageButton btn_newStatus;
	private TextView tv_empty;
	
	private int profileId;
	
	private SetupView sv;
	private DBAccess dba;

	
	/**
	 * Cursor column aliases; some differ from the aliases in Trc_Activities_Frag, for example
	 * ruserverId, so the two sets are not interchangeable.
	 */
	public static final String ALIAS_RECENT_UPDATE_ID = 		"_id"; 
	public static final String ALIAS_RECENT_UPDATE_SERVERID = 	"ruserverId";
	public static final String ALIAS_STATUS_SERVERID = 			"statusserverId";
	public static final String ALIAS_RECENT_UPDATE_TYPE = 		"updateType";
	public static final String ALIAS_RECENT_UPDATE_DATE = 		"updateDate";
	public static final String ALIAS_CONTENT = 					"content";
	public static final String ALIAS_OUTBOX_STATUS = 			"outboxStatus";
	public static final String ALIAS_LIKE_COUNT = 				"likeCount";
	public static final String ALIAS_COMMENT_COUNT = 			"commentCount";
	public static final String ALIAS_POST_TO = 					"postTo";
	public static final String ALIAS_POST_VISIBILITY = 			"postVisibility";
	public static final String ALIAS_LIKE_STATUS = 				"likeStatus";
	/**
	 * The user's _id is exposed as pid, so _id in the result refers only to the RecentUpdate row
	 * id.
	 */
	public static final String ALIAS_USER_PROFILE_ID = 			"pid"; 
	public static final String ALIAS_NICKNAME = 				"nickName"; 
	public static final String ALIAS_PICTURE = 					"picture";
	/**
	 * Holds the name of the table each user row came from: UserProfileTmp, UserProfile or
	 * UserData.
	 */
	public static final String ALIAS_FROM_TABLE = 				"fromTable";
	public static final String ALIAS_VERIFICATION = 			"verification";
	public static final String ALIAS_OL_STATUS = 				"olStat";
	public static final String ALIAS_ACTIVE_STATUS = 			"activeStatus";
	/**
	 * Friend is joined without LEFT here, so IdFriend is set on every returned row. IdFollower
	 * stays null unless the author has a FollowUser row with FollowRule 2.
	 */
	public static final String ALIAS_ID_FRIEND = 				"IdFriend";
	public static final String ALIAS_ID_FOLLOWER = 				"IdFollower";
 
	
	
	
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
		} else {
			profileId = extras.getInt("profileID");
		}
		
		lv = (ListView) view.findViewById(R.id.lv);
		
		adp = new RecentUpdateAdapter(mContext, null, 1, getActivity());
		lv.setAdapter(adp);

		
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
		
		
		// Started after adp and tv_empty are assigned, because onLoadFinished uses both.
		getLoaderManager().initLoader(280, null, this);
		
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
	 * Returns the UserAll columns followed by the RecentUpdate columns. With the comma joins, an
	 * update appears only when its author exists in UserAll and has a Friend row. Updates whose
	 * Pid equals profileId are excluded. GROUP BY RecentUpdate._id leaves one row per update when
	 * several Friend or FollowUser rows match.
	 */
	public String getSQL_RecUpd() {
		// Inside UserAll, UserProfileTmp rows are kept only for ids absent from UserProfile, and
		// UserData supplies an empty UserDistance. UNION drops only identical rows, so it is GROUP
		// BY innerUnion._id that reduces an id present in both UserProfile and UserData to a
		// single row.
		String r = "SELECT " + 
			SQLWrapper.select_bulk( 
				"UserAll", 
				new String[][] {
					{ "_id", ALIAS_USER_PROFILE_ID },
					{ "Verification", ALIAS_VERIFICATION },
					{ "NickName", ALIAS_NICKNAME },
					{ "Picture", ALIAS_PICTURE },
					{ "AvailableStatus", ALIAS_OL_STATUS },
					{ "ActiveStatus", ALIAS_ACTIVE_STATUS },
					{ "fromTable", ALIAS_FROM_TABLE },
			}) +
			", " + 
			SQLWrapper.select_bulk( 
				"RecentUpdate", 
				new String[][] {
					{ "_id", ALIAS_RECENT_UPDATE_ID },
					{ "ServerId", ALIAS_RECENT_UPDATE_SERVERID },
					{ "ServerStatusId", ALIAS_STATUS_SERVERID },
					{ "Type", ALIAS_RECENT_UPDATE_TYPE },
					{ "DateCreated", ALIAS_RECENT_UPDATE_DATE },
					{ "Content", ALIAS_CONTENT },
					{ "CommentCount", ALIAS_COMMENT_COUNT },
					{ "LikeCount", ALIAS_LIKE_COUNT },
					{ "PostToSocial", ALIAS_POST_TO },
					{ "PostVisibility", ALIAS_POST_VISIBILITY },
					{ "LikeStatus", ALIAS_LIKE_STATUS },
					{ "OutBoxStatus", ALIAS_OUTBOX_STATUS }
			}) +
			", " + "Friend.Pid AS " + ALIAS_ID_FRIEND + ", " + "FollowUser.PID AS " + ALIAS_ID_FOLLOWER +
			" FROM " + 
			// union of temporary profiles, profiles and own user data, one row per user id
			"(" +
			"SELECT * FROM ( " +
			"SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, " +
			"UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, " +
			"UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, " +
			"UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, " +
			"UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, " +
			"UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, " +
			"UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, " +
			"UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable " +
			"FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) " +
			"UNION  " +
			"SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, " +
			"UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, " +
			"UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, " +
			"UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, " +
			"UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, " +
			"UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, " +
			"UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, " +
			"UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable " +
			"FROM UserProfile " +
			"UNION  " +
			"SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, " +
			"UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, " +
			"UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, " +
			"UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, " +
			"UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, " +
			"UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, " +
			"UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, " +
			"UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable " +
			"FROM UserData" +
			") as innerUnion GROUP BY innerUnion._id" +
			")" + " AS UserAll" + "," +
			"RecentUpdate," +
			"Friend " + 
			"LEFT JOIN FollowUser ON RecentUpdate.Pid=FollowUser.PID " +
			"AND FollowUser.FollowRule=2 " +
			"WHERE " + 
			"RecentUpdate.Pid <> " + profileId + " " + 
			"AND RecentUpdate.Pid=UserAll._id " + 
			"AND Friend.Pid=RecentUpdate.Pid " +
			"GROUP BY RecentUpdate._id " + 
			"ORDER BY RecentUpdate.DateCreated DESC";
		return r;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		
		if (id == 280) {
			// As in Trc_Activities_Frag, the SQL goes as the selection and the RecentUpdate URI as
			// the only argument; other loader ids yield null.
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
		if (loader.getId() == 280) {
			// Same hint order as the single-profile list: sync warning first, then loading text
			// while a GetRecentUpdate outbox entry is pending, then the empty-list text.
			if (cursor.getCount() == 0) {
				Config config = dba.query_first(
						Config.class, new Tbl_Config().getUri(), null, null, null);
				
				Svc_Outbox ob = dba.query_first(
						Svc_Outbox.class, new Tbl_Svc_Outbox().getUri(), 
						"ServerFunction=?", new String[] {"GetRecentUpdate"}, null);
				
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
			
			// After the swap, the cursor and the pid column name are handed to the host activity;
			// the cast requires the host to be an Act_LoggedOn.
			adp.swapCursor(cursor);
			
			((Act_LoggedOn) getActivity()).appendProfileId1(cursor, ALIAS_USER_PROFILE_ID);
			
			// Only a non-empty result updates the adapter's last server id; an empty one leaves
			// the earlier value in place. Example: with 12 rows, row 11's ruserverId is stored.
			if(cursor.getCount()>0){
				cursor.moveToPosition(cursor.getCount()-1);
				int lastServerRUId =  cursor.getInt(cursor.getColumnIndex(ALIAS_RECENT_UPDATE_SERVERID));
				adp.setLastServerRUId(lastServerRUId);
			}
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor from the adapter when the loader is reset.
		if (loader.getId() == 280) {			
			adp.swapCursor(null);
		}
	}
	
	@Override
	public void onClick(View v) {		
		// The button is visible only when profileId is the user's own id, so only that case opens
		// the new-status screen.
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
