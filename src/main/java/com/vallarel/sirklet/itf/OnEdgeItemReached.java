/*
 * Interface with a single method and no arguments, called for the last-item case.
 */
package com.vallarel.sirklet.itf;

public interface OnEdgeItemReached {
	public void onLastItemReached();
}
