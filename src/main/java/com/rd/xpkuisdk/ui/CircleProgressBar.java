/*
 * Circular progress view that shows one of two drawables. In determinate mode onDraw first paints
 * the progress drawable darkened. It then draws a full-color copy into an offscreen bitmap, cuts a
 * pie wedge out of that copy, and draws it on top, so the bright part grows clockwise from 12
 * o'clock as progress rises. setProgress turns progress into that wedge's sweepAngle. In
 * indeterminate mode it either starts an Animatable drawable on the next draw or drives the
 * drawable's level from a repeating AlphaAnimation, re-posting invalidations from onDraw.
 * Visibility, attach and detach callbacks start and stop that animation, and setIndeterminate
 * swaps currentDrawable and rebuilds the bitmap.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.rd.xpkuisdk.R;

public class CircleProgressBar extends View {
    /**
     * Uptime of the last delayed invalidate posted from onDraw; it limits the indeterminate redraw
     * loop to one post per 200 ms.
     */
    private long lastInvalidateTime;
    /**
     * True only while onDraw sets the indeterminate drawable's level, so invalidateDrawable
     * ignores the callback that setLevel may trigger instead of queuing another redraw.
     */
    private boolean updatingLevel;

    private Interpolator interpolator;

    /**
     * Non-null only while a level animation runs for a non-Animatable indeterminate drawable;
     * onDraw reads its alpha, and stopAnimation nulling it ends the redraw loop.
     */
    private AlphaAnimation fadeAnimation;

    /**
     * Covers the whole offscreen bitmap; the erased pie wedge is drawn inside it.
     */
    private RectF arcBounds;

    /**
     * Offscreen target built in setIndeterminate(false) at the progress drawable's intrinsic size,
     * erased and redrawn on every determinate frame.
     */
    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;

    private Drawable currentDrawable;

    private Drawable progressDrawable;

    private Drawable indeterminateDrawable;

    /** Starts out indeterminate, so the determinate setting read in initAttributes switches over and builds the offscreen bitmap. */
    private boolean indeterminate = true;

    /**
     * LightingColorFilter multiplies each RGB channel by 0x44/0xFF and adds 1, giving the dim
     * track that shows wherever the wedge is erased.
     */
    static final ColorFilter PROGRESS_COLOR_FILTER = new LightingColorFilter(0xFF444444, 0x00010101);

    /**
     * Set during initAttributes so postInvalidate calls from the setters are dropped until setup
     * ends.
     */
    private boolean initializing;

    /**
     * Set by startAnimation for an Animatable indeterminate drawable; the next onDraw starts it
     * and clears the flag.
     */
    private boolean pendingStart;

    private Transformation transformation;

    /**
     * Degrees erased from the bright copy: 360 at zero progress, 0 at max. It stays -1 until the
     * first setProgress, so that first call always invalidates.
     */
    private int sweepAngle = -1;

    private int max = DEFAULT_MAX;

    private static int DEFAULT_MAX = 100;

    private int progress = 0;

    /**
     * CLEAR transfer mode makes drawArc erase pixels to transparent instead of painting; created
     * only when attributes are given.
     */
    private Paint clearPaint;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Drawables are installed before setIndeterminate runs, because switching to determinate reads
     * the progress drawable's intrinsic size to build the bitmap. A BitmapDrawable given for
     * indeterminate is replaced by an IndeterminateBitmapDrawable made from
     * IndeterminateBitmapDrawable.toBitmap.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            initializing = true;
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtCircleProgressBar);
            progressDrawable = a.getDrawable(R.styleable.ExtCircleProgressBar_extprogressDrawable);
            if (progressDrawable != null) {
                setProgressDrawable(progressDrawable);
            }
            indeterminateDrawable = a.getDrawable(R.styleable.ExtCircleProgressBar_extindetermiateDrawable);
            if (indeterminateDrawable != null) {
                if (indeterminateDrawable instanceof BitmapDrawable) {
                    indeterminateDrawable = new IndeterminateBitmapDrawable(IndeterminateBitmapDrawable.toBitmap(indeterminateDrawable), getResources());
                }

                setIndeterminateDrawable(indeterminateDrawable);
            }

            clearPaint = new Paint();
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setAntiAlias(true);
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode((new PorterDuffXfermode(PorterDuff.Mode.CLEAR)));
            // The attribute defaults to false, so without it the view switches here from its
            // initial indeterminate state to determinate.
            setIndeterminate(a.getBoolean(R.styleable.ExtCircleProgressBar_extindetermiate, false));
            initializing = false;
            a.recycle();
        }
    }

    /**
     * Registers this view as the drawable's callback so its invalidations reach
     * invalidateDrawable. It requests layout because onMeasure sizes from the intrinsic size. The
     * drawable becomes current only in determinate mode.
     */
    public void setProgressDrawable(Drawable d) {
        if (d != null) {
            d.setCallback(this);
            requestLayout();
        }
        progressDrawable = d;
        if (!indeterminate) {
            currentDrawable = d;
            postInvalidate();
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (d != null)
            d.setCallback(this);
        indeterminateDrawable = d;
        if (indeterminate) {
            currentDrawable = d;
            postInvalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable d = currentDrawable;
        if (d != null) {
            canvas.save();
            // Drawable bounds start at the origin (see onSizeChanged), so the canvas is shifted by
            // the padding.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (!indeterminate) {
                d.setColorFilter(PROGRESS_COLOR_FILTER);
                d.draw(canvas);
                d.clearColorFilter();
                if (offscreenBitmap != null) {
                    // Clears the previous frame before the full-color copy is drawn.
                    offscreenBitmap.eraseColor(Color.TRANSPARENT);
                }
                if (d != null) {
                    d.draw(offscreenCanvas);
                }

                // Erases a wedge from 270 - sweepAngle clockwise to 270 (12 o'clock). Example: max
                // 100, progress 25 gives sweep 270, erasing 0 to 270 degrees, so only the quarter
                // from 12 to 3 o'clock stays bright.
                offscreenCanvas.drawArc(arcBounds, 270 - sweepAngle, sweepAngle, true, clearPaint);
                canvas.drawBitmap(offscreenBitmap, 0, 0, null);

            } else {
                long time = getDrawingTime();
                if (fadeAnimation != null) {
                    // Maps the 4000 ms linear 0-to-1 alpha onto the drawable level range 0 to
                    // 10000; e.g. 1000 ms into a cycle gives alpha 0.25 and level 2500.
                    fadeAnimation.getTransformation(time, transformation);
                    float scale = transformation.getAlpha();
                    try {
                        updatingLevel = true;
                        d.setLevel((int) (scale * 10000.0f));
                    } finally {
                        updatingLevel = false;
                    }
                    // Schedules the next frame at most once per 200 ms, so the level advances in
                    // steps.
                    if (SystemClock.uptimeMillis() - lastInvalidateTime >= 200) {
                        lastInvalidateTime = SystemClock.uptimeMillis();
                        postInvalidateDelayed(200);
                    }
                }
                d.draw(canvas);
            }

            canvas.restore();
            // Animatable drawables are started here, after a draw, rather than in startAnimation.
            if (pendingStart && d instanceof Animatable) {
                ((Animatable) d).start();
                pendingStart = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When there is no current drawable, the default View measurement is used.
        Drawable d = currentDrawable;
        if (d != null) {
            int dw = 0;
            int dh = 0;
            if (d != null) {
                // Each side is at least 50 px, padding is then added, and resolveSize fits the
                // result to the parent's spec; e.g. intrinsic 30x80 with padding 4 on every side
                // asks for 58x88.
                dw = Math.max(50, d.getIntrinsicWidth());
                dh = Math.max(50, d.getIntrinsicHeight());
            }

            dw += getPaddingLeft() + getPaddingRight();
            dh += getPaddingTop() + getPaddingBottom();

            int measuredWidth = resolveSize(dw, widthMeasureSpec);
            int measureHeight = resolveSize(dh, heightMeasureSpec);

            setMeasuredDimension(measuredWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Non-positive or unchanged values are ignored. A new max reapplies the current progress, so
     * it is clamped again and the sweep recomputed.
     */
    public synchronized void setMax(int max) {
        if (max > 0) {
            if (this.max != max) {
                this.max = max;
                setProgress(progress);
            }
        }
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;

        // Clamps into 0..max before the sweep is computed.
        if (this.progress > max) {
            this.progress = max;
        } else if (this.progress < 0) {
            this.progress = 0;
        }

        // Integer math truncates: progress 33 of 100 gives 360 * 67 / 100 = 241 degrees erased.
        // Only a changed angle triggers a redraw.
        int newSweep = 360 * (max - this.progress) / max;
        if (newSweep != this.sweepAngle) {
            this.sweepAngle = newSweep;
            invalidate();
        }
    }

    public synchronized void setIndeterminate(boolean indeterminate) {
        if (indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate) {
                currentDrawable = indeterminateDrawable;
                startAnimation();
            } else {
                currentDrawable = progressDrawable;
                // The previous bitmap is recycled before a new one replaces it.
                if (offscreenBitmap != null) {
                    offscreenBitmap.recycle();
                    offscreenBitmap = null;
                }

                // Requires a non-null progress drawable with positive intrinsic width and height;
                // the bitmap and arcBounds follow that size, not the view's.
                offscreenBitmap = Bitmap.createBitmap(currentDrawable.getIntrinsicWidth(), currentDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
                arcBounds = new RectF(0, 0, offscreenBitmap.getWidth(), offscreenBitmap.getHeight());
                stopAnimation();
            }
        }
    }

    @Override
    public void setVisibility(int v) {
        // super.setVisibility runs first, so startAnimation, which returns unless the view is
        // VISIBLE, sees the new value.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (indeterminate) {
                if (v == GONE || v == INVISIBLE) {
                    stopAnimation();
                } else {
                    startAnimation();
                }
            }
        }
    }

    @Override
    public void postInvalidate() {
        // Drops posts while initAttributes runs; postInvalidateDelayed in onDraw is not affected.
        if (!initializing) {
            super.postInvalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indeterminate) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indeterminate) {
            stopAnimation();
        }
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        if (!updatingLevel) {
            if (verifyDrawable(dr)) {
                // Bounds are in content coordinates, so scroll and padding are added to get the
                // dirty area in view coordinates, matching the translate in onDraw.
                final Rect dirty = dr.getBounds();
                final int scrollX = getScrollX() + getPaddingLeft();
                final int scrollY = getScrollY() + getPaddingTop();
                invalidate(dirty.left + scrollX, dirty.top + scrollY, dirty.right + scrollX, dirty.bottom + scrollY);
            } else {
                super.invalidateDrawable(dr);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Both drawables receive the state, not only the current one, so either is up to date when
        // modes switch.
        int[] state = getDrawableState();
        if (progressDrawable != null && progressDrawable.isStateful()) {
            progressDrawable.setState(state);
        }
        if (indeterminateDrawable != null && indeterminateDrawable.isStateful()) {
            indeterminateDrawable.setState(state);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == progressDrawable || who == indeterminateDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both drawables get the content area at the origin; e.g. a 100x100 view with padding 10
        // on each side gives bounds 0,0,80,80.
        int right = w - getPaddingRight();
        int left = getPaddingLeft();
        int height = h - getPaddingBottom();
        int top = getPaddingTop();
        int dw = right - left;
        int dh = height - top;
        if (indeterminateDrawable != null) {
            indeterminateDrawable.setBounds(0, 0, dw, dh);
        }
        if (progressDrawable != null) {
            progressDrawable.setBounds(0, 0, dw, dh);
        }
    }

    void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Animatable drawables are deferred to the next onDraw via pendingStart.
        if (indeterminateDrawable instanceof Animatable) {
            pendingStart = true;
            invalidate();
        } else {
            if (interpolator == null) {
                interpolator = new LinearInterpolator();
            }
            if (transformation != null) {
                transformation.clear();
            }
            // Any previous animation is discarded; the fresh one restarts from alpha 0.
            if (fadeAnimation != null) {
                fadeAnimation.reset();
                fadeAnimation = null;
            }
            transformation = new Transformation();
            fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setRepeatMode(Animation.RESTART);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            fadeAnimation.setDuration(4000);
            fadeAnimation.setInterpolator(interpolator);
            // START_ON_FIRST_FRAME lets the first getTransformation call in onDraw fix the start
            // time.
            fadeAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
            // Starts the onDraw loop, which keeps re-posting itself while fadeAnimation is set.
            postInvalidate();
        }
    }

    /**
     * Clearing fadeAnimation stops onDraw from updating the level and re-posting. An Animatable
     * drawable is stopped and any pending start is cancelled.
     */
    void stopAnimation() {
        fadeAnimation = null;
        transformation = null;
        if (indeterminateDrawable instanceof Animatable) {
            ((Animatable) indeterminateDrawable).stop();
            pendingStart = false;
        }
    }
}
