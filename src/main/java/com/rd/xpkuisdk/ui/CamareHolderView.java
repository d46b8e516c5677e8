/*
 * Draws a camera placeholder: dark bands above and below, with a loading drawable stretched over
 * the square between them. The three rectangles are recomputed in onLayout whenever the size
 * changes.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rd.xpkuisdk.R;

public class CamareHolderView  extends View {

    private Paint paint = new Paint();
    private Rect top = new Rect();
    private Rect bottom = new Rect();
    private Rect center = new Rect();
    private Drawable loadingDrawable;

    public CamareHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingDrawable = getResources().getDrawable(R.drawable.camare_loading);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.transparent_black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawRect(top,paint);
        loadingDrawable.setBounds(center);
        loadingDrawable.draw(canvas);
        canvas.drawRect(bottom,paint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top1, int right, int bottom1) {
        super.onLayout(changed, left, top1, right, bottom1);

        if (changed) {
            int w=getWidth();
            int h=getHeight();
            // Splits the height so the centre is a width-by-width square: a 1080 by 1920 view gets
            // 420-pixel bands and a centre from 420 to 1500.
            int top_height = (h - w) / 2;

            top.set(0,0,w,top_height);
            center.set(0,top.bottom,w,h-top_height);
            bottom.set(0,center.bottom,w,h);
        }
    }
}
