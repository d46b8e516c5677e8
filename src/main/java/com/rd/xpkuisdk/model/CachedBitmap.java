/*
 * Holds one timeline thumbnail frame together with the rectangles used to draw it. The bitmap is
 * set after construction and freed with release.
 */
package com.rd.xpkuisdk.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** A decoded timeline frame (key: its time) with the source part used, where it is drawn and clipped edges. */
public class CachedBitmap {
    public final int key;
    public final Rect src;
    public final Rect dst;
    public final boolean leftClipped;
    public final boolean rightClipped;
    public Bitmap bitmap;

    public CachedBitmap(int key, Rect src, Rect dst, boolean leftClipped, boolean rightClipped) {
        this.key = key;
        this.src = src;
        this.dst = dst;
        this.leftClipped = leftClipped;
        this.rightClipped = rightClipped;
    }

    public void release() {
        // The isRecycled check lets release run more than once, and the reference is dropped
        // either way.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
