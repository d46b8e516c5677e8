/*
 * Holds one chat line's text, paint and position. The width is measured once in the constructor,
 * init places the line in a lane, and each update shifts it left until it is fully off screen.
 */
package com.galdeza.shockwave.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.galdeza.shockwave.openfire.MessageInfo;

/**
 * One flying chat line of the barrage: it enters at the right and leaves at the left edge.
 */
public class BarrageItem {
    public String type;
    public int left;
    public int width;
    public int lane;
    /** Pixels moved per step; items of one lane share it so they never catch up. */
    public double offset;
    public boolean alive = true;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double x;
    private int y;

    public BarrageItem(MessageInfo info, Boolean isTop, int textSize) {
        text = info.getNick() + "：" + info.getMsg();
        paint.setTextSize(textSize);
        // The viewer's own lines stand out in yellow.
        paint.setColor(isTop ? Color.YELLOW : Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        width = (int) paint.measureText(text);
    }

    public void init(int canvasWidth, int laneGap, Context context, int left, int lane, double offset) {
        this.left = left;
        // x keeps the fractional position, so a speed such as 4.5 px per step is not lost to
        // rounding; left is only its truncated copy. Example: canvas 1080 and width 120 give
        // (1080+120)*30/8000 = 4.5 px per step, or about 267 steps to cross.
        this.x = left;
        this.lane = lane;
        // A lane with no items yet gets a speed that crosses the screen in about 8 seconds.
        this.offset = offset > 0 ? offset : (canvasWidth + width) * 30.0 / 8000;
        // Lanes are 2*laneGap apart, and the baseline sits half a text size below each lane's
        // center. With gap 20 and text size 40, lane 0 gets y 40 and lane 1 gets y 80.
        y = laneGap * (2 * lane + 1) + (int) (paint.getTextSize() / 2);
    }

    public void update() {
        x -= offset;
        left = (int) x;
        if (left + width < 0) {
            alive = false;
        }
    }

    public void draw(Canvas canvas) {
        canvas.drawText(text, left, y, paint);
    }
}
