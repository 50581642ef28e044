package com.vallarel.sirklet.core.encryption;

import com.vallarel.sirklet.core.serialization.Base64Encoder;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 v1.5 padding. Keys are given as the Base64 of the modulus and of the exponent
 * (unsigned, big-endian); encrypt takes the public exponent, decrypt the private one. Both return
 * null when the operation fails.
 */
public class RsaEncryption {
	
	public byte[] encrypt(byte[] arr_Data, String modulus, String exponent) {
		byte[] ar_encrypted = null;
		
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(toBigInteger(modulus), toBigInteger(exponent)));
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			ar_encrypted = cipher.doFinal(arr_Data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ar_encrypted;
	}
	
	public byte[] decrypt(byte[] arr_Data, String modulus, String exponent) {
		byte[] ar_decrypted = null;
		
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new RSAPrivateKeySpec(toBigInteger(modulus), toBigInteger(exponent)));
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			ar_decrypted = cipher.doFinal(arr_Data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ar_decrypted;
	}
	
	private BigInteger toBigInteger(String base64) {
		return new BigInteger(1, Base64Encoder.decode(base64));
	}
}
