/*
 * Describes the App table: the prefixed constants define an integer primary key plus text and
 * integer columns, and getSQL_insertDef seeds a fixed list of app rows. Each seed row takes its
 * key from the getAppId of the matching DatabaseConstraint entry. Thirteen rows are built-in
 * entries with empty link and icon text and isDefaultApp set to 1. The last two point at classes
 * in other packages, carry an icon name and a LinkGooglePlay package name, and have isDefaultApp
 * set to 0.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_App extends SirkletTable {
	// Mapped to AppId <- app profil
	public static final String CI_PK_ID = "_id";
	public static final String CT_LINK_APPLICATION = "LinkApplication"; // Application Link
	public static final String CT_TITLE = "Title"; // Application Name
	public static final String CT_ICON = "Icon"; // Icon Name
	public static final String CI_FLAG_NOTIF = "FlagNotif";
	public static final String CI_IS_DEFAULT_APP = "isDefaultApp"; // 0 : aplikasi tambahan, 1 : built in default
	/**
	 * No seed row sets SortNumber or AppStatus.
	 */
	public static final String CI_SORT_NUMBER = "SortNumber";
	public static final String CI_APP_STATUS = "AppStatus";
	public static final String CT_LINK_GOOGLE_PLAY = "LinkGooglePlay"; // Link untuk download aplikasi

	public static final String TABLE = "App";

	/**
	 * Builds one insert statement per default app, in the order the rows are added below. Each
	 * statement comes from SQLWrapper.wrap_insert applied to the shared ContentValues.
	 */
	@Override
	public String[] getSQL_insertDef() {
		ArrayList<String> r = new ArrayList<String>();
		// One ContentValues is reused for every row. Calling clear before each row stops keys from
		// the previous row from carrying into the next.
		ContentValues values = new ContentValues();

		//@formatter:off

		// masukkan nilai AppId sesuai dengan AppId di DatabaseConstraint
		values.clear();
		// The app id from DatabaseConstraint is stored as a String.
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_PROFIL.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Teras");
		values.put(CT_ICON, "");
		// FlagNotif is put as the int 1, while isDefaultApp is put as the string "1".
		// ContentValues keeps the type of each value.
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		// wrap_insert returns a String that is kept in the list, so clearing values afterwards
		// leaves that statement unchanged.
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_WALLFRAME.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Wallframe");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_DAFTAR_TEMAN.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Daftar Teman");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_CHAT.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Chat");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_GRUP.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Grup");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_FORUM.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Forum");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));
		
		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_FAVORIT.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Topik Favorit");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_TOPIK_SAYA.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Topik Saya");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_MARKET.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Market");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_GREETING_CARD.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Greeting Card");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_DIAMOND.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Diamond");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_SETTING.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "Setting");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_HELPDESK.getAppId()));
		values.put(CT_LINK_APPLICATION, "");
		values.put(CT_TITLE, "HelpDesk");
		values.put(CT_ICON, "");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "1");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		// From this row on, the entries are for external apps. LinkApplication holds a qualified
		// class name, and LinkGooglePlay holds its package name.
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_SK_WARGA.getAppId()));
		values.put(CT_LINK_APPLICATION, "com.vallarel.swarakita.warga.SK_Main");
		values.put(CT_LINK_GOOGLE_PLAY, "com.vallarel.swarakita.warga");
		values.put(CT_TITLE, "SwaKita");
		values.put(CT_ICON, "ic_sk_warga");
		values.put(CI_FLAG_NOTIF, 1);
		// This row uses 0, unlike the 1 used by all the built-in rows above.
		values.put(CI_IS_DEFAULT_APP, "0");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		values.clear();
		values.put(CI_PK_ID, String.valueOf(DatabaseConstraint.APP_SK_LURAH.getAppId()));
		values.put(CT_LINK_APPLICATION, "com.vallarel.swarakita.lurah.SK_Main");
		values.put(CT_LINK_GOOGLE_PLAY, "com.vallarel.swarakita.lurah");
		values.put(CT_TITLE, "SwaKita Pemda");
		values.put(CT_ICON, "ic_sk_lurah");
		values.put(CI_FLAG_NOTIF, 1);
		values.put(CI_IS_DEFAULT_APP, "0");
		r.add(SQLWrapper.wrap_insert(TABLE, values));

		//@formatter:on
		return r.toArray(new String[0]);
	}

}
