/*
 * Fixed record of how one frame thumbnail is drawn: src picks the part of the frame shown and dst
 * where it lands on the strip. The clipped flags mark edges cut by a segment boundary, and the
 * Rect objects themselves stay mutable.
 */
package com.rd.xpkuisdk.model;

import android.graphics.Rect;

/** One thumbnail of a timeline segment: which frame (key), the part of it shown, where, and clipped edges. */
public class ThumbPart {
    public final int key;
    public final Rect src;
    public final Rect dst;
    public final boolean leftClipped;
    public final boolean rightClipped;

    public ThumbPart(int key, Rect src, Rect dst, boolean leftClipped, boolean rightClipped) {
        this.key = key;
        this.src = src;
        this.dst = dst;
        this.leftClipped = leftClipped;
        this.rightClipped = rightClipped;
    }
}
