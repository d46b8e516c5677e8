/*
 * Draws the bonus icon centered on its clamped spot and counts frames per state. update moves it
 * from growing to tappable after 10 frames and lets it expire after 75 more. setState(3) ends it
 * at once and reports the take to the listener.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The bonus: it grows in (state 1), can be tapped for about 3 seconds (state 2); state 3 is taken.
 */
public class Bomb extends AnimationItem {
    public int x;
    public int y;
    public int state;
    public BombListener listener;
    private final Bitmap bitmap;
    private final Size size;
    private int frames;

    public Bomb(Bitmap bitmap, Size size, int x, int y, Size bounds) {
        this.bitmap = bitmap;
        this.size = size;
        // Kept inside the screen so the whole target can be tapped.
        this.x = Math.max(0, Math.min(x, bounds.width - size.width));
        this.y = Math.max(0, Math.min(y, bounds.height - size.height));
    }

    public void setState(int state) {
        this.state = state;
        // Every state change restarts the frame count that both timers and the grow scale read.
        frames = 0;
        if (state == 3) {
            alive = false;
            if (listener != null) {
                listener.onTaken();
            }
        }
    }

    @Override
    public void update() {
        frames++;
        if (state == 1 && frames >= 10) {
            setState(2);
        } else if (state == 2 && frames >= 75) {
            alive = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // While growing, the scale is frames/10, so at frame 5 the icon is drawn at half size
        // around the same center.
        float scale = state == 1 ? frames / 10f : 1f;
        int w = (int) (size.width * scale), h = (int) (size.height * scale);
        int cx = x + size.width / 2, cy = y + size.height / 2;
        canvas.drawBitmap(bitmap, null, new Rect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), null);
    }
}
