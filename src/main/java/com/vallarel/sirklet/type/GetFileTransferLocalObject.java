/*
 * Mutable record of a local reference id, its server function and an isFromMe flag.
 */
package com.vallarel.sirklet.type;

public class GetFileTransferLocalObject {
	public int localRefId;
	public String localServerFunction;
	public boolean isFromMe;
}
