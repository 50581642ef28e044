/*
 * Download callback taking a state and the completed length; its codes differ from
 * IHttpDownloadCompleteListener, for example not-found is 3 here and 2 there.
 */
package com.vallarel.sirklet.type;

public interface IOnHttpDownloadListener {
	public static int STATE_OTHER = 0;	
	public static int STATE_DISCONNECT = 1;
	public static int STATE_COMPLETE = 2;
	public static int STATE_NOTFOUND = 3;
	
	public void onComplete(int state, long completeLength);					
}
