/*
 * Describes the SubApp table, whose rows pair a sub-app id with an AppTypeId and a Flag, and
 * supplies both its create statement and its default rows. getSQL_create passes one foreign key,
 * AppTypeId to App._id, to the inherited builder. getSQL_insertDef returns one string from
 * SQLWrapper.wrap_insert for each DatabaseConstraint sub-app id.
 */
package com.vallarel.sirklet.db.tables;

import android.content.ContentValues;

import com.vallarel.sirklet.database.DatabaseConstraint;
import com.vallarel.sirklet.db.SQLWrapper;

import java.util.ArrayList;

public class Tbl_SubApp extends SirkletTable {

    public static final String TABLE		    = "SubApp";

    // Primary Key Info
    public static final String CI_PK_ID		    = android.provider.BaseColumns._ID;
    public static final String CI_FK_APP_TYPE_ID = "AppTypeId";
    public static final String CI_FLAG = "Flag";

    @Override
    public String getSQL_create() {
        // The trailing comma is legal in a Java array initializer, so the array holds exactly one
        // foreign-key clause.
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_APP_TYPE_ID, "App", "_id"),
        };

        return super.getSQL_create(foreignKeys);
    }

    /**
     * Rows come out in a fixed order, each with Flag 1: two under APP_PROFIL, four under APP_CHAT
     * and one under APP_GRUP, for seven strings in all.
     */
    @Override
    public String[] getSQL_insertDef() {
        ArrayList<String> queries = new ArrayList<String>();

        // One ContentValues is reused for every row. Clearing it before each row keeps a row from
        // carrying over a column it does not set itself.
        ContentValues values = new ContentValues();

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_RU_FRIEND);
        // getAppId() is turned into a String before it is stored, while the primary key and Flag
        // are put as given.
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_PROFIL.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        // The list holds the returned String, which is immutable, so clearing values for the next
        // row leaves it unchanged.
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_RU_FOLLOWING);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_PROFIL.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_CHAT_SINGLE);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_CHAT.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_CHAT_CONFERENCE);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_CHAT.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_CHAT_FORUM);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_CHAT.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_CHAT_STRANGER);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_CHAT.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        values.clear();
        values.put(Tbl_SubApp.CI_PK_ID, DatabaseConstraint.APP_SUB_GROUP_GRP);
        values.put(Tbl_SubApp.CI_FK_APP_TYPE_ID, String.valueOf(DatabaseConstraint.APP_GRUP.getAppId()));
        values.put(Tbl_SubApp.CI_FLAG, 1);
        queries.add(SQLWrapper.wrap_insert(Tbl_SubApp.TABLE, values));

        // toArray with a zero-length String array returns a String[] sized to the list, here seven
        // entries.
        return queries.toArray(new String[0]);
    }

}
