/*
 * Specialises the base crop view for the rotate and mirror screen: the frame is resizable from the
 * start, the ratio can be free, square or width over height, and drawHint writes the hint text at
 * the frame's top left. Its own two-method listener is wrapped in the base listener with crop
 * start and reset ignored, and the other setters pass straight to the base methods.
 */
package com.rd.xpkuisdk.crop2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The crop frame of the rotate and mirror screen: it can be resized from its lower right corner,
 * freely, square or at a fixed ratio, and shows a hint above it.
 */
public class CropView extends com.rd.xpkuisdk.crop.CropView {
    private String hint;

    public interface CropListener {
        void onPlayToggle();

        void onCropChanged();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizable = true;
    }

    public void setCropListener(final CropListener listener) {
        // The base view stores only this wrapper, so a new call replaces any earlier listener.
        setCropListener(new com.rd.xpkuisdk.crop.CropView.CropListener() {
            @Override
            public void onCropChanged() {
                listener.onCropChanged();
            }

            @Override
            public void onPlayToggle() {
                listener.onPlayToggle();
            }

            @Override
            public void onCropStart() {
            }

            @Override
            public void onCropReset() {
            }
        });
    }

    /** crop within bounds, both in media pixels. */
    public void setCropRect(RectF crop, RectF bounds, int angle) {
        // The base call takes bounds first, so the arguments are swapped.
        setCropBounds(bounds, crop, angle);
    }

    public void setCropHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    public void setSquareRatio() {
        setAspectRatio(1, 1);
    }

    public void setAspectRatio(int width, int height) {
        // For 16 by 9 the ratio is about 1.78, and clamp trims the current frame to it at once.
        ratio = (float) width / height;
        clamp();
        invalidate();
    }

    public void setFreeRatio() {
        // 0 turns off the ratio step in clamp; the current frame keeps its shape.
        ratio = 0;
    }

    public void setStatusIcon(Bitmap icon) {
        setOverlayBitmap(icon);
    }

    public void showCropFrame() {
        setFrameVisible(true);
    }

    @Override
    protected void drawHint(Canvas canvas, RectF frame, Paint paint) {
        if (hint != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Text grows with the frame: a frame 320 pixels tall gives a size of 32.
            paint.setTextSize(frame.height() / 16 + 12);
            // Drawn 8 pixels above the frame when that stays below the view's top edge, otherwise
            // inside the frame one text size down.
            canvas.drawText(hint, frame.left + 8, frame.top - 8 > 0 ? frame.top - 8 : frame.top + paint.getTextSize(), paint);
        }
    }
}
