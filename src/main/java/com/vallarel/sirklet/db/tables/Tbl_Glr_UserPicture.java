/*
 * Declares the UserPicture table, where each row is a picture file with its size, description,
 * visibility, and like and comment counts. It creates the table with two keys: PID to
 * UserProfile._id, and UserGalleryId to UserGallery through Tbl_Glr_User's constants.
 * Tbl_Glr_UserPictureComment in turn references this table's TABLE and CI_PK_ID.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Glr_UserPicture extends SirkletTable {
	//UserPicture table
	public static final String TABLE = "UserPicture";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_PICTURE_FILE = "PictureFile";
	public static final String CT_PICTURE_DESCRIPTION = "PictureDescription";
	public static final String CT_UPLOAD_DATE = "UploadDate";
	public static final String CT_TRANSACTION_ID = "TransactionId"; 
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_POST_VISIBILITY = "PostVisibility";
	public static final String CI_PICTURE_WIDTH = "PictureWidth";
	public static final String CI_PICTURE_HEIGHT = "PictureHeight";
	public static final String CI_LIKE_STATUS = "LikeStatus";
	public static final String CI_LIKE_COUNT = "LikeCount";
	public static final String CI_COMMENT_COUNT = "CommentCount";
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";
	public static final String CI_PICT_WALLFRAME_STATUS = "PictWallframeStatus";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "PID";
	public static final String CI_FK_USER_GALLERY_ID = "UserGalleryId";
	
	@Override
	public String getSQL_create() {
		// The gallery key uses Tbl_Glr_User.TABLE and CI_PK_ID, so this constraint follows any
		// change to those constants, while the profile key stays literal.
		String[] fk_param = {
				SQLWrapper.wrap_create_foreignkey(CI_FK_PID, "UserProfile", "_id"), 
				SQLWrapper.wrap_create_foreignkey(CI_FK_USER_GALLERY_ID, Tbl_Glr_User.TABLE, Tbl_Glr_User.CI_PK_ID)};
		return super.getSQL_create(fk_param);
	}
}
