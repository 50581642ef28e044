/*
 * The same key and value store as Temp, except that the caller names the SharedPreferences file,
 * so separate groups can be saved, loaded and cleared independently.
 */
package com.vallarel.sirklet.support;

import android.content.Context;
import android.content.SharedPreferences;

public class TempDownloadImage {
	/**
	 * Each row must hold at least two elements; all pairs go out in a single commit, which writes
	 * before returning.
	 */
	public static void saveFile(Context context, String tempName, String[][] array) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(tempName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		for (int a = 0; a < array.length; a++) {
			localEditor.putString(array[a][0], array[a][1]);
		}
		localEditor.commit();
	}
	
	public static String[] loadFile(Context context, String tempName , String[] fileName) {
		String[] string = new String[fileName.length];
		SharedPreferences sharedPreferences = context.getSharedPreferences(tempName, Context.MODE_PRIVATE);
		for (int a = 0; a < fileName.length; a++) {
			// A missing key yields the text "null", so callers must compare against that string
			// rather than test for null.
			string[a] = sharedPreferences.getString(fileName[a], "null");
		}
		return string;
	}
	
	public static void clear(Context context , String tempName){
		SharedPreferences sharedPreferences = context.getSharedPreferences(tempName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = sharedPreferences.edit();
		localEditor.clear();
		localEditor.commit();
	}
}
