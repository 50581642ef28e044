package com.vallarel.sirklet.core.connection;

/**
 * Server links, all built on the one server address given in the system property
 * "sirklet.server" (it ends with "/"). Without it the links are empty.
 */
public class ConnectionConstraint {
	
	/**
	 * Returns null when the property is not set.
	 */
	public static String getServer() {
		return System.getProperty("sirklet.server");
	}
	
	/**
	 * Address that Connector posts every request to.
	 */
	public static String getServiceLink() {
		return getLink("Service");
	}
	
	/**
	 * Base of file upload and download.
	 */
	public static String getHttpLink() {
		return getLink("Http/");
	}
	
	public static String getSNAP_DOWNLOAD_URL() {
		return getLink("Snap/");
	}
	
	private static String getLink(String path) {
		if (getServer() == null) {
			return "";
		}
		return getServer() + path;
	}
}
