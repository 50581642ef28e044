/*
 * Names the UserPictureComment table, which holds comment text, date, post type and origin for
 * each picture. It creates the table with PID tied to UserProfile._id and UserPictureId tied to
 * UserPicture through Tbl_Glr_UserPicture's constants.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Glr_UserPictureComment extends SirkletTable {
	//UserPictureComment table
	public static final String TABLE = "UserPictureComment";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_COMMENT = "Comment";
	public static final String CT_COMMENT_DATE = "CommentDate";
	public static final String CT_TRANSACTION_ID = "TransactionId"; 
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_POST_TYPE = "PostType";
	public static final String CI_POST_FROM = "PostFrom";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";

	//Column Foreign Key
	public static final String CI_FK_PID = "PID";
	public static final String CI_FK_USER_PICTURE_ID = "UserPictureId";
	
	@Override
	public String getSQL_create() {
		// Each link in the chain from UserPictureComment to UserPicture to UserGallery is built
		// from the referenced class's constants, so the three tables' names stay in step on
		// recompiling rather than by hand.
		String[] fk_param = {
				SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"), 
				SQLWrapper.wrap_create_foreignkey(CI_FK_USER_PICTURE_ID, Tbl_Glr_UserPicture.TABLE, Tbl_Glr_UserPicture.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}
