/*
 * Names the Phonebook table, with phone number, status and server id columns. It builds its create
 * statement with one foreign key, PID to UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Phonebook extends SirkletTable {
	public static final String TABLE		= "Phonebook";

	// Single Field info
	public static final String CI_PK_ID				= BaseColumns._ID;
	public static final String CT_PHONENUMBER		= "PhoneNumber";
	public static final String CI_STATUS			= "STATUS";
	public static final String CI_SERVERID			= "ServerID"; 

    // Foreign Key info
    public static final String CI_FK_PID            = "PID";

    /**
     * Only PID is passed as a foreign key; ServerID is declared as a plain column.
     */
    @Override
    public String getSQL_create() {
        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }

}
