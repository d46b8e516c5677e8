/*
 * Moves a bitmap along a thrown arc across a bounds area while spinning it. launch picks a random
 * side, start height and speed. Each update then adds velocity to position, applies gravity,
 * rebuilds the drawing matrix and deactivates the sprite once it leaves the area. draw paints the
 * bitmap through that matrix, and copyFrom starts this sprite on another sprite's current path.
 * Position is kept as x plus an elevation measured up from the bottom edge.
 */
package com.belvaren.galdeza.cutad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SpinningSprite extends CutAdSprite {
    private Bitmap bitmap;
    public double velocityX, velocityY, gravity;
    public float angle = 0f, rotationStep;
    /**
     * elevation counts pixels up from the bottom of bounds, and y is always bounds height minus
     * elevation.
     */
    private int x, y, elevation, alpha;
    private Dimensions size, bounds;
    private Matrix matrix;
    private Paint paint;
    /**
     * 帧动画的状态：
     * 0表示初始状态，不显示，
     * 1表示显示状态
     */
    private int state = 0;

    public SpinningSprite(Bitmap i, Dimensions d, Dimensions b) {
        bitmap = i;
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
        size = d;
        bounds = b;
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
                this.setActive(true);

                break;

            default:
                break;
        }
    }

    public void launch() {
        // en, the start elevation, lies in [-width/5, height/8); ex, the horizontal reach, lies in
        // [width/2, width).
        double en = ImageUtils.randomInt(-bounds.getWidth() / 5, bounds.getHeight() / 8),
                ex = ImageUtils.randomInt(bounds.getWidth() / 2, bounds.getWidth()),
                ey = bounds.getHeight() * 2 / 3,
                y04 = 6;
        int sx = 0, ten = 100;
        velocityX = (float) (ex - sx) / 60f;
        rotationStep = 2f;
        if (ImageUtils.randomInt(0, 2) == 0) {    // go right->left
            sx = bounds.getWidth() - 0;
            velocityX = -velocityX;
            rotationStep = -rotationStep;
        }
        x = sx;
        elevation = (int) en;
        y = bounds.getHeight() - elevation;
        angle = 0f;

        // launch upward; gravity brings the vertical speed to zero after 40 updates
        velocityY = 1.0f * y04 * (ey - en) / ten;
        // With bounds height 900 and en 0, ey is 600, velocityY is 36 and gravity is -0.9, so
        // after 40 updates velocityY is 0.
        gravity = -2 * velocityY / 80;

        // nearly opaque
        alpha = 250;
        paint.setAlpha(alpha);
        matrix.setTranslate(x, y);
        angle += rotationStep;
        matrix.preRotate(angle, size.getWidth() / 2, size.getHeight() / 2);
        this.setActive(true);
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

    public void setVelocityX(double velocityX) {
        this.velocityX = velocityX;
    }

    public double getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(double velocityY) {
        this.velocityY = velocityY;
    }

    public float getRotationStep() {
        return rotationStep;
    }

    public void setRotationStep(float rotationStep) {
        this.rotationStep = rotationStep;
    }

    public void copyFrom(SpinningSprite s) {
        x = s.x;
        y = s.y;
        elevation = bounds.getHeight() - y;
        velocityX = s.velocityX;
        velocityY = s.velocityY;
        gravity = s.gravity;
        angle = s.angle;
        rotationStep = s.rotationStep;
        alpha = 250;
        paint.setAlpha(alpha);
        matrix.setTranslate(x, y);
        angle += rotationStep;
        matrix.preRotate(angle, size.getWidth() / 2, size.getHeight() / 2);
        this.setActive(true);
    }

    @Override
    public void update() {
        // Compound assignment to the int fields truncates each step, so the fractional part of the
        // velocity is lost on every update.
        x += velocityX;
        elevation += velocityY;
        y = bounds.getHeight() - elevation;

        velocityY += gravity;

        matrix.setTranslate(x, y);
        angle += rotationStep;
        // The rotation turns the bitmap about its own centre before the translation puts its
        // top-left corner at x, y.
        matrix.preRotate(angle, size.getWidth() / 2, size.getHeight() / 2);

        // Retires the sprite once it is 10 pixels past either side, or below the bottom while
        // still falling.
        if (x + size.getWidth() < -10 || x > bounds.getWidth() + 10 ||
                (y > bounds.getHeight() + 10 && velocityY < 0)) {
            this.setState(0);
            this.setActive(false);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }


}
