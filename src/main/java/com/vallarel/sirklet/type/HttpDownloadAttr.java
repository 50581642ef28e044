/*
 * Mutable record of an HTTP response's ETag, content length and response code.
 */
package com.vallarel.sirklet.type;

public class HttpDownloadAttr {
	public String eTag;
	public int ContentLength;
	public int ResponseCode;
}
