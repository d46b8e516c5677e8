/*
 * Encrypts text with DES under a string key and returns the ciphertext as Base64.
 */
package com.galdeza.shockwave.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher{

	private static String charset = "UTF-8";

	public static String encrypt(String source, String key){

		// Null or empty input is returned unchanged; any failure from encoding or the cipher is
		// rethrown as IllegalStateException.
		if (source != null && source.length() > 0) {
			try {
				// Base64.DEFAULT wraps long output with line breaks.
				source =Base64.encodeToString(encrypt(source.getBytes(charset), key),Base64.DEFAULT);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return source;
}
	public static byte[] encrypt(byte[] cipherText, String encryptKey) throws Exception {
	    byte[] cipherByte = null;
        SecretKeyFactory keyFactory = null;
        SecretKey secretKey = null;
        try {
        	    keyFactory = SecretKeyFactory.getInstance("DES");
        	    // Key bytes use the platform default charset; DESKeySpec takes the first 8 bytes
        	    // and throws InvalidKeyException if there are fewer.
        	    byte[] keyValue = encryptKey.getBytes();
		    DESKeySpec desKeySpec = new DESKeySpec(keyValue);
			secretKey = keyFactory.generateSecret(desKeySpec);
			// No mode or padding is named, so the provider's DES defaults apply.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey);
			cipherByte = cipher.doFinal(cipherText);
		} catch (Exception e) {
			throw e;
		}

		return cipherByte;
	}

	

}
