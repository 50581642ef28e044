/*
 * Holds four plain strings and, unlike its neighbours, carries no serializer annotations.
 */
package com.vallarel.sirklet.data.security;

public class VerifyDeviceData {
	public String Token;
	public String Code;
	public String Message;
	public String AESKey;
	
	public VerifyDeviceData(){}
}
