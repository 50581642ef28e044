/*
 * Routes content URIs to the SQLite tables held by DBHelper, to a combined user list, and to raw
 * SQL. A static block gives each table name a match code equal to its index, then appends codes
 * for UserAll, SQL_query and SQL_raw. The query, insert, delete and update methods each look up
 * that code and reject unknown URIs. For ordinary tables they use the URI's last path segment as
 * the table name. Writes notify observers of the written URI, and notifyChange forwards some
 * changes to related tables. onCreate must run before any other call, since it creates the
 * DBHelper every method uses.
 */
package com.vallarel.sirklet.db;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.vallarel.sirklet.db.tables.Tbl_Conf;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Member;
import com.vallarel.sirklet.db.tables.Tbl_Conf_Message;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowUser;
import com.vallarel.sirklet.db.tables.Tbl_Flw_FollowedBy;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValue;
import com.vallarel.sirklet.db.tables.Tbl_Frm_ThreadSearchValueDetail;
import com.vallarel.sirklet.db.tables.Tbl_Frnd;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Group;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_GroupMember;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Invitation;
import com.vallarel.sirklet.db.tables.Tbl_Frnd_Request;
import com.vallarel.sirklet.db.tables.Tbl_Glr_User;
import com.vallarel.sirklet.db.tables.Tbl_Glr_UserPicture;
import com.vallarel.sirklet.db.tables.Tbl_Grp;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Member;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberInvitation;
import com.vallarel.sirklet.db.tables.Tbl_Grp_MemberRequest;
import com.vallarel.sirklet.db.tables.Tbl_Grp_Topic;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdate;
import com.vallarel.sirklet.db.tables.Tbl_RecentUpdateComment;
import com.vallarel.sirklet.db.tables.Tbl_UserProfile;
import com.vallarel.sirklet.db.tables.Tbl_UserProfileTemp;

import java.util.HashMap;

/**
 * ContentProvider giving access to the database tables, the combined UserAll
 * user list and raw SQL queries/statements.
 */
@SuppressLint("NewApi")
public class DBProvider extends ContentProvider {
	/**
	 * Gates whether a SQL_raw URI passed to query actually executes its statement.
	 */
	private static final boolean CONFIG_RAW_SQL_PERMIT = true;
    private static final String AUTHORITY = "com.vallarel.sirklet.db.DBProvider";
    private static final String SQL_QUERY = "SQL_query";
    private static final String SQL_RAW = "SQL_raw";
    /**
     * ContentValues key that insert and update read and then remove, so it never reaches the table
     * as a column; a true value suppresses the change notification.
     */
    public static final String KEY_CANCEL_NOTIFY_URI = "isNotifyUri";
    /**
     * Table URIs are this prefix followed by the table name, matching the single-segment paths the
     * static block registers.
     */
    public static final String Uri_preString = "content://" + AUTHORITY + "/";
    public static final String USER_ALL = "UserAll";
    /**
     * The same name serves as the temp view created by initView_userAll and as the alias of the
     * derived table in SQL_USER_ALL.
     */
    public static final String VIEW_USER_ALL = USER_ALL;
    /**
     * Matches the 'fromTable' column alias in the user union, which tells which source table each
     * row came from.
     */
    public static final String CT_FROMTABLE = "fromTable";
	public static final Uri URI_USER_ALL = Uri.parse(Uri_preString + USER_ALL);
    public static final Uri URI_SQL_QUERY = Uri.parse(Uri_preString + SQL_QUERY);
    public static final Uri URI_SQL_RAW = Uri.parse(Uri_preString + SQL_RAW);
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps each match code to its name; membership in this map is the check that rejects unknown
     * URIs.
     */
    private static final HashMap<Integer, String> UMC_List;
    private DBHelper mDB;
    
    static {
		// Reads Table_Names by indices taken from Table_Classes' length, so both arrays must line
		// up entry for entry.
		int table_num = DBHelper.Table_Classes.length;
		UMC_List = new HashMap<>();
		for (int i = 0; i < table_num; i++) {
			UMC_List.put(i, DBHelper.Table_Names[i]);
			sURIMatcher.addURI(AUTHORITY, DBHelper.Table_Names[i], i);
		}
		// Each addURI runs before its put, so the current size is the next free code. With 30
		// tables (codes 0 to 29), UserAll gets 30, SQL_query 31 and SQL_raw 32.
		sURIMatcher.addURI(AUTHORITY, USER_ALL, UMC_List.size());
		UMC_List.put(UMC_List.size(), USER_ALL);
		sURIMatcher.addURI(AUTHORITY, SQL_QUERY, UMC_List.size());
		UMC_List.put(UMC_List.size(), SQL_QUERY);
		sURIMatcher.addURI(AUTHORITY, SQL_RAW, UMC_List.size());
		UMC_List.put(UMC_List.size(), SQL_RAW);
	}
    
