/*
 * Bitmap helpers: turn a drawable into an ARGB_8888 bitmap, scale a bitmap, and paint a bitmap as
 * a bordered circle onto a canvas.
 */
package com.rd.xpkuisdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            // A bitmap drawable yields an immutable copy, so the returned bitmap is separate from
            // the drawable's; a drawable without a bitmap gives null.
            return b == null ? null : b.copy(Bitmap.Config.ARGB_8888, false);
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size (0 or below in either direction) cannot be
        // rasterised here and yields null.
        if (w <= 0 || h <= 0) return null;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return b;
    }

    /** Draws the bitmap as a circle of the given radius centred in w x h, on a background, with a border. */
    public static void drawCircle(Canvas canvas, int w, int h, Bitmap bitmap, int radius, int borderWidth,
                                  int backgroundColor, int borderColor) {
        float cx = w / 2f, cy = h / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // The bitmap is stretched to the full diameter and the shader is shifted so its top-left
        // corner meets the circle's bounding box. For example, radius 50 in a 200 x 200 area gives
        // a 100 x 100 image placed at (50, 50).
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, radius * 2, radius * 2, true);
        BitmapShader shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(cx - radius, cy - radius);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius - borderWidth, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // The stroke is centred half a border inside the edge, so radius 50 with border 4
            // covers 46 to 50 and starts exactly where the radius-46 image circle ends.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, border);
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        return src == null ? null : Bitmap.createScaledBitmap(src, width, height, true);
    }
}
