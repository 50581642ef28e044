/*
 * Describes the Config table, which has no primary key column and seeds a single row that holds
 * the download link. The other columns of that row are not set.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;

import com.vallarel.sirklet.core.connection.ConnectionConstraint;
import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_Config extends SirkletTable {
	public static final String CT_AUTH_CODE = "AuthCode";
	public static final String CT_DOWNLOAD_LINK = "DownloadLink";
	public static final String CT_LAST_DEVICEINFO_SENDDATE = "lastDeviceInfoSendDate";
	public static final String CI_SYNC_STATUS = "syncStatus";
	public static final String CT_LAST_BIRTHDATE_CHECK = "lastBirthdateCheck";
	public static final String CT_APP_LIST = "AppList";
	public static final String CI_THEME_STATUS = "themeStatus";

	public static final String TABLE = "Config";

	@Override
	public String[] getSQL_insertDef() {
		ArrayList<String> r = new ArrayList<String>();
		ContentValues values = new ContentValues();

		values.clear();
		// Only DownloadLink is set, using the value that ConnectionConstraint.getSNAP_DOWNLOAD_URL
		// returns when the insert list is built. The value is fixed into the statement at that
		// moment, so later changes do not reach this row.
		values.put(CT_DOWNLOAD_LINK, ConnectionConstraint.getSNAP_DOWNLOAD_URL());
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		return r.toArray(new String[0]);
	}

}
