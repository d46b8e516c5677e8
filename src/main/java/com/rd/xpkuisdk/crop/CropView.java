/*
 * Keeps two rectangles in image pixels, the image bounds and the crop frame, and every change
 * passes through clamp so the frame stays inside the bounds and, when a ratio is set, keeps that
 * width to height ratio. onDraw maps both to view pixels with one factor, view width over bounds
 * width, darkens the four strips around the frame and outlines it, then lets subclasses draw a
 * hint through drawHint. onTouchEvent works in image pixels too: a drag moves the frame or, when
 * resizable and the touch starts near the lower right corner, resizes it; a touch with no move
 * toggles playback through the listener.
 */
package com.rd.xpkuisdk.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop frame over the video preview. Rectangles are in image pixels (the bounds given to
 * setCropBounds); the view scales them to its own size. Dragging moves the frame, a tap toggles
 * playback.
 */
public class CropView extends View {
    protected final RectF imageBounds = new RectF();
    protected final RectF cropRect = new RectF();
    /**
     * Set by subclasses: resizable allows corner dragging, and a ratio above 0 fixes width over
     * height while 0 leaves it free.
     */
    protected boolean resizable;
    protected float ratio;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap overlay;
    private boolean frameVisible = true;
    private CropListener listener;
    /**
     * The previous touch point in image pixels, updated after every event so each move is measured
     * from the last one.
     */
    private float lastX, lastY;
    /**
     * moved tells ACTION_UP whether the gesture was a drag or a tap; resizing is decided once on
     * ACTION_DOWN for the whole gesture.
     */
    private boolean moved, resizing;

    public interface CropListener {
        void onCropChanged();

        void onPlayToggle();

        void onCropStart();

        void onCropReset();
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live rectangle; changes made through it skip clamp and redraw.
     */
    public RectF getCropRect() {
        return cropRect;
    }

    public RectF getImageBounds() {
        return imageBounds;
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        clamp();
        invalidate();
    }

    /**
     * Bounds are set before clamp so the frame is clipped against the new image size.
     */
    public void setCropBounds(RectF image, RectF crop, int angle) {
        imageBounds.set(image);
        cropRect.set(crop);
        clamp();
        invalidate();
    }

    /** Starts over with the frame on the whole image. */
    public void initCrop() {
        // Unlike setCropRect, this does not pass the frame through clamp.
        cropRect.set(imageBounds);
        if (listener != null) {
            listener.onCropReset();
        }
        invalidate();
    }

    /** Fits the largest square into the image, centred. */
    public void fitCrop() {
        // For 1920 by 1080 bounds at 0,0 the side is 1080 and the frame spans x 420 to 1500 and y
        // 0 to 1080.
        float side = Math.min(imageBounds.width(), imageBounds.height());
        cropRect.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
                imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2);
        invalidate();
    }

    public void setFrameVisible(boolean visible) {
        frameVisible = visible;
        invalidate();
    }

    /** An icon drawn in the middle, e.g. the play state; null removes it. */
    public void setOverlayBitmap(Bitmap bitmap) {
        overlay = bitmap;
        invalidate();
    }

    protected void clamp() {
        // With no bounds there is nothing to clip against, so the frame is left as given.
        if (imageBounds.isEmpty()) {
            return;
        }
        // RectF.intersect shrinks the frame to the overlap; when they do not overlap it returns
        // false and leaves cropRect as it was.
        cropRect.intersect(imageBounds);
        if (ratio > 0 && cropRect.height() > 0) {
            // The top left corner stays put and the longer side shrinks: a 400 by 400 frame with
            // ratio 16/9 becomes 400 wide and 225 tall.
            float w = Math.min(cropRect.width(), cropRect.height() * ratio);
            cropRect.set(cropRect.left, cropRect.top, cropRect.left + w, cropRect.top + w / ratio);
        }
    }

    private float scale() {
        // View pixels per image pixel, taken from widths alone and used for heights as well; with
        // empty bounds the factor is 1.
        return imageBounds.width() > 0 ? getWidth() / imageBounds.width() : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = scale();
        if (frameVisible && !cropRect.isEmpty()) {
            RectF frame = new RectF(cropRect.left * s, cropRect.top * s, cropRect.right * s, cropRect.bottom * s);
            paint.setStyle(Paint.Style.FILL);
            // Four translucent black strips above, below, left and right of the frame cover the
            // rest of the view without overlapping.
            paint.setColor(0x88000000);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
            drawHint(canvas, frame, paint);
        }
        if (overlay != null) {
            // The overlay is centred in the view and drawn even when the frame is hidden.
            canvas.drawBitmap(overlay, (getWidth() - overlay.getWidth()) / 2f, (getHeight() - overlay.getHeight()) / 2f, null);
        }
    }

    /**
     * Hook called after the frame is outlined, with the frame in view pixels and the shared paint.
     */
    protected void drawHint(Canvas canvas, RectF frame, Paint paint) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        // Dividing by the scale puts the touch in image pixels so it compares directly with
        // cropRect.
        float x = event.getX() / s;
        float y = event.getY() / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Resizing starts only within 48 view pixels of the lower right corner; at a scale
                // of 0.5 that is 96 image pixels.
                resizing = resizable && Math.hypot(x - cropRect.right, y - cropRect.bottom) < 48 / s;
                if (listener != null) {
                    listener.onCropStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (resizing) {
                    // The frame keeps at least 1 image pixel of width and height; clamp afterwards
                    // trims it to the bounds and the ratio.
                    cropRect.right = Math.max(cropRect.left + 1, cropRect.right + dx);
                    cropRect.bottom = Math.max(cropRect.top + 1, cropRect.bottom + dy);
                } else {
                    // The shift is limited so the whole frame stays inside the bounds: with 20
                    // pixels of room on the right, a drag of 50 moves it only 20.
                    dx = Math.max(imageBounds.left - cropRect.left, Math.min(dx, imageBounds.right - cropRect.right));
                    dy = Math.max(imageBounds.top - cropRect.top, Math.min(dy, imageBounds.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                }
                clamp();
                moved = true;
                invalidate();
                if (listener != null) {
                    listener.onCropChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Without any ACTION_MOVE since the down, the gesture counts as a tap.
                if (!moved && listener != null) {
                    listener.onPlayToggle();
                }
                break;
        }
        // Stored on every action, so the first move is measured from the down point.
        lastX = x;
        lastY = y;
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }
}
