/*
 * Tracks failed attempts in one login-history row with two separate counters: PIN validation when
 * isValidatePin is true, the question-and-answer check when false. addFailedCounter records a
 * failure, getFailedCounter reads the live count, isDeviceBlockedLocal turns that count into a
 * block decision and getRemainBlockedTime measures time against the last failure. Each call opens
 * its own DBAccess and reads the first row. A count only applies while its timestamp lies within
 * the last 15 minutes.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.LoginHistory;
import com.vallarel.sirklet.db.tables.Tbl_LoginHistory;
import com.vallarel.sirklet.support.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LG_Function {

	/**
	 * Number of failures within the window that blocks the device, so the third failure blocks it.
	 */
	private static final int MAX_BLOCK_COUNT = 3;
	private static final int TIMEOUT_BLOCKED = 15; // unit Minute

	/**
	 * Blocks only when the chosen counter is at least 3 and DateTime.isAfter places its
	 * last-failure time after a cutoff 15 minutes back; no row or a null time means not blocked.
	 * Example: count 3 with the last failure 5 minutes ago blocks, but 20 minutes ago does not, so
	 * the block lifts without the counter being cleared.
	 */
	public static boolean isDeviceBlockedLocal(Context context,boolean isValidatePin) {
		boolean isBlocked = false;
		DBAccess dba = new DBAccess(context);
		LoginHistory loginHistory = dba.query_first(LoginHistory.class,
				new Tbl_LoginHistory().getUri(), null, null, null);
		if (loginHistory != null) {
			if(isValidatePin){		
				
				int count = loginHistory.FAILED_LOGIN_NUMBER;
				String date = loginHistory.DATE_LAST_LOGIN;
			
				
				if (count < MAX_BLOCK_COUNT) {
					isBlocked = false;
				} else {
					String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
					if (date != null && DateTime.isAfter(date, time)) {
						isBlocked = true;
					} else {
						isBlocked = false;
					}
				}
		
			}else{
				
				// The question-and-answer path applies the same rule to its own counter and
				// timestamp and ignores PIN failures.
				int count = loginHistory.FAILED_QA_NUMBER;
				String date = loginHistory.DATE_LAST_QA;							
							
				if (count < MAX_BLOCK_COUNT) {
					isBlocked = false;
				} else {
					String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
					if (date != null && DateTime.isAfter(date, time)) {
						isBlocked = true;
					} else {
						isBlocked = false;
					}
				}
								
			}
		}
		return isBlocked;
	}

	/**
	 * Adds one failure for the chosen mode. The count becomes previous+1 when the last failure is
	 * inside the window and restarts at 1 otherwise, and the timestamp becomes now, so the window
	 * slides from the latest failure. Example: failures at minutes 0, 5 and 10 give 1, 2 and 3;
	 * another failure 20 minutes later gives 1.
	 */
	public static void addFailedCounter(Context context, boolean isValidatePin) {
		DBAccess dba = new DBAccess(context);
		if (isValidatePin) {
			LoginHistory loginHistory = dba.query_first(LoginHistory.class,
					new Tbl_LoginHistory().getUri(), null, null, null);
			boolean isInsert = true;
			int counter = 1;
			if (loginHistory != null) {
				isInsert = false;
				String date = loginHistory.DATE_LAST_LOGIN;
				String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				if (date != null && DateTime.isAfter(date, time)) {
					counter = loginHistory.FAILED_LOGIN_NUMBER + 1;
				} else {
					counter = 1; // reset
				}
			}
			// Only this mode's time and counter are set, and the update below lists just those two
			// columns; when there is no row, an insert creates one.
			LoginHistory newHistory = new LoginHistory();
			newHistory.DATE_LAST_LOGIN = DateTime.getCurrentDateandTime();
			newHistory.FAILED_LOGIN_NUMBER = counter;
			if (isInsert) {
				dba.insert(new Tbl_LoginHistory().getUri(), newHistory);
			} else {
				dba.update(
						new Tbl_LoginHistory().getUri(),
						newHistory,
						new String[] {"DateLastLogin","FailedLoginNumber" },
						null, null);
			}
		} else {
			LoginHistory loginHistory = dba.query_first(LoginHistory.class,
					new Tbl_LoginHistory().getUri(), null, null, null);
			boolean isInsert = true;
			int counter = 1;
			if (loginHistory != null) {
				isInsert = false;
				String date = loginHistory.DATE_LAST_QA;
				String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				if (date != null && DateTime.isAfter(date, time)) {
					counter = loginHistory.FAILED_QA_NUMBER + 1;
				} else {
					counter = 1; // reset
				}
			}
			LoginHistory newHistory = new LoginHistory();
			newHistory.DATE_LAST_QA = DateTime.getCurrentDateandTime();
			newHistory.FAILED_QA_NUMBER = counter;
			if (isInsert) {
				dba.insert(new Tbl_LoginHistory().getUri(), newHistory);
			} else {
				dba.update(new Tbl_LoginHistory().getUri(), newHistory,
						new String[] { "DateLastQA","FailedQaNumber" }, null,
						null);
			}
		}
	}

	/**
	 * Returns 0 for no row, no timestamp or a failure older than the window; the stored value
	 * itself is not reset here.
	 */
	public static int getFailedCounter(Context context, boolean isValidatePin) {
		DBAccess dba = new DBAccess(context);
		if (isValidatePin) {
			LoginHistory loginHistory = dba.query_first(LoginHistory.class,
					new Tbl_LoginHistory().getUri(), null, null, null);
			
			int counter = 0;
			if (loginHistory != null) {				
				String date = loginHistory.DATE_LAST_LOGIN;
				String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				if (date != null && DateTime.isAfter(date, time)) {
					counter = loginHistory.FAILED_LOGIN_NUMBER ;
				} else {
					counter = 0; // reset
				}
			}
			return counter;
		} else {
			LoginHistory loginHistory = dba.query_first(LoginHistory.class,
					new Tbl_LoginHistory().getUri(), null, null, null);
			
			int counter =0;
			if (loginHistory != null) {				
				String date = loginHistory.DATE_LAST_QA;
				String time = DateTime.getTimeBeforeXMinutes(TIMEOUT_BLOCKED);
				if (date != null && DateTime.isAfter(date, time)) {
					counter = loginHistory.FAILED_QA_NUMBER ;
				} else {
					counter =0; // reset
				}
			}
			return counter;
		}
		
	}

	/**
	 * Returns DateTime.getDateDiff in seconds between the cutoff 15 minutes back and the mode's
	 * last failure. No row, a null time or a time that fails to parse yields 0.
	 */
	public static long getRemainBlockedTime(Context context, boolean isValidatePin) {
		Date currDate = DateTime.getDateBeforeXMinutes(TIMEOUT_BLOCKED);
		Date dateBlocked = null;
		String blockedTime = null;
		long second = 0;
		
		DBAccess dba = new DBAccess(context);
		LoginHistory loginHistory = dba.query_first(LoginHistory.class,
				new Tbl_LoginHistory().getUri(), null, null, null);
		
		if(loginHistory == null){
			return second;
		}
		if(isValidatePin){
			blockedTime = loginHistory.DATE_LAST_LOGIN;
		}else{
			blockedTime = loginHistory.DATE_LAST_QA;
		}
		
		if(blockedTime == null){
			return second;
		}
		// Stored times must match this pattern, and Locale.ENGLISH keeps parsing independent of
		// the device language.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
		try {
			dateBlocked =  format.parse(blockedTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(dateBlocked!=null){		
			second = DateTime.getDateDiff(currDate, dateBlocked, TimeUnit.SECONDS);
		}
		
		return second;
		
	}

}
