/*
 * Slides one visual media object up off the frame while the other rises from below. Unlike the
 * horizontal slides, onApply forces no clip. It takes the first object's top as currentY and moves
 * both objects by the frame height minus currentY, so they travel together. Constructors clamp the
 * duration, and CREATOR and clone rebuild instances.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

/**
 * Transition which moves the first object up while the second one slides in from below.
 */
public class TransitionUp extends Transition {

    public static final Parcelable.Creator<TransitionUp> CREATOR = new Parcelable.Creator<TransitionUp>() {
        public TransitionUp createFromParcel(Parcel in) {
            TransitionUp transition = new TransitionUp();
            transition.readFromParcel(in);
            return transition;
        }

        public TransitionUp[] newArray(int size) {
            return new TransitionUp[size];
        }
    };

    /**
     * Private ctr. Used only by CREATOR
     */
    private TransitionUp() {
    }

    public TransitionUp(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        this(mediaObjectStart, mediaObjectEnd, 0);
    }

    public TransitionUp(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd, int durationMsec) {
        super(mediaObjectStart, mediaObjectEnd);
        setTransitionTime(durationMsec);
        this.createOverlapObjects(mediaObjectStart, mediaObjectEnd);
        this.setTransitionInputObjectsStatus(mediaObjectStart, mediaObjectEnd);
    }

    @Override
    public Transition clone(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        return new TransitionUp(mediaObjectStart, mediaObjectEnd, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor mVideoEditor) {
        this.getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        VisualMediaObject mediaObject = this.getOverlapIn(true);
        Rect rc = mediaObject.getShowRectangleEnd();

        if (rc.isEmpty()) {
            rc = mediaObject.getShowRectangleStart();
            if (rc.isEmpty())
                rc.set(0, 0, mediaObject.getWidth(), mediaObject.getHeight());
        }

        int currentY = rc.top;
        Rect toRc = new Rect(rc);
        // Example: frame height 720 and rc (0,60,1280,660) give currentY 60 and a shift of -660,
        // ending at (0,-600,1280,0) with the bottom edge on the frame's top. A rectangle with top
        // 0 moves up the full 720.
        toRc.offset(0, -this.getHeight() + currentY);
        this.getOverlapIn().setShowRectangle(rc, toRc, getWidth(), getHeight());

        this.getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        rc = this.getOverlapOut(true).getShowRectangleStart();

        Rect c = null;
        if (rc.isEmpty()) {
            // The nested assignment makes c and rc separate Rects with the same full-frame bounds,
            // so offsetting rc leaves the end rectangle c intact.
            rc = new Rect(c = new Rect(0, 0, getWidth(), getHeight()));
        } else
            c = new Rect(rc);
        // Example: with height 720 and currentY 60, a full-frame start becomes (0,660,1280,1380),
        // 660 px below its end, matching the first object's travel.
        rc.offset(0, getHeight() - currentY);
        this.getOverlapOut().setShowRectangle(rc, c, getWidth(), getHeight());

        return true;
    }

    /**
     * Set the duration of the transition in msec.
     *
     * @param msec
     */
    @Override
    public void setTransitionTime(int msec) {
        // Durations below 300 ms, including 0 and negatives, are raised to 300.
        m_nTransitionTime = Math.max(msec, 300);
    }

}
