/*
 * Wraps a ContentResolver so callers read, write and remove rows by content URI, with DBMapper
 * turning cursors into typed lists and objects into ContentValues. The list-returning queries
 * allocate a list and call the in-place overload of the same name, while the _byID, _byServerID
 * and short update and delete variants fill in selection arguments and delegate. Writes can carry
 * an isNotifyUri entry to steer change notification. Static helpers wipe and reseed the database
 * and pick an unused temporary id.
 */
package com.vallarel.sirklet.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vallarel.sirklet.ActionController;
import com.vallarel.sirklet.SirkletApplication;
import com.vallarel.sirklet.dbmapper.DBMapper;

import java.util.ArrayList;

public class DBAccess {
	/**
	 * The same prefix is written out literally in getIdTmp, so the two must be kept in step.
	 */
	public static final String tmpId = "tmp_";
	
	/**
	 * Set once by a constructor and used by every instance method, so a DBAccess stays tied to the
	 * resolver it was built with.
	 */
	private ContentResolver cr = null;

	public DBAccess(ContentResolver inCR) {
		cr = inCR;
	}

	public DBAccess(Context inCxt) {
		cr = inCxt.getContentResolver();
	}


	// Query *****************************************************

	public <T> ArrayList<T> query(Class<? extends T> class_, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// The five list-returning query methods each make a new list and hand it to the in-place
		// overload.
		ArrayList<T> r = new ArrayList<T>();
		query(class_, r, uri, projection, selection, selectionArgs, sortOrder);
		return r;
	}

	public <T> ArrayList<T> query_all(Class<? extends T> class_, Uri uri) {
		ArrayList<T> r = new ArrayList<T>();
		query_all(class_, r, uri);
		return r;
	}

	public <T> ArrayList<T> query_sort(Class<? extends T> class_, Uri uri, String sortOrder) {
		ArrayList<T> r = new ArrayList<T>();
		query_sort(class_, r, uri, sortOrder);
		return r;
	}

	public <T> ArrayList<T> query_proj(Class<? extends T> class_, Uri uri, String[] projection) {
		ArrayList<T> r = new ArrayList<T>();
		query_proj(class_, r, uri, projection);
		return r;
	}

	public <T> ArrayList<T> query_where(Class<? extends T> class_, Uri uri, String selection,
			String[] selectionArgs) {
		ArrayList<T> r = new ArrayList<T>();
		query_where(class_, r, uri, selection, selectionArgs);
		return r;
	}

	public <T> void query(Class<? extends T> class_, ArrayList<T> r, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// Clearing first means a reused list holds only this query's rows instead of adding to an
		// earlier result.
		r.clear();
		Cursor c = cr.query(uri, projection, selection, selectionArgs, sortOrder);
		new DBMapper<T>().serialize(c, class_, r);
		c.close();
	}

	public <T> void query_all(Class<? extends T> class_, ArrayList<T> r, Uri uri) {
		r.clear();
		Cursor c = cr.query(uri, null, null, null, null);
		new DBMapper<T>().serialize(c, class_, r);
		c.close();
	}

	public <T> void query_sort(Class<? extends T> class_, ArrayList<T> r, Uri uri, String sortOrder) {
		r.clear();
		Cursor c = cr.query(uri, null, null, null, sortOrder);
		new DBMapper<T>().serialize(c, class_, r);
		c.close();
	}

	public <T> void query_proj(Class<? extends T> class_, ArrayList<T> r, Uri uri,
			String[] projection) {
		r.clear();
		Cursor c = cr.query(uri, projection, null, null, null);
		new DBMapper<T>().serialize(c, class_, r);
		c.close();
	}

	public <T> void query_where(Class<? extends T> class_, ArrayList<T> r, Uri uri,
			String selection, String[] selectionArgs) {
		r.clear();
		Cursor c = cr.query(uri, null, selection, selectionArgs, null);
		new DBMapper<T>().serialize(c, class_, r);
		c.close();
	}
	

	

	// Query first *****************************************************

	public <T> T query_first(Class<? extends T> class_, Uri uri, String selection,
			String[] selectionArgs, String sortOrder) {
		T r = null;
		// LIMIT 1 rides on the sort-order string, so "Date DESC" is sent as "Date DESC LIMIT 1"
		// and yields at most one row when the provider puts that text at the end of the statement;
		// no row gives null.
		ArrayList<T> pre_r = query(class_, uri, null, selection, selectionArgs, sortOrder
				+ " LIMIT 1");
		if (pre_r.size() > 0)
			r = pre_r.get(0);
		return r;
	}

