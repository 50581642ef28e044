/*
 * Abstract callback pair: one method receives an untyped object, and the other signals failure
 * with no details.
 */
package com.vallarel.sirklet.itf;

public abstract class IOnRcvListener {
	public abstract void onRcvListener(Object obj);
	public abstract void onFailedListener();
}
