/*
 * Describes the DiamondCost table, whose RefId column is tied by a foreign key to _id in EmoGroup.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_DiamondCost extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_FEATURE = "Feature";
	public static final String CI_COST = "Cost";
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";
	public static final String CI_FK_REF_ID = "RefId"; // FK to references (e.g. : EmoGroup)
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_SET_FUNCTION = "SetFunction";

	public static final String TABLE = "DiamondCost";

	@Override
	public String getSQL_create() {
		// RefId is the only column with a constraint. The target table EmoGroup and its column are
		// written as literals, not taken from a table class's constants.
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_REF_ID, "EmoGroup", "_id"), };
		return super.getSQL_create(fk);
	}

}
