/*
 * Slides one visual media object off the right edge while the other enters from the left,
 * mirroring the leftward slide. Each constructor clamps the duration, creates the overlap objects
 * and sets the input objects' status. When layout mode is 2 and no clip is set, onApply forces a
 * clip on each overlap object. It then adds the clipped overhang to the travel of both objects and
 * sets their start and end show rectangles with the move animation.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

public class TransitionRight extends Transition {
    /**
     * Goes through the private constructor, so all state comes from readFromParcel and no overlap
     * objects are created here.
     */
    public static final Parcelable.Creator<TransitionRight> CREATOR = new Parcelable.Creator<TransitionRight>() {
        public TransitionRight createFromParcel(Parcel in) {
            TransitionRight transition = new TransitionRight();
            transition.readFromParcel(in);
            return transition;
        }

        public TransitionRight[] newArray(int size) {
            return new TransitionRight[size];
        }
    };

    /**
     * Private ctr. Used only by CREATOR
     */
    private TransitionRight() {
    }

    public TransitionRight(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        // Duration 0 is raised to the 300 ms minimum by setTransitionTime.
        this(mediaObjectStart, mediaObjectEnd, 0);
    }

    public TransitionRight(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd, int durationMsec) {
        super(mediaObjectStart, mediaObjectEnd);
        setTransitionTime(durationMsec);
        this.createOverlapObjects(mediaObjectStart, mediaObjectEnd);
        this.setTransitionInputObjectsStatus(mediaObjectStart, mediaObjectEnd);
    }

    @Override
    public Transition clone(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        return new TransitionRight(mediaObjectStart, mediaObjectEnd, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor mVideoEditor) {
        VisualMediaObject mediaObject = this.getOverlapIn(true);
        Rect rc = mediaObject.getShowRectangleEnd();
        Rect zoomrc = new Rect();
        if (rc.isEmpty())
            rc = mediaObject.getShowRectangleStart();

        // Extra travel, nonzero only after a forced clip: it is the absolute left of the re-read
        // end rectangle, and it is added to both objects' movement.
        int rightAdditionInc = 0;
        // check if blurred background
        if (mediaObject.getLayoutMode() == 2) {
            // check if clip rectangle for the overlap object remains to be set
            Rect rcOutputRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            if ((mediaObject.getClipRectangleStart().isEmpty()) && (rc.contains(rcOutputRect))) {
                // Force clip of the object
                getClipSrcRect(mediaObject.getWidth(), mediaObject.getHeight(),
                        this.getWidth(), getHeight(), rc);
                this.getOverlapIn().setClipRectangle(rc, rc);
                this.getOverlapIn().applyOutputRectangle(this.getWidth(), getHeight(), mVideoEditor);

                rc = this.getOverlapIn().getShowRectangleEnd();
                rightAdditionInc = Math.abs(rc.left);
            }
        }

        if (rc.isEmpty())
            rc.set(0, 0, this.getWidth(), getHeight());

        Rect toRc = new Rect(rc);
        // Example: width 1280 and a clipped rectangle (-100,0,1380,720) give rightAdditionInc 100
        // and an end of (1280,0,2760,720), just past the right edge. Shifting by 1280 alone would
        // leave 100 px visible.
        toRc.offset(this.getWidth() + rightAdditionInc, 0);

        this.getOverlapIn().setShowRectangle(rc, toRc, getWidth(), getHeight());
        this.getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);

        mediaObject = this.getOverlapOut(true);
        rc = mediaObject.getShowRectangleStart();

        // check if blurred background
        if (mediaObject.getLayoutMode() == 2) {
            // check if clip rectangle for the overlap object remains to be set
            Rect rcOutputRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            if ((mediaObject.getClipRectangleStart().isEmpty()) && (rc.contains(rcOutputRect))) {
                // Force clip of the object
                getClipSrcRect(mediaObject.getWidth(), mediaObject.getHeight(),
                        this.getWidth(), this.getHeight(), rc);
                this.getOverlapOut().setClipRectangle(rc, rc);
                // Emptying rc sends this object down the full-frame branch below, so after a
                // forced clip it ends filling the output frame.
                rc.setEmpty();
            }
        }

        Rect c = null;
        // In both branches c is a separate Rect holding the end position. rc starts width plus
        // rightAdditionInc to its left, so the incoming object travels the same distance as the
        // outgoing one.
        if (rc.isEmpty())
            rc.set(c = new Rect(0, 0, this.getWidth(), this.getHeight()));
        else
            c = new Rect(rc);
        rc.offset(-this.getWidth(), 0);

        // calc move distance
        rc.offset(-rightAdditionInc, 0);

        this.getOverlapOut().setShowRectangle(rc, c, getWidth(), getHeight());
        this.getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);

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
