package com.vallarel.sirklet.dbmapper;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AnnoColumn {
	public String name();
	public boolean isPK() default false; 	//indicates is this field a primary key of the table
	/**
	 * When false, the field is still filled from a cursor but is left out of ContentValues.
	 */
	public boolean isReal() default true; 	//indicates is this field a real column on the database or not
}
