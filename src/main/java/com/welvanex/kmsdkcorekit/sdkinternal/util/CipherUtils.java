/*
 * Encrypts and decrypts Base64 text with AES in CBC mode and PKCS5 padding. The key is looked up
 * by name in a JSON asset, and the IV is given by the caller as Base64. Both directions take
 * Base64 input and return Base64 output. Any failure is returned as one of the short error-code
 * strings instead of a result, so callers must compare the returned value against these constants
 * before using it.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility helpers for AES encryption and decryption of Base64 encoded data.
 *
 */

public class CipherUtils {
    private static final String TAG = "CipherUtils";

    /**
     * These codes come back through the same String return value as real results. KEY_INVALID
     * means the key reference was not found; PARAMS_INVALID means an argument was null; the last
     * two mean the cipher step threw.
     */
    public static final String KEY_INVALID = "ERR1";
    public static final String PARAMS_INVALID = "ERR2";
    public static final String ENCRYPTION_FAILED = "ERR3";
    public static final String DECRYPTION_FAILED = "ERR4";

    private CipherUtils() {
    }

    public static String encryptData(Context context, String data, String keyReference, String initializationVector) {
        if (data != null && keyReference != null && initializationVector != null) {
            // The plaintext must already be Base64; it is decoded to raw bytes before it is
            // encrypted. Malformed Base64 here or in the IV throws before the try block, so that
            // exception reaches the caller instead of becoming an error code.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            byte[] ivBytes = Base64.decode(initializationVector, Base64.DEFAULT);

            String key = getKey(context, keyReference);
            byte[] keyBytes = null;
            if (key != null) {
                keyBytes = Base64.decode(key, Base64.DEFAULT);
            }

            // A null key from getKey, caused by a missing entry, an empty value or an unreadable
            // asset, ends the call here with KEY_INVALID.
            if (keyBytes == null) {
                WelvanexLog.e(TAG, "(encryptData) key not found");
                return KEY_INVALID;
            }

            IvParameterSpec initializationSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            try {
                // init throws unless the decoded key is 16, 24 or 32 bytes and the IV is 16 bytes;
                // the catch turns that into ENCRYPTION_FAILED. PKCS5 padding rounds the output up
                // to the next 16-byte block and adds a full block when the input is already
                // aligned: 100 bytes become 112, and 96 bytes also become 112.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, initializationSpec);
                byte[] raw = cipher.doFinal(bytes);

                // Base64.DEFAULT breaks lines after 76 characters and ends with a newline. A
                // 112-byte ciphertext encodes to 152 characters over two lines, and the replaceAll
                // joins them into a single line.
                return Base64.encodeToString(raw, Base64.DEFAULT).replaceAll("(\\r|\\n)", "");
            } catch (Exception e) {
                e.printStackTrace();
                WelvanexLog.e(TAG, "(encryptData) data not encrypted: ");
                return ENCRYPTION_FAILED;
            }
        } else {
            WelvanexLog.e(TAG, "(encryptData) missing information");
            return PARAMS_INVALID;
        }
    }

    /**
     * Mirrors encryptData with the same argument rules and error codes. Here data is the Base64
     * ciphertext, and the decrypted bytes are returned re-encoded as single-line Base64 rather
     * than as text.
     */
    public static String decryptData(Context context, String data, String keyReference, String initializationVector) {
        if (data != null && keyReference != null && initializationVector != null) {
            byte[] ivBytes = Base64.decode(initializationVector, Base64.DEFAULT);

            String key = getKey(context, keyReference);
            byte[] keyBytes = null;
            if (key != null) {
                keyBytes = Base64.decode(key, Base64.DEFAULT);
            }

            if (keyBytes == null) {
                WelvanexLog.e(TAG, "(decryptData) key not found");
                return KEY_INVALID;
            }

            IvParameterSpec initializationSpec = new IvParameterSpec(ivBytes);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, initializationSpec);
                byte[] raw = Base64.decode(data, Base64.DEFAULT);
                // Wrong key, wrong IV or ciphertext whose length is not a multiple of 16 makes
                // doFinal throw, for example a padding failure, and the call returns
                // DECRYPTION_FAILED.
                byte[] stringBase64 = cipher.doFinal(raw);
                return Base64.encodeToString(stringBase64, Base64.DEFAULT).replaceAll("(\\r|\\n)", "");
            } catch (Exception e) {
                e.printStackTrace();
                WelvanexLog.e(TAG, "(decryptData) data not decrypted: ");
                return DECRYPTION_FAILED;
            }
        } else {
            WelvanexLog.e(TAG, "(decryptData) missing information");
            return PARAMS_INVALID;
        }
    }

    /**
     * Retrieves the key value associated with the given key reference.
     * Key reference/value pairs are stored in the assets directory
     *
     * @param context      - context
     * @param keyReference - key reference to retrieve actual key value
     * @return the Base64 encoded key, or null if it could not be found
     */
    public static String getKey(Context context, String keyReference) {
        String keyValue = null;

        if (keyReference != null) {
            try {
                InputStream in = context.getAssets().open("encryptionkeys/videokeys.json");
                // The buffer is sized from available() and filled with a single read, and the
                // whole asset is parsed as one JSON object keyed by reference name.
                int size = in.available();

                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();

                JSONObject obj = new JSONObject(new String(buffer));
                // optString returns an empty string for a missing key, and the isEmpty check below
                // maps that to null. IO and JSON errors are also left as null.
                String tempString = obj.optString(keyReference);

                if (!TextUtils.isEmpty(tempString)) {
                    keyValue = tempString;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return keyValue;
    }

}
