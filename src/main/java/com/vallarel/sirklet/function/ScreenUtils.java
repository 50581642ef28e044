package com.vallarel.sirklet.function;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen measures.
 */
public class ScreenUtils {

	/**
	 * Size of the default display in pixels.
	 */
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;
	}
}
