/*
 * Shows one recent update (a status) with its header, a short strip of likes and its comment list,
 * all read from local SQL through three CursorLoaders that query DBProvider.URI_SQL_QUERY.
 * onCreate reads the "statusID" extra, looks up the RecentUpdate, asks CtrlView_Social for the
 * first page of comments and likes from the server, and starts loaders 400 (comments), 401
 * (header) and 402 (likes). onLoadFinished routes each cursor by loader id. The header branch
 * stores ownerPID, statusVisibility and outboxStatus, which the like branch then passes to
 * header_likeLayout, so those stay 0 until a header row has loaded. A ContentObserver on the two
 * user profile tables re-announces changes on the RecentUpdate and comment table URIs, while the
 * footer, the "more comments" row and the list's context menu post, page and delete comments.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Social;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.RecentUpdate;
import com.vallarel.sirklet.db.model.RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PopupOptionSharing;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;
import com.vallarel.sirklet.type.LikeObject;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Screen for one RecentUpdate and its comments, built on the header, list and footer views that
 * Comment_Act supplies.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RU_Comment_Act extends Comment_Act implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, MenuItem.OnMenuItemClickListener
{
	//----- cursor columns -----------------------
	public static final String ALIAS_RECENT_UPDATE_ID="_id";
	/**
	 * Column aliases shared by the SQL builders and the cursor reads below, so a rename must
	 * change both sides.
	 */
	public static final String ALIAS_RECENT_UPDATE_TYPE="updateType";
	public static final String ALIAS_RECENT_UPDATE_DATE="updateDate";
	public static final String ALIAS_CONTENT="content";
	public static final String ALIAS_LIKE_STATUS="likeStatus";
	public static final String ALIAS_COMMENT_COUNT="commentCount";
	public static final String ALIAS_LIKE_COUNT="likeCount";
	public static final String ALIAS_OUTBOX_STATUS="outboxStatus";
	
	public static final String ALIAS_POST_VISIBILITY="postVisibility";
	public static final String ALIAS_POST_TO="postTo";
	
	public static final String ALIAS_USER_PROFILE_ID="pid";
	public static final String ALIAS_NICKNAME="nickName";
	public static final String ALIAS_VERIFICATION="verification";
	public static final String ALIAS_PICTURE="picture";
	public static final String ALIAS_OL_STATUS="olStat";
	public static final String ALIAS_ACTIVE_STATUS="activeStatus";
	
	public static final String ALIAS_FROM_TABLE="fromTable";
	
	/**
	 * Same "_id" alias as ALIAS_RECENT_UPDATE_ID; in the like query it is RecentUpdateComment._id,
	 * because the user id there is aliased likePid and does not clash.
	 */
	public static final String ALIAS_LIKE_ID="_id";
	public static final String ALIAS_LIKE_PID="likePid";
	public static final String ALIAS_LIKE_PP="likePP";
	public static final String ALIAS_LIKE_EMO="likeEmo";
	//----- end of column names ------------------
	
	// Union of temporary profiles, profiles and own user data, aliased as UserAll
	private static final String SQL_USER_ALL = "(SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
			+ " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
			+ " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id) AS UserAll";
	
	/**
	 * Loader ids for the header and the like strip; the comment list uses the literal id 400 next
	 * to these.
	 */
	public static int LOADER_RECENT_UPDATE_COMMENT_HEADER=401;
	public static int LOADER_RECENT_UPDATE_COMMENT_LIKE=402;
	
	/**
	 * Last sharing popup shown, kept so onActivityResult can forward results to it.
	 */
	private PopupOptionSharing popup;
	
	/**
	 * Set each time the context menu is built; onMenuItemClick matches the clicked item against
	 * it.
	 */
	private MenuItem menuRemoveComment;
	
	/**
	 * ru_id is the local RecentUpdate _id from the "statusID" extra, or 0 without extras, in which
	 * case sending does nothing. currentPage starts at 1 because onCreate already requested page
	 * 0.
	 */
	private int ru_id, currentPage=1;
	
	/**
	 * Adapter for the comment rows; it gets its cursor only from loader 400.
	 */
	private RUCommentAdapter ruca;
	
	private InputMethodManager imm;
	/**
	 * Observer for profile table changes, registered in onResume and removed in onStop.
	 */
	private ContentObserver obs;
	
	/**
	 * Static, so it is shared by every instance: it is filled in onStop from
	 * Act_LoggedOn.getProfileIdList() and handed back to addProfileId1 on resume.
	 */
	private static ArrayList<Integer> pidList;
	
	/**
	 * Filled from the header row; serverStatusId is the server-side id used for paging requests.
	 */
	private int ownerPID, statusVisibility, outboxStatus, serverStatusId;
	
	/**
	 * Header cursor, kept so the share button listener can read the content column when it is
	 * created.
	 */
	Cursor cursor;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without extras, ru_id stays 0 and no server requests are made, but the views and loaders
		// below are still set up.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			ru_id = extras.getInt("statusID");
			RecentUpdate recUpd = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(),ru_id);
			// finish() does not return, so the rest of onCreate still runs for a missing update.
			if (recUpd == null)
			{
				finish();
			}
			else
			{
				serverStatusId = recUpd.SERVER_STATUS_ID;
				// The last argument matches the PostType the local queries filter on: 1 for
				// comments, 2 for likes; page 0 is the first page.
				CtrlView_Social.getStatusCommentLike(this,serverStatusId,0,1);
				CtrlView_Social.getStatusCommentLike(this,serverStatusId,0,2);
				// Types 5 and 2 keep a picture name in their content, so the file is fetched with
				// the same arguments the share popup's download listener uses.
				if (recUpd.TYPE == 5 || recUpd.TYPE == 2)
				{
					CtrlView_Security.downloadFile(context, recUpd.ID, 4, "UpdateStatus");
				}
			}
		}
		
		imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		
		// Starts with no cursor and empty from/to mappings; rows are bound by the adapter itself.
		ruca = new RUCommentAdapter(context, R.layout.ru_statuscomment_listitem, null, new String[]{}, new int[]{}, 1,this);
		lv.setAdapter(ruca);
		
		// Long presses on the list reach onCreateContextMenu, which decides whether a delete item
		// is offered.
		registerForContextMenu(lv);
		
		header_lytMoreComment.setOnClickListener(this);
		
		footer_sendBtn.setOnClickListener(this);
		
		// The Handler is created on the thread running onCreate, so onChange runs there too.
		obs = new ContentObserver(new Handler())
		{
			
			@Override
			public void onChange(boolean selfChange)
			{
				super.onChange(selfChange);
				// A profile change (name, picture, status) alters what the joined queries return,
				// so both URIs that the loaders pass to the provider are notified.
				context.getContentResolver().notifyChange(new Tbl_RecentUpdate().getUri() , null);
				context.getContentResolver().notifyChange(new Tbl_RecentUpdateComment().getUri(), null);
			}
			
		};
		
		// Comment list first, then header and likes; each id is resolved in onCreateLoader and
		// answered in onLoadFinished.
		getSupportLoaderManager().initLoader(400, null, this);
		getSupportLoaderManager().initLoader(LOADER_RECENT_UPDATE_COMMENT_HEADER, null, this);
		getSupportLoaderManager().initLoader(LOADER_RECENT_UPDATE_COMMENT_LIKE, null, this);
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (pidList!=null)
		{
			// Restores the profile id list saved by the last onStop.
			addProfileId1(pidList);
		}
		if (obs != null)
		{
			// Unregistering before registering keeps repeated resumes from adding the same
			// observer twice.
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfile().getUri(), false, obs);
			getContentResolver().registerContentObserver(new Tbl_UserProfileTemp().getUri(), false, obs);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// Snapshot taken while stopping, so onResume of this or another instance can restore it.
		pidList = Act_LoggedOn.getProfileIdList();
		if (obs != null)
		{
			getContentResolver().unregisterContentObserver(obs);
		}
	}
	
	@Override
	public void refreshNotification()
	{
		// Fetches every comment row of this update with no PostType filter, so like rows are
		// included too.
		ArrayList<RecentUpdateComment> arr = dba.query(RecentUpdateComment.class, new Tbl_RecentUpdateComment().getUri(), null, "RecentUpdateId = ? ", new String[]{new StringBuilder().append(ru_id).toString()} , null);
		String listOfRefId="";
		if (arr!=null)
		{
			if (arr.size()>0)
			{
				// Builds a parenthesised id list; for rows with IDs 7 and 9 the loop yields
				// "(7,9)", and for a single row 7 it yields "(7)".
				listOfRefId="(";
			}
			for (int i=0; i<arr.size(); i++)
			{
				listOfRefId = listOfRefId + arr.get(i).ID;
				if (i<arr.size()-1)
				{
					listOfRefId = listOfRefId + ",";
				}
				if (i==arr.size()-1)
				{
					listOfRefId = listOfRefId + ")";
				}
			}
		}
		// With no rows the string stays empty and the notification table is left alone.
		if (!listOfRefId.equalsIgnoreCase(""))
		{
			// The same id list is applied to both the comment and the like notification kinds.
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_STATUS_COMMENT, listOfRefId, 0);
			NotifSupport.updateNotificationTable(view.getContext(), DatabaseConstraint.JENIS_STATUS_LIKE, listOfRefId, 0);
		}
	}
	
	public String getSQL_Header()
	{
		String sql="";
		// SQL_USER_ALL merges UserProfileTmp rows not yet in UserProfile, UserProfile and
		// UserData, grouped by _id so each user appears once. The LEFT JOIN on comments together
		// with GROUP BY RecentUpdate._id still yields at most one row for the update.
		sql = " SELECT "+SQLWrapper.select_bulk("UserAll", 
						new String[][] {{"_id",ALIAS_USER_PROFILE_ID},{"NickName",ALIAS_NICKNAME},
										{"Verification",ALIAS_VERIFICATION},{"Picture",ALIAS_PICTURE},
										{"AvailableStatus",ALIAS_OL_STATUS},{"ActiveStatus",ALIAS_ACTIVE_STATUS}}) +", "+
		SQLWrapper.select_bulk("RecentUpdate",
						new String[][] {{"_id",ALIAS_RECENT_UPDATE_ID},{"Content",ALIAS_CONTENT},
										{"Type",ALIAS_RECENT_UPDATE_TYPE},{"DateCreated",ALIAS_RECENT_UPDATE_DATE},
										{"LikeStatus",ALIAS_LIKE_STATUS},{"CommentCount",ALIAS_COMMENT_COUNT},
										{"LikeCount",ALIAS_LIKE_COUNT},{"PostToSocial",ALIAS_POST_TO},
										{"PostVisibility",ALIAS_POST_VISIBILITY},{"OutBoxStatus",ALIAS_OUTBOX_STATUS}}) +
		" FROM "+SQL_USER_ALL+",RecentUpdate LEFT JOIN RecentUpdateComment"+
		" ON RecentUpdate._id=RecentUpdateComment.RecentUpdateId"+
		" WHERE UserAll._id=RecentUpdate.Pid"+
		" AND RecentUpdate._id='"+ru_id+"'";
		
		// Without this grouping, each comment of the update would repeat the header row.
		sql = sql + " GROUP BY RecentUpdate._id";
		return sql;
	}
	
	private String getSQL_Like()
	{
		String sql="";
		// CommentContent is selected as likeEmo because a like row (PostType 2) keeps its sticker
		// id there; onLoadFinished reads it as an int.
		sql = " SELECT "+SQLWrapper.select_bulk("UserAll", 
				new String[][] {{"_id",ALIAS_LIKE_PID},{"Picture",ALIAS_LIKE_PP}})+", "+
					SQLWrapper.select_bulk("RecentUpdateComment", 
				new String[][] {{"_id","_id"},{"CommentContent",ALIAS_LIKE_EMO}});
		sql = sql + " FROM "+ SQL_USER_ALL + ",RecentUpdateComment";
		sql = sql + " WHERE RecentUpdateComment.RecentUpdateId = "+ru_id;
		sql = sql + " AND RecentUpdateComment.PostType = 2";
		sql = sql + " AND RecentUpdateComment.Pid = UserAll._id";
		// Newest likes first, capped at six rows; the full count comes from
		// RecentUpdate.LIKE_COUNT instead.
		sql = sql + " ORDER BY RecentUpdateComment.DateCreated DESC ";
		sql = sql + " LIMIT 6";
		return sql;
	}
	
	public String getSQL_Comment()
	{
		// Same user columns as the header, so the adapter can read both row kinds with the same
		// aliases.
		String sql = "SELECT " +SQLWrapper.select_bulk("UserAll", 
				new String[][] {{"_id",ALIAS_USER_PROFILE_ID},{"NickName",ALIAS_NICKNAME},
								{"Verification",ALIAS_VERIFICATION},{"Picture",ALIAS_PICTURE},
								{"AvailableStatus",ALIAS_OL_STATUS},{"ActiveStatus",ALIAS_ACTIVE_STATUS}});
		sql = sql+", RecentUpdateComment._id AS _id,"+
		"RecentUpdateComment.CommentContent as content,"+
		"RecentUpdateComment.DateCreated as updateDate,"+
		"RecentUpdateComment.OutBoxStatus as outboxStatus";
		
		sql = sql + " FROM "+ SQL_USER_ALL + ",RecentUpdateComment";
		sql = sql + " WHERE UserAll._id=RecentUpdateComment.Pid";
		// Only PostType 1 rows are comments; oldest first so the list reads top to bottom in
		// posting order.
		sql = sql + " AND RecentUpdateComment.PostType=1";
		sql = sql + " AND RecentUpdateComment.RecentUpdateId='"+ru_id+"'";
		sql = sql + " ORDER BY RecentUpdateComment.DateCreated ASC";
		return sql;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		CursorLoader loader = null;
		
		if (id == LOADER_RECENT_UPDATE_COMMENT_HEADER)
		{
			// selectionArgs carries the watched table URI for DBProvider rather than a SQL
			// parameter; the whole query goes in as the selection.
			String[] selectionArgs = new String[]{new Tbl_RecentUpdate().getUri().toString()};
			loader =new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY,
					null,
					getSQL_Header(),
					selectionArgs,
					null);
		}
		else if (id == LOADER_RECENT_UPDATE_COMMENT_LIKE)
		{
			String[] selectionArgs = new String[]{new Tbl_RecentUpdateComment().getUri().toString()};
			loader =new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY,
					null,
					getSQL_Like(),
					selectionArgs,
					null);
		}
		else if (id == 400)
		{
			String[] selectionArgs = new String[]{new Tbl_RecentUpdateComment().getUri().toString()};
			loader =new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY,
					null,
					getSQL_Comment(),
					selectionArgs,
					null);
		}
		
		
		// Stays null for an id that none of the branches match.
		return loader;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		if (loader.getId()==LOADER_RECENT_UPDATE_COMMENT_HEADER)
		{
			// An empty header cursor leaves every header view as it was.
			if (data.moveToFirst())
			{
				// Saved before any listener below reads it.
				cursor = data;
				ownerPID = data.getInt(data.getColumnIndex(ALIAS_USER_PROFILE_ID));
				statusVisibility = data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY));
				outboxStatus = data.getInt(data.getColumnIndex(ALIAS_OUTBOX_STATUS));
				
				// Every header part is made visible first, and the type branches below hide what
				// they do not use, so a reload after a type change starts from a full header.
				header_photoLayout.setVisibility(View.VISIBLE);
				header_glrBreadcrumb.setVisibility(View.VISIBLE);
				header_tvCount.setVisibility(View.VISIBLE);
				header_postToView.setVisibility(View.VISIBLE);
				header_hDivider1.setVisibility(View.VISIBLE);
				header_statusMenuLayout.setVisibility(View.VISIBLE);
				
				header_roundedPP.loadImage(sv.getPPFrameColor(), 50, data.getString(data.getColumnIndex(ALIAS_PICTURE)));
				header_roundedPP.setOnClickListener(new View.OnClickListener()
				{
					
					// Copies ownerPID when the listener is created, so later header reloads do not
					// change a listener already set.
					int pid = ownerPID;
					
					@Override
					public void onClick(View v)
					{
						// Tapping your own picture does nothing; any other owner opens that user's
						// timeline.
						if (pid != ActionController.actionGetMyProfileID(context))
						{
							ActionController.open_Trc_Timeline_Act(context,pid);
						}
					}
				});
				header_userName.setName(data.getInt(data.getColumnIndex(ALIAS_VERIFICATION)), data.getString(data.getColumnIndex(ALIAS_NICKNAME)), data.getInt(data.getColumnIndex(ALIAS_ACTIVE_STATUS)));
				header_userName.appendOnline(data.getInt(data.getColumnIndex(ALIAS_OL_STATUS)));
				
				int jenis= data.getInt(data.getColumnIndex(ALIAS_RECENT_UPDATE_TYPE));
				// Type 3 is plain text with counters.
				if (jenis == 3)
				{
					header_photoLayout.setVisibility(View.GONE);
					header_etvStatus.setText(data.getString(data.getColumnIndex(ALIAS_CONTENT)));
					ActionController.setRULikeNCommentCounterNVisibility(sv, header_tvCount, data.getInt(data.getColumnIndex(ALIAS_LIKE_COUNT)), data.getInt(data.getColumnIndex(ALIAS_COMMENT_COUNT)), data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)));
				}
				else if (jenis == 4)
				{
					header_photoLayout.setVisibility(View.GONE);
					String content = data.getString(data.getColumnIndex(ALIAS_CONTENT));
					// Type 4 content is "sticker;text": "s12;hello" shows sticker s12 and appends
					// "hello" on a new line, while "s12" alone has equal lengths and appends
					// nothing.
					String stickerCode = content.split(";")[0];
					header_etvStatus.setSticker(stickerCode);
					if (content.length() > stickerCode.length())
					{
						header_etvStatus.append("\n"+content.substring(stickerCode.length()+1,content.length()));
					}
					ActionController.setRULikeNCommentCounterNVisibility(sv, header_tvCount, data.getInt(data.getColumnIndex(ALIAS_LIKE_COUNT)), data.getInt(data.getColumnIndex(ALIAS_COMMENT_COUNT)), data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)));
				}
				else if (jenis == 2)
				{
					// Type 2 shows the picture named by content when it is non-empty and a fixed
					// status text.
					header_glrBreadcrumb.setVisibility(View.GONE);
					String content = data.getString(data.getColumnIndex(ALIAS_CONTENT));
					if (content != null && !content.equalsIgnoreCase(""))
					{
						header_roundedImg.setVisibility(View.VISIBLE);
						header_roundedImg.setImagePath(SirkletApplication.PATH_PICTURE,content,R.drawable.def_thumbnailloading);
					}
					else
					{
						header_roundedImg.setVisibility(View.GONE);
					}
					header_etvStatus.setText(context.getText(R.string.mengubahFotoProfil));
					ActionController.setRULikeNCommentCounterNVisibility(sv, header_tvCount, data.getInt(data.getColumnIndex(ALIAS_LIKE_COUNT)), data.getInt(data.getColumnIndex(ALIAS_COMMENT_COUNT)), data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)));
				}
				else if (jenis == 1)
				{
					// Type 1 shows a fixed text without counters and clears the click listeners on
					// the root view and the status text.
					header_photoLayout.setVisibility(View.GONE);
					header_etvStatus.setText(context.getText(R.string.mengubahDataProfil));
					header_tvCount.setVisibility(View.GONE);
					
					view.setOnClickListener(null);
					header_etvStatus.setOnClickListener(null);
				}
				else if (jenis == 5)
				{
					header_glrBreadcrumb.setVisibility(View.GONE);
					String content = data.getString(data.getColumnIndex(ALIAS_CONTENT));
					header_glrBreadcrumb.setVisibility(View.GONE);
					// Type 5 content is "file;caption": "a.jpg;Nice" loads a.jpg and shows "Nice";
					// tapping the photo opens the viewer for that file.
					final String fileName = content.split(";")[0];
					header_etvStatus.setText(content.substring(fileName.length()+1,content.length()));
					
					ActionController.setRULikeNCommentCounterNVisibility(sv, header_tvCount, data.getInt(data.getColumnIndex(ALIAS_LIKE_COUNT)), data.getInt(data.getColumnIndex(ALIAS_COMMENT_COUNT)), data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)));
					
					header_roundedImg.setImagePath(SirkletApplication.PATH_PICTURE,fileName,R.drawable.def_thumbnailloading);
					header_photoLayout.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							ActionController.open_ViewPhoto(context, fileName,0,"UpdateStatus",ru_id);
						}
					});
				}
				else if (jenis == 6)
				{
					// Type 6 shows a fixed text and hides the counter, post-to view, status menu
					// and first divider.
					header_tvCount.setVisibility(View.GONE);
					header_postToView.setVisibility(View.GONE);
					header_statusMenuLayout.setVisibility(View.GONE);
					header_hDivider1.setVisibility(View.GONE);
					header_etvStatus.setText(context.getText(R.string.menguploadFoto));
				}
				
				// Every type except 6 gets a working like button.
				if (jenis != 6)
				{
					// Copied into the listener's own field so each listener keeps the id it was
					// made with.
					final int localRUID = data.getInt(data.getColumnIndex(ALIAS_RECENT_UPDATE_ID));
					IOnLikeImageButtonClickListener listener  =new IOnLikeImageButtonClickListener() {
						
						int localRUID1;
						
						{
							localRUID1=localRUID;
						}
						
						@Override
						public void onSelectedUnlikeListener()
						{
							CtrlView_Social.undoLikeStatus(context,localRUID1);
						}
						
						@Override
						public void onSelectedLikeListener(int likeStickerID)
						{
							CtrlView_Social.likeStatus(context, localRUID1,likeStickerID);
						}
					};
					// Owner, like state, visibility and outbox status decide how the like button
					// is set up.
					header_imgBtnLike.setAttrsLikeStatus(this, listener, data.getInt(data.getColumnIndex(ALIAS_USER_PROFILE_ID)),data.getInt(data.getColumnIndex(ALIAS_LIKE_STATUS)),data.getInt(data.getColumnIndex(ALIAS_POST_VISIBILITY)),data.getInt(data.getColumnIndex(ALIAS_OUTBOX_STATUS)));
				}
				
				// Long clicks on the status text are turned off.
				header_etvStatus.setLongClickable(false);
				
				String str_postTo = data.getString(data.getColumnIndex(ALIAS_POST_TO));
				header_postToView.setState(str_postTo);

				String tgl = data.getString(data.getColumnIndex(ALIAS_RECENT_UPDATE_DATE));
				// An empty or null date leaves the date view unchanged, as does a parse failure,
				// which is only logged.
				if (tgl != null && !tgl.equalsIgnoreCase(""))
				{
					try
					{
						header_tvDate.setText(DateTime.getDisplayDate(tgl, "dd MMM yyyy, HH:mm"));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
				header_imgBtnComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						// Only when the footer field lacks focus does it get focus and the soft
						// keyboard.
						if (!footer_et.hasFocus())
						{
							footer_et.requestFocus();
							imm.toggleSoftInput(0, 0);
							imm.showSoftInput(footer_et, InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});
				
				// The share button is shown only for type 5, though its listener below is attached
				// for every type.
				if (jenis == 5)
				{
					header_imgBtnShare.setVisibility(View.VISIBLE);
				}
				else
				{
					header_imgBtnShare.setVisibility(View.GONE);
				}
				header_imgBtnShare.setOnClickListener(new View.OnClickListener()
				{
					// Read from the header cursor when the listener is created; the file part is
					// split off at click time.
					String fileName = cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT));
					@Override
					public void onClick(View v)
					{
						if (fileName != null && !fileName.equalsIgnoreCase(""))
						{
							fileName = fileName.split(";")[0];
						}
						
						View.OnClickListener listenerDownload = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CtrlView_Security.downloadFile(context, ru_id, 4, "UpdateStatus");
							}
						};
						// Options 1 to 6 are offered for the file; the popup is stored so activity
						// results reach it.
						popup = new PopupOptionSharing(RU_Comment_Act.this,new int[] {1, 2, 3, 4, 5, 6}, fileName,
								listenerDownload);
						popup.show(header_imgBtnShare);
					}
				});
				// Owners other than yourself are added to the profile id list.
				if (ownerPID != ActionController.actionGetMyProfileID(context))
				{
					ArrayList<Integer> arr = new ArrayList<Integer>();
					arr.add(ownerPID);
					appendProfileId1(arr);
				}
				
				
			}
		}
		else if (loader.getId() == LOADER_RECENT_UPDATE_COMMENT_LIKE)
		{
			// One LikeObject per row of the like query, at most six, in newest-first order.
			Vector<LikeObject> likeObject = new Vector<LikeObject>();
			for (int i=0;i<data.getCount(); i++)
			{
				data.moveToPosition(i);
				LikeObject likeObj = new LikeObject();
				likeObj.likeEmoId = data.getInt(data.getColumnIndex(ALIAS_LIKE_EMO));
				likeObj.likeId = data.getInt(data.getColumnIndex(ALIAS_LIKE_ID));
				likeObj.likePID = data.getInt(data.getColumnIndex(ALIAS_LIKE_PID));
				likeObj.likePP = data.getString(data.getColumnIndex(ALIAS_LIKE_PP));
				likeObject.add(likeObj);
			}
			// The total comes from the stored RecentUpdate, since the cursor holds at most six
			// likes.
			RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(),ru_id);
			if (ru!=null)
			{
				// Uses the header-derived owner, visibility and outbox values, which are 0 if the
				// header has not loaded yet.
				header_likeLayout.refreshAttrsStatus(likeObject,ru.LIKE_COUNT,1,ru_id,ownerPID,statusVisibility,outboxStatus,header_hDivider2);
			}
			
		}
		else if (loader.getId() == 400)
		{
			// The adapter shows the new comment rows.
			ruca.swapCursor(data);
			RecentUpdate ru = dba.query_byID(RecentUpdate.class, new Tbl_RecentUpdate().getUri(),ru_id);
			if (ru!=null)
			{
				// Compares the update's total COMMENT_COUNT with the rows loaded to set the "more
				// comments" text and visibility.
				ActionController.setMoreComment(sv, header_tvMoreComment, ru.COMMENT_COUNT, data.getCount());
			}
			
			// The divider and the clickable row follow whatever visibility setMoreComment gave the
			// text.
			header_layoutHDivider3.setVisibility(header_tvMoreComment.getVisibility());
			header_lytMoreComment.setVisibility(header_tvMoreComment.getVisibility());

			// Re-enables the "more comments" row that a click disabled, once a new comment load
			// arrives.
			header_lytMoreComment.setEnabled(true);
			header_lytMoreComment.setAlpha(1f);
			// Commenters' profile ids from the cursor are added to the profile id list.
			appendProfileId1(data, ALIAS_USER_PROFILE_ID);
		}
		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Detaches the comment cursor from the adapter so the list stops reading a cursor the
		// loader is releasing.
		ruca.swapCursor(null);
	}
	
	@Override
	public void onClick(View clicked)
	{
		if (clicked.equals(footer_sendBtn))
		{
			// ru_id is 0 only when the activity started without extras.
			if (ru_id != 0)
			{
				actionPostComment();
			}
		}
		else if (clicked.equals(header_lytMoreComment))
		{
			// Requests the next page, then dims and disables the row until loader 400 finishes;
			// the first click asks for page 1 and leaves currentPage at 2.
			CtrlView_Social.getStatusCommentLike(context,serverStatusId,currentPage,1);
			header_lytMoreComment.setEnabled(false);
			header_lytMoreComment.setAlpha(0.5f);
			currentPage++;
		}
	}
	
	private void actionPostComment()
	{
		String text = footer_et.getText().toString();
		text = text.trim();
		// A blank or whitespace-only comment shows a warning and keeps the field as it is.
		if (text.equalsIgnoreCase(""))
		{
			Toast.makeText(view.getContext(), getText(R.string.warningBlankCommentPost), Toast.LENGTH_SHORT).show();
		}
		else
		{
			postComment(text);
			// The field is cleared only after the trimmed text has been handed to postComment.
			footer_et.setText("");
		}
	}
	
	private void postComment(String comment)
	{
        // The comment is handed to CtrlView_Social with the local update id.
        CtrlView_Social.postStatusComment(context, ru_id, comment);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		if (v.equals(lv))
		{
			// A delete item is offered only for your own selected comment whose outbox status is
			// 0.
			if (ruca.isMyComment() && ruca.getSelectedOutboxStatus() == 0)
			{
				menuRemoveComment = menu.add(getResources().getText(R.string.deleteStatusComment));
				menuRemoveComment.setOnMenuItemClickListener(this);
			}
		}
	
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (item.equals(menuRemoveComment))
		{
			
			// "Yes" removes the comment the adapter has selected; "No" only closes the dialog.
			View.OnClickListener listener1 = new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					CtrlView_Social.RemoveCommentarStatus(context, ruca.getSelectedCommentId());
				}
			};
			View.OnClickListener listener2 = new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					//nothing to do
				}
			};
			
			DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
			dialogWarning.show2Btn(getSupportFragmentManager(),context.getText(R.string.warning).toString(),context.getText(R.string.warningDeleteStatusComment).toString(), context.getText(R.string.ya).toString(), listener1, context.getText(R.string.tidak).toString(), listener2);
			
		}
		// Returning false lets the menu's normal item handling continue.
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded, and only once a sharing popup has been shown.
		if (resultCode == Activity.RESULT_OK && popup!=null)
		{
			popup.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	
}
