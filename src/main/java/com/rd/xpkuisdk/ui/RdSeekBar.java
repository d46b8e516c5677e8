/*
 * A stock SeekBar that also draws a filled circle at each progress value passed to setPoints,
 * placed along the bar between its left and right padding.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.rd.xpkuisdk.R;

/**
 * 截取点
 */
public class RdSeekBar extends SeekBar {
    private Paint paint = new Paint();
    private int radius = 8;

    public RdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Resources resources = getResources();
        // Dot colour and radius come from resources, replacing the default radius of 8.
        paint.setColor(resources.getColor(
                R.color.trim_point_color));
        radius = resources.getDimensionPixelSize(
                R.dimen.highlight_width_preview);
    }

    private int[] points;

    public void setPoints(int[] points) {

        // The array is kept as given; null draws no dots.
        this.points = points;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            int size = this.points.length;
            int cy = getHeight() / 2;
            int PaddingLeft = getPaddingLeft();
            int PaddingRidht = getPaddingRight();
            int w = getWidth();
            for (int i = 0; i < size; i++) {
                // Adding 0d forces floating division: point 250 with max 1000, width 440 and 20 px
                // paddings lands at 20 + 0.25 × 400 = 120.
                double centerX = PaddingLeft + (0d + points[i])
                        / getMax() * (w - PaddingLeft - PaddingRidht);
                canvas.drawCircle((int) centerX, cy, radius, paint);
                canvas.drawCircle((int) centerX, cy, radius, paint);
            }
        }

    }

}
