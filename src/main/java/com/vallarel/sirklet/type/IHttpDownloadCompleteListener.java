/*
 * Callback for a finished download; state takes one of the three STATE_ constants declared here.
 */
package com.vallarel.sirklet.type;

public interface IHttpDownloadCompleteListener {
	public static int STATE_FAILED = 0;
	public static int STATE_SUCCESS = 1;
	public static int STATE_NOT_FOUND = 2;
	
	public void downloadComplete(int state);
}
