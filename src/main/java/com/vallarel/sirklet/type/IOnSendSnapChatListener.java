/*
 * Callback carrying the destination, picture id, comment, deliveredTo and hidePhoneNumber values
 * of a send.
 */
package com.vallarel.sirklet.type;

public interface IOnSendSnapChatListener {
	public void onSendSnapChatListener(int dest, String picDrawId, String comment, int deliveredTo, int hidePhoneNumber);
}
