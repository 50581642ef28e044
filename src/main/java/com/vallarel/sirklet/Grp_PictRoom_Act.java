/*
 * Shows one group picture as a room: a header with the image, description, uploader, counts and a
 * strip of up to six likes, and below it a list of comments, with a field to post a new one. The
 * picture id comes from the "groupPicID" extra. onCreate sets up the adapter and starts loader
 * 241, whose raw SQL from getSQL feeds the list through onLoadFinished; updateHeader rebuilds the
 * header from the picture and user rows. obsHeader, registered in onResume and removed in onStop,
 * reruns updateHeader whenever the picture or comment tables change, and onStop also stamps the
 * picture as read. The options menu and the per-comment context menu offer viewing, editing,
 * deleting, profile and chat actions depending on who the user is.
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
import android.provider.BaseColumns;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Chat;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Group;
import com.vallarel.sirklet.controller.ctrlView.CtrlView_Security;
import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frnd;
import com.vallarel.sirklet.db.model.Grp_Member;
import com.vallarel.sirklet.db.model.Grp_Picture;
import com.vallarel.sirklet.db.model.Grp_PictureComment;
import com.vallarel.sirklet.db.model.User;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Picture;
import com.vallarel.sirklet.db.tables.Tbl_Grp_PictureComment;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.dialog.DialogFragmentGroup_Picture;
import com.vallarel.sirklet.dialog.DialogFragmentWarning;
import com.vallarel.sirklet.dialog.PopupOptionSharing;
import com.vallarel.sirklet.support.DateTime;
import com.vallarel.sirklet.support.NotifSupport;
import com.vallarel.sirklet.type.IOnLikeImageButtonClickListener;
import com.vallarel.sirklet.type.LikeObject;
import com.vallarel.sirklet.util.SpannableUtil;

import java.util.ArrayList;
import java.util.Vector;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Grp_PictRoom_Act extends Comment_Act implements OnClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Column aliases that getSQL gives its result columns, so cursor columns can be read by these
	 * names; for example ALIAS_COMMENT_DATE labels the comment's DateCreated as "updateDate", and
	 * ALIAS_ID keeps the comment's _id under the standard BaseColumns name.
	 */
	public static final String ALIAS_ID = BaseColumns._ID;
	public static final String ALIAS_FROM_TABLE = "fromTable";
	public static final String ALIAS_PICTURE = "picture";
	public static final String ALIAS_USER_PROFILE_ID = "pid";
	public static final String ALIAS_CONTENT = "content";
	public static final String ALIAS_NICKNAME = "nickName";
	public static final String ALIAS_COMMENT_DATE = "updateDate";
	public static final String ALIAS_VERIFICATION = "verification";
	public static final String ALIAS_ACTIVE_STATUS = "activeStatus";
	public static final String ALIAS_OUTBOX_STATUS = "outboxStatus";
	public static final String ALIAS_LIKE_STATUS = "likeStatus";

	public static final String ALIAS_OL_STATUS = "olStat";

	/**
	 * Static, so it outlives this activity instance: onStop saves Act_LoggedOn's profile id list
	 * here, and onResume hands it back through addProfileId1.
	 */
	private static ArrayList<Integer> pidList;

	/**
	 * Set from the intent in onCreate; it stays 0 when there are no extras, and onClick then
	 * refuses to post a comment.
	 */
	private int picId;
	/**
	 * Filled by updateHeader from the picture's COMMENT_COUNT and compared in onLoadFinished with
	 * the number of comments actually loaded.
	 */
	private int totalComment = 0;

	private InputMethodManager imm;
	private Grp_PictRoom_Adapter adp;

	/**
	 * When it fires it re-notifies the comment URI, so that the comment loader reloads. onResume
	 * attaches it to the user-profile URI, which makes profile changes refresh the list.
	 */
	private ContentObserver obs;
	/**
	 * Kept in a field so onActivityResult can forward results to the sharing popup that started
	 * another activity.
	 */
	private PopupOptionSharing popup;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The view fields used below (lv, footer_sendBtn, header_* and the like) are not declared
		// here and are inherited from Comment_Act.
		super.onCreate(savedInstanceState);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt yields 0 when the key is absent.
			picId = bundle.getInt("groupPicID");
			Grp_Picture grp_Pic = dba.query_byID(Grp_Picture.class,
					new Tbl_Grp_Picture().getUri(), picId);
			// finish() does not end this method: the rest of the setup still runs, and
			// updateHeader later finishes again when the row is still missing.
			if (grp_Pic == null)
				finish();
			else
				CtrlView_Security.downloadFile(context, picId,
						4, "CreateTopic");
		}

		// Used by the header comment button to raise the soft keyboard over footer_et.
		imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		/**
		 * initialize adapter and setAdapter to Listview here!
		 */
		adp = new Grp_PictRoom_Adapter(this, null,
				1, this);

		lv.setAdapter(adp);
		// Long-pressing a comment row leads to onCreateContextMenu below.
		registerForContextMenu(lv);

		footer_sendBtn.setOnClickListener(this);
		header_lytMoreComment.setOnClickListener(this);
		// The observer does nothing until onResume registers it.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				context.getContentResolver().notifyChange(
						new Tbl_Grp_PictureComment().getUri(), null);
			}
		};
		// initialize loader to show the data on view
		getSupportLoaderManager().initLoader(241, null, this);
		// Builds the header straight away, without waiting for the loader.
		updateHeader();
	}

	/**
	 * null means not registered; onResume creates and registers it only when null and onStop
	 * unregisters and nulls it, so each resume leaves exactly one registration.
	 */
	ContentObserver obsHeader;

	@Override
	public void onResume() {
		super.onResume();
		if (obsHeader == null) {
			obsHeader = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					updateHeader();
				}
			};
			getContentResolver().registerContentObserver(
					new Tbl_Grp_Picture().getUri(), false, obsHeader);
			getContentResolver().registerContentObserver(
					new Tbl_Grp_PictureComment().getUri(), false, obsHeader);
		}

		// Restores the profile id list saved in onStop; on the first resume of the process it is
		// still null and is skipped.
		if (pidList != null)
			addProfileId1(pidList);

		// obs is never set back to null, so it is unregistered first to avoid a second
		// registration on later resumes.
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
			getContentResolver().registerContentObserver(
					new Tbl_UserProfile().getUri(), false, obs);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		// Snapshot taken here so that onResume can put it back.
		pidList = Act_LoggedOn.getProfileIdList();
		if (obsHeader != null) {
			getContentResolver().unregisterContentObserver(obsHeader);
			obsHeader = null;
		}
		if (obs != null) {
			getContentResolver().unregisterContentObserver(obs);
		}
		// Only LAST_READ_DATE and READ_STATUS are set on this object, matching the two column
		// names passed to update_byID for row picId.
		Grp_Picture gPic = new Grp_Picture();
		gPic.LAST_READ_DATE = DateTime.getCurrentDateandTime();
		gPic.READ_STATUS = 1;
	
		dba.update_byID(new Tbl_Grp_Picture().getUri(), gPic,
				new String[] { "LastReadDate",
						"ReadStatus" }, picId);
		
		// Runs after the read stamp is written.
		CtrlView_Chat.checkGroupChatNotif(context);
	}

	@Override
	public void refreshNotification() {
		// Wraps the id as a one-item parenthesised list; picId 57 gives "(57)".
		String listOfRefId = "(" + picId + ")";
		NotifSupport.updateNotificationTable(view.getContext(),
				DatabaseConstraint.JENIS_GROUP_PICTURE, listOfRefId, 0);
	}

	/**
	 * Reloads the picture and its uploader; if either row is missing the activity finishes, but
	 * the like query below still runs and the like strip is refreshed with totals of 0. Otherwise
	 * it fills the header views, wires the like, comment and share buttons, and records the counts
	 * used elsewhere.
	 */
	public void updateHeader() {
		final Grp_Picture pic = dba.query_byID(Grp_Picture.class,
				new Tbl_Grp_Picture().getUri(), picId);
		final User user = pic == null ? null : dba.query_byID(User.class,
				DBProvider.URI_USER_ALL, pic.PID);
		int totalLike = 0;
		int ownerPID = 0;
		int outboxStatus = 0;
		if (pic == null || user == null)
			finish();
		else {
			header_photoLayout.setVisibility(View.VISIBLE);
			header_glrBreadcrumb.setVisibility(View.VISIBLE);
			// The breadcrumb is given the picture's row id.
			header_glrBreadcrumb.setGrp_Picture(this, pic.ID);
			header_tvCount.setVisibility(View.VISIBLE);
			header_hDivider1.setVisibility(View.VISIBLE);
			header_statusMenuLayout.setVisibility(View.VISIBLE);

			header_roundedImg.setImagePath(SirkletApplication.PATH_PICTURE,
					pic.PICTURE, R.drawable.def_thumbnailloading);
			// Copied to a final local so the click listeners can capture it.
			final String picName = pic.PICTURE;
			header_photoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActionController.open_ViewPhoto(context, picName,
							0, "CreateTopic",
							picId);
				}
			});

			header_roundedPP.setVisibility(View.GONE);

			header_etvStatus.setText(pic.DESCRIPTION);
			// Name shown with the uploader's verification and active status, then the online
			// marker is appended.
			header_userName.setName(user.VERIFICATION, user.NICK_NAME,
					user.ACTIVE_STATUS);
			header_userName.appendOnline(user.AVAILABLE_STATUS);

			header_tvDate.setText(DateTime.getDisplayDate(pic.DATE_UPLOADED,
					"dd MMM yyyy, HH:mm"));

			// Comment count first, then the like count appended to the same text view.
			header_tvCount.setText(SpannableUtil.comment(sv, pic.COMMENT_COUNT));
			header_tvCount.append(SpannableUtil.like(sv, pic.LIKE_COUNT,
					pic.LIKE_COUNT));

			// Captured for the like listener, which copies it into its own field in an instance
			// initializer.
			final int localPicID = pic.ID;
			IOnLikeImageButtonClickListener listener = new IOnLikeImageButtonClickListener() {

				int localPicID1;

				{
					localPicID1 = localPicID;
				}

				@Override
				public void onSelectedUnlikeListener() {
					CtrlView_Group.undoLikeGroupChat(context, localPicID1);
				}

				@Override
				public void onSelectedLikeListener(int likeEmote) {
					CtrlView_Group.sendGroupPictureCommentLike(context,
							localPicID1, String.valueOf(likeEmote));
				}

			};
			// Passes the uploader's id (user.ID) along with the picture's like and outbox status.
			header_imgBtnLike.setAttrsLikeStatus(this, listener, user.ID,
					pic.LIKE_STATUS, 3,
					pic.OUTBOX_STATUS);

			header_imgBtnComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only when the input lacks focus: it takes focus and the keyboard is toggled
					// and shown; a second tap does nothing.
					if (footer_et.hasFocus() == false) {
						footer_et.requestFocus();
						imm.toggleSoftInput(0, 0);
						imm.showSoftInput(footer_et,
								InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
			header_imgBtnShare.setOnClickListener(new OnClickListener() {

				String fileName;

				{
					fileName = picName;
				}

				@Override
				public void onClick(View v) {

					// Built on each tap and given to the popup, which can trigger a download of
					// this picture.
					OnClickListener listenerDownload = new OnClickListener() {
						@Override
						public void onClick(View v) {
							CtrlView_Security.downloadFile(context, picId,
									4,
									"CreateTopic");
						}
					};

					// Stored in the field so onActivityResult can reach the popup.
					popup = new PopupOptionSharing(Grp_PictRoom_Act.this,
							new int[] { 1, 2, 3, 4, 5, 6 }, fileName,
							listenerDownload);
					popup.show(header_imgBtnShare);
				}

			});

			// Saved for the like strip call after the else block; when the picture is missing they
			// stay 0.
			totalLike = pic.LIKE_COUNT;
			totalComment = pic.COMMENT_COUNT;
			ownerPID = user.ID;
			outboxStatus = pic.OUTBOX_STATUS;

			// The uploader's profile id is appended only when it is not the current user's own.
			if (ownerPID != ActionController
					.actionGetMyProfileID(context)) {
				ArrayList<Integer> arr = new ArrayList<Integer>();
				arr.add(ownerPID);
				appendProfileId1(arr);
			}
		}

		final String ALIAS_LIKE_PID = "aliasLikePId";
		final String ALIAS_LIKE_PP = "aliasLikePP";
		final String ALIAS_LIKE_ID = "aliasLikeId";
		final String ALIAS_LIKE_EMO = "aliasLikeEmo";

		// Joins comment rows of this picture whose PostType is 8 with a user set built from
		// UserProfileTmp rows absent from UserProfile, plus UserProfile and UserData, grouped by
		// _id to one row per id. It returns at most 6 rows, oldest ServerId first, with each
		// user's id and picture and each row's id and Content.
		Cursor cursor = dba.rawQuery(" SELECT "
				+ SQLWrapper.select_bulk(
						"UserAll",
						new String[][] { { "_id",
								ALIAS_LIKE_PID },
								{ "Picture",
										ALIAS_LIKE_PP } })
				+ ", "
				+ SQLWrapper.select_bulk(
						"GrupPictureComment",
						new String[][] {
								{ "_id",
										ALIAS_LIKE_ID },
								{ "Content",
										ALIAS_LIKE_EMO } })
				+ " FROM "
				+ "("
				+ "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				+ " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				+ " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"
				+ ") as innerUnion GROUP BY innerUnion._id"
				+ ") AS "
				+ "UserAll"
				+ ","
				+ "GrupPictureComment"
				+ " WHERE "
				+ "GrupPictureComment.PictureId"
				+ " = "
				+ picId
				+ " AND "
				+ "GrupPictureComment.PostType"
				+ " = "
				+ 8
				+ " AND "
				+ "GrupPictureComment.Pid"
				+ " = "
				+ "UserAll._id"
				+ " ORDER BY "
				+ "GrupPictureComment.ServerId"
				+ " ASC "
				+ " LIMIT 6");

		Vector<LikeObject> likeObject = new Vector<LikeObject>();
		// Turns each row into a LikeObject; Content is read as an int emote id. An empty or null
		// cursor leaves the vector empty.
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				LikeObject likeObj = new LikeObject();
				likeObj.likeEmoId = (cursor.getInt(cursor
						.getColumnIndex(ALIAS_LIKE_EMO)));
				likeObj.likeId = (cursor.getInt(cursor
						.getColumnIndex(ALIAS_LIKE_ID)));
				likeObj.likePID = (cursor.getInt(cursor
						.getColumnIndex(ALIAS_LIKE_PID)));
				likeObj.likePP = (cursor.getString(cursor
						.getColumnIndex(ALIAS_LIKE_PP)));
				likeObject.add(likeObj);
			}
		}

		// totalLike comes from the picture's LIKE_COUNT, so it can be larger than the at most six
		// entries passed.
		header_likeLayout.refreshAttrsStatus(likeObject, totalLike,
				1, picId, ownerPID,
				3, outboxStatus, header_hDivider2);

		// Closed here because the cursor comes from dba.rawQuery, not from a loader.
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Builds the comment list query: rows of this picture whose PostType is not 8, joined to the
	 * same merged user set, oldest DateCreated first, with no limit. Columns carry the ALIAS_
	 * names so the cursor can be read by them.
	 */
	public String getSQL() {

		String sql = "SELECT "
				+ SQLWrapper.select_bulk(
						"GrupPictureComment",
						new String[][] {
								{ "_id",
										ALIAS_ID },
								{ "Content",
										ALIAS_CONTENT },
								{ "DateCreated",
										ALIAS_COMMENT_DATE } })
				+ ","
				+ SQLWrapper.select_bulk(
						"UserAll",
						new String[][] { { "_id",
								ALIAS_USER_PROFILE_ID },
								{ "NickName",
										ALIAS_NICKNAME },
								{ "Picture",
										ALIAS_PICTURE },
								{ "AvailableStatus",
										ALIAS_OL_STATUS },
								{ "Verification",
										ALIAS_VERIFICATION },
								{ "ActiveStatus",
										ALIAS_ACTIVE_STATUS } })
				+ " FROM "
				+ "GrupPictureComment"
				+ ","
				+ "("
				+ "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				+ " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				+ " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"
				+ ") as innerUnion GROUP BY innerUnion._id"
				+ ")"
				+ " AS "
				+ "UserAll"
				+ " WHERE "
				+ "UserAll._id"
				+ "="
				+ "GrupPictureComment.Pid"
				+ " AND "
				+ "GrupPictureComment.PictureId"
				+ "='"
				+ picId
				+ "' AND "
				+ "GrupPictureComment.PostType"
				+ " <> "
				+ 8
				+ " ORDER BY "
				+ "GrupPictureComment.DateCreated"
				+ " ASC";
		return sql;

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
		CursorLoader cursorLoader = null;
		String[] uri;
		String sql;
		switch (id) {
		case 241:
			// The raw SQL goes in as the selection and the comment-table URI as the single
			// selection argument, for DBProvider.URI_SQL_QUERY to handle.
			uri = new String[] { new Tbl_Grp_PictureComment().getUri()
					.toString() };
			sql = getSQL();
			cursorLoader = new CursorLoader(view.getContext(),
					DBProvider.URI_SQL_QUERY, null, sql, uri, null);
			break;
		// Any other id returns null.
		default:
			break;
		}
		return cursorLoader;

	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		if (cursorLoader.getId() == 241) {
			adp.swapCursor(cursor);

			// setMoreComment gets the total from the picture row and the loaded count; the divider
			// and the clickable layout then copy whatever visibility it gave header_tvMoreComment.
			ActionController.setMoreComment(sv, header_tvMoreComment,
					totalComment, cursor.getCount());
			header_layoutHDivider3.setVisibility(header_tvMoreComment
					.getVisibility());
			header_lytMoreComment.setVisibility(header_tvMoreComment
					.getVisibility());
			// Re-enables the control that onClick dimmed while older comments were being fetched.
			header_lytMoreComment.setEnabled(true);
			header_lytMoreComment.setAlpha(1f);

			// Adds each comment author's id from the "pid" column.
			appendProfileId1(cursor, ALIAS_USER_PROFILE_ID);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		adp.swapCursor(null);
	}

	@Override
	public void onClick(View v) {
		// Posting needs a picture id; with 0 the tap is ignored.
		if (v.equals(footer_sendBtn)) {
			if (picId != 0) {
				actionPostComment();
			}
		} else if (v.equals(header_lytMoreComment)) {
			// Requests more comments and dims and disables the control until the next load
			// finishes.
			CtrlView_Group.getTopicContents_Picture(context, picId, false);
			header_lytMoreComment.setEnabled(false);
			header_lytMoreComment.setAlpha(0.5f);
		}
	}

	public void actionPostComment() {
		// Trimmed first, so input of only spaces counts as blank: "  " becomes "" and gets the
		// warning toast instead of being sent.
		String text = footer_et.getText().toString();
		text = text.trim();
		if (text.equalsIgnoreCase("")) {
			Toast.makeText(view.getContext(),
					getText(R.string.warningBlankCommentPost),
					Toast.LENGTH_SHORT).show();
		} else {
			CtrlView_Group.sendGroupPictureCommentChat(view.getContext(),
					picId, text);
			// The field is cleared only after a send; a blank attempt leaves it as it is.
			footer_et.setText("");
		}
	}

	@Override
	protected void othersMenu(Menu menu) {
		// Builds the extra menu items from the picture row and the user's own profile id.
		int myPid = ActionController.actionGetMyProfileID(this);
		final Grp_Picture pic = dba.query_byID(Grp_Picture.class,
				new Tbl_Grp_Picture().getUri(), picId);

		// Present for every user.
		MenuItem om_showPic = menu.add(R.string.menuTampilkanFoto);
		om_showPic.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				ActionController.open_ViewPhoto(view.getContext(),
						pic.PICTURE, 3,
						"CreateTopic", picId);
				return false;
			}
		});
		// Edit is offered only to the uploader and only while SET_FUNCTION is 0.
		if (myPid == pic.PID && pic.SET_FUNCTION == 0) {
			MenuItem om_edit = menu
					.add(R.string.menuUbahJudulDanDeskripsi);
			om_edit.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Bundle bundle = new Bundle();
					bundle.putInt(DialogFragmentGroup_Picture.KEY_TYPE,
							DialogFragmentGroup_Picture.TYPE_EDIT_PIC);
					bundle.putInt(DialogFragmentGroup_Picture.KEY_PICTUREID,
							picId);

					DialogFragmentGroup_Picture dialogEditPic = new DialogFragmentGroup_Picture();
					dialogEditPic.setArguments(bundle);
					dialogEditPic.show(getSupportFragmentManager(),
							ActionBarController.TAG_DialogFragmentGroupPicture);
					return false;
				}
			});
		}

		// The user's own membership row in the picture's group decides the delete item below.
		Grp_Member myMember = dba.query_first(Grp_Member.class,
				new Tbl_Grp_Member().getUri(), "GrupId=? AND Pid=?",
				new String [] {String.valueOf(pic.GROUP_ID), String.valueOf(myPid)}, null);
		// Pembuat Pic boleh menghapus pic
		if (myPid == pic.PID || (myMember != null && (myMember.POSITION == 2 || myMember.POSITION == 3))) {
			// Shown to the uploader or to a member whose POSITION is 2 or 3.
			MenuItem om_delete = menu.add(R.string.menuHapusFotoDanKomentar);
			om_delete.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					DialogFragmentWarning dialogWarning = new DialogFragmentWarning();
					String t = view
							.getContext()
							.getString(R.string.perhatian);
					String c = view
							.getContext()
							.getString(R.string.warningHapusFotoDanKomentar);
					String b1 = view.getContext().getString(R.string.ya);
					// Confirm removes the picture and closes the activity, since the room would
					// have nothing to show.
					OnClickListener l1 = new OnClickListener() {
						@Override
						public void onClick(View v) {
							CtrlView_Group.removePicture(
									view.getContext(), picId);
							finish();
						}
					};
					String b2 = view.getContext().getString(R.string.tidak);
					// The second button does nothing itself.
					OnClickListener l2 = new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					};
					Bundle bundle = new Bundle();
					bundle.putString(DialogFragmentWarning.KEY_TITLE, view.getContext()
							.getString(R.string.perhatian));
					bundle.putString(DialogFragmentWarning.KEY_DIALOGTEXT, view.getContext()
							.getString(R.string.warningHapusGambar));
					bundle.putString(DialogFragmentWarning.KEY_BUTTONTEXT1, view.getContext()
							.getString(R.string.ya));
					bundle.putString(DialogFragmentWarning.KEY_BUTTONTEXT2, view.getContext()
							.getString(R.string.tidak));
					dialogWarning.setArguments(bundle);
					// Texts and listeners are also passed directly to show2Btn, alongside the
					// arguments bundle.
					dialogWarning
							.show2Btn(getSupportFragmentManager(), t, c, b1, l1, b2, l2);
					return false;
				}
			});

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Items are added only for the comment list, and only when the pressed row's id is not 0.
		if (v.equals(lv)) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			long cid = info.id;
			if (cid != 0) {
				// The row id is used to load the comment so its author's Pid is known.
				final Grp_PictureComment comment = dba.query_byID(
						Grp_PictureComment.class,
						new Tbl_Grp_PictureComment().getUri(), cid);

				MenuItem cm_Terrace = menu
						.add(R.string.menuTampilkanProfilPengguna);
				cm_Terrace
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								ActionController.open_Trc_Timeline_Act(
										view.getContext(),
										comment.PID);
								return false;
							}
						});

				// The send-message item appears only when the comment's author has a row in the
				// friend table.
				Frnd frnd = dba.query_first(Frnd.class,
						new Tbl_Frnd().getUri(), "Pid=?",
						new String[] { comment.PID + "" }, null);
				if (frnd != null) {
					MenuItem cm_chat = menu.add(R.string.menuKirimPesan);
					cm_chat.setOnMenuItemClickListener(new OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							ActionController.open_ChatRoom(view.getContext(),
									1, comment.PID, 0);
							return false;
						}
					});
				}

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded only on RESULT_OK and only after a sharing popup has been created; other
		// results just go to the parent.
		if (resultCode == RESULT_OK && popup != null) {
			popup.onActivityResult(requestCode, resultCode, data);
		}
	}
}
