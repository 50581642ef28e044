/*
 * Callback receiving a contact as a single string when one is sent.
 */
package com.vallarel.sirklet.type;

public interface IOnSendContactListener {
	public void onSendContactListener(String contact);
}
