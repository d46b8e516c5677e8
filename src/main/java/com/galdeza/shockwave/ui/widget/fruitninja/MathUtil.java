/*
 * Random-number and bitmap-rotation helpers for the fruit game.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public final class MathUtil {
    /**
     * Returns a value from a to b - 1 when b > a, e.g. randomInt(0, 2) gives 0 or 1.
     */
    public static int randomInt(int a, int b) {
        int r = (int) (Math.random() * 10000);
        return (r % (b - a)) + a;
    }

    public static double randomDouble(double a, double b) {
        double r = Math.random() * 10000;
        return (r % (b - a)) + a;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // The new square's side is the diagonal so any rotation fits, e.g. 64 x 48 gives 80; the
        // image is centred in it and then rotated about its own middle.
        final int a = (int) Math.sqrt((w) * (w) + (h) * (h));
        Bitmap newBitmap = Bitmap.createBitmap(a, a, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Matrix m = new Matrix();
        m.setTranslate((a - w) / 2, (a - h) / 2);
        m.preRotate(angle, w / 2, h / 2);
        canvas.drawBitmap(bitmap, m, null);
        return newBitmap;
    }
}