    @Override
    public boolean onCreate() {
        mDB = new DBHelper(getContext());
        return true;
    }
    
    @Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
						String sortOrder) {
        // Opens a readable database; the SQL_raw branch below replaces it with the writable one.
        SQLiteDatabase db = mDB.getReadableDatabase();
        // UriMatcher returns NO_MATCH (-1) for unregistered paths, and -1 is never a map key, so
        // the check below throws.
        int UMC_Code = sURIMatcher.match(uri);

		// Check if the uri is one of the known codes
		if (!UMC_List.containsKey(UMC_Code)) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
        String table = UMC_List.get(UMC_Code);
        
		// A sort order of the form "LIMIT <limit>" is used as the query limit
		// instead of a sort order.
		String limit = null;
		if (sortOrder != null) {
			sortOrder = sortOrder.trim();
			// Example: "LIMIT 20" gives limit "20" and a null sort order. A bare "LIMIT " trims to
			// "LIMIT", fails startsWith, and is passed on as a sort order.
			if (sortOrder.startsWith("LIMIT ") && sortOrder.length() > 6) {
				limit = sortOrder.substring(6);
				sortOrder = null;
			}
		}
        Cursor cursor;
        
        // Check if it's User all, raw SQL or a normal table.
        if (table.equals(USER_ALL)) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // Runs over the parenthesised union, so projection, selection and sort refer to the
            // union's columns, including fromTable.
            queryBuilder.setTables(SQL_USER_ALL);
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } else if (table.equals(SQL_QUERY)) {
			// The selection holds a complete SELECT statement and no arguments are bound;
			// selectionArgs[0], if given, is read only as a URI string to observe.
			cursor = db.rawQuery(selection, null);
			// set the uri to observe if the first argument is given.
			if (selectionArgs != null && selectionArgs.length > 0) {
				Uri notifUri = Uri.parse(selectionArgs[0]);
				cursor.setNotificationUri(getContext().getContentResolver(), notifUri);
			}
			
        } else if (table.equals(SQL_RAW)) {
            if (CONFIG_RAW_SQL_PERMIT) {
            	// Needs the writable database because the statement may modify data. The result is
            	// always a null cursor, so callers must not read one.
            	db = mDB.getWritableDatabase();
            	db.execSQL(selection);
                cursor = null;
            }
        } else {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // The table name comes from the URI path, so it only works for the single-segment
            // table URIs registered above.
            queryBuilder.setTables(uri.getLastPathSegment());
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }

    @Override
	public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        int UMC_Code = sURIMatcher.match(uri);
        Uri insertedUri = null;
        // A Boolean, not a boolean, because getAsBoolean returns null when the key is absent; null
        // is treated as "notify".
        Boolean cancelNotify = false;
		if (!UMC_List.containsKey(UMC_Code)) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		String table = UMC_List.get(UMC_Code);
		// For SQL_query and SQL_raw URIs, nothing is written and null is returned.
		if (table.equals(SQL_QUERY) || table.equals(SQL_RAW)) {
			// DO Nothing
		} else {
			// For table URIs, values must be non-null, since it is read here before insertion.
			cancelNotify = values.getAsBoolean(KEY_CANCEL_NOTIFY_URI);
			values.remove(KEY_CANCEL_NOTIFY_URI);
			long id = db.insert(uri.getLastPathSegment(), null, values);
			// SQLiteDatabase.insert returns -1 on failure, which leads to the SQLException below.
			// An id of 0 also takes that path.
			if (id > 0) {
				if (cancelNotify == null || !cancelNotify)
					notifyChange(uri, null);
				// Example: a row id of 5 on the UserProfile URI returns that URI with "/5"
				// appended.
				insertedUri = ContentUris.withAppendedId(uri, id);
			} else
				throw new SQLException("Failed to insert row into " + uri);
		}
       
        return insertedUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase sqlDB = mDB.getWritableDatabase();
        int UMC_Code = sURIMatcher.match(uri);
        int num = 0;
		if (!UMC_List.containsKey(UMC_Code)) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
        
        String table = UMC_List.get(UMC_Code);
		if (table.equals(SQL_QUERY) || table.equals(SQL_RAW)) {
			// DO Nothing
		} else {
			// delete accepts no cancel key and notifies even when zero rows were removed.
			num = sqlDB.delete(uri.getLastPathSegment(), selection, selectionArgs);
			notifyChange(uri, null);
		}
        return num;
    }
    
    @Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mDB.getWritableDatabase();
        int UMC_Code = sURIMatcher.match(uri);
        int rowsUpdated = 0;
		if (!UMC_List.containsKey(UMC_Code)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String table = UMC_List.get(UMC_Code);
		if (table.equals(SQL_QUERY) || table.equals(SQL_RAW)) {
			// DO Nothing
		} else {
			Boolean cancelNotify;
			cancelNotify = values.getAsBoolean(KEY_CANCEL_NOTIFY_URI);
			values.remove(KEY_CANCEL_NOTIFY_URI);
			// The cancel key was removed first so that update does not try to write it as a
			// column.
			rowsUpdated = db.update(uri.getLastPathSegment(), values, where, whereArgs);
			// Observers are told only when at least one row actually changed.
			if (rowsUpdated > 0) {
				if (cancelNotify == null || !cancelNotify)
					notifyChange(uri, null);
			}
		}
        return rowsUpdated;
    }
    
    /**
     * Sends the change for the URI itself, then at most one group of extra URIs, because the
     * checks form a single if/else chain. Frnd_Group and Frnd_GroupMember notify each other. This
     * cannot loop, because the extra notifications go straight to the resolver rather than back
     * through this method.
     */
    public void notifyChange(Uri uri, ContentObserver observer) {
    	getContext().getContentResolver().notifyChange(uri, observer);
    	// notify more uri if necessary //
    	if (uri.equals(new Tbl_RecentUpdateComment().getUri())) {
    		getContext().getContentResolver().notifyChange(new Tbl_RecentUpdate().getUri(), observer);
    	} else if (uri.equals(new Tbl_Frnd_GroupMember().getUri())) {
    		getContext().getContentResolver().notifyChange(new Tbl_Frnd_Group().getUri(), observer);
    	} else if (uri.equals(new Tbl_Frnd_Group().getUri())) {
    		getContext().getContentResolver().notifyChange(new Tbl_Frnd_GroupMember().getUri(), observer);
    	} else if (uri.equals(new Tbl_Frnd_Invitation().getUri())) {
			// Changes to friend invitations, requests and friends all refresh both profile tables,
			// since either may hold the affected user.
			getContext().getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), observer);
			getContext().getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), observer);
		} else if (uri.equals(new Tbl_Frnd_Request().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), observer);
			getContext().getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), observer);
		} else if (uri.equals(new Tbl_Frnd().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_UserProfile().getUri(), observer);
			getContext().getContentResolver().notifyChange(new Tbl_UserProfileTemp().getUri(), observer);
		} else if (uri.equals(new Tbl_Conf_Member().getUri())) {
			// Both member and message changes are reported on the Conf URI, so observers of that
			// table see activity in its child tables.
			getContext().getContentResolver().notifyChange(new Tbl_Conf().getUri(), observer);
		} else if (uri.equals(new Tbl_Conf_Message().getUri())){
    		getContext().getContentResolver().notifyChange(new Tbl_Conf().getUri(), observer);
    	} else if (uri.equals(new Tbl_Frm_ThreadSearchValue().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_Frm_ThreadSearchValueDetail().getUri(), observer);
		} else if (uri.equals(new Tbl_Grp().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_Grp_MemberInvitation().getUri(), observer);
		} else if (uri.equals(new Tbl_Grp_MemberRequest().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_Grp_Member().getUri(), observer);
		} else if (uri.equals(new Tbl_Grp_Topic().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_Grp().getUri(), observer);
		} else if (uri.equals(new Tbl_Glr_UserPicture().getUri())) {
			getContext().getContentResolver().notifyChange(new Tbl_Glr_User().getUri(), observer);
		} else if (uri.equals(new Tbl_Flw_FollowUser().getUri())){
    		getContext().getContentResolver().notifyChange(new Tbl_Flw_FollowedBy().getUri(), observer);
    	}
    }


    // Union of UserProfileTmp (rows not yet in UserProfile), UserProfile and UserData, one row per _id
    public static final String SQL_USER_ALL_INNER = "SELECT * FROM ( SELECT UserProfileTmp._id, UserProfileTmp.ActiveStatus, UserProfileTmp.UserId, UserProfileTmp.PIN, UserProfileTmp.FullName, UserProfileTmp.NickName, UserProfileTmp.RelationStatus, UserProfileTmp.Picture, UserProfileTmp.BirthDate, UserProfileTmp.RegisterDate, UserProfileTmp.BirthPlace, UserProfileTmp.Verification, UserProfileTmp.Gender, UserProfileTmp.Address, UserProfileTmp.Email, UserProfileTmp.Phone, UserProfileTmp.NIK, UserProfileTmp.Location, UserProfileTmp.SchoolName1, UserProfileTmp.SchoolName2, UserProfileTmp.SchoolName3, UserProfileTmp.ChatForumStatus, UserProfileTmp.AvailableStatus, UserProfileTmp.TimeLinePicture, UserProfileTmp.LastUpdateStatus, UserProfileTmp.ForumBlock, UserProfileTmp.FollowersCount, UserProfileTmp.FollowingCount, UserProfileTmp.UserDistance, 'UserProfileTmp' as fromTable FROM UserProfileTmp WHERE UserProfileTmp._id NOT IN (SELECT UserProfile._id FROM UserProfile) UNION  SELECT UserProfile._id, UserProfile.ActiveStatus, UserProfile.UserId, UserProfile.PIN, UserProfile.FullName, UserProfile.NickName, UserProfile.RelationStatus, UserProfile.Picture, UserProfile.BirthDate, UserProfile.RegisterDate, UserProfile.BirthPlace, UserProfile.Verification, UserProfile.Gender, UserProfile.Address, UserProfile.Email, UserProfile.Phone, UserProfile.NIK, UserProfile.Location, UserProfile.SchoolName1, UserProfile.SchoolName2, UserProfile.SchoolName3, UserProfile.ChatForumStatus, UserProfile.AvailableStatus, UserProfile.TimeLinePicture, UserProfile.LastUpdateStatus, UserProfile.ForumBlock, UserProfile.FollowersCount, UserProfile.FollowingCount, UserProfile.UserDistance, 'UserProfile' as fromTable FROM UserProfile UNION  SELECT UserData._id, UserData.ActiveStatus, UserData.UserId, UserData.PIN, UserData.FullName, UserData.NickName, UserData.RelationStatus, UserData.Picture, UserData.BirthDate, UserData.RegisterDate, UserData.BirthPlace, UserData.Verification, UserData.Gender, UserData.Address, UserData.Email, UserData.Phone, UserData.NIK, UserData.Location, UserData.SchoolName1, UserData.SchoolName2, UserData.SchoolName3, UserData.ChatForumStatus, UserData.AvailableStatus, UserData.TimeLinePicture, UserData.LastUpdateStatus, UserData.ForumBlock, UserData.FollowersCount, UserData.FollowingCount, '' AS UserDistance, 'UserData' as fromTable FROM UserData) as innerUnion GROUP BY innerUnion._id";
    /**
     * Inside the inner query, UNION drops identical rows, and GROUP BY _id keeps one row per id
     * when several sources share it. Which source's bare columns survive is left to SQLite.
     * UserData rows carry an empty UserDistance. The wrapped form gives the query builder a FROM
     * clause aliased UserAll.
     */
    public static final String SQL_USER_ALL = "(" + SQL_USER_ALL_INNER + ") AS " + USER_ALL;
    /**
     * A temp view exists only on the connection that created it, so it must be recreated for each
     * new connection.
     */
    private static final String SQL_VIEW_USER_ALL = "CREATE TEMP VIEW " + VIEW_USER_ALL + " AS " + SQL_USER_ALL_INNER;
    
    public static void initView_userAll(DBAccess dba) {
    	// The drop comes first because CREATE TEMP VIEW fails when the view already exists.
    	dba.rawSQL("DROP VIEW IF EXISTS "+VIEW_USER_ALL+"");
    	dba.rawSQL(SQL_VIEW_USER_ALL);
    }
}
