/*
 * Slides one visual media object off the left edge while the other enters from the right. Each
 * constructor clamps the duration, creates the overlap objects and sets the input objects' status.
 * onApply then reads the rectangles of those overlap objects. When layout mode is 2 and no clip is
 * set, it forces a clip. It then gives each object a start and end show rectangle with the move
 * animation. CREATOR rebuilds an instance from a Parcel, and clone rebuilds one for a new pair.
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
 * Transition which moves the first object to the left while the second one slides in from the right.
 */
public class TransitionLeft extends Transition {

    /**
     * Goes through the private constructor, so all state comes from readFromParcel and no overlap
     * objects are created here.
     */
    public static final Parcelable.Creator<TransitionLeft> CREATOR = new Parcelable.Creator<TransitionLeft>() {
        public TransitionLeft createFromParcel(Parcel in) {
            TransitionLeft transition = new TransitionLeft();
            transition.readFromParcel(in);
            return transition;
        }

        public TransitionLeft[] newArray(int size) {
            return new TransitionLeft[size];
        }
    };

    /**
     * Private ctr. Used only by CREATOR
     */
    private TransitionLeft() {
    }

    public TransitionLeft(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        // Duration 0 is raised to the 300 ms minimum by setTransitionTime.
        this(mediaObjectStart, mediaObjectEnd, 0);
    }

    public TransitionLeft(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd, int durationMsec) {
        super(mediaObjectStart, mediaObjectEnd);
        setTransitionTime(durationMsec);
        this.createOverlapObjects(mediaObjectStart, mediaObjectEnd);
        this.setTransitionInputObjectsStatus(mediaObjectStart, mediaObjectEnd);
    }

    @Override
    public Transition clone(VisualMediaObject mediaObjectStart, VisualMediaObject mediaObjectEnd) {
        return new TransitionLeft(mediaObjectStart, mediaObjectEnd, m_nTransitionTime);
    }

    @Override
    protected boolean onApply(EnhanceVideoEditor mVideoEditor) {
        VisualMediaObject mediaObject = this.getOverlapIn(true);
        Rect rc = mediaObject.getShowRectangleEnd();
        if (rc.isEmpty()) {
            rc = mediaObject.getShowRectangleStart();
        }

        // Extra travel, nonzero only after a forced clip: it is the absolute left of the re-read
        // end rectangle, and it is added to both objects' positions.
        int leftAdditionInc = 0;
        // check if blurred background
        if (mediaObject.getLayoutMode() == 2) {
            // check if clip rectangle for the overlap object remains to be set
            Rect rcOutputRect = new Rect(0, 0, this.getWidth(), getHeight());
            if ((mediaObject.getClipRectangleStart().isEmpty()) && (rc.contains(rcOutputRect))) {
                // Force clip of the object
                getClipSrcRect(mediaObject.getWidth(), mediaObject.getHeight(),
                        this.getWidth(), getHeight(), rc);
                this.getOverlapIn().setClipRectangle(rc, rc);
                this.getOverlapIn().applyOutputRectangle(this.getWidth(), getHeight(), mVideoEditor);

                rc = this.getOverlapIn().getShowRectangleEnd();
                leftAdditionInc = Math.abs(rc.left);
            }
        }

        if (rc.isEmpty())
            rc.set(0, 0, this.getWidth(), getHeight());

        // calc move distance
        Rect toRc1 = new Rect(rc);
        toRc1.offset(-this.getWidth(), 0);

        // Example: width 1280 and a clipped rectangle (-100,0,1380,720) give leftAdditionInc 100.
        // Shifting by 1280 alone would end at (-1380,0,100,720), leaving 100 px visible. The extra
        // 100 ends it at (-1480,0,-100,720), fully off screen.
        toRc1.offset(-leftAdditionInc, 0);

        this.getOverlapIn().setShowRectangle(rc, toRc1, getWidth(), getHeight());
        this.getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);

        mediaObject = this.getOverlapOut(true);
        rc = mediaObject.getShowRectangleStart();

        // check if blurred background
        if (mediaObject.getLayoutMode() == 2) {
            // check if clip rectangle for the overlap object remains to be set
            Rect rcOutputRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            if ((mediaObject.getClipRectangleStart().isEmpty()) && (rc.contains(rcOutputRect))) {
                // Force clip of the object
                this.getClipSrcRect(mediaObject.getWidth(), mediaObject.getHeight(),
                        getWidth(), this.getHeight(), rc);
                this.getOverlapOut().setClipRectangle(rc, rc);
                // Emptying rc sends this object down the full-frame branch below, so after a
                // forced clip it ends filling the output frame.
                rc.setEmpty();
            }
        }

        Rect c = null;

        // Example with width 1280 and leftAdditionInc 100: the empty case starts at
        // (1380,0,2660,720) and ends at (0,0,1280,720), travelling 1380 px like the outgoing
        // object. In the other branch the end is rc shifted by leftAdditionInc, and the start is
        // one width further right.
        if (rc.isEmpty()) {
            rc.set(leftAdditionInc, 0, this.getWidth() + leftAdditionInc, getHeight());
            c = new Rect(0, 0, this.getWidth(), getHeight());
        } else {
            rc.offset(leftAdditionInc, 0);
            c = new Rect(rc);
        }

        // calc origin location
        rc.offset(this.getWidth(), 0);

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
