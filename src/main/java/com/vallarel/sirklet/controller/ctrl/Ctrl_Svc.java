/*
 * Reads the securityQuestion string array in the "in" locale, whatever the device locale is. It
 * does this by building a temporary Resources over the app's assets with a Configuration set to
 * that locale, then building one more Resources with the original configuration. One overload
 * returns a single question and the other returns the whole array; both return null when anything
 * in the try block throws.
 */
package com.vallarel.sirklet.controller.ctrl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.vallarel.sirklet.R;

import java.util.Locale;

public class Ctrl_Svc
{
	/**
	 * Any pos outside the array throws inside the try, so the caller gets null instead of an
	 * exception. For example, with a five-entry array, pos 5 returns null.
	 */
	public static String getQuestion(Context context, int pos)
	{
		String question = null;
		try
		{
			Configuration config = context.getResources().getConfiguration();
			Configuration tempConfig = new Configuration();
			Locale tempLocale = new Locale("in");
			tempConfig.locale = tempLocale;
			Resources tempRes = new Resources(context.getAssets(), null, tempConfig);
			String[] list_quest = tempRes.getStringArray(R.array.securityQuestion);
			// restores the original configuration on the shared assets
			new Resources(context.getAssets(), null, config);
			question = list_quest[pos];
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return question;
	}

	/**
	 * Gives callers the same array that the index overload picks from, so an index chosen from
	 * this result lines up with getQuestion(context, pos).
	 */
	public static String[] getQuestion(Context context)
	{
		String[] list_quest = null;
		try
		{
			Configuration config = context.getResources().getConfiguration();
			Configuration tempConfig = new Configuration();
			Locale tempLocale = new Locale("in");
			tempConfig.locale = tempLocale;
			Resources tempRes = new Resources(context.getAssets(), null, tempConfig);
			list_quest = tempRes.getStringArray(R.array.securityQuestion);
			// restores the original configuration on the shared assets
			new Resources(context.getAssets(), null, config);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list_quest = null;
		}
		return list_quest;
	}
}
