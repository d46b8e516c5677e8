/*
 * Reads a whole asset file into a UTF-8 string.
 */
package com.rd.xpkuisdk.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    /** The asset as UTF-8 text, or null when it is missing. */
    public static String read(AssetManager assets, String name) {
        // try-with-resources closes the stream on both success and failure.
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Open, read and decoding failures all return null, so null does not tell which one
            // occurred.
            return null;
        }
    }
}
