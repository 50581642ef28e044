/*
 * Activity that lists the logged-on user's notifications, grouping related ones into one summary
 * line each. onCreate sets up the list, adapter and empty view, then starts a CursorLoader. The
 * loader runs the raw SQL from getNotifSQL through DBProvider.URI_SQL_QUERY, and onLoadFinished
 * hands the cursor to NotifAdapter. Tapping a row reloads that Notif by its _id and runs the click
 * action ActionController builds from its type, profile and reference ids. When the screen stops,
 * every JENIS_X notification type is passed to NotifSupport.updateNotificationTable.
 */
package com.vallarel.sirklet;

import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.DBProvider;
import com.vallarel.sirklet.db.model.Notif;
import com.vallarel.sirklet.db.tables.Tbl_Notif;
import com.vallarel.sirklet.form.ThemeManager;
import com.vallarel.sirklet.support.NotifSupport;

public class Act_Notification extends Act_LoggedOn implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener
{
	private ListView lv;
	private TextView tv_empty;

	/**
	 * Starts with no cursor; only the loader callbacks below set or clear it.
	 */
	private NotifAdapter sca;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = getView(R.layout.notif_page);
		lv = (ListView)view.findViewById(R.id.listView);

		// The from-column array passed below is empty, so these two view ids are paired with no
		// cursor columns by this call.
		int to[] = new int[]{R.id.img, R.id.textView1};
		sca = new NotifAdapter(view.getContext(), R.layout.container_notification_fragment, null, new String[0], to, 1, this);
		lv.setAdapter(sca);
		lv.setOnItemClickListener(this);

		tv_empty = (TextView)view.findViewById(R.id.tv_empty);
		tv_empty.setText(R.string.notif_emptyNotification);
		sv.stylize(tv_empty, ThemeManager.STYLE_TV.HINT);
		// The empty view also shows before the first load finishes, because the adapter starts
		// with a null cursor and so has no rows.
		lv.setEmptyView(tv_empty);

