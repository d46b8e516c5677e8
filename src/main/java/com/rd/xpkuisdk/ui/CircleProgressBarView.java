/*
 * Draws a white 2 px ring and a green pie that fills clockwise from 12 o'clock in proportion to
 * progress, out of a fixed max of 100.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBarView extends View {
    private int max = 100;

    /**
     * Starts at 1, the lowest value setProgress accepts.
     */
    private int progress = 1;

    private Paint progressPaint = new Paint();

    private Paint backgroundPaint = new Paint();

    private Paint borderPaint = new Paint();

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
    }

    /**
     * Values below 1 are ignored; there is no upper clamp.
     */
    public void setProgress(int progress) {
        if (progress >= 1) {
            this.progress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The ring radius comes from the width alone, 2 px inside the edge so the stroke fits.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 2, borderPaint);

        // Sweep in degrees with integer truncation; e.g. progress 25 of 100 gives 90, a quarter
        // from 12 to 3 o'clock.
        int percent = progress * 360 / max;

        // The pie sits 5 px inside the view, within the ring.
        RectF rectf = new RectF(5, 5, getWidth() - 5, getHeight() - 5);
        canvas.drawArc(rectf, 270, 360, true, backgroundPaint);

        canvas.drawArc(rectf, 270, percent, true, progressPaint);
    }
}
