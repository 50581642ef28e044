/*
 * Builds and opens the JSON envelopes exchanged with the server, each shaped {"Code", "Text"}.
 * Outgoing objects are serialized to JSON, AES-encrypted through AesEncryption using this object's
 * Context, Base64-encoded into Text, and paired with a stored token or an RSA-encrypted code.
 * Incoming messages go the opposite way: parse the envelope, Base64-decode and AES-decrypt Text,
 * then optionally parse it as ResponseData. Device verification replies also carry an
 * RSA-encrypted AES key, decrypted with the built-in private pair.
 */
package com.vallarel.sirklet.core.serialization;

import android.content.Context;

import com.vallarel.sirklet.JSONSerializer.JSONSerializer;
import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.core.connection.JSONString;
import com.vallarel.sirklet.core.connection.RequestData;
import com.vallarel.sirklet.core.connection.ResponseData;
import com.vallarel.sirklet.core.encryption.AesEncryption;
import com.vallarel.sirklet.core.encryption.RsaEncryption;
import com.vallarel.sirklet.data.security.VerifyDeviceData;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public class Serializer
{
    /**
     * Base64 modulus and exponent that sendDataUsingDefaultKey uses to RSA-encrypt the envelope
     * Code.
     */
    private static String RSA_KEY_MOD_DEFAULT = "tA/yqfAf1bv5rXz86r2XT2KDW//QhVX/VyAF02rHj7Kb9DHBhdQUV7IueQiQiOuPkEfi3QfGcSBNw1Ew19I95M49oJ1fzEDj+7LS4aW3cD5F/MdDiLxcPrEmtFMVz3f1quJ9HEeRJQ7kAszPofghx9qnUCLRCmRJCEEmEdGWzH8=";
    private static String RSA_KEY_EXP_DEFAULT = "AQAB";

    /**
     * Base64 modulus and exponent used only by deserializedVerifyDeviceData to decrypt the AES key
     * that follows the token.
     */
    private static String RSA_KEY_MOD_PRIVATE_DEFAULT = "k5dAMzI5hpWgo9G0B0OlZ2JvjG9YleUkSiIWEWss+7k5ZdCH6aV5OxfIs4BWOs9vSNHUGd9kKQcNpKB/0Pszr6d8jlq8B9zPV1giycriu7u0v3206sBkRyaSegjdguXoh43KVbmoLj44kDGyKRVeyF0ZuHnlZH84NXNUx2tZ2rM=";
    private static String RSA_KEY_EXP_PRIVATE_DEFAULT = "AVORqyQfajs8B1ziHlKYUPaMhBmYFTjK+7OUuTFaZSTEBEs8fXgUP9i14A8eN0cX+/KO0nC0iL3cfIdIvssTKtR7ABmkbVjMPkfEUb1gtYsxQGk1rrYOlyYk39oNG5DuD9YR4Gp1UYojUYpzIZwy2YVOICiws8UvkHzJ2ZomE1k=";

    /**
     * AesEncryption re-reads its key from settings on every call, so a newly stored key takes
     * effect without recreating this object.
     */
    private AesEncryption aes_encryption = new AesEncryption();
    private RsaEncryption rsa_encryption = new RsaEncryption();

    private Context context;

    public Serializer(Context context) {
        this.context = context;
    }

    /**
     * Returns the first non-loopback address of the requested family, in interface enumeration
     * order. The text is upper-cased, which only affects IPv6 hex letters.
     */
    public String getIPAddress(boolean useIPv4)
    {
        String ip = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress())
                    {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                            {
                                ip = sAddr;
                                return ip;
                            }

                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // For example, "FE80::1%WLAN0" becomes "FE80::1".
                                ip = delim<0 ? sAddr : sAddr.substring(0, delim);
                                return ip;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) { } // exceptions are ignored
        // Empty when no address matches or when enumeration throws.
        return ip;
    }

    /**
     * Wraps obj in a RequestData (function name, payload, transaction id, local IPv4 address),
     * AES-encrypts its JSON, and returns {"Code": stored token, "Text": Base64 ciphertext}.
     */
    public String sendData(Object obj, String serverFunction, String txId)
    {
        String sendData = "";

        // New JSON Serializer object
        JSONSerializer serializer = new JSONSerializer();

        // Serialize object to JSON
        JSONObject dataObj = serializer.serialize(obj);

        // New request data
        RequestData requestData = new RequestData();
        requestData.State = serverFunction;
        // When serialization yields an object with no fields, obj.toString() is sent as the
        // payload instead.
        if (dataObj.length()==0){
            requestData.Data = obj.toString();
        }else {
            requestData.Data = dataObj.toString();
        }
        requestData.Code = txId;
        // IPv4 only; this may be "" when the device has no such address.
        requestData.IPAddress = getIPAddress(true);

        // Serialize request data to JSON
        JSONObject requestObj = serializer.serialize(requestData);

        // Encrypt data
        JSONObject sendObj = null;
        try
        {
            byte[] data_encrypt = aes_encryption.encrypt(context, requestObj.toString().getBytes("UTF-8"));
            sendData = new String(Base64Encoder.encode(data_encrypt));
            sendObj = new JSONObject();
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }

        // JSON String
        try
        {
            // The envelope Code is the token stored under the "Connection" settings, not txId;
            // txId travels inside the encrypted payload.
            sendObj.put("Code", Ctrl_General.getFromXML(context, "Connection", "Token"));
            sendObj.put("Text", sendData);
        }
        catch(Exception e)
        {

        }

        return sendObj.toString();
    }

    /**
     * Encrypts obj's JSON with the same AES key selection as sendData, and obj.toString() instead
     * when objectIsString is true. The envelope Code is code RSA-encrypted with the built-in
     * public pair and Base64-encoded.
     */
    public String sendDataUsingDefaultKey(Object obj, String code, boolean objectIsString)
    {
        String sendData = "";

        JSONSerializer serializer = new JSONSerializer();

        if (obj!=null){
            byte[] data_encrypt = null;

            if (objectIsString == false){
                // Serialize object to JSON
                JSONObject dataObj = serializer.serialize(obj);

                // Object encrypt
				 try
				 {
					 data_encrypt = aes_encryption.encrypt(context, dataObj.toString().getBytes("UTF-8"));
				 } catch (UnsupportedEncodingException e) {
					 e.printStackTrace();
				 }
            }else {
				try{
					data_encrypt = aes_encryption.encrypt(context, obj.toString().getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            }

            // Text stays "" when obj is null or encryption returned null.
            if (data_encrypt != null){
                sendData = new String(Base64Encoder.encode(data_encrypt));
            }
        }

        // JSON String
        JSONObject sendObj = new JSONObject();
        try
        {
            sendObj.put("Code", new String(Base64Encoder.encode(rsa_encryption.encrypt(code.getBytes("UTF-8"), RSA_KEY_MOD_DEFAULT, RSA_KEY_EXP_DEFAULT))));
            sendObj.put("Text", sendData);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }



        return sendObj.toString();
    }

    /**
     * Returns null when the envelope cannot be opened or its decrypted Text does not parse as
     * ResponseData.
     */
    public ResponseData deserializedToResponseData(String msg){
        JSONString jsonString = deserializedReceiveData(msg);

        ResponseData responseData = null;

        //trinh tu deserialize
        JSONSerializer serializer = new JSONSerializer();

        if(jsonString!=null){
            try {
                responseData = serializer.deserialize(ResponseData.class, jsonString.Text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseData;
    }

    /**
     * Parses the envelope and replaces Text with its decrypted plaintext, built with the platform
     * default charset. A null Text is left as is, and any exception returns null.
     */
    public JSONString deserializedReceiveData(String msg) {
        JSONString jsonString = null;

        JSONSerializer serializer = new JSONSerializer();

        try {
            jsonString = serializer.deserialize(JSONString.class, msg);
            if (jsonString.Text != null)
			{
                byte[] result_text = aes_encryption.decrypt(context, Base64Encoder.decode(jsonString.Text));
                jsonString.Text = new String(result_text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = null;
        }
        return jsonString;
    }

    // Decode Verify Device Data
    public VerifyDeviceData deserializedVerifyDeviceData(JSONString jsonString)
    {
        // Expects a non-null jsonString and Code. Any Code other than "10" yields an object with
        // only Code set.
        VerifyDeviceData verifyDeviceData = new VerifyDeviceData();
        verifyDeviceData.Code = jsonString.Code;
        if (jsonString.Code.equalsIgnoreCase("10"))
        {
            // Text is a 36-character token followed by the Base64 RSA ciphertext of the key. For
            // example, 36 + 172 characters splits at index 36. Text shorter than 36 characters
            // makes substring throw.
            verifyDeviceData.Token = jsonString.Text.substring(0, 36);
            String encrypted_key = jsonString.Text.substring(36);
            byte[] result_key = rsa_encryption.decrypt(Base64Encoder.decode(encrypted_key), RSA_KEY_MOD_PRIVATE_DEFAULT, RSA_KEY_EXP_PRIVATE_DEFAULT);
            verifyDeviceData.AESKey = new String(result_key);
        }

        return verifyDeviceData;
    }

}
