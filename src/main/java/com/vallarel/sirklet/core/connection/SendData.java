/*
 * Bundles one outgoing request: transaction code, server function, payload object and the listener
 * to notify.
 */
package com.vallarel.sirklet.core.connection;

import com.vallarel.sirklet.itf.IConnectorRcvListener;

public class SendData {
	public String TransactionCode;
	public String ServerFunction;
	public Object Object;
	public IConnectorRcvListener listener;
}
