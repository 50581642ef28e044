/*
 * Names the LoginHistory table and four columns: FailedLoginNumber, FailedQaNumber, DateLastLogin
 * and DateLastQA. Unlike most table classes here, it defines no primary-key constant and no create
 * override.
 */
package com.vallarel.sirklet.db.tables;

public class Tbl_LoginHistory extends SirkletTable {
	public static final String TABLE 			= "LoginHistory";
	
	// Single field Info
	public static final String CI_FAILED_LOGIN_NUMBER = "FailedLoginNumber";
	public static final String CI_FAILED_QA_NUMBER = "FailedQaNumber";
	public static final String CT_DATE_LAST_LOGIN = "DateLastLogin";
	public static final String CT_DATE_LAST_QA = "DateLastQA";
}