	public <T> T query_byID(Class<? extends T> class_, Uri uri, long id) {
		T r = null;
		// The id is bound as text through the ? placeholder, and the sort argument holds only the
		// LIMIT, so no ordering is requested.
		ArrayList<T> pre_r = query(class_, uri, null, "_id=?", new String[] { String.valueOf(id) },
				" LIMIT 1");
		if (pre_r.size() > 0)
			r = pre_r.get(0);
		return r;
	}
	
	public <T> T query_byServerID(Class<? extends T> class_, Uri uri, int id) {
		T r = null;
		ArrayList<T> pre_r = query(class_, uri, null, "ServerId=?", new String[] { String.valueOf(id) },
				" LIMIT 1");
		if (pre_r.size() > 0)
			r = pre_r.get(0);
		return r;
	}
	
	// isEmpty *****************************************************
	
	public boolean query_isEmpty(Uri uri, String selection, String[] selectionArgs) {
		Cursor c = cr.query(uri, null, selection, selectionArgs, " LIMIT 1");
		// moveToFirst fails only on a cursor with no row, so true means nothing matched.
		boolean r = !c.moveToFirst();
		c.close();
		return r;
	}	
	public boolean query_isEmpty(Uri uri) {
		return query_isEmpty(uri, null, null);
	}
	

	// Count *****************************************************
	
	public int query_count(Uri uri) {
		int r = query_count(uri, null, null);
		return r;
	}
	public int query_count(Uri uri, String selection, String[] selectionArgs) {
		int r = 0;
		// With COUNT(*) as the only column the single row's first value is the count; a cursor
		// with no row leaves 0.
		Cursor c = cr.query(uri, new String[]{"COUNT(*)"}, selection, selectionArgs, null);
		if(c.moveToFirst()){
			r = c.getInt(0);
		}
		c.close();
		return r;
	}
	

	// rawQuery *****************************************************
	
	public Cursor rawQuery(String sql) {
		// The SQL text travels in the selection argument to URI_SQL_QUERY; the cursor is returned
		// open, so the caller must close it.
		Cursor c = cr.query(DBProvider.URI_SQL_QUERY, null, sql, null, null);
		return c;
	}

	public void rawSQL(String sql) {
		cr.query(DBProvider.URI_SQL_RAW, null, sql, null, null);
	}


	// Insert
	
