/*
 * Names the GrupTopic table, whose title is stored in a column called Topic. It builds its create
 * statement from two foreign keys, GrupId to Grup._id and Pid to UserProfile._id, passed to the
 * inherited getSQL_create.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_Topic extends SirkletTable {
	public static final String TABLE		= "GrupTopic";
	public static final String CI_PK_ID		= android.provider.BaseColumns._ID;
	
	// Column Info
	public static final String CT_TITLE			= "Topic";
	public static final String CT_TRANSACTION_ID	= "TransactionId";
    public static final String CI_SERVER_ID         = "ServerId";
	public static final String CT_DATE_CREATED      = "DateCreated";
    public static final String CT_LAST_READ_DATE    = "LastReadDate";
	public static final String CI_READ_STATUS		= "ReadStatus";
	public static final String CI_OUTBOX_STATUS		= "OutBoxStatus";
    public static final String CI_SET_FUNCTION = "SetFunction";
	
	// Master Table
	public static final String CI_FK_GROUP_ID		= "GrupId";
	
	// Detail Table
	public static final String CI_FK_PID			= "Pid";

    /**
     * Tbl_Grp_TopicComment builds its foreign key from this class's TABLE and CI_PK_ID, so these
     * two constants must keep naming the table and key created here.
     */
    @Override
    public String getSQL_create() {

        String[] foreignKeys = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_GROUP_ID, "Grup", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id")
        };

        return super.getSQL_create(foreignKeys);
    }
}
