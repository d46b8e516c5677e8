/*
 * Draws a scanner viewfinder: a dimmed mask around a square frame, short thick corner marks on
 * that frame, and a scan line bitmap that slides down it. The frame is fixed on the first draw
 * from the canvas size, and each onDraw moves the line and schedules the next redraw of the frame
 * area, so the view animates itself for as long as it is drawn.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galdeza.shockwave.R;

/**
 * 二维码取景器
 */

public class BarcodeBorderView extends View {
    /**
     * Set after the first onDraw so frameRect and scanLineY are computed once; later size changes
     * do not move the frame.
     */
    boolean initialized;
    Rect frameRect;
    private static float density;
    private Paint paint;
    private int cornerLength;
    private Bitmap scanLineBitmap = null;
    private int scanLineY;
    Rect scanLineRect;

    public BarcodeBorderView(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
        // Corner marks are 15 dp long, for example 45 px at density 3.
        cornerLength = (int) (15 * density);
        scanLineRect = new Rect();
        scanLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        if (!initialized) {
            // The frame is a square two thirds of the width wide, starting a quarter of the way
            // down; on a 1080 x 1920 canvas it spans 180 to 900 across and 480 to 1200 down.
            frameRect = new Rect(w / 6, h / 4, w * 5 / 6, h / 4 + w * 2 / 3);
            initialized = true;
            scanLineY = frameRect.top;
        }

        // Four mask strips (above, left, right, below) surround the frame and leave its inside
        // undimmed.
        canvas.drawRect(0, 0, w, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(
                frameRect.right + 1,
                frameRect.top,
                w,
                frameRect.bottom + 1,
                paint);
        canvas.drawRect(0, frameRect.bottom + 1, w, h, paint);

        paint.setColor(getResources().getColor(R.color.ff4e51));
        //画边框
        canvas.drawRect(frameRect.left, frameRect.top,
                frameRect.left + cornerLength, frameRect.top + 5, paint);
        canvas.drawRect(frameRect.left, frameRect.top,
                frameRect.left + 5, frameRect.top + cornerLength, paint);
        canvas.drawRect(frameRect.right - cornerLength, frameRect.top,
                frameRect.right, frameRect.top + 5, paint);
        canvas.drawRect(frameRect.right - 5, frameRect.top,
                frameRect.right, frameRect.top + cornerLength, paint);
        canvas.drawRect(frameRect.left, frameRect.bottom - 5,
                frameRect.left + cornerLength, frameRect.bottom, paint);
        canvas.drawRect(frameRect.left, frameRect.bottom - cornerLength,
                frameRect.left + 5, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right - cornerLength, frameRect.bottom - 5,
                frameRect.right, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right - 5, frameRect.bottom - cornerLength,
                frameRect.right, frameRect.bottom, paint);
        //画扫描线
        int scanLineIncrement = 5;
        // The line moves 5 px per draw and wraps back to the top once it reaches the bottom edge.
        scanLineY += scanLineIncrement;
        if (scanLineY >= frameRect.bottom) {
            scanLineY = frameRect.top;
        }
        scanLineRect.left = frameRect.left;
        scanLineRect.right = frameRect.right;
        scanLineRect.top = scanLineY;
        // The bitmap is stretched to fill a band as wide as the frame and 28 px tall.
        scanLineRect.bottom = scanLineY + 28;
        canvas.drawBitmap(scanLineBitmap, null, scanLineRect, paint);
        // The redraw is limited to the frame area and scheduled 2 ms ahead, which keeps the line
        // moving.
        postInvalidateDelayed(2L, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
    }
}
