/*
 * Holds a type, button text, user limit and three lists of user strings, turning them into a JSON
 * string with toString and back with getObject, which fills the instance it is called on and
 * returns it. Each list travels as one comma-joined string.
 */
package com.vallarel.sirklet.type;

import org.json.JSONException;
import org.json.JSONObject;

public class PemilihanGroupContactArgs {
	public static String STR_TYPE = "TYPE";
	public static String STR_BUTTON_TEXT = "BUTTON_TEXT";
	public static String STR_USER_LIMIT = "USER_LIMIT";
	public static String STR_USER_INCLUDE = "USER_INCLUDE";
	public static String STR_USER_INCLUDE_REMOVABLE = "USER_INCLUDE_REMOVABLE";
	public static String STR_USER_EXCLUDE = "USER_EXCLUDE";
	public int TYPE;
	public String BUTTON_TEXT;
	public int USER_LIMIT;
	public String[] USER_INCLUDE;
	public String[] USER_INCLUDE_REMOVABLE;
	public String[] USER_EXCLUDE;
	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put(STR_TYPE, TYPE);
			obj.put(STR_BUTTON_TEXT, BUTTON_TEXT);
			obj.put(STR_USER_LIMIT, USER_LIMIT);
			// Null or empty arrays give null here; getObject reads a list key only when it is
			// present and maps the text "null" to a null array.
			obj.put(STR_USER_INCLUDE, arrayToString(USER_INCLUDE));
			obj.put(STR_USER_INCLUDE_REMOVABLE, arrayToString(USER_INCLUDE_REMOVABLE));
			obj.put(STR_USER_EXCLUDE, arrayToString(USER_EXCLUDE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	public PemilihanGroupContactArgs getObject (String inJSON) {
		try {
			JSONObject obj = new JSONObject (inJSON);
			// These three keys are required: a missing one throws, the exception is only printed,
			// and the later fields keep their old values.
			TYPE = obj.getInt(STR_TYPE);
			BUTTON_TEXT = obj.getString(STR_BUTTON_TEXT);
			USER_LIMIT = obj.getInt(STR_USER_LIMIT);
			if (obj.has(STR_USER_INCLUDE))
				USER_INCLUDE = stringToArray (obj.getString(STR_USER_INCLUDE));
			if (obj.has(STR_USER_INCLUDE_REMOVABLE))
				USER_INCLUDE_REMOVABLE = stringToArray (obj.getString(STR_USER_INCLUDE_REMOVABLE));
			if (obj.has(STR_USER_EXCLUDE)) 
				USER_EXCLUDE = stringToArray (obj.getString(STR_USER_EXCLUDE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}
	private String arrayToString (String[] inS) {
		String r = null;
		if (inS != null && inS.length > 0) {
			r = "";
			for (int i = 0; i < inS.length; i++) {
				if (!r.equals("")) {
					r += ",";
				}
				// {"u1","u2"} gives "u1,u2"; elements must not contain commas to come back intact
				// from stringToArray's split.
				r += inS[i];
			}
		}
		return r;
	}
	private String[] stringToArray(String inS) {
		String[] r = null;
		if (!inS.equals("null"))
			r = inS.split(",");
		return r;
	}
}
