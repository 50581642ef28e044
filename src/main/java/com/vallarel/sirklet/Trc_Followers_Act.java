/*
 * Lists the followers of one profile, loaded through a CursorLoader that passes a raw SQL query to
 * the app's content provider. For the user's own profile the rows come from FollowUser, and
 * long-pressing a row offers to block or unblock that follower. For any other profile the rows
 * come from FollowedBy, filtered by that profile id. A ContentObserver on the user profile tables
 * sends a change notification on the follow table URI that the query was built for. The adapter
 * records which row was long-pressed, and onCreateContextMenu and onMenuItemClick act on that
 * record.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;

import java.util.ArrayList;

/**
 * Shows the followers of a profile; the own followers can be blocked or unblocked
 */
@SuppressLint("NewApi")
@TargetApi(3)
public class Trc_Followers_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>, MenuItem.OnMenuItemClickListener{
	/**
	 * The ALIAS_* values must match the AS names in both queries in getSql, because the adapter
	 * finds every column by these names.
	 */
	public static final String
			KEY_ID="userID",
			
			ALIAS_USER_PROFILE_ID="pid",
			ALIAS_FOLLOWING_ID="_id",
			ALIAS_NICKNAME="nickName",
			ALIAS_VERIFICATION="verification",
			ALIAS_PICTURE="picture",
			ALIAS_ACTIVE_STATUS="activeStatus",
			ALIAS_ONLINE_STATUS="onlineStatus",
			ALIAS_FOLLOW_RULE="followRule",
			ALIAS_ISBLOCKED="isBlocked",
			ALIAS_OUTBOX_STATUS="outboxStatus";
	/**
	 * profileId comes from the "profileID" extra and stays 0 when the intent has no extras.
	 */
	private int profileId, myProfileId;
	private ListView listView;
	/**
	 * Filled by getSql with the follow table URI of the chosen branch, then passed to the loader
	 * as its selection arguments.
	 */
	String[] uri;
	private Trc_FollowersListAdapter adapter;
	private ContentObserver obs;
	private MenuItem menuBlock;
	/**
	 * Static, so it outlives this activity instance. It is saved in onStop from
	 * Act_LoggedOn.getProfileIdList and passed back to addProfileId1 in onResume.
	 */
	private static ArrayList<Integer> pidList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view=getView(R.layout.trc_following_act);

		Bundle extras = getIntent().getExtras();
		if(extras !=null) {
			profileId = extras.getInt("profileID");
		}

		myProfileId=ActionController.actionGetMyProfileID(this);
		dba=new DBAccess(this);
		listView=(ListView)view.findViewById(R.id.listView);

		// Starts with no cursor and empty from/to arrays. getView binds every column itself, and
		// the real cursor arrives in onLoadFinished.
		adapter=new Trc_FollowersListAdapter(this, R.layout.trc_follower_listitem, null, new String[]{},	new int[]{}, 1, this, profileId);
		listView.setAdapter(adapter);
		// Long presses on rows now reach onCreateContextMenu with the ListView as the view
		// argument.
		registerForContextMenu(listView);

