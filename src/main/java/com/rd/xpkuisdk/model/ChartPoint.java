/*
 * Plain holder for one point of the crop chart. value is a public field, while time, screen
 * position and crop rectangle go through accessors; nothing is computed here.
 */
package com.rd.xpkuisdk.model;

import android.graphics.Point;
import android.graphics.RectF;

/** A point of the crop chart: its time (ms), value, position on the view and crop rectangle. */
public class ChartPoint {
    public double value;
    private int time;
    private Point position;
    private RectF rect;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }
}
