/*
 * Shows a short "+N" score text that rises from its set position and disappears after a given
 * number of updates; start must be called to make it alive, since a new sprite starts dead.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ScorePopup extends Sprite {
    private int duration;
    private int elapsed;
    private String text = "";

    int posX;
    int posY;
    private int padding = 0;
    private int color;
    private int textSize;

    /**
     * type becomes kind; kinds 0 and 1 run identical steps, and any other kind neither draws nor
     * expires.
     */
    public ScorePopup(int type, String t, int clr, int textSize) {
        text = t;
        color = clr;
        paint = new Paint();
        this.textSize = textSize;
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(2);
        this.kind = type;
    }

    public void start(int dur) {
        elapsed = 0;
        duration = dur;
        setAlive(true);
    }

    @Override
    public void update() {
        switch (kind) {
            case 0:
                elapsed++;
                // Dies on the update after duration is passed, e.g. start(20) lets it die on the
                // 21st update.
                if (elapsed > duration) {
                    setAlive(false);
                    if (listener != null) listener.onFinished(tag);
                }
                break;
            case 1:
                elapsed++;
                if (elapsed > duration) {
                    setAlive(false);
                    if (listener != null) listener.onFinished(tag);
                }
                break;
        }
    }

    public int getElapsed() {
        return elapsed;
    }

    private Paint paint;
    int kind;

    @Override
    public void draw(Canvas canvas) {
        switch (kind) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                // Text climbs 4 px per update but its baseline stays at least textSize from the
                // top, and the black stroke pass under the fill gives an outline; e.g. posY 500
                // after 30 updates draws at 380.
                canvas.drawText(text, posX - textSize / 2, Math.max(posY - getElapsed() * 4, textSize), paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawText(text, posX - textSize / 2, Math.max(posY - getElapsed() * 4, textSize), paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawText(text, posX - textSize / 2, Math.max(posY - getElapsed() * 4, textSize), paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawText(text, posX - textSize / 2, Math.max(posY - getElapsed() * 4, textSize), paint);
                break;
        }
    }

    void setPosition(int sx, int sy) {
        posX = sx;
        posY = sy;
    }

}
