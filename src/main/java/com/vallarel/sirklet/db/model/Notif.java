/*
 * Holds one notification as public fields mapped by AnnoColumn to named columns, with _id as the
 * primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Notif {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "RefId")
	public int REFERENCE_ID;

	@AnnoColumn(name = "AppTypeId")
	public int APP_TYPE_ID;

	@AnnoColumn(name = "Content")
	public String CONTENT;

	/**
	 * The column names "pendingPID" and "pendingRID" start in lowercase, unlike the other columns
	 * here.
	 */
	@AnnoColumn(name = "pendingPID")
	public int PENDING_PID;

	@AnnoColumn(name = "pendingRID")
	public int PENDING_RID;

	/**
	 * The "DateCreated" column maps to the field DATE.
	 */
	@AnnoColumn(name = "DateCreated")
	public String DATE;

	@AnnoColumn(name = "ProfileId")
	public int PROFILE_ID;

	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;
}
