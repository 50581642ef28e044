/*
 * Names the WFPict table and its columns. Each row refers to a UserPicture row through
 * UserPictureId.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_WF_PictureWallFrame extends SirkletTable {
	public static final String  TABLE 						= "WFPict";
	public static final String 	CI_PK_ID 					= "_id";
	public static final String 	CI_FK_USER_PICTURE_ID 		= "UserPictureId"; //UserPicture._id
	
	
	public static final String 	CI_BOOKMARK_STATUS 			= "BookmarkStatus";
	public static final String 	CT_CREATED_DATE 			= "CreatedDate";
	public static final String 	CI_OUTBOX_STATUS 			= "OutboxStatus";
	public static final String 	CI_SET_FUNCTION 			= "SetFunction";
	public static final String 	CI_SORT_NUMBER 				= "sortNumber";
	public static final String 	CT_TRANSACTION_ID 			= "TransactionId";
	
	@Override
	public String getSQL_create() {
		String[] fk = new String[1];
		// Unlike the other tables, the referenced table and column are written as the literals
		// "UserPicture" and "_id" rather than as constants, so renaming them elsewhere does not
		// change this key.
		fk[0] = SQLWrapper.wrap_create_foreignkey(CI_FK_USER_PICTURE_ID, "UserPicture", "_id");
		return super.getSQL_create(fk);
	}
}
