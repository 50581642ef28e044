/*
 * Names the UserGallery table, which holds a gallery's name, creation date, default flag, picture
 * count and cover picture id for the owner in PID. It creates the table with PID tied to
 * UserProfile._id.
 */
package com.vallarel.sirklet.db.tables;

import com.vallarel.sirklet.db.SQLWrapper;

public class Tbl_Glr_User extends SirkletTable {
	//UserGallery table
	public static final String TABLE = "UserGallery";

	//Column PK
	public static final String CI_PK_ID = "_id";

	//Column Text
	public static final String CT_GALLERY_CREATEDATE = "GalleryCreateDate";
	public static final String CT_GALLERY_NAME = "GalleryName";
	public static final String CT_TRANSACTION_ID = "TransactionId";
	
	//Column Int
	public static final String CI_SET_FUNCTION = "SetFunction";
	public static final String CI_SERVER_ID = "ServerId";
	public static final String CI_IS_DEFAULT = "IsDefault";
	public static final String CI_PICTURE_COUNT = "PictureCount";
	/**
	 * UserPictureIdCover is a plain column and is not in the foreign-key array, so no constraint
	 * ties it to a UserPicture row.
	 */
	public static final String CI_USERPICTUREID_COVER = "UserPictureIdCover";
	public static final String CI_OUTBOX_STATUS = "OutboxStatus";
	
	//Column Foreign Key
	public static final String CI_FK_PID = "PID";
	
	@Override
	public String getSQL_create() {
		String[] fk_param = {SQLWrapper.wrap_create_foreignkey(
		CI_FK_PID, "UserProfile", "_id")};
		return super.getSQL_create(fk_param);
	}
}
