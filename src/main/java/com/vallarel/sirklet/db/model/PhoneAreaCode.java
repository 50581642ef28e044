/*
 * Holds one country and its prefix, both Strings, keyed by the int _id primary key.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

/**
 * PhoneAreaCode table model class
 * 
 */
public class PhoneAreaCode {
	@AnnoColumn(name = "_id", isPK = true)
	public int ID;

	@AnnoColumn(name = "country")
	public String COUNTRY;

	@AnnoColumn(name = "prefix")
	public String PREFIX;
}