		// The notification query joins UserAll in almost every branch, so this runs before the
		// loader is started.
		DBProvider.initView_userAll(dba);
		// initLoader reuses an existing loader with id 390 if one is still alive, for example
		// after a configuration change, instead of rebuilding the query.
		getSupportLoaderManager().initLoader(390, null, this);
		setContentView(view);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Turns off the action bar's notification button while this list is shown; nothing in this
		// class turns it back on.
		ActionBarController.setNotifButtonEnable(this, false);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Runs on every stop, whether or not the user looked at anything. Each of the ten JENIS_X
		// types gets the same arguments, an empty string and 0, so a new JENIS_X type must be
		// added here to be handled the same way.
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_FORUM_RATE, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_FORUM_SAVECOMMENT, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_GALLERY_ADDCOMMENT, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_GALLERY_LIKE, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_GALLERY_REMOVECOMMENT, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_GALLERY_UNLIKE, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_STATUS_ADDCOMMENT, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_STATUS_LIKE, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_STATUS_REMOVECOMMENT, "", 0);
		NotifSupport.updateNotificationTable(this, DatabaseConstraint.JENIS_X_STATUS_UNLIKE, "", 0);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// This array fills the selectionArgs slot of the loader. The generated SQL has no ?
		// placeholders, so it is not bound into the query text.
		String uriList[] = new String[]{new Tbl_Notif().getUri().toString()};

		// The whole SQL goes in the selection slot. Projection and sortOrder are null because the
		// query picks its own columns and ends with its own ORDER BY. Resource strings are read
		// when the SQL is built, so the language is fixed for the life of this loader.
		CursorLoader cl = new CursorLoader(view.getContext(), DBProvider.URI_SQL_QUERY, null, getNotifSQL(), uriList, null);
		return cl;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The CursorLoader keeps ownership of the cursor it delivers, so the adapter only swaps it
		// in.
		sca.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the old cursor.
		sca.swapCursor(null);
	}

	/* *
	 * Builds one wrapped sub-query per notification type (grouped by day),
	 * joins them with UNION and orders the whole result by datetime.
	 * *
	 */
	public String getNotifSQL()
	{
		Resources r = getResources();
		String sql, sql_wrap_pre, sql_wrap_post, sql_select, sql_from, sql_where, sql_groupby, sql_orderby;

		// Each branch below is wrapped as SELECT * FROM (... ORDER BY ...), so it can carry its
		// own GROUP BY and ORDER BY inside the UNION. The outer query begins with the same prefix
		// and is closed by the return statement.
		sql_wrap_pre = "SELECT * FROM (";
		sql_wrap_post = ")";

		// Every branch starts with these six columns and then adds additionalInfo, flag and text
		// in that order. UNION matches columns by position, so a branch with a different count or
		// order would break the whole query or mislabel its values.
		sql_select = sql_wrap_pre
			+"SELECT Notif._id"
			+", Notif.ProfileId AS uID"
			+", Notif.RefId AS appID"
			+", Notif.AppTypeId AS tipe"
			+", SUBSTR(Notif.DateCreated,1,11) as date"
			+", Notif.DateCreated AS datetime"
		;

		// Most branches append more tables to this FROM and more join conditions to the WHERE
		// below.
		sql_from = " FROM Notif,UserAll";
		sql_where = " WHERE Notif.ProfileId=UserAll._id";

		// date is the first 11 characters of DateCreated, so rows whose DateCreated share that
		// prefix fall into one group. Branches add more GROUP BY columns to split each group
		// further.
		sql_groupby = " GROUP BY date";
		// Ends with the closing parenthesis of the branch wrapper, so each branch must end with
		// this string or supply sql_wrap_post itself.
		sql_orderby = " ORDER BY datetime DESC"
			+ sql_wrap_post
		;

		sql = sql_wrap_pre;

		/* *
		 * status comment
		 * *
		 */
		sql += sql_select
			+", RecentUpdate.Type || '-' ||RecentUpdate.Content AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
				+" THEN COUNT(Notif.Content) || ' "
				+ r.getString(R.string.strNotifMidManyStatusComment)
				+" ' "
				+" ELSE "
					+"(UserAll.NickName ||' "
					+ r.getString(R.string.strNotifMidOneStatusComment)
					+" ') "
				+"END AS text"
		;

		sql += sql_from
			+",RecentUpdateComment"
			+",RecentUpdate"
		;

		sql += sql_where
			+" AND Notif.RefId=RecentUpdateComment._id"
			+" AND RecentUpdate._id=RecentUpdateComment.RecentUpdateId"
			+" AND Notif.AppTypeId=0"
		;

		// Comments are grouped per status per date, so several comments on one status in one group
		// become a single row.
		sql += sql_groupby +",RecentUpdateComment.RecentUpdateId";
		sql += sql_orderby;
		sql += " UNION ";//end status comment

		/* *
		 * birthday
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", Notif.ReadStatus AS flag"
			+", (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifPostBirthday) + "' "
				+") AS text"
		;
		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=1"
		;
		sql += sql_groupby +",UserAll._id";
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * broadcast
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyBroadcast) + " ' || UserAll.NickName"
					+" ELSE "
					+"(UserAll.NickName"
					+" ||' "
					+ r.getString(R.string.strNotifMidOneBroadcast) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=2"
		;
		// Broadcasts are grouped by sender, so a group lists its count and the sender's nickname;
		// a single broadcast quotes its content.
		sql += sql_groupby +",Notif.ProfileId";
		sql += sql_orderby;
		sql += " UNION ";//end Broadcast

		/* *
		 * single chat
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.ReadStatus)> 1 "
				+" THEN COUNT(Notif.Content) || ' "
				+ r.getString(R.string.strNotifMidManySingleChat) + " ' || UserAll.NickName"
				+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneSingleChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=3"
		;
		sql += sql_groupby +",Notif.ProfileId";
		sql += sql_orderby;
		sql += " UNION ";//end Single chat

		/* *
		 * conference chat
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyConfChat) + " ' || Conf.ConfSubject"
					+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneConfChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from + ",Conf";
		sql += sql_where
			+ " AND Notif.RefId=Conf._id"
			+ " AND Notif.AppTypeId=4"
		;
		// Grouping by Conf._id gives one row per conference per date, and the many-message text
		// names the conference subject.
		sql += sql_groupby +",Conf._id";
		sql += sql_orderby;
		sql += " UNION ";//end Conference chat

		/* *
		 * forum chat
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyForumChat) + " ' || ForumThread.Title"
				+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneForumChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from + ",ForumThread";
		sql += sql_where
			+ " AND Notif.RefId=ForumThread._id"
			+ " AND Notif.AppTypeId=5"
		;
		// Forum messages are split per thread and per sender within each date.
		sql += sql_groupby +",Notif.RefId"
			+",Notif.ProfileId"
		;
		sql += sql_orderby;
		sql += " UNION ";//end forum chat

		/* *
		 * friend req in
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN "
						+" (COUNT(Notif.Content)"
						+" ||' " + r.getString(R.string.strNotifPostManyFriendReqIn) + " '"
						+")"
				+" ELSE "
					+" (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifPostOneFriendReqIn)
					+" '"
					+")"
				+"END AS text"
		;

		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=6"
		;
		// Grouping by AppTypeId while the WHERE allows only type 6 collapses all incoming friend
		// requests for a date into one row.
		sql += sql_groupby +",Notif.AppTypeId";
		sql += sql_orderby;
		sql += " UNION ";//end friend req in

		/* *
		 * friend req accepted
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN "
						+" (COUNT(Notif.Content)"
						+" ||' " + r.getString(R.string.strNotifPostManyFriendReqAccepted) + " '"
						+")"
				+" ELSE "
					+" (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifPostOneFriendReqAccepted)
					+" '"
					+")"
				+"END AS text"
		;
		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=7"
		;
		sql += sql_groupby +",Notif.AppTypeId";
		sql += sql_orderby;
		sql += " UNION ";//end friend req accepted

		/* *
		 * Group request, invitation and kick (types 8, 9, 10).
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN "
					+" (COUNT(Notif.Content)"
					+" ||' " + r.getString(R.string.strNotifMidManyGroupRequest) + "') "
					+" ELSE "
					+" (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneGroupRequest) + " \"'"
					+"|| Grup.Name"
					+" || '\"') "
				+"END AS text"
		;

		sql += sql_from + ",Grup";
		sql += sql_where
			+" AND Notif.RefId=Grup._id"
			+" AND ("
				+ "Notif.AppTypeId=10"
				+" OR Notif.AppTypeId=9"
				+" OR Notif.AppTypeId=8"
			+")"
		;

		sql += sql_groupby +",Notif.AppTypeId";
		sql += sql_orderby;
		sql += " UNION ";//end group req

		/* *
		 * Group topic.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN "
					+"'" + r.getString(R.string.strNotifPreGroupTopic) + "'"
					+" || COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyGroupChat) + " ' || "
					+"GrupTopic.Topic"
				+" ELSE "
					+"'" + r.getString(R.string.strNotifPreGroupTopic) + "'"
					+" || (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneGroupChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from + ",GrupTopic";
		sql += sql_where
			+" AND Notif.RefId=GrupTopic._id"
			+" AND Notif.AppTypeId=11"
		;

		// One row per topic per date.
		sql += sql_groupby +",GrupTopic._id";
		sql += sql_orderby;
		sql += " UNION ";//End Group topic

		/* *
		 * Group picture
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN "
					+"'" + r.getString(R.string.strNotifPreGroupPicture) + "'"
					+" || COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyGroupChat) + " ' || "
					+"GrupPicture.Title"
				+" ELSE "
					+"'" + r.getString(R.string.strNotifPreGroupPicture) + "'"
					+" || (UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneGroupChat)
					+" \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from + ",GrupPicture";
		sql += sql_where
			+" AND Notif.RefId=GrupPicture._id"
			+" AND Notif.AppTypeId=12"
		;

		// One row per picture per date, titled with GrupPicture.Title when there are several.
		sql += sql_groupby +",GrupPicture._id";
		sql += sql_orderby;
		sql += " UNION ";//End Group Picture

		/* *
		 * added to forum chat
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyForumChat) + " ' || ForumThread.Title"
				+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneForumChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;
		sql += sql_from + ",ForumThread";
		sql += sql_where
			+" AND Notif.RefId=ForumThread._id"
			+" AND Notif.AppTypeId=13"
		;
		sql += sql_groupby +",Notif.AppTypeId";
		sql += sql_orderby;
		sql += " UNION ";//end added to forum chat

		/* *
		 * friend suggestion
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
			+"UserAll.NickName"
			+" ||' " + r.getString(R.string.strNotifPostFriendSuggest) + "' "
			+" AS text"
		;
		sql += sql_from;
		sql += sql_where
			+" AND Notif.AppTypeId=14"
		;
		sql += sql_groupby +",Notif.ProfileId"
			+",Notif.AppTypeId"
		;
		sql += sql_orderby;
		sql += " UNION ";//friend suggestion

		/* *
		 * conference added
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", '" + r.getString(R.string.strNotifPostAddConference)
			+" ' || Conf.ConfSubject"
			+" AS text"
		;

		sql += sql_from+",Conf";
		sql += sql_where
			+" AND Notif.RefId=Conf._id"
			+" AND Notif.AppTypeId=15"
		;

		sql += sql_groupby +",Conf._id";
		sql += sql_orderby;
		sql += " UNION ";//conference added

		/* *
		 * Follow
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
				+"UserAll.NickName"
				+" || ' "
				+ r.getString(R.string.strNotifPostFollow)
		+"' AS text"
		;

		sql += sql_from;
		sql += sql_where
			+" AND Notif.ProfileId=UserAll._id"
			+" AND Notif.AppTypeId=17"
		;

		// One row per followed-by user per date; the extra ProfileId condition repeats the one
		// already in sql_where.
		sql += sql_groupby +",UserAll._id";
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * single stranger chat
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.ReadStatus)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyStrangerChat) + " ' || UserAll.NickName"
				+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneStrangerChat) + " \"'"
					+"|| Notif.Content"
					+"||'\"') "
				+"END AS text"
		;

		sql += sql_from;
		sql += sql_where
			+" AND Notif.ProfileId=UserAll._id"
			+" AND Notif.AppTypeId=18"
		;

		// Stranger chats are grouped per user per date, mirroring the single-chat branch but under
		// type 18.
		sql += sql_groupby +",UserAll._id";
		sql += sql_orderby;
		sql += " UNION ";//end Single stranger chat

		/* *
		 * status like
		 * *
		 */
		sql += sql_select
			+", RecentUpdate.Type || '-' ||RecentUpdate.Content AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.Content)> 1 "
				+" THEN COUNT(Notif.Content) || ' "
				+ r.getString(R.string.strNotifMidManyLike)
				+" ' "
				+" ELSE "
					+"(UserAll.NickName ||' "
					+ r.getString(R.string.strNotifMidOneLike)
					+" ') "
				+"END AS text"
		;

		sql += sql_from
			+",RecentUpdateComment"
			+",RecentUpdate"
		;

		sql += sql_where
			+" AND Notif.RefId=RecentUpdateComment._id"
			+" AND RecentUpdateComment.RecentUpdateId=RecentUpdate._id"
			+" AND Notif.AppTypeId=19"
		;

		sql += sql_groupby +",RecentUpdateComment.RecentUpdateId";
		sql += sql_orderby;
		sql += " UNION ";//end status like

		/* *
		 * gallery comment
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
				+", case when COUNT(Notif.ReadStatus)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
						+ r.getString(R.string.strNotifMidManyGalleryComment) + "'"
					+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneGalleryComment)
				+"') END AS text"
		;

		sql += sql_from + ",UserPictureComment";
		sql += sql_where
			+" AND Notif.RefId=UserPictureComment._id"
			+" AND Notif.ProfileId=UserAll._id"
			+" AND Notif.AppTypeId=20"
		;

		// Grouping by the picture id instead of the comment id gathers all comments on one picture
		// within a date into one row.
		sql += sql_groupby +",UserPictureComment.UserPictureId";//use userPicture id as group
		sql += sql_orderby;
		sql += " UNION ";//end of gallery comment

		/* *
		 * gallery like
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", case when COUNT(Notif.ReadStatus)> 1 "
					+" THEN COUNT(Notif.Content) || ' "
					+ r.getString(R.string.strNotifMidManyGalleryLike) + "'"
				+" ELSE "
					+"(UserAll.NickName"
					+" ||' " + r.getString(R.string.strNotifMidOneGalleryLike)
					+"') "
				+"END AS text"
		;
		sql += sql_from + ",UserPictureComment";
		sql += sql_where
			+" AND Notif.RefId=UserPictureComment._id"
			+" AND Notif.ProfileId=UserAll._id"
			+" AND Notif.AppTypeId=21"
		;

		// Gallery likes join UserPictureComment the same way as gallery comments and are grouped
		// per picture per date.
		sql += sql_groupby +",UserPictureComment.UserPictureId";
		sql += sql_orderby;
		sql += " UNION ";//end of gallery like

		/* *
		 * contact found in phonebook
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
			+"UserAll.NickName"
			+" ||' " + r.getString(R.string.strNotifPostPhonebook) + "'"
			+" AS text"
		;
		sql += sql_from;
		sql += sql_where
			+" AND Notif.ProfileId=UserAll._id"
			+" AND Notif.AppTypeId=22"
		;

		// Only the date groups these rows, so all phonebook matches for a date form one row with
		// the nickname of one of them.
		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";//end of phonebook

		/* *
		 * Verified profile.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", Notif.ReadStatus"
			+" AS flag"
			+", '" + r.getString(R.string.infoProfileVerified) + "'"
				+" AS text"

			+" FROM Notif"
			+" WHERE Notif.AppTypeId=23"
			+ sql_wrap_post
		;
		sql += " UNION ";// end of Verified profile

		/* *
		 * Not verified profile.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", Notif.ReadStatus"
			+" AS flag"
			+", '" + r.getString(R.string.infoProfileNotVerified) + "'"
				+" AS text"

			+" FROM Notif"
			+" WHERE Notif.AppTypeId=24"
			+ sql_wrap_post
		;
		sql += " UNION ";// end of Notverified profile

		/* *
		 * Rate thread.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXRateThread) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		// The JENIS_X-style branches from here on build their own WHERE without sql_where's
		// UserAll condition and group by date only, so each type gives at most one row per date.
		sql += " WHERE Notif.AppTypeId=101";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";//end of rate thread

		/* *
		 * Rate comment added.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXAddComment) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=102";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";

		// Type 103 shows the same strNotifXAddComment text as type 102.
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXAddComment) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=103";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";//end of rate comment added

		/* *
		 * Rate comment removed.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXRemoveComment) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=104";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";//end of rate comment removed

		/* *
		 * Gallery liked.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXLike) + " "
					+ r.getString(R.string.galeri) + "'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=105";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * Unlike.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXUnlike) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=106";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * Add comment Ping gallery
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXAddComment) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=107";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * Delete comment Ping gallery
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXRemoveComment) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=108";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";

		/* *
		 * Like gallery
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXLike) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=109";

		sql += sql_groupby;
		sql += sql_orderby;
		sql += " UNION ";//end of Like gallery

		/* *
		 * Unlike Ping Gallery.
		 * *
		 */
		sql += sql_select
			+", '' AS additionalInfo"
			+", MIN(Notif.ReadStatus) AS flag"
			+", "
					+"' "
					+ r.getString(R.string.strNotifXUnlike) + " \"'"
					+"|| Notif.Content"
					+"||'\"'"
				+" AS text"
		;
		sql += sql_from;
		sql += " WHERE Notif.AppTypeId=110";

		sql += sql_groupby;
		sql += sql_orderby;

		// Closes the outer wrapper and sorts the union of all branches by datetime, newest first.
		// This outer ORDER BY, not the per-branch ones, sets the order the list shows.
		return sql + ")ORDER BY datetime DESC";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// Only clicks from the notification list are handled.
		if(parent.equals(lv)) {
			// The query exposes Notif._id as _id, so id points back to a real Notif row. For a
			// grouped line that is one member of the group. The long is cast to int for the
			// lookup.
			final Notif notif = dba.query_byID(Notif.class, new Tbl_Notif().getUri(), (int)id);
			// A null result, for example when the row no longer exists, makes the click do
			// nothing.
			if(notif != null) {
				// notif_getOCL builds a click listener from the notification's type, profile and
				// reference ids, and it is run right away with the list as its view.
				ActionController.notif_getOCL(notif.APP_TYPE_ID, notif.PROFILE_ID, notif.REFERENCE_ID).onClick(lv);
			}
		}
	}
}
