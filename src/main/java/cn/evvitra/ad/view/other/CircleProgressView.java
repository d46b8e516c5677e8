/*
 * Draws a square ring progress indicator: a translucent dark disc with a white arc showing how
 * much of progress/maxProgress is still left. setProgress redraws at once from the UI thread,
 * while setProgressNotInUiThread stores the value and posts the redraw for callers on other
 * threads.
 */
package cn.evvitra.ad.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.evvitra.ad.utils.DensityUtil;

/**
 * 环形进度条
 */
public class CircleProgressView extends View {
    /**
     * Raw pixels, not scaled by screen density.
     */
    private final int strokeWidth = 5;
    private Paint paint;
    private RectF bounds;
    private int maxProgress = 100;
    private int progress = 30;

    {
        // The instance initializer runs before every constructor body, so paint and bounds exist
        // before the first onDraw.
        initObjects();
    }

    private void initObjects() {
        bounds = new RectF();
        paint = new Paint();
    }

    public CircleProgressView(Context context) {
        this(context,null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int width = viewWidth;
        int height = viewHeight;
        // Drawing uses the top-left square whose side is the smaller dimension. In a 100x60 view
        // the ring fits in 60x60.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        paint.setAntiAlias(true);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);

        // The arc is inset by 3dp plus a few pixels so the stroke stays inside the disc.
        int center = DensityUtil.dip2px(getContext(), 3);
        bounds.left = center + 2;
        bounds.top = center + 2;
        bounds.right = width - 1 * 2 - center;
        bounds.bottom = height - 1 * 2 - center;

        Paint paintBg = new Paint();
        paintBg.setColor(Color.parseColor("#2f000000"));
        canvas.drawCircle(width / 2, width / 2, width / 2, paintBg);
        // The sweep is progress/max*360 - 360, which is negative, so the arc runs counterclockwise
        // from 12 o'clock over the remaining share. For 30 of 100 that gives 108 - 360 = -252
        // degrees, which is 70% left.
        canvas.drawArc(bounds, -90, (float)progress / maxProgress * 360 - 360, false, paint);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
