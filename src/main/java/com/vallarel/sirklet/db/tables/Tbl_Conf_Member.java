/*
 * Describes the ConfMember table, which links members to a Conf row through ConfId.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Conf_Member extends SirkletTable {
	public static final String CI_PK_ID = "_id";
	public static final String CI_FK_CONF_ID = "ConfId";
	public static final String CI_PID = "Pid";
	public static final String CT_TRANSACTION_ID = "TransactionId";
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_OUTBOX_STATUS = "OutBoxStatus";
	public static final String CI_MEMBER_STATUS = "MemberStatus";
	public static final String CI_MEMBER_ORDER = "MemberOrder";

	public static final String TABLE = "ConfMember";

	@Override
	public String getSQL_create() {
		// Only ConfId gets a foreign key. Pid has no FK_ prefix and no constraint, so it is a
		// plain integer column. Using the Tbl_Conf constants ties the reference to that table's
		// name and key.
		String[] fk = new String[] { SQLWrapper.wrap_create_foreignkey(CI_FK_CONF_ID, Tbl_Conf.TABLE, Tbl_Conf.CI_PK_ID),
				 };
		return super.getSQL_create(fk);
	}

}
