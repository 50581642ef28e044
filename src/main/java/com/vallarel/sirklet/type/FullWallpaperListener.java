/*
 * Callback with no arguments, run once a full wallpaper has been received.
 */
package com.vallarel.sirklet.type;

public interface FullWallpaperListener {
	public void setOnReceivedFullWallpaper();
}
