/*
 * Static helpers that convert date-time strings between patterns, shift them between a fixed
 * server offset and the phone's zone, build timestamps relative to now, and compare timestamps.
 * Each method creates its own SimpleDateFormat with English locale, so no state is shared between
 * calls. Most methods use the "yyyy-MM-dd HH:mm:ss" DB pattern, so strings passed between them
 * must be in it. isInRange, isAfter(String, int) and isUpdateGPS build a cutoff string and
 * delegate to isAfter(String, String). Parse failures are caught, printed and mapped to a fallback
 * value (empty string, null, true, false or 100) rather than thrown.
 */
package com.vallarel.sirklet.support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTime {

	public final static String DATETIME_FORMAT_DB = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FORMAT_DB = "yyyy-MM-dd";
	public final static String DATE_FORMAT_SERVER = "yyyy-MM-dd";
	public final static String DATE_FORMAT_DISPLAY = "dd MMM yyyy";
	public final static String DATETIME_FORMAT_DISPLAY = "dd MMM yyyy, HH:mm";
	public final static String TIME_FORMAT_DISPLAY = "HH:mm";
	/**
	 * A fixed offset with no daylight-saving rules; its raw offset is 7 hours, 25,200,000 ms,
	 * which the shifting methods below use.
	 */
	public final static String SERVER_TIME_ZONE = "GMT+07:00";
	
	/**
	 * Parses with oldFormat and formats the same instant with newFormat, both in the default time
	 * zone. Text that does not parse yields an empty string instead of an exception. Converting
	 * DATETIME_FORMAT_DB text to DATETIME_FORMAT_DISPLAY keeps the clock time and renders the
	 * month as an English three-letter abbreviation.
	 */
	public static String convertDateFormat(String date, String oldFormat, String newFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
		Date d;
		String newDateFormat;
		
		try {
			d = sdf.parse(date);
			SimpleDateFormat toTargetSDF = new SimpleDateFormat(newFormat, Locale.ENGLISH);
			newDateFormat = toTargetSDF.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			newDateFormat = "";
		}
		return newDateFormat;
	}
	
	/**
	 * Reads date as server time, shifts it to the phone's zone, writes it back as DB text and
	 * hands that to convertDateFormat. Any parse failure returns an empty string.
	 */
	public static String getDisplayDate(String date, String newFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
		long phone_offset = TimeZone.getDefault().getRawOffset();
		Date d;
		String r = "";
		try {
			d = sdf.parse(date);
			// Raw offsets ignore daylight saving; a server time of 14:00 with the phone at
			// GMT+01:00 becomes 14:00 - 7h + 1h = 08:00.
			d.setTime(d.getTime()-server_offset+phone_offset);
		}
		catch (Exception e) {
			return r;
		}
		String s = sdf.format(d.getTime());
		try {
			r = convertDateFormat(s, DATETIME_FORMAT_DB, newFormat);
		}
		catch (Exception e) {}
		
		return r;
	}

	/**
	 * The inverse of getDisplayDate's shift, so a phone at GMT+01:00 reading 08:00 yields 14:00
	 * server time.
	 */
	public static String getServerDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
		long phone_offset = TimeZone.getDefault().getRawOffset();
		Date curDate = new Date();
		String currentDateandTime = sdf.format(curDate.getTime() + server_offset - phone_offset);
		return currentDateandTime;
	}
	public static String getServerDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
		long phone_offset = TimeZone.getDefault().getRawOffset();
		Date curDate = ConvertToDate(date);
		String currentDateandTime = sdf.format(curDate.getTime() + server_offset - phone_offset);
		return currentDateandTime;
	}
	
	/**
	 * Returns null, after printing the stack trace, when dateString does not match
	 * DATETIME_FORMAT_DB.
	 */
	private static Date ConvertToDate(String dateString){
	    SimpleDateFormat dateFormat = new SimpleDateFormat(DATETIME_FORMAT_DB,Locale.ENGLISH);
	    Date convertedDate = new Date();
	    try {
	    	convertedDate = dateFormat.parse(dateString);
	    } catch (ParseException e) {
			e.printStackTrace();
			convertedDate = null;
	    }
	    return convertedDate;
	}
	
	public static String getCurrentDateandTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}
	
	public static String getCurrentDateandTimeMilis() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB+":SSS", Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}
	
	/**
	 * True when date is at or after the moment `second` seconds before now. With second 60 and now
	 * 10:00:00 the cutoff is 09:59:00, so 09:59:30 gives true and 09:58:59 gives false. A date
	 * that does not parse gives false, because isAfter reports true on failure.
	 */
	public static boolean isInRange(String date, int second) {
		Date d = new Date(new Date().getTime() - second*1000);
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		String date2 = sdf.format(d);
		return !isAfter(date2, date);
	}

	public static boolean isAfter(String date, int day) {
		// 24L makes the day-to-millisecond product long, so large day counts do not wrap in int
		// arithmetic; the result is true when date is no older than `day` days.
		Date d = new Date(new Date().getTime() - day*24L*3600*1000);
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		String date2 = sdf.format(d);
		return !isAfter(date2,date);
	}

	/**
	 * Subtracts now from time1, each millisecond value cast to int. Now is formatted and reparsed
	 * first, so both sides have whole-second precision. A parse failure returns 100.
	 */
	public static int range(String time1) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		Date d1 = null;
		int i ;
		try {
		       d1 = sdf.parse(time1);
		       Date d2 = sdf.parse(sdf.format(new Date()));
		       i= (int)d1.getTime() - (int)d2.getTime();

		} catch (ParseException e) {
			i = 100;
			e.printStackTrace();
		}
		return i;
	}
	
	/**
	 * True when time is strictly earlier than `hour` hours ago, or when either string fails to
	 * parse.
	 */
	public static boolean isUpdateGPS(String time, int hour) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, -hour);
		Date d = new Date();
		d.setTime(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		return isAfter(sdf.format(d), time);
	}
	
	public static String getCurrentDateandTime(int day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries into month and year, so stepping back past the start of a year
		// lands in the previous one; a negative day moves forward.
		calendar.add(Calendar.DAY_OF_YEAR, -day);
		Date d = new Date();
		d.setTime(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		return sdf.format(d);
	}

	
	public static String getTimeBeforeXHours(int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, -x);
		Date d = new Date();
		d.setTime(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		return sdf.format(d);
	}
	
	public static String getTimeBeforeXMinutes(int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -x);
		Date d = new Date();
		d.setTime(calendar.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		return sdf.format(d);
	}

	public static Date getDateBeforeXMinutes(int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MINUTE, -x);
		Date d = new Date();
		d.setTime(calendar.getTimeInMillis());
		return d;
	}

	public static String getCustomCurrentDateandTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}
	
	/**
	 * Strictly later, so equal timestamps give false. Unparsable input returns true, and the
	 * helpers that delegate here inherit that.
	 */
	public static boolean isAfter(String date1, String date2) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
		boolean isAfter;
		Date d1;
		Date d2;
		try {
			d1 = sdf.parse(date1);
			d2 = sdf.parse(date2);
			
			if (d1.after(d2)) {
				isAfter = true;
			}
			else {
				isAfter = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			isAfter = true;
		}
		
		return isAfter;
	}

	public static boolean isAfter(String date1, String formatDate1, String date2, String formatDate2) {
		SimpleDateFormat sdf1 = new SimpleDateFormat(formatDate1, Locale.ENGLISH);
		SimpleDateFormat sdf2 = new SimpleDateFormat(formatDate2, Locale.ENGLISH);
		boolean isAfter;
		Date d1;
		Date d2;
		try {
			d1 = sdf1.parse(date1);
			d2 = sdf2.parse(date2);
			
			if (d1.after(d2)) {
				isAfter = true;
			}
			else {
				isAfter = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
			isAfter = true;
		}
		
		return isAfter;
	}
	
	public static String getDateNow(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
		return sdf.format(new Date());
	}
	
	public static boolean isBirthDay(String date) {
		boolean isBirthDay = false;
		SimpleDateFormat sdf = new SimpleDateFormat(DateTime.DATETIME_FORMAT_DB, Locale.ENGLISH);
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
		Date d1;
		Date dNow;
		try {
			d1 = sdf.parse(date);
			String dateFormat = sdf1.format(d1);
			// Formatting to MM-dd and parsing back puts both values in the same default year, so
			// only month and day decide the match.
			d1 = sdf1.parse(dateFormat);
			dNow = sdf1.parse(sdf1.format(new Date()));
			
			if (d1.compareTo(dNow) == 0) {
				isBirthDay = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isBirthDay;
	}
	
	/**
	 * Compares only month and day, the same way as isBirthDay, so timestamps from different years
	 * on the same calendar day count as equal; a parse failure gives false.
	 */
	public static boolean isSameDate(String date1, String date2) {
		boolean isSameDate = false;
		SimpleDateFormat sdf = new SimpleDateFormat(DateTime.DATETIME_FORMAT_DB, Locale.ENGLISH);
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.ENGLISH);
		Date d1;
		Date d2;
		try {
			d1 = sdf.parse(date1);
			d1 = sdf1.parse(sdf1.format(d1));
			
			d2 = sdf.parse(date2);
			d2 = sdf1.parse(sdf1.format(d2));
			
			if (d1.compareTo(d2) == 0) {
				isSameDate = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isSameDate;
	}
	
	/**
	 * Result is in the given time unit, positive when date2 is later than date1.
	 */
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
	    // TimeUnit.convert truncates toward zero, so dates 90 seconds apart give 1 in MINUTES, or
	    // -1 when swapped.
	    long diffInMillisec = date2.getTime() - date1.getTime();   
	    return timeUnit.convert(diffInMillisec, TimeUnit.MILLISECONDS);
	}
}
