/*
 * Draws its drawable as a bordered circle instead of the plain image, and falls back to normal
 * drawing when there is no drawable.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.rd.lib.ui.RotateImageView;
import com.rd.xpkuisdk.util.BitmapUtils;

public class CircleImageView extends RotateImageView {

    private int borderWidth = 3;
    private int padding = 40;
    private int defaultBackgroundColor = Color.TRANSPARENT;
    private int backgroundColor = defaultBackgroundColor;
    private int borderColor = Color.GRAY;
    private int currentBorderColor = borderColor;


    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
        } else
            try {
                // Converts the drawable to a bitmap and hands it to BitmapUtils.drawCircle with a
                // radius of half the view width. The bitmap is recycled after each draw. A null
                // bitmap or any exception leaves the frame undrawn.
                Bitmap b = BitmapUtils.toBitmap(drawable);
                if (b == null) return;
                int w = getWidth();
                int h = getHeight();
                int radius = (w / 2);

                BitmapUtils.drawCircle(canvas, w, h, b, radius, borderWidth, backgroundColor, currentBorderColor);
                b.recycle();
            } catch (Exception e) {
            }
    }
}
