/*
 * Draws a selection badge in the top-right corner of an item, showing the item's one-based number,
 * and draws nothing while unselected. The constructor decodes the badge background to learn its
 * size, and onLayout places the badge from that size. On each draw while selected, the number is
 * painted onto a fresh copy of the background before that copy is drawn. setSelected and setNumber
 * only store state: setNumber does not redraw by itself, and setSelected schedules the redraw.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.xpkuisdk.R;

public class NumItemView extends View {
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    private Bitmap badgeBitmap;
    private Rect badgeRect = new Rect();
    private int number;
    private boolean selected = false;
    final int largeTextSize = 16;
    final int smallTextSize = 13;
    int badgeWidth;
    int badgeHeight;
    float density;
    public NumItemView(Context context) {
        this(context, null);
    }

    public NumItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(getResources().getColor(R.color.transparent_black80));
        paint.setAntiAlias(true);
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap;
        // its size fixes the badge size that onLayout uses.
        badgeBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.media_item_selected_bg).copy(Bitmap.Config.ARGB_8888,
                true);
        badgeWidth = badgeBitmap.getWidth();
        badgeHeight = badgeBitmap.getHeight();
        density = getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        // drawNumber replaces badgeBitmap just before it is drawn, so the badge always shows the
        // current number.
        if (selected) {
            drawNumber();
            canvas.drawBitmap(badgeBitmap, badgeRect.left, badgeRect.top,
                    new Paint());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(left - getLeft(), top - getTop(), right - getLeft(), bottom
                - getTop());
        // Badge sits 8 px in from the right and top edges. right is in parent coordinates, so the
        // view's width (right - left) gives the right edge in local coordinates.
        badgeRect.set(right - left - badgeWidth - 8, 8, right - left - 8, badgeHeight + 8);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                invalidate();
            }
        }, 100);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    private void drawNumber() {
        // Decoding a fresh copy on every call keeps digits from an earlier draw from piling up on
        // the same bitmap.
        badgeBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.media_item_selected_bg).copy(Bitmap.Config.ARGB_8888,
                true);
        Canvas canvas = new Canvas(badgeBitmap);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(largeTextSize * density);
        // The number is shown plus one, so 98 reads "99" at the large size, while 99 reads "100"
        // at the small size to fit three digits; both sizes are scaled by screen density.
        if (number >= 99) {
            textPaint.setTextSize(smallTextSize * density);
        }
        String text = (number + 1) + "";
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // offY shifts the baseline so the glyphs sit near the badge's vertical middle; half of it
        // is added to the center y.
        int offY = (textBounds.height() - fontMetricsInt.bottom
                + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(text, badgeBitmap.getWidth() / 2, badgeBitmap.getHeight()
                / 2 + offY / 2, textPaint);
    }
}
