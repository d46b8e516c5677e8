/*
 * Draws centered score text that rises 3 px per update and fades linearly. It dies once frame
 * reaches frames, so set frames before the first update.
 */
package com.galdeza.shockwave.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Score text that rises and fades over a number of frames; type 1 (bonus) is bold.
 */
public class FloatText extends AnimationItem {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int x;
    private int y;
    /**
     * Default lifetime of 20 updates, which is 60 px of rise.
     */
    private int frames = 20;
    private int frame;

    public FloatText(int type, String text, int color, int textSize) {
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (type == 1) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    @Override
    public void update() {
        frame++;
        y -= 3;
        if (frame >= frames) {
            alive = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha falls from 255 to 0 over the frames: with 20 frames, frame 5 gives 255*15/20 =
        // 191.
        paint.setAlpha(255 * (frames - frame) / frames);
        canvas.drawText(text, x, y, paint);
    }
}
