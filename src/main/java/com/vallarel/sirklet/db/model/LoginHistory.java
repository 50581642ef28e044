/*
 * Holds failed login and QA counts and the dates of the last login and QA as AnnoColumn-mapped
 * fields; no field is flagged isPK.
 */
package com.vallarel.sirklet.db.model;

import com.vallarel.sirklet.dbmapper.AnnoColumn;

public class LoginHistory {
	@AnnoColumn(name = "FailedLoginNumber")
	public int FAILED_LOGIN_NUMBER;

	@AnnoColumn(name = "FailedQaNumber")
	public int FAILED_QA_NUMBER;

	@AnnoColumn(name = "DateLastQA")
	public String DATE_LAST_QA;

	@AnnoColumn(name = "DateLastLogin")
	public String DATE_LAST_LOGIN;
}
