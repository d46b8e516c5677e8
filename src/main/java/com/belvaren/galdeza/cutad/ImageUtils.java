/*
 * Helpers for picking random values in a range and for rotating a bitmap onto a square canvas big
 * enough to hold it at any angle.
 */
package com.belvaren.galdeza.cutad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public final class ImageUtils {

    /**
     * Returns a value in [a, b) when b > a, by taking a 0–9999 draw modulo b - a; when b equals a
     * this throws ArithmeticException.
     */
    public static int randomInt(int a, int b) {
        return a + (int) (Math.random() * 10000) % (b - a);
    }

    public static double randomDouble(double a, double b) {
        return a + (Math.random() * 10000) % (b - a);
    }

    public static Bitmap rotateBitmap(Bitmap original, float angle) {
        int width = original.getWidth(), height = original.getHeight(),
                size = (int) Math.sqrt(width * width + height * height);

        Bitmap rotated = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rotated);
        Matrix m = new Matrix();
        m.setTranslate((size - width) / 2, (size - height) / 2);
        m.preRotate(angle, width / 2, height / 2);
        canvas.drawBitmap(original, m, null);
        return rotated;
    }
}
