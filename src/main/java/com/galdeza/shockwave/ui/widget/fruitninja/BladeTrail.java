/*
 * Draws the finger-swipe trail as a polyline of the latest touch points, first as a translucent
 * grey outline and then as a narrower light fill on top; CutAdView feeds it points from touch
 * events and clears them on release.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

public class BladeTrail extends Sprite {
    private int state = DEAD;
    public static final int DEAD = 0;
    public static final int LIVE = 1;
    private final int trailColor = Color.rgb(0xfd, 0xff, 0xfd);

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case DEAD:
                setAlive(false);
                break;
            case LIVE:
                points.clear();
                setAlive(true);
                break;
        }
    }

    public BladeTrail(float s) {
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.label = "trace";
        scale = s;
    }

    private float scale = 1;

    @Override
    public void draw(Canvas canvas) {
        int sw;
        int c;
        // draw the blade outline
        for (int i = 1; i < points.size(); i++) {
            // Outline segments fade in and darken toward the newest point; with 13 points, segment
            // 1 gets alpha 300/13 = 23 and grey 119, and from segment 7 on alpha is capped at 150.
            c = 128 - i * 128 / points.size();
            paint.setColor(Color.argb(Math.min(i * 2 * 150 / points.size(), 150), c, c + 13, c));
            // Width peaks at index 2n/3: with 13 points that is index 8, giving 28 there, 7 at
            // segment 1 and 16 at segment 12, each multiplied by scale.
            sw = 28 - (Math.abs(i - points.size() * 2 / 3)) * 3;
            paint.setStrokeWidth(sw * scale);
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }

        // draw fill trail
        paint.setColor(trailColor);
        for (int i = 1; i < points.size(); i++) {
            // Same taper but 4 units narrower, so the outline shows as an edge on each side of the
            // fill.
            sw = 24 - (Math.abs(i - points.size() * 2 / 3)) * 3;
            paint.setStrokeWidth(sw * scale);
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }

    public ArrayList<Point> points = new ArrayList<Point>();

    void addPoint(Point p) {
        // Keeps at most 13 points by dropping the oldest before adding.
        if (points.size() > 12) points.remove(0);
        points.add(p);
    }

    private Paint paint = new Paint();
    private String label;
}
