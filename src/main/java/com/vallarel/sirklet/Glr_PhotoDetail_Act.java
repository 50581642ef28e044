/*
 * Shows one gallery photo with its poster, like stickers and comments, and lets the user comment,
 * like, frame, bookmark, share and delete their own comments. Three cursor loaders run raw SQL
 * through DBProvider.URI_SQL_QUERY: a header query for the photo and its poster, a like query and
 * a comment query. Each result is pushed into the header views or the list adapter in
 * onLoadFinished. A ContentObserver, registered in onResume and removed in onStop, restarts all
 * three loaders when profile or wall-frame data changes. User actions call CtrlView_Gallery and
 * never touch the cursors directly; the loaders pick up the results when the data changes.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Gallery;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Glr_UserPicture;
import com.vallarel.sirklet.db.model.Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPictureComment;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.db.tables.Tbl_WF_PictureWallFrame;
import com.vallarel.sirklet.dialog.PopupOptionSharing;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;
import com.vallarel.sirklet.type.LikeObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Builds on Comment_Act, whose inherited views (lv, footer_et, footer_sendBtn and the header_*
 * widgets) and helpers (dba, sv, context, view) are used throughout. The activity itself is the
 * click listener, the loader callback and the context menu item listener.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.DONUT)
public class Glr_PhotoDetail_Act extends Comment_Act implements OnClickListener,
																LoaderCallbacks<Cursor>, 
																MenuItem.OnMenuItemClickListener {
	/**
	 * Column aliases shared by the three SQL builders and the cursor reads in onLoadFinished; a
	 * SQL alias and the matching getColumnIndex call must use the same constant. ALIAS_ALBUM_ID,
	 * ALIAS_COMMENT_ID and ALIAS_LIKE_ID are all "_id", so each query that uses one of them
	 * exposes an _id column.
	 */
	public static final String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static final String ALIAS_ALBUM_ID = "_id";
	public static final String ALIAS_BOOKMARK_STATUS = "bookmarkStatus";
	public static final String ALIAS_COMMENT = "comment";
	public static final String ALIAS_COMMENT_COUNT = "commentCount";
	public static final String ALIAS_COMMENT_DATE = "commentDate";
	public static final String ALIAS_COMMENT_ID = "_id";
	public static final String ALIAS_DESCRIPTION = "description";
	public static final String ALIAS_LIKE_COUNT = "likeCount";
	public static final String ALIAS_LIKE_EMO = "likeEmo";
	public static final String ALIAS_LIKE_ID = "_id";
	public static final String ALIAS_LIKE_PID = "likePid";
	public static final String ALIAS_LIKE_PP = "likePP";
	public static final String ALIAS_LIKE_STATUS = "likeStatus";
	public static final String ALIAS_NICKNAME = "nickName";
	public static final String ALIAS_OL_STATUS = "olStat";
	public static final String ALIAS_OUTBOX_STATUS = "outboxStatus";
	public static final String ALIAS_PICTURE_FILE_NAME = "pictureFileName";
	public static final String ALIAS_PICTURE_UPLOAD_DATE = "pictureUploadDate";
	public static final String ALIAS_POST_FROM = "postFrom";
	public static final String ALIAS_POST_VISIBILITY = "postVisibility";
	public static final String ALIAS_USER_PICTURE = "userPicture";
	public static final String ALIAS_USER_PROFILE_ID = "pid";
	public static final String ALIAS_VERIFICATION = "verification";
	public static final String ALIAS_WALLFRAME_STATUS = "wallframeStatus";
	
	/**
	 * Ids for the header and like loaders; the comment loader uses the literal id 490 in onCreate,
	 * the observer, onCreateLoader, onLoadFinished and onLoaderReset, so all five places must
	 * change together.
	 */
	public static int LOADER_GALLERY_PICTURE_COMMENT_HEADER = 491;
	public static int LOADER_GALLERY_PICTURE_LIKE = 492;
	
	/**
	 * Static, so it is shared by every instance of this activity: onStop saves the profile id list
	 * into it and onResume of any later instance replays it.
	 */
	private static ArrayList<Integer> pidList;
	
	/**
	 * Holds the last header cursor that had a row, so click listeners built in onLoadFinished can
	 * read the picture file name later.
	 */
	Cursor cursor;
	private GlrPhotoDetailAdapter adapter;
	private ContentObserver obs;
	private MenuItem menuRemoveComment;
	/**
	 * Next comment page for the "more comments" tap; the first automatic fetch asks for page 0, so
	 * taps ask for 1, 2, 3 and so on.
	 */
	private int currentPage = 1;
	private PopupOptionSharing popup;
	/**
	 * Read from the "postFrom" extra and passed through unchanged when a comment is posted.
	 */
	private int postFrom = 1;
	private InputMethodManager imm;
	/**
	 * Local row id of the photo from the "photoID" extra; it stays 0 when there are no extras, and
	 * onClick then refuses to post comments.
	 */
	private int local_photo_id;
	
	/**
	 * Makes the server fetches at the end of onLoadFinished run once per activity instance, on
	 * whichever loader finishes first.
	 */
	boolean isFirstLoad = true;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Bundle.getInt returns 0 for a missing key, so a missing photoID or postFrom becomes 0
		// rather than failing.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			local_photo_id = extras.getInt("photoID");
			postFrom = extras.getInt("postFrom");
			Glr_UserPicture glr_UserPicture =
					dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), local_photo_id);
			if (glr_UserPicture == null) {
				finish();
			}
		}
		// Kept so the comment button in the header can focus the input field and raise the soft
		// keyboard.
		imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The adapter starts with a null cursor and empty column mappings; the comment loader
		// supplies the cursor through swapCursor, and the adapter receives the photo id and this
		// activity.
		adapter = new GlrPhotoDetailAdapter(context, R.layout.ru_statuscomment_listitem, null, new String[]{}, 
				new int[]{}, 1, this, local_photo_id);
		lv.setAdapter(adapter);

		footer_sendBtn.setOnClickListener(this);
		header_lytMoreComment.setOnClickListener(this);
		
		// Restarts all three loaders together, so any change to the observed URIs refreshes the
		// header, the likes and the comments at once. The Handler is created on the main thread,
		// so onChange runs there.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				getSupportLoaderManager().restartLoader(
						490, null,
						Glr_PhotoDetail_Act.this);
				getSupportLoaderManager().restartLoader(
						LOADER_GALLERY_PICTURE_COMMENT_HEADER, null,
						Glr_PhotoDetail_Act.this);
				getSupportLoaderManager().restartLoader(
						LOADER_GALLERY_PICTURE_LIKE, null,
						Glr_PhotoDetail_Act.this);
			}
		};
		
		// The list is registered so that long pressing a comment calls onCreateContextMenu, which
		// decides whether to offer the remove option.
		registerForContextMenu(lv);
		// initLoader reuses an existing loader for the same id after a configuration change
		// instead of creating a new query.
		getSupportLoaderManager().initLoader(490, null, Glr_PhotoDetail_Act.this);
		getSupportLoaderManager().initLoader(LOADER_GALLERY_PICTURE_COMMENT_HEADER, null, Glr_PhotoDetail_Act.this);
		getSupportLoaderManager().initLoader(LOADER_GALLERY_PICTURE_LIKE, null, Glr_PhotoDetail_Act.this);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Unregistering first keeps repeated onResume calls from stacking duplicate registrations
		// of the same observer.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(
				new Tbl_WF_PictureWallFrame().getUri(), false, obs);
		getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(),
				false, obs);
		getContentResolver().registerContentObserver(
				new Tbl_UserProfileTemp().getUri(), false, obs);
		// Null until some instance has passed through onStop, so the first launch skips the
		// replay.
		if (pidList != null) {
			appendProfileId1(pidList);
		}
	}

	@Override
	public void refreshNotification() {
		// Collects every comment row of this photo, which the notification update below identifies
		// by id.
		ArrayList<Glr_UserPictureComment> arr = dba.query(
				Glr_UserPictureComment.class, new Tbl_Glr_UserPictureComment().getUri(),
				null, "UserPictureId = ? ",
				new String[] { local_photo_id + "" }, null);
		// Builds a parenthesised id list from the comment ids; for ids 7, 9 and 12 the loop yields
		// "(7,9,12)", and a single id 5 yields "(5)".
		String listOfRefId = "";

		if (arr != null) {
			if (arr.size() > 0)
				listOfRefId += "(";
			for (int i = 0; i < arr.size(); i++) {
				listOfRefId += arr.get(i).ID;
				if (i < arr.size() - 1)
					listOfRefId += ",";
				if (i == arr.size() - 1)
					listOfRefId += ")";
			}
		}

		// An empty or null query result leaves the string empty, so no notification rows are
		// touched. Otherwise the same id list is passed for both the comment and the like
		// notification kinds, with 0 as the last argument.
		if (!listOfRefId.equalsIgnoreCase("")) {
			NotifSupport.updateNotificationTable(view.getContext(),
					DatabaseConstraint.JENIS_GALLERY_COMMENT, listOfRefId, 0);
			NotifSupport.updateNotificationTable(view.getContext(),
					DatabaseConstraint.JENIS_GALLERY_LIKE, listOfRefId, 0);
		}
	}

	public String getSQL_Header() {
		// The UserAll subquery merges three profile sources: UserProfileTmp rows whose _id is not
		// in UserProfile, all UserProfile rows, and UserData rows with an empty UserDistance. It
		// then groups by _id so each user id gives a single row. The outer query joins that row to
		// the photo through UserPicture.PID. WFPict is left joined, so a photo with no WFPict row
		// still returns a row, with a null bookmarkStatus.
		String r = " SELECT "
				+ SQLWrapper.select_bulk("UserAll", new String[][] {
						{ "_id", ALIAS_USER_PROFILE_ID },
						{ "NickName", ALIAS_NICKNAME },
						{ "Verification", ALIAS_VERIFICATION },
						{ "Picture", ALIAS_USER_PICTURE },
						{ "AvailableStatus", ALIAS_OL_STATUS },
						{ "ActiveStatus", ALIAS_ACTIVE_STATUS } })
						+ ", "
						+ SQLWrapper
								.select_bulk(
										"UserPicture",
										new String[][] {
												{ "UserGalleryId",
														ALIAS_ALBUM_ID },
												{ "PictureFile",
														ALIAS_PICTURE_FILE_NAME },
												{ "UploadDate",
														ALIAS_PICTURE_UPLOAD_DATE },
												{ "PostVisibility",
														ALIAS_POST_VISIBILITY },
												{ "PictureDescription",
														ALIAS_DESCRIPTION },
												{ "LikeCount",
														ALIAS_LIKE_COUNT },
												{ "CommentCount",
														ALIAS_COMMENT_COUNT },
												{ "LikeStatus",
														ALIAS_LIKE_STATUS },
												{ "OutboxStatus",
														ALIAS_OUTBOX_STATUS },
												{ "PictWallframeStatus",
														ALIAS_WALLFRAME_STATUS } })
						+ ", WFPict.BookmarkStatus"
						+ " as " + ALIAS_BOOKMARK_STATUS + " FROM ("
						+ "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id"
						+ ") AS UserAll,"
						+ "UserPicture LEFT JOIN "
						+ "WFPict ON "
						+ "UserPicture._id="
						+ "WFPict.UserPictureId" + 
						" WHERE "
						+ "UserAll._id="
						+ "UserPicture.PID AND "
						+ "UserPicture._id='"
						+ local_photo_id + "'";
		// Grouping by the photo id collapses duplicates the WFPict left join could produce, so the
		// header sees at most one row.
		r += " GROUP BY UserPicture._id";
		return r;
	}

	/**
	 * Builds the like strip query: comment rows with PostType 2 for this photo, each joined to its
	 * author's id and picture through the same merged UserAll subquery used by the header.
	 */
	private String getSQL_Like() {
		String r = " SELECT "
				+ SQLWrapper.select_bulk("UserAll", new String[][] {
						{ "_id", ALIAS_LIKE_PID },
						{ "Picture", ALIAS_LIKE_PP }, })
				+ ", "
				+ SQLWrapper.select_bulk("UserPictureComment",
						new String[][] { { "_id",
								ALIAS_LIKE_ID },
								{ "Comment",
										ALIAS_LIKE_EMO }, });

		// The UserAll subquery here must stay identical to the one in getSQL_Header and
		// getSQL_Comment, or the three views could show different profile data for the same user.
		r += " FROM (" + "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id"
				+ ") AS UserAll,"
				+ "UserPictureComment";
		// PostType 2 separates likes from ordinary comments, which getSQL_Comment selects with
		// PostType 1.
		r += " WHERE "
				+ "UserPictureComment.UserPictureId"
				+ " = "
				+ local_photo_id
				+ " AND "
				+ "UserPictureComment.PostType"
				+ " = 2 AND "
				+ "UserPictureComment.PID"
				+ " = "
				+ "UserAll._id";
		// Only the six oldest likes by CommentDate are returned; the total shown comes from the
		// picture row's LIKE_COUNT, not from this cursor.
		r += " ORDER BY UserPictureComment.CommentDate LIMIT 6";
		return r;
	}

	public String getSQL_Comment() {
		// Returns every PostType 1 comment of the photo, oldest first, with author fields under
		// the same aliases as the header. ALIAS_COMMENT_ID supplies the "_id" column that a cursor
		// adapter needs. There is no LIMIT, so later pages fetched from the server appear here as
		// soon as they are stored locally.
		String r = "SELECT "
				+ SQLWrapper.select_bulk("UserAll", new String[][] {
						{ "_id", ALIAS_USER_PROFILE_ID },
						{ "NickName", ALIAS_NICKNAME },
						{ "Verification", ALIAS_VERIFICATION },
						{ "Picture", ALIAS_USER_PICTURE },
						{ "AvailableStatus", ALIAS_OL_STATUS },
						{ "ActiveStatus", ALIAS_ACTIVE_STATUS } })
				+ ","
				+ "UserPictureComment._id"
				+ " as "
				+ ALIAS_COMMENT_ID
				+ ","
				+ "UserPictureComment.Comment"
				+ " as "
				+ ALIAS_COMMENT
				+ ","
				+ "UserPictureComment.CommentDate"
				+ " as "
				+ ALIAS_COMMENT_DATE
				+ ","
				+ "UserPictureComment.OutboxStatus"
				+ " as "
				+ ALIAS_OUTBOX_STATUS
				+ ","
				+ "UserPictureComment.PostFrom"
				+ " as "
				+ ALIAS_POST_FROM
				+ " FROM "
				+ "("
				+ "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id"
				+ ") AS "
				+ "UserAll"
				+ ","
				+ "UserPictureComment"
				+ " WHERE "
				+ "UserAll._id"
				+ "="
				+ "UserPictureComment.PID"
				+ " AND "
				+ "UserPictureComment.UserPictureId"
				+ "="
				+ local_photo_id
				+ " AND "
				+ "UserPictureComment.PostType"
				+ "="
				+ 1
				+ " ORDER BY "
				+ "UserPictureComment.CommentDate"+" ASC";
		return r;
	}

	/**
	 * Each loader queries DBProvider.URI_SQL_QUERY with the raw SQL as the selection and the table
	 * URI as the only selectionArgs entry; the SQL has no placeholders, and local_photo_id is
	 * concatenated into it. An unknown id returns null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		if (id == LOADER_GALLERY_PICTURE_COMMENT_HEADER) {
			String[] selectionArgs = { new Tbl_Glr_UserPicture().getUri().toString() };
			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, getSQL_Header(),
					selectionArgs, null);
		} else if (id == LOADER_GALLERY_PICTURE_LIKE) {
			String[] selectionArgs = { new Tbl_Glr_UserPictureComment().getUri()
					.toString() };
			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, getSQL_Like(),
					selectionArgs, null);
		} else if (id == 490) {
			String[] selectionArgs = { new Tbl_Glr_UserPictureComment().getUri()
					.toString() };
			loader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, getSQL_Comment(),
					selectionArgs, null);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The header is filled only when the query returned a row; an empty result leaves the
		// header views as they were.
		if (loader.getId() == LOADER_GALLERY_PICTURE_COMMENT_HEADER) {
			if (data.moveToFirst() == true) {
				// Stored so the photo click listener reads the file name from the latest header
				// cursor when it is tapped.
				cursor = data;
				header_photoLayout.setVisibility(View.VISIBLE);
				header_glrBreadcrumb.setVisibility(View.VISIBLE);
				header_tvCount.setVisibility(View.VISIBLE);
				header_postToView.setVisibility(View.GONE);
				header_hDivider1.setVisibility(View.VISIBLE);
				header_statusMenuLayout.setVisibility(View.VISIBLE);
				header_glrBreadcrumb.setGlr_Photo(sv, local_photo_id);
				header_roundedImg.setImagePath(
						SirkletApplication.PATH_PICTURE,
						data.getString(data
								.getColumnIndex(ALIAS_PICTURE_FILE_NAME)),
						R.drawable.def_thumbnailloading);
				// Opens the full photo, reading the file name from the cursor field at tap time
				// rather than from this data.
				header_roundedImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionController.open_ViewPhoto(
								context,
								cursor.getString(cursor
										.getColumnIndex(ALIAS_PICTURE_FILE_NAME)),
								0, "SavePictureGallery",
								local_photo_id);
					}
				});
				header_roundedPP.loadImage(sv.getPPFrameColor(), 50, data
						.getString(data.getColumnIndex(ALIAS_USER_PICTURE)));
				header_userName.setName(
						data.getInt(data.getColumnIndex(ALIAS_VERIFICATION)),
						data.getString(data.getColumnIndex(ALIAS_NICKNAME)),
						data.getInt(data.getColumnIndex(ALIAS_ACTIVE_STATUS)));
				header_userName.appendOnline(data.getInt(data
						.getColumnIndex(ALIAS_OL_STATUS)));
				header_etvStatus.setText(data.getString(data
						.getColumnIndex(ALIAS_DESCRIPTION)));
				ActionController.setRULikeNCommentCounterNVisibility(sv,
						header_tvCount, data.getInt(data
								.getColumnIndex(ALIAS_LIKE_COUNT)), data
								.getInt(data.getColumnIndex(ALIAS_COMMENT_COUNT)),
								data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)));

				// Unlike calls the gallery controller directly, while like goes through postLike
				// with the sticker id the button reports.
				IOnLikeImageButtonClickListener listener = new IOnLikeImageButtonClickListener() {
					@Override
					public void onSelectedUnlikeListener() {
						CtrlView_Gallery.unlikePicture(context,
								local_photo_id);
					}

					@Override
					public void onSelectedLikeListener(int likeStickerID) {
						postLike(likeStickerID);
					}
				};

				header_imgBtnLike.setAttrsLikeGallery(
						Glr_PhotoDetail_Act.this,
						listener,
						data.getInt(data.getColumnIndex(ALIAS_USER_PROFILE_ID)),
						data.getInt(data.getColumnIndex(ALIAS_LIKE_STATUS)));
				header_etvStatus.setLongClickable(false);

				String tgl = data.getString(data
						.getColumnIndex(ALIAS_PICTURE_UPLOAD_DATE));
				// An empty or null upload date leaves the previous date text; a parse failure is
				// printed and also leaves it unchanged.
				if (tgl != null && !tgl.equalsIgnoreCase("")) {
					try {
						header_tvDate.setText(DateTime.getDisplayDate(tgl,
								"dd MMM yyyy, HH:mm"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Only acts when the input field does not already have focus, so repeated taps do
				// not keep toggling the keyboard.
				header_imgBtnComment.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!footer_et.hasFocus()) {
							footer_et.requestFocus();
							imm.toggleSoftInput(0, 0);
							imm.showSoftInput(footer_et,
									InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});

				// Cursor.getInt on the left-joined bookmarkStatus reads a null column when the
				// photo has no WFPict row; the branches below test only for the value 1.
				final int pid = data.getInt(data
						.getColumnIndex(ALIAS_USER_PROFILE_ID));
				final int wallframeStatus = data.getInt(data
						.getColumnIndex(ALIAS_WALLFRAME_STATUS));
				final int bookmarkStatus = data.getInt(data
						.getColumnIndex(ALIAS_BOOKMARK_STATUS));
				// The frame button is shown only on the current user's own photos. A
				// wallframeStatus of 1 shows the active icon with remove as its action; any other
				// value shows the normal icon with add as its action.
				if (pid == ActionController
						.actionGetMyProfileID(context)) {
					header_imgBtnFrameIt.setVisibility(View.VISIBLE);
					if (wallframeStatus == 1) {
						header_imgBtnFrameIt.setImageDrawable(sv
								.getDynamicIcon("dicon_wf_active"));
						header_imgBtnFrameIt
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CtrlView_Gallery
												.removePictureWallframe(
														context,
														local_photo_id);
									}
								});
					} else {
						header_imgBtnFrameIt.setImageDrawable(sv
								.getDynamicIcon("dicon_wf_normal"));
						header_imgBtnFrameIt
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CtrlView_Gallery
												.addPictureToWallframe(
														context,
														local_photo_id);
									}
								});
					}
				} else {
					header_imgBtnFrameIt.setVisibility(View.GONE);
				}

				// The bookmark button depends only on wallframeStatus, so it is also shown on
				// other users' framed photos. bookmarkStatus 1 offers unbookmark; any other value
				// offers bookmark.
				if (wallframeStatus == 1) {
					header_imgBtnBookmark.setVisibility(View.VISIBLE);
					if (bookmarkStatus == 1) {
						header_imgBtnBookmark.setImageDrawable(sv
								.getDynamicIcon("dicon_wf_bookmark"));
						header_imgBtnBookmark
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CtrlView_Gallery
												.unbookmarkWallframePicture(
														context,
														local_photo_id);
									}
								});
					} else {
						header_imgBtnBookmark.setImageDrawable(sv
								.getDynamicIcon("dicon_wf_unbookmark"));
						header_imgBtnBookmark
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										CtrlView_Gallery
												.bookmarkWallframePicture(
														context,
														local_photo_id);
									}
								});
					}
				} else {
					header_imgBtnBookmark.setVisibility(View.GONE);
				}

				// A new PopupOptionSharing is built on every tap and stored in popup, so
				// onActivityResult forwards results to the most recent popup.
				header_imgBtnShare.setOnClickListener(new OnClickListener() {
					// This field initializer runs when the listener is created inside
					// onLoadFinished, so the file name is fixed from the header row at that time
					// and does not follow later cursor changes.
					String fileName = cursor.getString(cursor
							.getColumnIndex(ALIAS_PICTURE_FILE_NAME));

					@Override
					public void onClick(View v) {
						OnClickListener listenerDownload = new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CtrlView_Security.downloadFile(context, local_photo_id, 4,
										"SavePictureGallery");
							}
						};
						popup = new PopupOptionSharing(Glr_PhotoDetail_Act.this, 
								new int[]{1, 2, 3, 4, 5, 6}, 
								fileName, listenerDownload);
						popup.show(header_imgBtnShare);
					}
				});

				// The poster's id is passed to appendProfileId1 only when the poster is not the
				// current user.
				if (pid != ActionController
						.actionGetMyProfileID(context)) {
					ArrayList<Integer> arr = new ArrayList<Integer>();
					arr.add(pid);
					appendProfileId1(arr);
				}
			}
		} else if (loader.getId() == LOADER_GALLERY_PICTURE_LIKE) {
			// Reads every like row, at most six because of the LIMIT, into LikeObject entries in
			// cursor order.
			Vector<LikeObject> likeObject = new Vector<LikeObject>();
			LikeObject likeObj;
			for (int i = 0; i < data.getCount(); i++) {
				data.moveToPosition(i);
				likeObj = new LikeObject();
				likeObj.likeEmoId = data.getInt(data
						.getColumnIndex(ALIAS_LIKE_EMO));
				likeObj.likeId = data.getInt(data
						.getColumnIndex(ALIAS_LIKE_ID));
				likeObj.likePID = data.getInt(data
						.getColumnIndex(ALIAS_LIKE_PID));
				likeObj.likePP = data.getString(data
						.getColumnIndex(ALIAS_LIKE_PP));

				likeObject.add(likeObj);
			}

			// The strip is refreshed only when the local picture row still exists; its LIKE_COUNT
			// is passed with the six likes, so the total can be larger than the list.
			Glr_UserPicture glrUserPic = dba.query_byID(Glr_UserPicture.class,
					new Tbl_Glr_UserPicture().getUri(), local_photo_id);
			if (glrUserPic != null) {
				header_likeLayout.refreshAttrsGallery(likeObject,
						glrUserPic.LIKE_COUNT, 2,
						local_photo_id, header_hDivider2);
			}
		} else if (loader.getId() == 490) {
			// Hands the new comment cursor to the adapter; swapCursor does not close the old
			// cursor, which stays under the loader's management.
			adapter.swapCursor(data);
			Glr_UserPicture glrUserPic = dba.query_byID(Glr_UserPicture.class,
					new Tbl_Glr_UserPicture().getUri(), local_photo_id);
			if (glrUserPic != null) {
				// setMoreComment gets the stored COMMENT_COUNT and the number of comments loaded
				// here; for example a count of 25 with 10 rows loaded.
				ActionController.setMoreComment(sv, header_tvMoreComment,
						glrUserPic.COMMENT_COUNT, data.getCount());
			}

			// The divider and the tappable layout copy the visibility that setMoreComment chose
			// for the text view, so all three show or hide together.
			header_layoutHDivider3
					.setVisibility(header_tvMoreComment.getVisibility());
			header_lytMoreComment
					.setVisibility(header_tvMoreComment.getVisibility());
			// Undoes the disabled, half-transparent state that a "more comments" tap sets, once
			// the reloaded comments arrive.
			header_lytMoreComment.setEnabled(true);
			header_lytMoreComment.setAlpha(1f);
			appendProfileId1(data, ALIAS_USER_PROFILE_ID);
		}
		
		// Runs after the first loader result of this instance, whichever loader it is. The single
		// picture fetch is skipped when the local row is missing, while the page 0 comment and
		// like fetches always run.
		if (isFirstLoad == true) {
			Glr_UserPicture glr_UserPicture =
					dba.query_byID(Glr_UserPicture.class, new Tbl_Glr_UserPicture().getUri(), local_photo_id);
			if (glr_UserPicture != null) {
				CtrlView_Gallery.getSinglePicture(Glr_PhotoDetail_Act.this,
						glr_UserPicture.SERVER_ID);
			}
			CtrlView_Gallery.getComment(Glr_PhotoDetail_Act.this, local_photo_id, 0);
			CtrlView_Gallery.getLike(Glr_PhotoDetail_Act.this, local_photo_id, 0);
			isFirstLoad = false;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Only the comment loader's cursor is held by the adapter, so only it must be released
		// here; the header cursor field is left as it is.
		if (loader.getId() == 490) {
			adapter.swapCursor(null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Saved into the static pidList so onResume can pass it back to appendProfileId1.
		pidList = Act_LoggedOn.getProfileIdList();
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
		// Removes the pending "GetPictureComments" outbox entries for this photo on stop.
		Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunctionAndRefId(
				Glr_PhotoDetail_Act.this,
				"GetPictureComments",
				local_photo_id);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(footer_sendBtn)) {
			// A photo id of 0 means no photoID extra was given, so the send button does nothing.
			if (local_photo_id != 0) {
				actionPostComment();
			}

		} else if (v.equals(header_lytMoreComment)) {
			// The layout is disabled and dimmed until the comment loader's next result re-enables
			// it, which blocks repeated taps. currentPage advances even if that fetch never
			// completes.
			CtrlView_Gallery.getComment(context, local_photo_id, currentPage);
			header_lytMoreComment.setEnabled(false);
			header_lytMoreComment.setAlpha(0.5f);
			currentPage++;
		}
	}

	/**
	 * Trims only the ends of the text, so "  hi there  " is posted as "hi there". Text made only
	 * of spaces trims to "" and produces the blank comment warning instead.
	 */
	private void actionPostComment() {
		// potong spasi yang kebanyakan (bukan potong semua spasi)
		String r = footer_et.getText().toString();
		r = r.trim();

		// The field is cleared only on the posting path, so a rejected blank entry stays visible.
		if (r.equalsIgnoreCase("")) {
			Toast.makeText(view.getContext(),
					getText(R.string.warningBlankCommentPost),
					Toast.LENGTH_SHORT).show();
		} else {
			postComment(r);
			footer_et.setText("");
		}
	}

	private void postComment(String in) {
		CtrlView_Gallery.addCommentPictureGallery(context,
				local_photo_id, in, postFrom);
	}

	/**
	 * The sticker id is passed as a string, with 1 as the last argument.
	 */
	private void postLike(int likeStickerID) {
		CtrlView_Gallery.likePicture(context,
				local_photo_id, likeStickerID + "", 1);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.equals(lv) == true) {
			// The remove option is offered only when the adapter reports that the selected comment
			// is the user's own and its outbox status is 0; otherwise no menu item is added.
			if (adapter.isMyComment() == true
					&& adapter.getSelectedOutboxStatus() == 0) {
				menuRemoveComment = menu
						.add(getResources().getText(
								R.string.menuRemoveGlrPhotoComment));
				menuRemoveComment
						.setOnMenuItemClickListener(Glr_PhotoDetail_Act.this);
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.equals(menuRemoveComment) == true) {
			CtrlView_Gallery.removeCommentPictureGallery(
					context, adapter.getSelectedCommentId());
		}
		// Returning false lets the menu continue its normal handling after the remove request is
		// sent.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when they are RESULT_OK and a share popup has been created;
		// otherwise only the superclass sees them.
		if (resultCode == RESULT_OK) {
			if (popup != null) {
				popup.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
