/*
 * Pairs a time with where it is drawn; the time can be moved, and the Point reference cannot,
 * though its x and y can still change through getPoint.
 */
package com.rd.xpkuisdk.model;

import android.graphics.Point;

/** A marked time (ms) on the thumbnail strip and where it is drawn. */
public class TimePoint {
    private int time;
    private final Point point;

    public TimePoint(int time, Point point) {
        this.time = time;
        this.point = point;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Point getPoint() {
        return point;
    }
}
