/*
 * Holds an app type id and a flag, both ints, keyed by the _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class SubApp {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "AppTypeId")
	public int APP_TYPE_ID;

	@AnnoColumn(name = "Flag")
	public int FLAG;

}
