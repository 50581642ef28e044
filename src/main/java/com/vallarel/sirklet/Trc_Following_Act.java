/*
 * Shows a list of followed profiles. When the profile id from the intent equals the logged-on
 * user's, it lists that user's own FollowUser entries; otherwise it lists the profiles that
 * FollowedBy records as followed by the given profile. onCreate builds the adapter with no cursor
 * and starts a loader that runs raw SQL from getSql through DBProvider.URI_SQL_QUERY, and
 * onLoadFinished swaps the result into the adapter. A content observer, registered in onResume and
 * removed in onStop, turns changes on the profile tables into change notices on the follow table.
 * A static list of profile ids carries state from onStop to the next onResume.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.ListView;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;

import java.util.ArrayList;

@TargetApi(3)
@SuppressLint("NewApi")
public class Trc_Following_Act extends Act_LoggedOn implements
		LoaderManager.LoaderCallbacks<Cursor> {

	public final static String KEY_ID = "userID";

	/**
	 * Each alias names a column in both queries of getSql and is read by name in the adapter, so
	 * renaming one means changing all three places. CursorAdapter requires the _id column.
	 */
	public static final String ALIAS_FOLLOWING_ID = "_id";

	public static final String ALIAS_USER_PROFILE_ID = "pid";

	public static final String ALIAS_NICKNAME = "nickName";
	
	public static final String ALIAS_VERIFICATION = "verification";
	
	public static final String ALIAS_PICTURE = "picture";

	public static final String ALIAS_ACTIVE_STATUS = "activeStatus";
	
	public static final String ALIAS_ONLINE_STATUS = "onlineStatus";

	public static final String ALIAS_OUTBOX_STATUS = "outboxStatus";

	/**
	 * In both the query filter and the adapter, a follow rule of 2 means followed.
	 */
	public static final String ALIAS_FOLLOW_RULE = "followRule";

	private ListView listView;
	private Trc_FollowingListAdapter adapter;
		
	/**
	 * Comes from the profileID extra and stays 0 when the intent has no extras.
	 */
	private int profileId;
	private int myProfileId;

	// observer table for data change
	private ContentObserver obs;

	/**
	 * Static, so ids saved in onStop outlive this instance and are replayed by whichever instance
	 * of this activity resumes next.
	 */
	private static ArrayList<Integer> pidList;
	/**
	 * Set inside getSql and passed as the loader's selection arguments, so it holds a value only
	 * after getSql has run.
	 */
	String[] uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.trc_following_act);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			profileId = bundle.getInt("profileID");
		}

		myProfileId = ActionController.actionGetMyProfileID(this);
		dba = new DBAccess(this);
		listView = (ListView) view.findViewById(R.id.listView);
		// initialize adapter
		adapter = new Trc_FollowingListAdapter(
				this,
				R.layout.trc_following_listitem,
				null,
				new String[] {
				},
				new int[] {
				},
				1,
				this,
				profileId
		);

		// The adapter starts with no cursor, and rows appear once onLoadFinished swaps in the
		// first result. The empty from and to arrays leave all binding to the adapter's getView.
		listView.setAdapter(adapter);

		// create observer
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				// Picks the same follow table as getSql, so the notice goes to the URI that this
				// screen's query was built with.
				if (profileId == myProfileId) {
					Uri uri = new Tbl_Flw_FollowUser().getUri();
					getContentResolver().notifyChange(uri, null);
				} else {
					Uri uri = new Tbl_Flw_FollowedBy().getUri();
					getContentResolver().notifyChange(uri, null);
				}
			}
		};

		// initLoader reuses an existing loader with id 510 instead of creating another.
		getSupportLoaderManager().initLoader(510, null, this);

		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		// register for observer
		if (obs != null) {
			// Unregistering first means two resumes in a row do not register the observer twice.
			// It then watches both profile tables, which feed the user union in the query.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}

		// Stays null until some instance of this activity has stopped once.
		if (pidList != null) {
			addProfileId1(pidList);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// The ids are captured here so the next onResume can pass them back to addProfileId1.
		pidList = getProfileIdList();

		// unregister for observer
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
	}

	// define sql query
	private String getSql() {
		// The user union takes UserProfileTmp rows whose id is not in UserProfile, all UserProfile
		// rows and all UserData rows, with UserData supplying an empty UserDistance to fit the
		// column list. It then groups by _id so each profile appears once. Both queries sort by
		// nickname, ignoring case.
		String sql;

		// Own profile: only FollowUser rows with rule 2 are listed, so the button state comes
		// straight from FollowUser.
		if (profileId == myProfileId) {
			uri = new String[] {
					new Tbl_Flw_FollowUser().getUri().toString()
			};
			sql = "SELECT UserAll._id AS pid, UserAll.NickName AS nickName,UserAll.Verification AS verification,UserAll.Picture AS picture,UserAll.ActiveStatus AS activeStatus,UserAll.AvailableStatus AS onlineStatus,FollowUser._id AS _id,FollowUser.OutboxStatus AS outboxStatus,FollowUser.FollowRule AS followRule FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll,FollowUser WHERE FollowUser.PID = UserAll._id AND FollowUser.FollowRule=2 ORDER BY UserAll.NickName COLLATE NOCASE ASC";
		} else {
			// Other profile: FollowedBy rows whose PIDFollower equals profileId are left-joined to
			// FollowUser by PID. Each listed user then carries the logged-on user's own follow
			// rule and outbox status, which are null when no FollowUser row matches.
			uri = new String[] {
					new Tbl_Flw_FollowedBy().getUri().toString()
			};
			sql = "SELECT UserAll._id AS pid, UserAll.NickName AS nickName,UserAll.Verification AS verification,UserAll.Picture AS picture,UserAll.ActiveStatus AS activeStatus,UserAll.AvailableStatus AS onlineStatus,FollowedBy._id AS _id,tmp.FollowRule AS followRule,tmp.OutboxStatus AS outboxStatus FROM (SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll,FollowedBy LEFT JOIN (SELECT FollowUser.PID AS pid,FollowUser.FollowRule AS FollowRule,FollowUser.OutboxStatus AS OutboxStatus FROM FollowUser) as tmp ON tmp.pid = FollowedBy.PID WHERE FollowedBy.PID = UserAll._id AND FollowedBy.PIDFollower = "
					+ profileId
					+ " ORDER BY UserAll.NickName COLLATE NOCASE ASC";
		}

		return sql;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The raw SQL goes in the selection slot and the table URI array in the
		// selection-arguments slot. Java evaluates getSql() before reading uri, so uri already
		// matches the chosen query.
		CursorLoader cursorLoader = new CursorLoader(
				view.getContext(),
				DBProvider.URI_SQL_QUERY,
				null,
				getSql(),
				uri,
				null
		);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor leaves the old cursor open for the loader to manage. The new cursor's pid
		// column is then handed to addProfileId1.
		adapter.swapCursor(data);
		addProfileId1(data, ALIAS_USER_PROFILE_ID);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference to the cursor the loader is releasing.
		adapter.swapCursor(null);
	}
}
