/*
 * Plain holder for one timeline segment that the strip code fills and reads. Nothing here checks
 * that start is before end, or keeps x, rect and thumbs in step with the time span.
 */
package com.rd.xpkuisdk.model;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * A segment of the thumbnail timeline: its time span (ms), its x on the strip, the x it came from
 * before a split, its rectangle and thumbnails.
 */
public class FloatItem {
    private int start;
    private int end;
    private int x;
    private int origin;
    /**
     * rect and thumbs start as empty objects, so the getters never return null unless a setter
     * passes null; the setters replace the reference instead of copying.
     */
    private Rect rect = new Rect();
    private ArrayList<ThumbPart> thumbs = new ArrayList<>();

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Derived, not stored: start 2000 and end 5000 give 3000, and the result goes negative if end
     * is set below start.
     */
    public int getLength() {
        return end - start;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public ArrayList<ThumbPart> getThumbs() {
        return thumbs;
    }

    public void setThumbs(ArrayList<ThumbPart> thumbs) {
        this.thumbs = thumbs;
    }
}
