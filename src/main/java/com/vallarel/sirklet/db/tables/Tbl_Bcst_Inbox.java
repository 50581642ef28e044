/*
 * Describes the Bcst_Inbox table. Its create statement adds a foreign key that ties PidSender to
 * _id in UserProfile.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Bcst_Inbox extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_FK_PID_SENDER = "PidSender"; // FK to UserProfile
	public static final String CI_TYPE = "Type";
	public static final String CT_CONTENT = "Content";
	public static final String CT_DATE_SENT = "DateSent";
	public static final String CI_READ_STATUS = "ReadStatus";

	public static final String TABLE = "Bcst_Inbox";

	@Override
	public String getSQL_create() {
		// The FK_ prefix alone adds nothing, so this extra definition is what creates the
		// constraint.
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_PID_SENDER, "UserProfile", "_id"), };
		return super.getSQL_create(fk);
	}

}
