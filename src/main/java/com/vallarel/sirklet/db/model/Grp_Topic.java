/*
 * Holds one group topic as public fields mapped by AnnoColumn to named columns, with _id as the
 * primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Grp_Topic {

	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "GrupId")
	public int GROUP_ID;

	/**
	 * The column is named "Topic" while the field is TITLE.
	 */
	@AnnoColumn(name = "Topic")
	public String TITLE;

	@AnnoColumn(name = "DateCreated")
	public String DATE_CREATED;

	@AnnoColumn(name = "Pid")
	public int PID;

	@AnnoColumn(name = "ReadStatus")
	public int READ_STATUS;

	/**
	 * LAST_READ_DATE is a String and stays null until set.
	 */
	@AnnoColumn(name = "LastReadDate")
	public String LAST_READ_DATE;

	@AnnoColumn(name = "SetFunction")
	public int SET_FUNCTION;

	@AnnoColumn(name = "TransactionId")
	public String TRANSACTION_ID;

	@AnnoColumn(name = "ServerId")
	public int SERVER_ID;

	@AnnoColumn(name = "OutBoxStatus")
	public int OUTBOX_STATUS;
}
