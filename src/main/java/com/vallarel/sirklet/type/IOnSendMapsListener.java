/*
 * Callback handing over the Location to be sent.
 */
package com.vallarel.sirklet.type;

import android.location.Location;

public interface IOnSendMapsListener {
	public void onSendMapsListener(Location loc);
}
