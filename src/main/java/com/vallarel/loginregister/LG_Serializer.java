/*
 * Turns login and registration request objects into JSON strings, encrypting sensitive fields
 * first, and decrypts parts of server replies. Each serialize method overwrites its fields in
 * place with Base64 text of AES-encrypted UTF-8 bytes, then hands the object to serializeSendData.
 * The deserialize methods act only when the reply code is "10". Because fields are overwritten on
 * the passed object, serializing the same object twice encrypts the already encrypted values
 * again.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.Text;
import com.vallarel.sirklet.core.encryption.AesEncryption;
import com.vallarel.sirklet.core.serialization.Base64Encoder;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class LG_Serializer {
	
	public static final String RSA_PUBLIC_KEY_MOD = "";	
	public static final String RSA_PUBLIC_KEY_EXP = "";
	
	private Context context;
	/**
	 * There are two AES helpers, one from the shared library and the package's own
	 * LG_AesEncryption; isEncryptByPublicKey selects the second.
	 */
	private AesEncryption aes_encryption_private = new AesEncryption();
	private LG_AesEncryption aes_encryption_public = new LG_AesEncryption();
	
	public LG_Serializer(Context context){
		this.context = context;
	}
	public String serialize_RequestData(RequestData requestData){
		return serializeSendData(requestData);
	}
	
	/**
	 * Null fields stay null. If encoding throws, encryption stops partway, but the object is still
	 * serialized with whatever fields were already replaced.
	 */
	public String serialize_RegisterData(RegisterData registerData, boolean isEncryptByPublicKey){
	
		try {
			if(registerData.Question!=null){
				if(isEncryptByPublicKey){
					registerData.Question = new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, registerData.Question.getBytes("UTF-8"))));
				}else{
					registerData.Question = new String(Base64Encoder.encode(aes_encryption_private.encrypt(context, registerData.Question.getBytes("UTF-8"))));
				}			
			}
			if(registerData.Answer!=null){
				if(isEncryptByPublicKey){
					registerData.Answer = new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, registerData.Answer.getBytes("UTF-8"))));			
				}else{	
					registerData.Answer = new String(Base64Encoder.encode(aes_encryption_private .encrypt(context, registerData.Answer.getBytes("UTF-8"))));
				}		
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return serializeSendData(registerData);
	}
	
	/**
	 * Same flow as registration, applied to Question and Password.
	 */
	public String serialize_DeviceLoginData(DeviceLoginData deviceloginData,boolean isEncryptByPublicKey){
		try {
			if(deviceloginData.Question!=null){
				if(isEncryptByPublicKey){
					deviceloginData.Question = new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, deviceloginData.Question.getBytes("UTF-8"))));
				}else{
					deviceloginData.Question = new String(Base64Encoder.encode(aes_encryption_private.encrypt(context, deviceloginData.Question.getBytes("UTF-8"))));
				}
			}
			if(deviceloginData.Password!=null){
				if(isEncryptByPublicKey){
					deviceloginData.Password = new String(Base64Encoder.encode(aes_encryption_public.encrypt(context, deviceloginData.Password.getBytes("UTF-8"))));
				}else{
					deviceloginData.Password = new String(Base64Encoder.encode(aes_encryption_private.encrypt(context, deviceloginData.Password.getBytes("UTF-8"))));
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		return serializeSendData(deviceloginData);
	}
	public String serialize_Text(Text text){
		return serializeSendData(text);		
	}
	/**
	 * A null object gives an empty string rather than null.
	 */
	private String serializeSendData(Object obj){
		
		JSONSerializer serializer = new JSONSerializer();
		String sendData = "";
			
		if(obj!=null){
       	JSONObject dataObj = serializer.serialize(obj);       	
       	sendData = dataObj.toString();
		}
		
		return sendData;
	}
	/**
	 * With code "10", the key part is Base64-decoded and decrypted, and Text becomes token;key. An
	 * empty key part leaves the token followed by a bare semicolon, and a Text shorter than 50
	 * characters throws StringIndexOutOfBoundsException. Other codes return the reply unchanged.
	 */
	public JSONString deserialize_VerifyDevice(JSONString jsonString){
		
		if(jsonString.Code.equalsIgnoreCase("10")){
			
			jsonString.Text.substring(0, 2);
			// Text layout: 2-char prefix, 48-char token, then the encrypted AES key
			String token = jsonString.Text.substring(2,50);
			String aesKeyEncrypted = jsonString.Text.substring(50);
			
			String aesKey = "";
			if(!aesKeyEncrypted.equalsIgnoreCase("")){
				
				aesKey = new String(aes_encryption_public.decrypt(context, Base64Encoder.decode(aesKeyEncrypted)));
			}
		   
			jsonString.Text =token+";"+aesKey;
			
		}
		
		return jsonString;
		
	}
	/**
	 * Replaces Text with its Base64-decoded, decrypted value only for code "10" with non-empty
	 * Text, modifying and returning the same object.
	 */
	public JSONString deserialize_ValidatePin(JSONString jsonString){
		
		if(jsonString.Code.equalsIgnoreCase("10") && !jsonString.Text.equalsIgnoreCase("")){		
			jsonString.Text = new String(aes_encryption_public.decrypt(context, Base64Encoder.decode(jsonString.Text)));
		}
				
		return jsonString;
	}
	

	/**
	 * Unwraps a JSON string value, then Base64-decodes and decrypts it; any exception is printed
	 * and null is returned.
	 */
	private String deserializedReceiveData(String msg){
		
		String jsonString = null;
		JSONSerializer serializer = new JSONSerializer();
		
		try {
			String str = serializer.deserialize(String.class, msg);
			
			byte[] result_text = aes_encryption_public.decrypt(context, Base64Encoder.decode(str));
			jsonString = new String(result_text);
			 
		} catch (Exception e) {            	
               e.printStackTrace();
		}
		
		return jsonString;
	}

}
