/*
 * Names the GrupMemberRequest table and its columns as string constants, and supplies its create
 * statement by passing two foreign-key clauses, Pid to UserProfile and GrupId to Grup, to the
 * inherited getSQL_create.
 */
package com.vallarel.sirklet.db.tables;

import android.provider.BaseColumns;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Grp_MemberRequest extends SirkletTable {
    public static final String TABLE = "GrupMemberRequest";

    // Primary Key
    public static final String CI_PK_ID = BaseColumns._ID;

    // Column Info
    public static final String CT_DATE_SENT = "DateSent";
    public static final String CT_TEXT_INVITATION = "TextInvitation";
    public static final String CT_TRANSACTION_ID = "TransactionId";

    public static final String CI_POSITION_REQUEST = "PositionRequest";
    public static final String CI_REQUEST_STATUS = "RequestStatus";
    public static final String CI_READ_STATUS = "ReadStatus";
    public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
    public static final String CI_SET_FUNCTION = "SetFunction";

    // Foreign Key Info
    public static final String CI_FK_PID = "Pid";	    // referring to UserProfile
    public static final String CI_FK_GROUP_ID = "GrupId";    // referring to Grup


    @Override
    public String getSQL_create() {

        // The referenced tables and the "_id" column are written as literals. "_id" equals
        // BaseColumns._ID, but the literals are not tied to any table class, so renaming
        // UserProfile or Grup means editing these strings by hand.
        String[] foreign = new String[] {
                SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"),
                SQLWrapper.wrap_create_foreignkey(CI_FK_GROUP_ID, "Grup", "_id")
        };

        return super.getSQL_create(foreign);
    }

}
