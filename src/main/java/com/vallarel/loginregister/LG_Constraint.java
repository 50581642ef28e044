package com.vallarel.loginregister;

import com.vallarel.sirklet.core.connection.ConnectionConstraint;
import com.vallarel.sirklet.core.serialization.Base64Encoder;

/**
 * Server addresses are stored Base64-encoded. Each getter decodes its value on every call, unless
 * ConnectionConstraint.getServer() gives a server address, which the web service and logo use.
 */
public class LG_Constraint {
	private static final String LG_WEBSERVICE_URL = "aHR0cHM6Ly8yMDIuNzguMjAwLjkzOjY1MzIwL01lbWJlci8=";
	private static final String LG_LOGO_URL = "aHR0cHM6Ly8yMDIuNzguMjAwLjkzOjY1MzIwL3NreWRyZWVtLmh0bWw=";
	private static final String LG_HOSTNAME = "MjAyLjc4LjIwMC45Mw==";
	
	public static String getWEBSERVICE_URL() {
		// The value is the base that LG_Connector appends each request path to.
		if (ConnectionConstraint.getServer() != null) {
			return ConnectionConstraint.getServer() + "Member/";
		}
		return Base64Encoder.decodeString(LG_WEBSERVICE_URL);
	}
	
	public static String getLOGO_URL() {
		if (ConnectionConstraint.getServer() != null) {
			return ConnectionConstraint.getServer() + "logo.html";
		}
		return Base64Encoder.decodeString(LG_LOGO_URL);
	}
	
	public static String getHOSTNAME() {
		return Base64Encoder.decodeString(LG_HOSTNAME);
	}
}
