/*
 * Encrypts strings with DES and writes the cipher bytes as uppercase hex, and decrypts that hex
 * back into text. Both methods build the key from the bytes of the key string and use the
 * provider's default DES mode and padding. A string therefore decrypts only with the same key it
 * was encrypted with.
 */
package com.galdeza.libs.video.cache.store;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 工具类
 */

public class DesUtil {

    public static String encrypt(String src, String key) throws InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        StringBuffer buffer = new StringBuffer();
        // DESKeySpec uses the first 8 bytes of the key's default-charset encoding and throws
        // InvalidKeyException if there are fewer than 8.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generateSecret(dks));
        byte[] dst = cipher.doFinal(src.getBytes());
        for (int i = 0; i < dst.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255. For example, byte -1 becomes 255
            // and gives "ff", and byte 10 gives "a", which the next check pads to "0a" so every
            // byte takes exactly two characters.
            String hex = Integer.toHexString(dst[i] & 0xFF);
            if (hex.length() == 1){
                buffer.append("0" + hex);
            } else {
                buffer.append(hex);
            }
        }
        return buffer.toString().toUpperCase();
    }

    public static String decrypt(String src, String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = null;
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(dks));
        // Input must be an even-length hex string like the one encrypt returns; each pair becomes
        // one byte, so "0AFF" gives the bytes 10 and -1.
        byte[] b = new byte[src.length() / 2];
        int len = src.length();
        for (int i = 0; i < len; i += 2) {
            b[i / 2] = (byte) Integer.parseInt(src.substring(i, i + 2), 16);
        }
        return new String(cipher.doFinal(b));
    }

}
