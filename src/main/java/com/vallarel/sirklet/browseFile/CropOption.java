package com.vallarel.sirklet.browseFile;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * Holds the title, icon and intent of a crop option.
 */
public class CropOption {
	/**
	 * The fields have no defaults, so whoever builds an option sets all three.
	 */
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
