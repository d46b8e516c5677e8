/*
 * Lays two visual media objects over each other in place. Each keeps its current show rectangle,
 * or the full output frame when that is empty, and gets the move animation with no end rectangle.
 * Mirrored setFadeInOut calls span each object's whole duration. Constructors clamp the duration
 * and build the overlap objects, and CREATOR and clone rebuild instances.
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
 * Overlap transition
 */
public class TransitionOverlap extends Transition {

    public static final Parcelable.Creator<TransitionOverlap> CREATOR = new Parcelable.Creator<TransitionOverlap>() {
        // Goes through the private constructor, so all state comes from readFromParcel and no
        // overlap objects are created here.
        public TransitionOverlap createFromParcel(Parcel in) {
            TransitionOverlap transition = new TransitionOverlap();
            transition.readFromParcel(in);
            return transition;
        }

        public TransitionOverlap[] newArray(int size) {
            return new TransitionOverlap[size];
        }
    };

    /**
     * Private ctr. Used only by CREATOR
     */
    private TransitionOverlap() {
    }

    public TransitionOverlap(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        this(mediaObjectStart, mediaObjectEnd, 0);
    }

    public TransitionOverlap(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd, int durationMsec) {
        super(mediaObjectStart, mediaObjectEnd);
        setTransitionTime(durationMsec);
        this.createOverlapObjects(mediaObjectStart, mediaObjectEnd);
        this.setTransitionInputObjectsStatus(mediaObjectStart, mediaObjectEnd);
    }

    @Override
    public Transition clone(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        return new TransitionOverlap(mediaObjectStart, mediaObjectEnd, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor mVideoEditor) {
        this.getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        // The object from getOverlapIn prefers its end rectangle, then its start, then the full
        // frame; the other object below checks only its start.
        Rect rc = this.getOverlapIn(true).getShowRectangleEnd();
        if (rc.isEmpty())
            rc = this.getOverlapIn(true).getShowRectangleStart();
        if (rc.isEmpty())
            rc.set(0, 0, this.getWidth(), this.getHeight());
        // Fade values are (0, duration) here and (duration, 0) for the other object, so the two
        // fades mirror each other across the full overlap.
        getOverlapIn().setFadeInOut(0, this.getOverlapIn().getDuration());
        // Null is passed as the end rectangle, where the sliding transitions pass a shifted copy.
        this.getOverlapIn().setShowRectangle(rc, null, getWidth(), getHeight());

        this.getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        rc = this.getOverlapOut(true).getShowRectangleStart();

        if (rc.isEmpty())
            rc.set(0, 0, this.getWidth(), this.getHeight());
        this.getOverlapOut().setShowRectangle(rc, null, getWidth(), getHeight());

        getOverlapOut().setFadeInOut(this.getOverlapOut().getDuration(), 0);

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
