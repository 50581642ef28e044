/*
 * Shows the users who liked a recent update, a user picture or a group picture, read from the
 * local database. The launching intent's statusID, albumID or groupID picks the source. getSql
 * joins a merged user subquery to the matching comment table, keeping PostType 2 rows, and a
 * CursorLoader hands the result to the adapter. A content observer on the two user profile tables,
 * live between onResume and onStop, re-notifies the matching comment table URI. onStop keeps
 * profile ids in a static list for the next onResume and drops pending outbox entries for this
 * list's server function.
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
import android.widget.ListView;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;

import java.util.ArrayList;

/**
 * Record like list display.
 */
@SuppressLint("NewApi")
@TargetApi(3)
public class RU_Like_Act extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final String KEY_ID = "userID";

	/**
	 * Output column aliases of the query; onLoadFinished reads the user id back by
	 * ALIAS_USER_PROFILE_ID, and the like row's own id is exposed as _id, the column name Android
	 * cursor adapters require.
	 */
	public static final String ALIAS_EMO_ID		 	= "emoId";
	public static final String ALIAS_LIKE_ID 		= "_id";
	public static final String ALIAS_USER_PROFILE_ID = "pid";
	public static final String ALIAS_PICTURE 		= "picture";
	public static final String ALIAS_NICKNAME 		= "nickName";
	public static final String ALIAS_VERIFICATION 	= "verification";
	public static final String ALIAS_OUTBOX_STATUS 	= "outboxStatus";
	public static final String ALIAS_OL_STATUS 		= "olStat";
	public static final String ALIAS_ACTIVE_STATUS 	= "activeStatus";

	/**
	 * Parent ids from the intent extras; 0 means not given, and missing extras leave all three at
	 * 0.
	 */
	private int localStatusId;
	private int localGroupId;
	private int localAlbumId;

	private ContentObserver obs;
	private RU_LikeAdapter adapter;
	private ListView listView;
	private int parentId;
	/**
	 * 2 for a recent update, 1 for a user picture, 3 for a group picture; given to the adapter and
	 * used by onStop to choose which outbox entries to delete.
	 */
	private int type;
	/**
	 * Static, so it outlives this activity instance: onStop stores it and the next onResume of any
	 * instance hands it back to addProfileId1.
	 */
	private static ArrayList<Integer> pidList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBarController.setUpActionBar(this);

		view = this.getView(R.layout.trc_following_act);
		// Standard
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			localStatusId = extras.getInt("statusID", 0);
			localAlbumId  = extras.getInt("albumID", 0);
			localGroupId  = extras.getInt("groupID", 0);
		}

		dba = new DBAccess(this);

		listView = (ListView) view.findViewById(R.id.listView);
		// Status wins over album, album over group. E.g. statusID=42 gives type 2 and parentId 42;
		// with no ids at all the group branch runs with parentId 0.
		if      (localStatusId != 0) { type = 2; parentId = localStatusId; } // recent update
		else if (localAlbumId  != 0) { type = 1; parentId = localAlbumId;  } // picture
		else 						 { type = 3; parentId = localGroupId;  } // group picture

		// Init adapter
		adapter = new RU_LikeAdapter(this,  // context
				R.layout.ru_like_listitem,  // layout
				null,
				new String[] {},
				new int[]   	   {},
				1,
				this,
				type,
				parentId);

		listView.setAdapter(adapter);

		// Refresher
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				// Emo list = CursorLoader
				if (localAlbumId != 0) {
					RU_Like_Act.this.getContentResolver().notifyChange(
							new Tbl_Glr_UserPictureComment ().getUri(), null);
				} else if (localGroupId != 0) {
					RU_Like_Act.this.getContentResolver().notifyChange(
							new Tbl_Grp_PictureComment ().getUri(), null);
				} else if (localStatusId != 0) {
					RU_Like_Act.this.getContentResolver().notifyChange(
							new Tbl_RecentUpdateComment ().getUri(), null);
				}
			}
		};

		// Init loader
		this.getSupportLoaderManager().initLoader(510, null, this);
		// The view is only attached after the adapter, observer and loader are set up.
		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Null until some instance has passed through onStop in this process.
		if (pidList!=null) {
			addProfileId1(pidList);
		}

		if (obs != null) {
			// Unregistering first keeps repeated onResume calls from registering the same observer
			// twice.
			getContentResolver().unregisterContentObserver(obs);
			// notifyForDescendants is false, so only changes reported on exactly these two URIs
			// reach the observer.
			getContentResolver().registerContentObserver(
					new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(
					new Tbl_UserProfileTemp().getUri(),	false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Taken before the observer goes away, so ids collected while the list was shown can be
		// restored by the next onResume.
		pidList = getProfileIdList();

		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}

		// Remove pending outbox requests of this list
		if (type==2) { // Like on recent update
			// Each type has its own server function name: GetStatusCommentLike for type 2,
			// GetPictureLikes for type 1, GetTopicContents for type 3.
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(this, "GetStatusCommentLike");
		} else if (type==1) { // Like on picture
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(this, "GetPictureLikes");
		} else if (type==3) {
			Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(this, "GetTopicContents");
		}
	}

	/**
	 * Builds the raw SELECT for the current parent and, as a side effect, sets uri to a
	 * one-element array holding that comment table's URI string. Each branch matches the comment's
	 * pid to UserAll._id, filters on the parent id and keeps PostType 2 only. For statusID 42 the
	 * query ends in "WHERE RecentUpdateComment.RecentUpdateId = 42 AND RecentUpdateComment.Pid =
	 * UserAll._id AND RecentUpdateComment.PostType=2". With no id set it returns an empty string
	 * and leaves uri unchanged.
	 */
	private String getSql() {
		String temp = "";

		// Alias of the merged user subquery built next. UserProfileTmp rows are taken only when
		// their _id is absent from UserProfile. UserData supplies an empty UserDistance so all
		// three SELECTs have the same columns, and GROUP BY _id collapses an id found in several
		// sources into one row.
		String ua = "UserAll";

		// UserProfileTmp, UserProfile and UserData combined, one row per user
		String userAll = "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id";

		// The parent id is concatenated into the SQL as an int rather than bound as an argument.
		if (localStatusId != 0) {
			uri = new String[] {new Tbl_RecentUpdateComment().getUri().toString()};

			// All User + User Commented
			temp = ""

					+ "SELECT "

					+ SQLWrapper.select_bulk(ua,
					new String[][] {

								// Friend user
								{ "_id",             ALIAS_USER_PROFILE_ID},
								{ "NickName",        ALIAS_NICKNAME  },
								{ "Verification",    ALIAS_VERIFICATION },
								{ "Picture",         ALIAS_PICTURE },
								// user status
								{ "AvailableStatus", ALIAS_OL_STATUS },
								{ "ActiveStatus",    ALIAS_ACTIVE_STATUS },
							}
					)

					+ ", "

					// The Comment, _id is all we need
					+ SQLWrapper.select_bulk("RecentUpdateComment",
					new String[][] {
								{ "_id",            ALIAS_LIKE_ID },
								{ "CommentContent", ALIAS_EMO_ID },
								{ "OutBoxStatus",   ALIAS_OUTBOX_STATUS },
							}
					)

					+ " FROM "

					+ "("

					+ userAll

					+ ")"

					+ " AS " + ua + ","

					+ "RecentUpdateComment"

					+ " WHERE "
					+ "RecentUpdateComment.RecentUpdateId = "
					+ localStatusId
					+ " AND "
					+ "RecentUpdateComment.Pid = "
					+ ua
					+ "._id"
					+ " AND "
					+ "RecentUpdateComment.PostType=2"; // Post Type : Like = 2

		} else if (localAlbumId != 0) {
			// Album branch: likes come from UserPictureComment, with the Comment column aliased as
			// ALIAS_EMO_ID.
			uri = new String[] {new Tbl_Glr_UserPictureComment().getUri().toString()};

			// All User + User Commented
			temp = ""

					+ "SELECT "

					+ SQLWrapper.select_bulk(ua,
					new String[][] {

								// Friend user
								{ "_id",             ALIAS_USER_PROFILE_ID},
								{ "NickName",        ALIAS_NICKNAME  },
								{ "Verification",    ALIAS_VERIFICATION },
								{ "Picture",         ALIAS_PICTURE },
								// user status
								{ "AvailableStatus", ALIAS_OL_STATUS },
								{ "ActiveStatus",    ALIAS_ACTIVE_STATUS },
							}
					)

					+ ", "
					// The Comment, _id is all we need
					+ SQLWrapper.select_bulk("UserPictureComment",
					new String[][] {
								{ "_id",          ALIAS_LIKE_ID },
								{ "Comment",      ALIAS_EMO_ID },
								{ "OutboxStatus", ALIAS_OUTBOX_STATUS },
							}
					)

					+ " FROM "

					+ "("

					+ userAll

					+ ")"

					+ " AS " + ua + ","

					+ "UserPictureComment"

					+ " WHERE "
					+ "UserPictureComment.UserPictureId = "
					+ localAlbumId
					+ " AND "
					+ "UserPictureComment.PID = "
					+ ua
					+ "._id"
					+ " AND "
					+ "UserPictureComment.PostType=2"; // Post Type : Like = 2

		} else if (localGroupId != 0) {
			// Group branch: likes come from GrupPictureComment, matched on PictureId, with Content
			// aliased as ALIAS_EMO_ID.
			uri = new String[] {new Tbl_Grp_PictureComment().getUri().toString()};

			// All User + User Commented
			temp = ""

					+ "SELECT "

					+ SQLWrapper.select_bulk(ua,
					new String[][] {

								// Friend user
								{ "_id",             ALIAS_USER_PROFILE_ID},
								{ "NickName",        ALIAS_NICKNAME  },
								{ "Verification",    ALIAS_VERIFICATION },
								{ "Picture",         ALIAS_PICTURE },
								// user status
								{ "AvailableStatus", ALIAS_OL_STATUS },
								{ "ActiveStatus",    ALIAS_ACTIVE_STATUS },
							}
					)

					+ ", "
					// The Comment, _id is all we need
					+ SQLWrapper.select_bulk("GrupPictureComment",
					new String[][] {
								{ "_id",          ALIAS_LIKE_ID },
								{ "Content",      ALIAS_EMO_ID },
								{ "OutBoxStatus", ALIAS_OUTBOX_STATUS },
							}
					)

					+ " FROM "

					+ "("

					+ userAll

					+ ")"

					+ " AS " + ua + ","

					+ "GrupPictureComment"

					+ " WHERE "
					+ "GrupPictureComment.PictureId = "
					+ localGroupId
					+ " AND "
					+ "GrupPictureComment.Pid = "
					+ ua
					+ "._id"
					+ " AND "
					+ "GrupPictureComment.PostType=2"; // Post Type : Like = 2
		}

		return temp;
	}

	/**
	 * Written only by getSql and read as selectionArgs in onCreateLoader.
	 */
	String [] uri;
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		// Java evaluates arguments left to right, so getSql() runs and sets uri before uri is read
		// two arguments later; reordering them would pass the previous or null uri.
		return new CursorLoader(
				// in
				view.getContext(),

				// Query param
				DBProvider.URI_SQL_QUERY,
				null,
				// selection:
				getSql(),
				// selectionArgs
				uri,
				null
		);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {

		this.adapter.swapCursor(arg1);
		// Runs after the swap, reading the user ids from the cursor the adapter now shows.
		addProfileId1(arg1, ALIAS_USER_PROFILE_ID);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Detaches the cursor from the adapter before the loader releases it.
		this.adapter.swapCursor(null);
	}

}
