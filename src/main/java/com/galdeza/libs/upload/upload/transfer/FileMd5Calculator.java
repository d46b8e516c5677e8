/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string. It memory-maps the whole
 * file read-only and passes the mapped buffer to a MessageDigest. Any I/O failure or unavailable
 * algorithm returns an empty string instead of throwing.
 */
package com.galdeza.libs.upload.upload.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Calculator {

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String calculate(File file) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // Mapping from offset 0 for file.length() bytes puts the entire file in one buffer, so
            // one update call digests all of it.
            String md5 = md5Hex(is.getChannel().map(FileChannel.MapMode.READ_ONLY,
                    0, file.length()));
            return md5;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an exception was swallowed above, so a missing or unreadable file
        // gives "" rather than a digest.
        return "";
    }

    private static String md5Hex(ByteBuffer byteBuffer) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            byte digest[] = md5.digest();
            char chars[] = new char[32];
            // Each of the 16 digest bytes becomes two hex chars, high nibble first; e.g. byte 0xA7
            // (-89 as int) gives (b >>> 4) & 0xf = 10 -> 'a' and b & 0xf = 7 -> '7', the masks
            // dropping sign-extended bits.
            for (int i = 0, j = 0; i < 16; i++) {
                int b = digest[i];
                chars[j++] = HEX_DIGITS[b >>> 4 & 0xf];
                chars[j++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
