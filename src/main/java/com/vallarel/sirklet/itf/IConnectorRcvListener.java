/*
 * Concrete class whose callbacks all do nothing, so a subclass overrides only the connector events
 * it needs: a received JSON string or response data, a failure, a server error, or a forbidden or
 * not-found response that carries its data.
 */
package com.vallarel.sirklet.itf;

import android.content.Context;

import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.ResponseData;

public class IConnectorRcvListener {
	public void onConnectorRcvListener(Context cntx, JSONString jsonString) { }
	public void onConnectorRcvListener(Context cntx, ResponseData resData) { }
	public void onConnectorFailedListener(Context cntx) { }
	public void onConnectorServerErrorListener(Context cntx) { }
	public void onConnectorForbiddenListener(Context cntx,
			ResponseData response) { }
	public void onConnectorNotFoundListener(Context cntx,
			ResponseData response) { }
}
