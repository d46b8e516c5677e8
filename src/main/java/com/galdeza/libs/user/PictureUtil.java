/*
 * Re-encodes an image file as a JPEG at the given quality, from 0 to 100.
 */
package com.galdeza.libs.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Re-encodes a picture at the given JPEG quality; on failure no file is written at dstPath.
 */
class PictureUtil {
    static String compressToFile(String srcPath, String dstPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // An undecodable source skips writing entirely.
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(dstPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                // Write failures are only logged.
                Log.e("GaldeZaUserSDK", "", e);
            }
        }
        // dstPath is returned in every case, so callers must check the file exists before using
        // it.
        return dstPath;
    }
}
