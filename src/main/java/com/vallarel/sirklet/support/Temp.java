/*
 * Stores, reads and wipes string pairs in a private SharedPreferences file named "temp data".
 * saveFile writes each row as key array[a][0] with value array[a][1] in one commit; loadFile
 * returns values in the order of the given keys, and clear removes every entry.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.content.SharedPreferences;

public class Temp {
	public static void saveFile(Context context, String[][] array) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("temp data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		for (int a = 0; a < array.length; a++) {
			localEditor.putString(array[a][0], array[a][1]);
		}
		localEditor.commit();
	}
	
	public static String[] loadFile(Context context, String[] fileName) {
		String[] string = new String[fileName.length];
		SharedPreferences localSharedPreferences = context.getSharedPreferences("temp data", Context.MODE_PRIVATE);
		for (int a = 0; a < fileName.length; a++) {
			// A missing key comes back as the four-letter string "null", not a Java null.
			string[a] = localSharedPreferences.getString(fileName[a], "null");
		}
		return string;
	}
	
	public static void clear(Context context){
		SharedPreferences localSharedPreferences = context.getSharedPreferences("temp data",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.clear();
		localEditor.commit();
	}
}
