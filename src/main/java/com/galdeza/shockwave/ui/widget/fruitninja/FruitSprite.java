/*
 * Animates the package image through states: RAMP moves it from its spawn point toward the centred
 * area while scaling it up from nothing and fading it in over 20 updates, HOLD keeps it still for
 * 50 updates, TAP blinks it, and OFF marks it no longer alive. setState resets the frame counter,
 * so each state counts its own updates.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FruitSprite extends Sprite {
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;

    private int state = 0;

    public static final int OFF = 0;
    public static final int RAMP = 1;
    public static final int HOLD = 2;
    public static final int TAP = 3;

    private int startX = 100;
    private int startY = 100;
    int frame = 0;
    Size area;
    int offsetX;
    int offsetY;
    private int stepX;
    private int stepY;

    private boolean fixed = false;

    public FruitSprite(Bitmap b, Size area, int x, int y, Size surfaceSize) {
        bitmap = b;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        this.area = area;
        offsetX = (surfaceSize.getWidth() - area.getWidth()) / 2;
        offsetY = (surfaceSize.getHeight() - area.getHeight()) / 2;
        startX = x;
        startY = y;
        // Integer division can stop the move short: from (500, 1000) toward (108, 192) the steps
        // are -19 and -40, ending at (120, 200) after 20 steps.
        stepX = (offsetX - startX) / 20;
        stepY = (offsetY - startY) / 20;

        scale = 0;
        matrix.setTranslate(startX, startY);
        matrix.preScale(scale, scale);
        paint.setAlpha(0);
        // Added each RAMP update so after 20 steps the drawn width matches the area width; a 400
        // px bitmap in an 864 px area steps by 0.108 up to 2.16.
        this.scaleStep = ((float) area.getWidth() / bitmap.getWidth()) / 20;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    private float scale;
    private float scaleStep;

    @Override
    public void update() {
        if (getState() == RAMP) {
            if (frame < 20) {
                frame++;
                paint.setAlpha(frame * 255 / 20);
                // The matrix is set before position and scale advance, so each drawn frame lags
                // one step; the else branch applies the final values before HOLD.
                matrix.setTranslate(startX, startY);
                startX += stepX;
                startY += stepY;
                matrix.preScale(scale, scale);
                scale += scaleStep;
            } else {
                matrix.setTranslate(startX, startY);
                matrix.preScale(scale, scale);
                frame = 0;
                setState(HOLD);
            }
        } else if (getState() == HOLD) {
            if (frame < 50) {
                matrix.setTranslate(startX, startY);
                matrix.preScale(scale, scale);
                frame++;
            } else {
                setState(OFF);
            }
        } else if (getState() == TAP) {
            // A fixed package never leaves TAP; otherwise it ends after 75 updates, three blink
            // cycles, and then tells its listener.
            if ((!fixed && frame >= 75)) {
                setState(OFF);
                setAlive(false);
                if (listener != null) listener.onFinished(tag);
            } else {
                int f = frame % 25;
                // blink: fade in, hold, fade out over 25 frames
                if (f < 12) {
                    // Alpha climbs from 21 at f = 0 to 255 at f = 12, then falls back to 21 at f =
                    // 24.
                    paint.setAlpha((f + 1) * 255 / 12);
                } else if (f == 12) {
                    paint.setAlpha(255);
                } else if (f > 12) {
                    paint.setAlpha((25 - f) * 255 / 12);
                }
                frame++;
            }
        }
    }

    public void setFixed(boolean f) {
        fixed = f;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        frame = 0;
        switch (state) {
            case OFF:
                setAlive(false);
                break;
            default:
                setAlive(true);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
