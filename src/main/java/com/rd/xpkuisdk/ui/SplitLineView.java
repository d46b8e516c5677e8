/*
 * Draws a thin red vertical line at the horizontal middle of the screen, across the view's full
 * height. Its position comes from the display metrics, not from the view's own width.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.rd.lib.utils.CoreUtils;

public class SplitLineView extends View {
    private Paint linePaint = new Paint();
    private DisplayMetrics metrics;

    public SplitLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.RED);
        metrics = CoreUtils.getMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 1080 px screen the rect spans 540 to 1080 - 539 = 541, a 1 px line. An odd width
        // such as 1081 gives 540 to 542.
        int middle = metrics.widthPixels / 2 - 1;
        canvas.drawRect(new Rect(metrics.widthPixels
                / 2, 0, metrics.widthPixels - middle, getHeight()), linePaint);
    }
}
