/*
 * Encrypts strings with AES into Base64 text and decrypts them back, and computes 32- and 64-bit
 * FNV-style hashes of bytes and strings. getKey builds the raw key that encrypt and decrypt take,
 * and decryption needs the same key that was used to encrypt. Any cipher error is printed and
 * returned as null.
 */
package com.vallarel.sirklet.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    public static byte[] getKey() {
		byte[] seed = "REPLACE_WITH_YOUR_32_BYTE_SECRET_KEY".getBytes();
		byte[] k = new byte[32];		
		// Keeps the first 32 bytes of the seed, giving a 256-bit AES key; a seed shorter than 32
		// bytes makes arraycopy throw.
		System.arraycopy(seed, 0, k, 0, k.length);
		return k;
	}
    
    public static String encrypt(byte raw[], String strToEncrypt) {
		String r = null;
		try{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		    cipher.init(Cipher.ENCRYPT_MODE, skeySpec );
			r = Base64.encodeToString(cipher.doFinal(strToEncrypt.getBytes()), Base64.DEFAULT);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	public static String decrypt(byte raw[], String strToDecrypt){
		String r = null;
		try{
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
		    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		    r = new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)));
		}
		catch(Exception e){
			e.printStackTrace();
	    }
		return r;
	}
    
    /*
	Standard FNV-1 constants for 32 and 64 bits
	*/
	private static final int FNV_32_PRIME = 0x01000193;
	/**
	 * 2166136261 exceeds Integer.MAX_VALUE, so the cast keeps its 32 bits as a negative int, and
	 * the wrapping int arithmetic treats it the same.
	 */
	private static final int FNV_32_INIT = (int)2166136261L;
	private static final long FNV_64_INIT = 0xcbf29ce484222325L;
	private static final long FNV_64_PRIME = 0x100000001b3L;

	public static int hash32(final byte[] k)
	{
		int rv = FNV_32_INIT;
		final int len = k.length;
		for(int i = 0; i < len; i++)
		{
			// Each signed byte is sign-extended before the XOR, so 0x80 mixes in 0xFFFFFF80, and
			// the multiply wraps modulo 2^32. An empty array returns the initial value.
			rv = (rv ^ k[i]) * FNV_32_PRIME;
		}
		return rv;
	}
	
	/**
	 * Calculate the FNV hash of a string.
	 *
	 * @return int
	 */
	public static int hash32(String k)
	{
		int rv = FNV_32_INIT;
		final int len = k.length();
		for(int i = 0; i < len; i++)
		{
			rv = (rv ^ k.charAt(i)) * FNV_32_PRIME;
		}
		return rv;
	}
	
	public static String hash32_toHex(String k) {
		// toHexString reads the int as unsigned and drops leading zeros, so the result has one to
		// eight hex digits.
		String r = Integer.toHexString(hash32(k));
		return r;
	}
	
	/**
	 * Calculate the 64-bit value.
	 * 
	 * @return long The 64-bit hash.
	 */
	public static long hash64(final byte[] k)
	{
		long rv = FNV_64_INIT;
		final int len = k.length;
		for(int i = 0; i < len; i++)
		{
			rv = (rv ^ k[i]) * FNV_64_PRIME;
		}
		return rv;
	}
	
	/**
	 * Calculate the 64-bit value.
	 *
	 * @return long
	 */
	public static long hash64(final String k)
	{
		long rv = FNV_64_INIT;
		final int len = k.length();
		for(int i = 0; i < len; i++)
		{
			rv = (rv ^ k.charAt(i)) * FNV_64_PRIME;
		}
		return rv;
	}
}
