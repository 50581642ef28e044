/*
 * Holds one column's name and its SQL type text, both public and mutable.
 */
package com.vallarel.sirklet.db.tables;

public class SirkletColumn {
	public String name;
	public String type;

	public SirkletColumn(String inCol, String inType) {
		name = inCol;
		type = inType;
	}

}
