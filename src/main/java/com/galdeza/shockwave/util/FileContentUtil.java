/*
 * Computes a lower-case hex MD5 of a file's bytes by streaming the file through a MessageDigest
 * and formatting the result with Md5Util.toHex. describe hands that same digest to upload code.
 */
package com.galdeza.shockwave.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileContentUtil {
    /** Hex md5 of the file's content. */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown as IOException, so callers handle only one checked
            // exception.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes read in this round are fed in, because the last read usually
                // fills just part of the buffer.
                digest.update(buffer, 0, n);
            }
        } finally {
            // Closed in finally, so a failed read does not leave the file open.
            in.close();
        }
        return Md5Util.toHex(digest.digest());
    }

    /** The content digest sent with an upload. */
    public static String describe(File file) throws IOException {
        return md5(file);
    }
}
