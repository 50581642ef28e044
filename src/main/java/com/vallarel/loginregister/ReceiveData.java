/*
 * Pairs a response status code with the parsed JSON reply.
 */
package com.vallarel.loginregister;

import com.vallarel.sirklet.core.connection.JSONString;

public class ReceiveData {
	public int StatusCode;
	public JSONString JsonString;
}
