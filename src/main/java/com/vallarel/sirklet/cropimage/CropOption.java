/*
 * Plain holder for one crop choice: label, icon and intent.
 */
package com.vallarel.sirklet.cropimage;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
