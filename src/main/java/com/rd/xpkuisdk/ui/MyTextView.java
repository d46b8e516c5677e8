/*
 * Restyles a text view by its selection state: when selected it draws a black shadow and scrolls
 * overlong text as a marquee, and otherwise it restores the caller's shadow color and ends
 * overlong text with an ellipsis.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    /**
     * These hold the last values passed to setShadowLayer; they have no initializers, so values
     * stored during the superclass constructor are kept afterwards.
     */
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
        super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    public void refreshDrawableState() {
        if (isSelected()) {
            super.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
            super.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            super.setEllipsize(TextUtils.TruncateAt.END);
        }
        super.refreshDrawableState();
    }
}
