package com.vallarel.sirklet.core.serialization;

import android.util.Base64;

/**
 * The app's message encoding: plain Base64, written without line breaks. Decoding also takes
 * text with line breaks or without padding.
 */
public class Base64Encoder {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
	
	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
	
	public static String decodeString(String data) {
		return new String(decode(data));
	}
}
