/*
 * Keeps a bounded list of recent touch points, shared between threads, and draws lines between
 * consecutive points while the blade is live.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The blade: while in state 1 it keeps the last touch points and draws them as a trail.
 */
public class Bubble extends AnimationItem {
    public int state;
    /**
     * Each single add, remove or clear locks the list; iteration needs the explicit lock taken in
     * draw.
     */
    public final List<Point> touchPoints = Collections.synchronizedList(new ArrayList<Point>());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bubble() {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6);
    }

    public void setState(int state) {
        this.state = state;
        alive = state == 1;
        touchPoints.clear();
    }

    public void addTouchPoint(Point point) {
        touchPoints.add(point);
        // Only the last 8 points are kept: the ninth add drops the oldest, so the trail has at
        // most 7 segments.
        if (touchPoints.size() > 8) {
            touchPoints.remove(0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (touchPoints) {
            for (int i = 1; i < touchPoints.size(); i++) {
                Point a = touchPoints.get(i - 1), b = touchPoints.get(i);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
    }
}
