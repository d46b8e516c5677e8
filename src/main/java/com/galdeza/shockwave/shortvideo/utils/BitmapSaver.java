/*
 * Writes the bitmap as a JPEG at quality 90 into a timestamped file. It prefers the external cache
 * directory and falls back to the internal one when no external cache exists.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a cover frame to a JPEG file in the app cache. */
public class BitmapSaver {

    /** Returns the absolute path of the file written, or null when it could not be written. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "cover_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream on both the return path and the exception path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
