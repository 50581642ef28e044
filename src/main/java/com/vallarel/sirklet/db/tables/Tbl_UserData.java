/*
 * Adds the UserData table name and its own columns on top of the user columns inherited from
 * Tbl_User.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_UserData extends Tbl_User {
	public static final String TABLE						= "UserData";

	public static final String CI_SET_FUNCTION 				= "SetFunction";
	/**
	 * Spelled "OutBoxStatus" with a capital B, while the other tables here use "OutboxStatus", so
	 * each table's own constant must be used.
	 */
	public static final String CI_OUTBOX_STATUS 			= "OutBoxStatus";
	public static final String CT_FIRST_NAME 				= "FirstName";
	public static final String CT_LAST_NAME 				= "LastName";
	public static final String CI_EMAIL_VALIDATION 			= "EmailValidation";
	public static final String CT_ID_NUMBER 				= "IdNumber";
	public static final String CT_GPS_COORDINATE 			= "GPSCoordinate";
	public static final String CT_LAST_GPS_UPDATE_DATE		= "LastGPSUpdateDate";
	public static final String CT_SELECTED_QUESTION 		= "SelectedQuestion";
}
