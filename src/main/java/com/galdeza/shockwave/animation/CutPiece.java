/*
 * Moves a bitmap by a velocity with gravity and ends it once it leaves the bounds. A piece with
 * zero velocity stays put.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The icon to cut (standing still) or one of its two halves, which fly off under gravity.
 * State 1 is live, 0 is gone.
 */
public class CutPiece extends AnimationItem {
    public int x;
    public int y;
    public int deltaX;
    public int deltaY;
    public int speed = 4;
    public int state;
    private final Bitmap bitmap;
    private final Size size;
    private final Size bounds;

    public CutPiece(Bitmap bitmap, Size size, Size bounds) {
        this.bitmap = bitmap;
        this.size = size;
        this.bounds = bounds;
    }

    public void setState(int state) {
        this.state = state;
        alive = state == 1;
    }

    public void setPositionFrom(CutPiece other) {
        x = other.x;
        y = other.y;
    }

    @Override
    public void update() {
        // A zero velocity means the icon is still standing, so it neither moves nor falls.
        if (deltaX == 0 && deltaY == 0) {
            return;
        }
        // speed scales the velocity in quarters, so the default 4 moves exactly deltaX and deltaY.
        // deltaY grows by 1 each step, so a piece thrown up with deltaY -10 peaks after 10 steps.
        x += deltaX * speed / 4;
        y += deltaY * speed / 4;
        deltaY += 1;
        if (y > bounds.height || x + size.width < 0 || x > bounds.width) {
            setState(0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + size.width, y + size.height), null);
    }
}
