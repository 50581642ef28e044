/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding. The key and IV come
 * from a stored "Connection"/"AESKey" setting, or from the built-in defaults when that setting is
 * missing or malformed. Each encrypt or decrypt call first runs getKey, which re-reads the setting
 * into the static KEY and IV fields. Those fields are shared by every instance. Failures are
 * printed and reported as a null result rather than thrown.
 */
package com.vallarel.sirklet.core.encryption;

import android.content.Context;

import com.vallarel.sirklet.controller.ctrl.Ctrl_General;
import com.vallarel.sirklet.core.serialization.Base64Encoder;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryption {
    /**
     * Base64 key and IV that encrypt and decrypt fall back to whenever KEY or IV is empty.
     */
    public static String KEY_DEFAULT = "1v4+3C8dT5WWSSKj6vHJtvH/x7P3hsJPX4K9PyDnIHg=";
    public static String IV_DEFAULT = "3mn7VU+2ULxahsXBejTbYw==";
    /**
     * Base64 text of the configured key and IV, static so every instance sees the last values
     * loaded by getKey; after getKey both are set or both are empty.
     */
    public static String KEY = "";
    public static String IV = "";

    public AesEncryption() {
    }

    /**
     * Compares the last loaded KEY with KEY_DEFAULT, ignoring case. Before any encrypt or decrypt,
     * or when getKey has cleared KEY, this returns false even though those methods then use
     * KEY_DEFAULT.
     */
    public boolean isDefaultKey(Context context)
    {
        if (KEY.equalsIgnoreCase(KEY_DEFAULT))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Splits the stored setting on runs of whitespace and expects exactly "key iv". For example,
     * "abc== def==" sets KEY to "abc==" and IV to "def==". Any other shape clears both, so callers
     * fall back to the defaults.
     */
    private void getKey(Context context)
    {
        String[] val = Ctrl_General.getFromXML(context, "Connection", "AESKey").split("\\s+");
        if (val != null)
        {
            // A leading space makes split yield an empty first token: " k v" gives three tokens,
            // so both fields are cleared here.
            if (val.length == 2)
            {
                if (!val[0].equalsIgnoreCase("") && !val[1].equalsIgnoreCase(""))
                {
                    KEY = val[0];
                    IV = val[1];
                }
                else
                {
                    KEY = "";
                    IV = "";
                }
            }
            else
            {
                KEY = "";
                IV = "";
            }
        }
        else
        {
            KEY = "";
            IV = "";
        }
    }

    /**
     * Reloads the key pair, chooses the configured or default key and IV, and returns the
     * ciphertext. It returns null if any listed exception occurs.
     */
    public byte[] encrypt(Context context, byte[] arr_Data)
    {
        byte[] ar_encrypted = null;

        try
        {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            byte[] arr_key;
            byte[] arr_iv;

            // set key
            getKey(context);

            // set key default
            if (KEY.equalsIgnoreCase(""))
            {
                arr_key = Base64Encoder.decode(KEY_DEFAULT);
            }
            else
            {
                arr_key = Base64Encoder.decode(KEY);
            }

            // set iv
            if (IV.equalsIgnoreCase(""))
            {
                arr_iv = Base64Encoder.decode(IV_DEFAULT);
            }
            else
            {
                arr_iv = Base64Encoder.decode(IV);
            }

            // encrypt

            SecretKeySpec secretKeySpec = new SecretKeySpec(arr_key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(arr_iv);

            // The decoded key must be 16, 24 or 32 bytes and the IV 16 bytes; otherwise init
            // throws and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
            ar_encrypted = cipher.doFinal(arr_Data);

        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }

        // Stays null when any caught exception occurred, so callers must check before using the
        // result.
        return ar_encrypted;
    }

    /**
     * Mirrors encrypt with the same key selection, so data round-trips only while the stored
     * setting is unchanged between the two calls.
     */
    public byte[] decrypt(Context context, byte[] arr_Data)
    {
        byte[] ar_decrypted = null;

        try
        {
            byte[] arr_key;
            byte[] arr_iv;

            // set key
            getKey(context);

            // set key default
            if (KEY.equalsIgnoreCase(""))
            {
                arr_key = Base64Encoder.decode(KEY_DEFAULT);
            }
            else
            {
                arr_key = Base64Encoder.decode(KEY);
            }

            // set iv
            if (IV.equalsIgnoreCase(""))
            {
                arr_iv = Base64Encoder.decode(IV_DEFAULT);
            }
            else
            {
                arr_iv = Base64Encoder.decode(IV);
            }

            // decrypt

            SecretKeySpec secretKeySpec = new SecretKeySpec(arr_key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(arr_iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);

            // Input whose length is not a multiple of 16 bytes raises IllegalBlockSizeException; a
            // wrong key or IV usually shows up as BadPaddingException. Both leave the result null.
            ar_decrypted = cipher.doFinal(arr_Data);

        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }

        return ar_decrypted;
    }
}
