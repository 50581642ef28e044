/*
 * Holds one inbox entry's date, data, secret id, init vector, transaction id and int status, keyed
 * by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class Svc_Inbox {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "inboxDate")
	public String INBOX_DATE;

	@AnnoColumn(name = "data")
	public String DATA;

	@AnnoColumn(name = "secretId")
	public String SECRET_ID;

	@AnnoColumn(name = "initVector")
	public String INIT_VECTOR;

	@AnnoColumn(name = "transactionId")
	public String TRANSACTION_ID;

	/**
	 * STATUS is the only int field besides ID, and all the others are Strings that stay null until
	 * set.
	 */
	@AnnoColumn(name = "status")
	public int STATUS;
}
