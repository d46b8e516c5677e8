/*
 * Turns a finger position along a horizontal bar into a zoom ratio, and places the bar's track,
 * two end buttons and a thumb (zoomOutButton) to match. onSizeChanged caches the widths that
 * applyZoom and onLayout both use, and touches are ignored until a size is known.
 * dispatchTouchEvent maps each touch x to an offset on the track and changes the zoom once the
 * finger has moved past a threshold, keeping that offset in lastPosition. onLayout places the
 * thumb from lastPosition, or from zoom/maxZoom after setZoom resets lastPosition to -1;
 * orientation 90 mirrors the bar.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rd.lib.ui.RotateImageView;
import com.rd.lib.utils.CoreUtils;

/**
 * Horizontal zoom bar: a track between two end buttons with a thumb that can be
 * dragged along the track to change the zoom value.
 */
public class ZoomControlBar extends ZoomControl {
    /**
     * Cleared on each ACTION_DOWN and set once a move passes dragThreshold; it then stays set
     * until the next down.
     */
    private boolean dragging;
    private static final int dragThreshold = CoreUtils.dpToPixel(10);

    private View trackView;

    private int leftInset = CoreUtils.dpToPixel(5);
    private int rightInset = CoreUtils.dpToPixel(10);

    private int handleWidth;
    private final static int handlePadding = CoreUtils.dpToPixel(12);
    /**
     * The track starts this far in from each edge: the handle width plus handlePadding.
     */
    private int edgeOffset;

    /**
     * Example: width 400 with handle width 40 gives edgeOffset 52, so usableWidth is 400 - 104 =
     * 296.
     */
    private int usableWidth;
    private int viewWidth;

    /**
     * Thumb offset within the track in pixels, or -1 to mean the thumb is placed from the zoom
     * value.
     */
    private int lastPosition = 0;

    public ZoomControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        trackView = new View(context);
        addView(trackView);
        // The end buttons and the thumb, added after the track so they are drawn over it.
        zoomButton = new RotateImageView(context);
        zoomInButton = new RotateImageView(context);
        zoomOutButton = new RotateImageView(context);
        addView(zoomButton);
        addView(zoomInButton);
        addView(zoomOutButton);
    }

    @Override
    public void setActivated(boolean activated) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.setActivated(activated);
            trackView.setActivated(activated);
        }
    }

    // Given a raw position value, calculates where the position lies within the
    // control
    private int applyZoom(int pos) {
        // With width 400 and edgeOffset 52, x 100 gives 48 normally and 400 - 52 - 100 = 248 when
        // rotated 90. The result is then clamped to 0..usableWidth.
        if (orientation == 90)
            pos = viewWidth - edgeOffset - pos;
        else
            pos -= edgeOffset;

        if (pos < 0)
            pos = 0;
        if (pos > usableWidth)
            pos = usableWidth;
        return pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        // The end buttons must already be measured, because their width sets every other cached
        // width.
        handleWidth = zoomInButton.getMeasuredWidth();
        edgeOffset = handleWidth + handlePadding;
        usableWidth = viewWidth - edgeOffset * 2;
    }

    @TargetApi(11)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Don't handle touch events if we're disabled or not ready yet
        if (!isEnabled() || viewWidth == 0)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setActivated(true);
                dragging = false; // get ready to track threshold
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                setActivated(false);
                stopRepeating();
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }
        int newZoom = applyZoom((int) event.getX());
        if (!dragging) {
            // Compared against lastPosition, which is -1 after setZoom, so the first move
            // after an external zoom change is measured from -1.
            int delta = lastPosition - newZoom;
            if (delta > dragThreshold || delta < -dragThreshold)
                dragging = true;
        }
        if (dragging) {
            // newZoom is clamped, so the ratio stays in 0..1; an offset of 148 on a 296 px track
            // gives 0.5.
            setZoomRatio(1.0 * newZoom / usableWidth);
            lastPosition = newZoom;
        }
        // Relayout moves the thumb to the new lastPosition.
        requestLayout();
        return true;
    }

    @Override
    public void setOrientation(int orientation) {
        // Entering or leaving 90 swaps the end buttons and mirrors the thumb, so layout must run
        // again.
        if (orientation == 90 || this.orientation == 90)
            requestLayout();
        super.setOrientation(orientation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without a maximum there is no zoom to place the thumb from, and the division below would
        // have a zero divisor.
        if (maxZoom == 0)
            return;

        int height = bottom - top;
        trackView.layout(edgeOffset, 0, viewWidth - edgeOffset, height);

        int posX;
        if (lastPosition != -1) {
            posX = lastPosition;
        } else {
            posX = (int) ((double) usableWidth * zoom / maxZoom);
        }

        if (orientation == 90) {
            zoomInButton.layout(leftInset, 0, handleWidth + leftInset, height);
            zoomButton.layout(viewWidth - handleWidth - rightInset, 0, viewWidth, height);
            // When mirrored, the thumb offset is measured back from the track's right end.
            posX = trackView.getRight() - posX;
        } else {
            zoomButton.layout(leftInset, 0, handleWidth + leftInset, height);
            zoomInButton.layout(viewWidth - handleWidth - rightInset, 0, viewWidth, height);
            posX = trackView.getLeft() + posX;
        }
        int btnWidth = zoomOutButton.getMeasuredWidth();
        // The thumb is centred on posX.
        zoomOutButton.layout(posX - btnWidth / 2, 0, posX + btnWidth / 2, height);
    }

    @Override
    public void setZoom(int newZoom) {
        super.setZoom(newZoom);
        // -1 makes onLayout place the thumb from the new zoom value and not from the last touch.
        lastPosition = -1;
        requestLayout();
    }
}
