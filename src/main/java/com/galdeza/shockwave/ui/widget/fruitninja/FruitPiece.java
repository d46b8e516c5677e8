/*
 * Moves one fruit image, whole or a cut half, along a gravity arc and draws it rotated. Height is
 * kept as baseY, measured up from the bottom edge and turned into screen y each update, so
 * positive velocityY means upward. launch picks a random arc, copyFrom hands a half the fruit's
 * current motion, and the piece marks itself DEAD once it leaves the screen.
 */
package com.galdeza.shockwave.ui.widget.fruitninja;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FruitPiece extends Sprite {
    public static final int DEAD = 0;
    public static final int LIVE = 1;
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;
    private int state = 0;
    private Size pieceSize;
    private Size bounds;
    private int x;
    private int y;
    private int baseY;
    private int alpha;

    // fruit motion
    public double velocityX;		// positive => right
    public double velocityY;		// positive => up
    public double gravity;
    public float angle = 0.0f;
    public float spin;

    public FruitPiece(Bitmap b, Size pieceSize, Size bounds) {
        bitmap = b;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        this.pieceSize = pieceSize;
        this.bounds = bounds;
    }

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
                setAlive(true);
                break;
        }
    }

    public void launch() {
        //初始水果
        // y = ay^2 + by + c
        int sx = 0;
        // Start height runs from a fifth of the width below the bottom edge to an eighth of the
        // height above it; ex is horizontal travel from half to the full width, and mx is the peak
        // height.
        int sy = MathUtil.randomInt(-(bounds.getWidth() / 5), bounds.getHeight() / 8);
        int ex = MathUtil.randomInt(bounds.getWidth() / 2, bounds.getWidth());
        int mx = bounds.getHeight() * 2 / 3;

        velocityX = (ex - sx) / 60.0f;
        spin = 2.0f;
        // Half of the launches mirror to start at the right edge, moving left with reversed spin.
        if (MathUtil.randomInt(0, 2) == 0) {
            sx = bounds.getWidth() - sx;
            velocityX = -velocityX;
            spin = -spin;
        }

        x = sx;
        baseY = sy;
        y = bounds.getHeight() - baseY;

        angle = 0.0f;

        // vy = (mx - sy) * 0.06 and gravity = -vy / 40, so velocityY reaches zero after 40 updates
        // and the arc is symmetric; e.g. height 1000 and sy 0 give mx 666, vy about 40 and gravity
        // about -1.
        velocityY = (mx - sy) * 6.0 / 100.0;
        gravity = -2.0 * velocityY / 80.0;
        alpha = 250;
        paint.setAlpha(alpha);
        matrix.setTranslate(x, y);
        angle += spin;
        matrix.preRotate(angle, pieceSize.getWidth() / 2, pieceSize.getHeight() / 2);
        setAlive(true);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(double v) {
        velocityX = v;
    }

    public double getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(double v) {
        velocityY = v;
    }

    public float getSpin() {
        return spin;
    }

    public void setSpin(float s) {
        spin = s;
    }

    public void copyFrom(FruitPiece p) {
        x = p.x;
        y = p.y;
        baseY = bounds.getHeight() - y;
        velocityX = p.velocityX;
        velocityY = p.velocityY;
        gravity = p.gravity;
        angle = p.angle;
        spin = p.spin;
        alpha = 250;
        paint.setAlpha(alpha);
        matrix.setTranslate(x, y);
        angle += spin;
        matrix.preRotate(angle, pieceSize.getWidth() / 2, pieceSize.getHeight() / 2);
        setAlive(true);
    }

    @Override
    public void update() {
        // Compound assignment to an int truncates, so fractional motion is lost on each update.
        x += velocityX;
        baseY += velocityY;
        y = bounds.getHeight() - baseY;
        velocityY += gravity;

        matrix.setTranslate(x, y);
        angle += spin;
        matrix.preRotate(angle, pieceSize.getWidth() / 2, pieceSize.getHeight() / 2);

        // Off by more than 10 px to either side, or below the bottom while falling; the falling
        // check keeps a fruit launched from below the edge alive while it rises.
        if ((x + pieceSize.getWidth() < -10 || x > bounds.getWidth() + 10) ||
                (y > bounds.getHeight() + 10 && velocityY < 0)) {
            setState(DEAD);
            setAlive(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

}
