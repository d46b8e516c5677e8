/*
 * Hex MD5 of strings. toHex is package-private and is shared with FileContentUtil.
 */
package com.galdeza.shockwave.util;

import java.security.MessageDigest;

public class Md5Util {
    /** Lower-case hex md5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // A missing algorithm and an unsupported encoding both become one unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The & 0xff stops negative bytes from sign-extending, so byte -1 becomes 255 and
            // prints as "ff". %02x pads 10 to "0a", so 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
