/*
 * Holds one phone number with its server id, status and PID, keyed by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

/**
 * Phonebook table model class
 * 
 */
public class Phonebook{
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "PhoneNumber")
	public String PHONENUMBER;

	@AnnoColumn(name = "ServerID")
	public int SERVER_ID;

	@AnnoColumn(name = "STATUS")
	public int STATUS;

	@AnnoColumn(name = "PID")
	public int PID;
}
