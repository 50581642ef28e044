/*
 * Callback with no arguments, run when a link send is triggered.
 */
package com.vallarel.sirklet.type;

public interface IOnSendLinkListener {
	public void onSendLinkListener();
}
