package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.core.encryption.AesEncryption;
import com.vallarel.sirklet.core.serialization.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The public side of the member web service's encryption: the same cipher as AesEncryption, but
 * always with its default key and IV, never with the key stored for this device. Both methods
 * return null when the operation fails.
 */
public class LG_AesEncryption {
	
	public byte[] encrypt(Context context, byte[] arr_Data) {
		return doFinal(Cipher.ENCRYPT_MODE, arr_Data);
	}
	
	public byte[] decrypt(Context context, byte[] arr_Data) {
		return doFinal(Cipher.DECRYPT_MODE, arr_Data);
	}
	
	private byte[] doFinal(int mode, byte[] arr_Data) {
		byte[] result = null;
		
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(Base64Encoder.decode(AesEncryption.KEY_DEFAULT), "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(Base64Encoder.decode(AesEncryption.IV_DEFAULT));
			
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			cipher.init(mode, secretKeySpec, ivSpec);
			result = cipher.doFinal(arr_Data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
