/*
 * Keeps the last 13 touch points and draws them as a tapering stroke: a wider, translucent grey
 * pass underneath and a narrower near-white pass on top. Setting state 1 clears the points and
 * activates the trail.
 */
package com.belvaren.galdeza.cutad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

/**
 * Represents a trail drawn through recent points
 */
public class Trail extends CutAdSprite {
    private Paint paint;
    /**
     * trail的状态：
     * 0表示初始状态，不显示，
     * 1表示显示状态
     */
    private int state = 0;
    private final int traceColor = Color.rgb(253, 255, 253);
    private float scale = 1;

    public ArrayList<Point> points = new ArrayList<Point>();
    private String label;

    public Trail(float scale) {
        paint = new Paint();
        //圆角:留在屏幕上的轨迹线的头和尾都是圆头、圆尾
        paint.setStrokeCap(Paint.Cap.ROUND);
        label = "trace";
        this.scale = scale;
    }

    public int getState() {
        return state;
    }


    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                this.setActive(false);
                break;
            case 1:
                points.clear();
                this.setActive(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 1; i < points.size(); i++) {
            // Grey darkens from near 128 toward 0 along the trail, while alpha rises from the
            // oldest segment and stops at 150 by the middle.
            int gray = 128 - i * 128 / points.size();
            paint.setColor(Color.argb(Math.min(i * 2 * 150 / points.size(), 150), gray, gray + 13, gray));
            // Width peaks at index 2n/3: with 13 points and scale 1 that is 28 at i=8, falling to
            // 7 at i=1 and 16 at i=12.
            paint.setStrokeWidth((28 - Math.abs(i - 2 * points.size() / 3) * 3) * scale);
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y,
                    points.get(i).x, points.get(i).y,
                    paint);
        }
        paint.setColor(traceColor);
        for (int i = 1; i < points.size(); i++) {
            paint.setStrokeWidth((24 - Math.abs(i - 2 * points.size() / 3) * 3) * scale);
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y,
                    points.get(i).x, points.get(i).y,
                    paint);
        }

    }

    //画面拖动轨迹图
    void addPoint(Point pt) {
        // Removing the oldest point before adding keeps the list at no more than 13 points.
        if (points.size() > 12) points.remove(0);
        points.add(pt);
    }

}
