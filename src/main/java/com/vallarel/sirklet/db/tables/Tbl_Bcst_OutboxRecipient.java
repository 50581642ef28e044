/*
 * Describes the Bcst_OutboxRecipient table: two integer columns, each made a foreign key, one to
 * UserProfile._id and one to Bcst_Outbox._id. It declares no primary key column.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Bcst_OutboxRecipient extends SirkletTable {
	public static final String CI_FK_BCST_ID = "BroadcastId";
	public static final String CI_FK_PID_RECIPIENT = "PidRecepient";

	public static final String TABLE = "Bcst_OutboxRecipient";

	@Override
	public String getSQL_create() {
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_PID_RECIPIENT, "UserProfile",
				"_id"), SQLWrapper.wrap_create_foreignkey(CI_FK_BCST_ID, Tbl_Bcst_Outbox.TABLE,
				Tbl_Bcst_Outbox.CI_PK_ID), };
		return super.getSQL_create(fk);
	}

}