	public <T> int insert(Uri uri, T t){
		return insert(uri, t, true);
	}	
	public <T> int insert(Uri uri, T t, boolean isNotify) {
		// -1 stays the result when parseId throws, for example on a null URI or a last segment
		// that is not a number.
		int r = -1;
		ContentValues cv = new DBMapper<T>().serialize(t);
		// The key is added only when notification is unwanted, so a default insert sends just the
		// mapped columns.
		if(!isNotify) cv.put("isNotifyUri", true);
		Uri u = cr.insert(uri, cv);
		try {
			r = (int) ContentUris.parseId(u);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	public long insert(Uri uri, ContentValues values){
		Uri rUri = cr.insert(uri, values);

        // Unlike the generic insert, this overload reports failure as 0: a null URI or a
        // non-numeric last segment falls through to the final return.
        if (rUri != null){
            String str_id = rUri.getLastPathSegment();
            try{
                return Long.parseLong(str_id);
            }
            catch (NumberFormatException e){
            }
        }
        return 0;
	}
	
	public long insert(Uri uri, ContentValues values, boolean isNotify){
		if(!isNotify) values.put("isNotifyUri", true);
		Uri rUri = cr.insert(uri, values);

        if (rUri != null){
            String str_id = rUri.getLastPathSegment();
            try{
                return Long.parseLong(str_id);
            }
            catch (NumberFormatException e){
            }
        }
        return 0;
	}

	public <T> long[] insert(Uri uri, T[] t) {
		long[] r = new long[t.length];
		for (int i = 0; i < t.length; i++) {
			// Only the last element uses the default insert; for three items the first two carry
			// the isNotifyUri flag and the third does not. An empty array gives an empty result.
			if(i==t.length-1) r[i] = insert(uri, t[i]);
			else r[i] = insert(uri, t[i], false);
		}
		return r;
	}

	public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
		return cr.update(uri, cv, selection, selectionArgs);
	}


	// Delete ******************************************************
	
	public int delete(Uri uri, String selection, String[] args) {
		return cr.delete(uri, selection, args);
	}

	public int delete_table(Uri uri) {
		int r = delete(uri, null, null);
		return r;
	}
	public int delete_byID(Uri uri, long id) {
		return delete(uri, "_id=?", new String[] { id + "" });
	}
	public int delete_all() {
		int r = 0;
		for (int i = 0; i < DBHelper.Table_Names.length; i++) {
			// Each name in DBHelper.Table_Names becomes a URI under the DBProvider authority, and
			// the per-table delete counts are summed.
			String s = "content://com.vallarel.sirklet.db.DBProvider/" + DBHelper.Table_Names[i];
			Uri tableUri = Uri.parse(s);
			r += cr.delete(tableUri, null, null);
		}
		
		// cleanup all utility
		ActionController.clearPID();
		ActionController.clearPIN();
		
		return r;
	}
	
	
	// Update *****************************************************
	
	public <T> int update(Uri uri, T t, String[] projection, String selection,
			String[] selectionArgs, boolean isNotify) {
		ContentValues cv = new DBMapper<T>().serialize(t, projection);
		// Unlike insert, update always sends isNotifyUri, holding the inverse of isNotify: true
		// stores false and false stores true.
		cv.put("isNotifyUri", !isNotify);
		return cr.update(uri, cv, selection, selectionArgs);
	}
	
	public <T> int update(Uri uri, T t, String[] projection, String selection, String[] args) {
		int r = update(uri, t, projection, selection, args, true);
		return r;
	}
	public <T> int update_byID(Uri uri, T t, String[] projection, int id, boolean isNotify) {
		return update(uri, t, projection, "_id=?", new String[] { String.valueOf(id) }, isNotify);
	}
	public <T> int update_byID(Uri uri, T t, String[] projection, int id) {
		return update_byID(uri, t, projection, id, true);
	}
	
	public <T> int update_byServerID(Uri uri, T t, String[] projection, int id, boolean isNotify) {
		return update(uri, t, projection, "Serverid=?", new String[] { String.valueOf(id) }, isNotify);
	}
	public <T> int update_byServerID(Uri uri, T t, String[] projection, int id) {
		return update_byServerID(uri, t, projection, id, true);
	}
	
	
	public <T> int update_byID_ifChanged(Uri uri, T t, String[] projection,int id) {
		int r = 0;
        // The stored row is looked up through the runtime class of t; with no row for that id
        // nothing is written and 0 is returned.
        Object oldT = query_byID(t.getClass(),uri,id);
        if(oldT!=null){
        	// string
		    String sql_where = SQLWrapper.objToWhere(t);
		    // count
		    int candidate = query_count(uri, "_id="+id+ " AND " +sql_where, null);
		    // A zero count means the row with this id fails the conditions SQLWrapper.objToWhere
		    // builds from t, so it differs and is updated with notification; a matching row is
		    // left alone and 0 is returned.
		    if(candidate<=0){
		    	r = update_byID(uri, t, projection, id, true);
		    }
        }
	    return r;	
	}


	// Default data *****************************************************

	public static void insertDefaultData(Context context) {
		// IS_ALLOW_TO_VERIFYDEVICE stays false for the whole wipe and reseed and is set back to
		// true only after the helper is closed.
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = false;
		new DBAccess(context).delete_all();
		ActionController.clearPID();
		DBHelper dbh = new DBHelper(context);
		dbh.insertDefaultAll(dbh.getWritableDatabase());
		dbh.close();
		SirkletApplication.IS_ALLOW_TO_VERIFYDEVICE = true;
	}


	// Temporary id *****************************************************

	public static String getIdTmp(Context context, Uri table) {
		return getIdTmp(context.getContentResolver(), table);
	}

	// returns the first "tmp_<n>" id, counting from 1, that no row of the table uses yet
	public static String getIdTmp(ContentResolver cr, Uri table) {
		String id = "";
		Cursor cursor = cr.query(table, new String[] { "_id" }, null, null, null);
		if (cursor != null) {
			boolean isAlreadyUse = true;
			int counter = 1;
			int index = 0;
			// Each pass scans every row and compares its _id to "tmp_" plus counter, ignoring
			// case, with index counting matches; with ids "tmp_1", "TMP_2" and "7", counters 1 and
			// 2 match and counter 3 gives "tmp_3".
			while (isAlreadyUse) {
				for (int pos = 0; pos < cursor.getCount(); pos++) {
					cursor.moveToPosition(pos);
					if (cursor.getString(0).equalsIgnoreCase("tmp_" + counter)) {
						index++;
					}
				}
				if (index == 0) {
					isAlreadyUse = false;
					id = "tmp_" + counter;
				} else {
					index = 0;
					counter++;
				}
			}
			cursor.close();
			return id;
		}
		// A null cursor skips the scan and yields "tmp_1" unchecked.
		return "tmp_1";
	}
}
