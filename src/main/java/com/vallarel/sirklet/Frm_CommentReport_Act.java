/*
 * Shows one forum comment inside its thread context and lets the logged-on user send a written
 * report on it. onCreate reads the comment ID from the intent extras and then loads the comment,
 * its thread and the thread's sub-category in a chain, where each lookup runs only if the previous
 * one found a row. It fills the breadcrumb, slider, thread header and a single comment row built
 * from getSql. Tapping send runs Async, which posts the report text in the background and then
 * closes the screen.
 */
package com.vallarel.sirklet;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vallarel.sirklet.controller.ctrlView.CtrlView_Forum;
import com.vallarel.sirklet.db.SQLWrapper;
import com.vallarel.sirklet.db.model.Frm_CatSub;
import com.vallarel.sirklet.db.model.Frm_Thread;
import com.vallarel.sirklet.db.model.Frm_ThreadComment;
import com.vallarel.sirklet.db.tables.Tbl_Frm_CatSub;
import com.vallarel.sirklet.db.tables.Tbl_Frm_Thread;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadComment;
import com.vallarel.sirklet.support.LoadingDialog;
import com.vallarel.sirklet.view.EmoEditText;
import com.vallarel.sirklet.view.Frm_Breadcrumb;
import com.vallarel.sirklet.view.Frm_Thread_Header;
import com.vallarel.sirklet.view.SliderCatSub;

public class Frm_CommentReport_Act extends Act_LoggedOn
		implements
			View.OnClickListener {
	private int commentId;
	private Frm_ThreadComment comment;
	private Frm_Thread thread;
	private Frm_CatSub catSub;
	private Frm_Breadcrumb breadcrumb;
	private SliderCatSub slider;
	private Frm_Thread_Header header;
	private ViewGroup lyt_comment;
	private EmoEditText et_report;
	private Button send;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBarController.setUpActionBar(this);
		view = getView(R.layout.frm_commentreport_act);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, commentId keeps its default of 0 and every query below looks up ID
			// 0.
			commentId = bundle.getInt("commentID");
		}

		// query
		comment = dba.query_byID(Frm_ThreadComment.class,
				new Tbl_Frm_ThreadComment().getUri(), commentId);
		// A missing comment leaves thread null, which in turn leaves catSub null, so the
		// breadcrumb and slider are then left unset.
		if (comment != null) {
			thread = dba.query_byID(Frm_Thread.class,
					new Tbl_Frm_Thread().getUri(), comment.THREAD_ID);
		}
		if (thread != null) {
			catSub = dba.query_byID(Frm_CatSub.class,
					new Tbl_Frm_CatSub().getUri(), thread.CATSUB_ID);
		}

		// breadcrumb
		breadcrumb = (Frm_Breadcrumb) view.findViewById(R.id.breadcrumb);
		if (comment != null) {
			breadcrumb.setForThread(sv, comment.THREAD_ID);
		}
		// slider
		slider = (SliderCatSub) view.findViewById(R.id.slider);
		if (catSub != null) {
			slider.show(this, catSub.FORUMCAT_ID);
		}

		// header
		header = (Frm_Thread_Header) view.findViewById(R.id.header);
		header.setAttr(this, thread, false);

		// comments
		Cursor cursor = dba.rawQuery(getSql(commentId));
		// The cursor from getSql is wrapped in the same adapter the thread list uses, but only its
		// first row, if any, becomes a view, so at most one comment is shown.
		Frm_Thread_Adapter adp = new Frm_Thread_Adapter(this, cursor, 1);
		lyt_comment = (ViewGroup) view.findViewById(R.id.lytComment);
		if (adp.getCount() > 0) {
			lyt_comment.addView(adp.getView(0, null, lyt_comment));
		}

		// Edittext
		et_report = (EmoEditText) view.findViewById(R.id.etReport);

		// button
		send = (Button) view.findViewById(R.id.btnSend);
		send.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this);

		setContentView(view);
		// Closed only after the row view has been built from it; the adapter is local and not used
		// after this point.
		cursor.close();
	}

	/**
	 * Builds a query that joins the comment with its author's user columns, which lets the thread
	 * adapter draw the row. The two arrays hold column-name pairs handed to SQLWrapper.select_bulk
	 * for ForumThreadComment and for the derived UserAll table.
	 */
	public String getSql(int commentId) {
		String sql = "";

		String[][] user = new String[][]{{"AvailableStatus", "availableStatus"}, {"Picture", "picture"}, {"NickName", "userNickname"}, {"UserDistance", "userDistance"}, {"ChatForumStatus", "forumChatStatus"}, {"ActiveStatus", "userActive"}, {"ForumBlock", "forumBlockStatus"}, {"Verification", "userVerification"}};
		String[][] comment = new String[][]{{"_id", "_id"}, {"ThreadId", "threadId"}, {"Pid", "userProfileId"}, {"ThreadCommentPage", "page"}, {"ThreadCommentContent", "content"}, {"DateCreated", "createDate"}, {"SetFunction", "setFunction"}};

		sql += "SELECT " + SQLWrapper.select_bulk("ForumThreadComment", comment) + ", " + SQLWrapper.select_bulk("UserAll", user);
		// UserAll: union of UserProfileTmp, UserProfile and UserData, one row per _id
		sql += " FROM ForumThreadComment, (SELECT * FROM ("
				+ " SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile)"
				+ " UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile"
				+ " UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData"
				+ ") as innerUnion GROUP BY innerUnion._id) AS UserAll";
		// commentId is an int, so it is concatenated as plain digits; for example 42 gives
		// "ForumThreadComment._id = 42". If the comment's Pid matches no row in UserAll, the join
		// returns nothing and onCreate shows no comment row.
		sql += " WHERE ForumThreadComment._id = " + commentId + " AND ForumThreadComment.Pid = UserAll._id";
		sql += " ORDER BY ForumThreadComment.DateCreated ASC";
		return sql;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// thread owner profile
		MenuItem om_terraceThread = menu
				.add(getString(R.string.menuShowThreadOwnerProfile));
		om_terraceThread
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						if (thread != null) {
							ActionController.open_Trc_Timeline_Act(
									Frm_CommentReport_Act.this, thread.PID);
						}
						return false;
					}
				});

		MenuItem om_terraceComment = menu
				.add(getString(R.string.menuShowCommentOwnerProfile));
		om_terraceComment
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem arg0) {
						if (comment != null) {
							ActionController.open_Trc_Timeline_Act(
									Frm_CommentReport_Act.this, comment.PID);
						}
						return false;
					}
				});
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the send button is wired to this listener, and the report is sent off the UI
		// thread.
		if (v.equals(send)) {
			new Async().execute();
		}
	}

	/**
	 * Shows the loading dialog before the work starts, sends the report in doInBackground, then
	 * dismisses the dialog and closes the activity.
	 */
	@SuppressLint("NewApi")
	private class Async extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		};

		@Override
		protected Void doInBackground(Void... arg0) {
			// The report is sent with the comment's ID and the typed text.
			if (comment != null) {
				CtrlView_Forum.reportThreadComment(view.getContext(), comment.ID,
						et_report.getText().toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// Runs even when comment was null and no report was sent.
			finish();
		}
	}

}
