/*
 * Static helpers that normalise user-entered text: shortening category labels, reducing phone
 * input to digits within a length range, checking that a string is all digits, giving a contact's
 * number a country prefix looked up through DBAccess, and inserting a contact with one mobile
 * number via the contacts provider. Both phone checks share the inclusive 9 to 12 digit bounds.
 */
package com.vallarel.sirklet.type;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.ContactsContract;

import com.vallarel.sirklet.db.DBAccess;
import com.vallarel.sirklet.db.model.PhoneAreaCode;
import com.vallarel.sirklet.db.tables.Tbl_PhoneAreaCode;

import java.util.ArrayList;

public class OthersSupport {
	private static int forumCategoryMaxLength = 9;
	private static int phoneNumberMinLength = 9;
	private static int phoneNumberMaxLength = 12;
	
	public static String convertCategoryInForumList(String category) {
		String r = category;
		// Labels of up to 12 characters stay whole; a 13-character label becomes its first 9
		// characters plus "...", 12 in all.
		if (r.length() > (forumCategoryMaxLength+3)) {
			r = r.substring(0, forumCategoryMaxLength) + "...";
		}
		return r;
	}
	/**
	 * @param inS User input from Phone Number field
	 * @return Returned empty String will indicating invalid phone number. 
	 * Somehow user will have to provide valid phone number in order to proceed action in server.  
	 */
	public static String checkPhoneNumber(String inS) {
		String r = "";
		char[] charset = new char[] {'0','1','2','3','4','5','6','7','8','9'};
		// Keeps only ASCII digits, in order: "(0812) 3456-7890" gives "081234567890", which has 11
		// digits once the zero is dropped and is returned as "81234567890".
		for (int i = 0; i < inS.length(); i++) {
			char current = inS.charAt(i);
			for (char c : charset) {
				if (current == c) {
					r += current;
					break;
				}
			}
		}
		// drop a leading zero, then the remaining digits must fit between the minimum and maximum length
		if (r.startsWith("0")) {
			r = r.substring(1);
		}
		int l=r.length();
		if (l < phoneNumberMinLength || l>phoneNumberMaxLength) {
			r = "";
		}
		return r;
	}
	public static boolean checkCountryCode(String inS) {
		// Starts true, so an empty string passes; each character resets it to false until it
		// matches a digit, and the scan stops at the first non-digit.
		boolean r = true;
		char[] charset = new char[] {'0','1','2','3','4','5','6','7','8','9'};
		for (int i = 0; i < inS.length(); i++) {
			char current = inS.charAt(i);
			r = false;
			for (char c : charset) {
				if (current == c) {
					r = true;
					break;
				}
			}
			if (!r) {
				break;
			}
		}
		return r;
	}
	public static String checkPhoneNumberFromContact(Context context, String inS) {
		String r = null;
		// After dashes and spaces are removed, any other non-digit, such as a leading '+', leaves
		// r null and rejects the whole number; empty input also returns null.
		inS = inS.replace("-", "").replace(" ", "");
		String buffer = "";
		char[] charset = new char[] {'0','1','2','3','4','5','6','7','8','9'};
		for (int i = 0; i < inS.length(); i++) {
			char current = inS.charAt(i);
			r=null;
			for (char c : charset) {
				if (current == c) {
					buffer += current;
					r=buffer;
					break;
				}
			}
			if (r == null) {
				break;
			}
		}
		if (r != null){
			// The length is checked before a leading zero is handled. A leading zero becomes the
			// fixed "+62-" prefix, so "081234567890" gives "+62-81234567890"; other numbers get
			// "+" and go to splitCountryCode.
			int l=r.length();
			if (l < phoneNumberMinLength || l>phoneNumberMaxLength) {
				r = null;
			} else {
				if (r.startsWith("0")) {
					r = "+62-" + r.substring(1);
				} else {
					r = "+" + r;
					r = splitCountryCode(context, r);
				}
			}
		}
		
		return r;
	}
	
	// r = +xxxxx-xxxxxxxxx
	public static String splitCountryCode(Context context, String inS) {
		// The first five characters, '+' included, are the search key, so inS needs at least five
		// characters. Only when exactly one stored prefix starts with the key is the result that
		// prefix, "-", then inS without the prefix text; otherwise inS is returned unchanged.
		String tempCC = inS.substring(0,5);
		String r = inS;
		
		DBAccess dba = new DBAccess(context);
		ArrayList<PhoneAreaCode> arr = dba.query(PhoneAreaCode.class, new Tbl_PhoneAreaCode().getUri(), null, "prefix LIKE '"+tempCC+"%'",null, null);
		if (arr.size() == 1) {
			String cc = arr.get(0).PREFIX;
			r = cc + "-" + inS.replace(cc,"");
		}
		
		return r;
	}
	
	/**
	 * Add contact with default contact type
	 * @param inContentResolver Requires {@link Context#getContentResolver()}
	 */
	public static void addContact(ContentResolver inContentResolver, String name, String phoneNumber) {
		ArrayList<ContentProviderOperation> op_list = new ArrayList<ContentProviderOperation>();
		// The raw contact insert must stay first, because both data rows take their RAW_CONTACT_ID
		// from operation 0 by back reference.
		op_list.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
				.build());
		op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "")
				.build());
		op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
				.build());
		try {
			// Any failure is only printed, so callers cannot tell whether the contact was saved.
			inContentResolver.applyBatch(ContactsContract.AUTHORITY, op_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
