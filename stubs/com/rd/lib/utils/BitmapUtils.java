// Stand-in for the RD SDK's com.rd.lib.utils.BitmapUtils (RdBase library, not served by any registry).
package com.rd.lib.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /** Scales to exactly width x height. */
    public static Bitmap getScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** Scales to cover width x height keeping the aspect ratio, then crops the centre. */
    public static Bitmap getZoomBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return null;
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(width, Math.round(src.getWidth() * scale)),
                Math.max(height, Math.round(src.getHeight() * scale)), true);
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
    }

    public static void saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