		// The Handler is built on the UI thread, so onChange runs there.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				// Notifies the same table URI that getSql chose for the current mode.
				if(profileId==myProfileId){
					getContentResolver().notifyChange(new Tbl_Flw_FollowUser().getUri(),null);
				}else{
					getContentResolver().notifyChange(new Tbl_Flw_FollowedBy().getUri(),null);
				}
			}
		};
		// The loader machinery calls onCreateLoader for id 510 and then onLoadFinished once the
		// cursor is ready.
		getSupportLoaderManager().initLoader(510,null, this); // load data and show

		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null until this class's onStop has run once, since only onStop assigns it.
		if(pidList!=null){
			addProfileId1(pidList);
		}

		// Unregistering first keeps repeated resumes from registering the observer more than once.
		if(obs!=null){
			getContentResolver().unregisterContentObserver(obs);
			// Passing false watches only these exact URIs, not their descendants.
			getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		pidList =Act_LoggedOn.getProfileIdList();
		if(obs!=null){
			// The observer is detached while the activity is stopped and attached again in
			// onResume.
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	/**
	 * Also sets uri as a side effect. UserAll merges UserProfileTmp (only ids missing from
	 * UserProfile), UserProfile and UserData, with UserData given an empty UserDistance, then
	 * groups by _id for one row per user. Both branches sort by nickname, ignoring case.
	 */
	private String getSql(){
		String sqlQuery;
		if(profileId==myProfileId){
			uri=new String[]{new Tbl_Flw_FollowUser().getUri().toString()};
			// Own followers: FollowUser rows with FollowRule=1 joined to UserAll by PID. A left
			// join against this user's own rule-2 FollowUser rows supplies followRule and
			// outboxStatus, and FollowUser.IsBlock supplies isBlocked.
			sqlQuery="SELECT UserAll._id AS pid, UserAll.NickName AS nickName,UserAll.Verification AS verification,UserAll.Picture AS picture,UserAll.ActiveStatus AS activeStatus,UserAll.AvailableStatus AS onlineStatus,FollowUser._id AS _id,tmp.FollowRule AS followRule,tmp.OutboxStatus AS outboxStatus,FollowUser.IsBlock AS isBlocked FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll,FollowUser LEFT JOIN (SELECT FollowUser.PID AS pid,FollowUser.FollowRule AS FollowRule,FollowUser.OutboxStatus AS OutboxStatus FROM FollowUser WHERE FollowRule=2) as tmp ON tmp.pid = FollowUser.PID WHERE FollowUser.PID = UserAll._id AND FollowUser.FollowRule=1 ORDER BY UserAll.NickName COLLATE NOCASE ASC";
		}else{
			uri=new String[]{new Tbl_Flw_FollowedBy().getUri().toString()};
			// Another profile's followers: FollowedBy rows whose PID is that profile. Each
			// PIDFollower is joined to UserAll, with the same left join for follow state and a
			// constant '0' for isBlocked.
			sqlQuery="SELECT UserAll._id AS pid, UserAll.NickName AS nickName,UserAll.Verification AS verification,UserAll.Picture AS picture,UserAll.ActiveStatus AS activeStatus,UserAll.AvailableStatus AS onlineStatus,FollowedBy._id AS _id,'0' AS isBlocked,tmp.FollowRule AS followRule,tmp.OutboxStatus AS outboxStatus FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll,FollowedBy LEFT JOIN (SELECT FollowUser.PID AS pid,FollowUser.FollowRule AS FollowRule,FollowUser.OutboxStatus AS OutboxStatus FROM FollowUser WHERE FollowRule=2) as tmp ON tmp.pid = FollowedBy.PIDFollower WHERE FollowedBy.PIDFollower = UserAll._id AND FollowedBy.PID = "
					+profileId+" ORDER BY UserAll.NickName COLLATE NOCASE ASC";
		}

		return sqlQuery;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Java evaluates arguments left to right, so getSql() runs before uri is read and the
		// selection arguments already hold the right URI.
		CursorLoader cursorLoader = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getSql(), uri, null);
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The adapter now binds from the new cursor, and its pid column is then passed to
		// addProfileId1.
		adapter.swapCursor(data);
		addProfileId1(data,ALIAS_USER_PROFILE_ID);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor the loader is releasing.
		adapter.swapCursor(null);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// if long press on listview, but not on follow button
		if(v.equals(listView)
				&& profileId==myProfileId
				&& adapter.getSelectedOutboxStatus()==0){
			menu.clear();
			// Block flag 2 is the same value that shows the blocked label in the adapter, so the
			// menu offers the opposite action.
			if(adapter.getSelectedIsBlocked()==2){
				menuBlock = menu.add(getText(R.string.unblockFollower));
				menuBlock.setOnMenuItemClickListener(this);
			}else{
				menuBlock = menu.add(getText(R.string.blockFollower));
				menuBlock.setOnMenuItemClickListener(this);
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Only menuBlock is handled. It re-reads the stored flag, so it acts on the row that
		// opened the menu.
		if(item.equals(menuBlock)){
			if(adapter.getSelectedIsBlocked()==2){
				adapter.unblockFollower();
			}else{
				adapter.blockFollower();
			}
		}
		return false;
	}
}
