/*
 * Builds a vertical move transition in which onApply gives each overlap copy two rectangles, one
 * shifted from the other by about one frame height. The incoming rectangle comes from its source
 * (end, else start, else full frame). The outgoing rectangle comes from its source's start, and
 * the incoming top is reused to size the outgoing shift. Both copies use move animation, and the
 * duration is clamped to at least 300 ms.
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
 * 向下移动效果
 *
 */
public class TransitionDown extends Transition {
    public static final Parcelable.Creator<TransitionDown> CREATOR =
            new Parcelable.Creator<TransitionDown>() {
                @Override
                public TransitionDown createFromParcel(final Parcel in) {
                    TransitionDown tmDown = new TransitionDown();
                    tmDown.readFromParcel(in);
                    return tmDown;
                }

                @Override
                public TransitionDown[] newArray(final int size) {
                    return new TransitionDown[size];
                }
            };

    private TransitionDown() {
    }

    /**
     *  @param in 转场之前的多媒体
     * @param out 转场之后的多媒体
     */
    public TransitionDown(final VisualMediaObject in, final VisualMediaObject out) {
        this(in, out, 0);
    }

    /**
     *  @param in 进入转场(video，image，或其他)
     * @param out 出去转场(video，image，或其他)
     * @param transitionTime 转场时间，单位：毫秒,最小值为300
     */
    public TransitionDown(final VisualMediaObject in, final VisualMediaObject out,
                          final int transitionTime) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out);
        setTransitionInputObjectsStatus(in, out);
    }

    @Override
    public Transition clone(VisualMediaObject beforeCloneMedia, VisualMediaObject afterCloneMedia) {
        final TransitionDown t = new TransitionDown(beforeCloneMedia, afterCloneMedia, m_nTransitionTime);
        return t;
    }

    @Override
    public boolean onApply(EnhanceVideoEditor e) {
        // in media
        getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        // Picks the incoming rectangle from its source: the end rectangle, else the start
        // rectangle, else the full frame.
        VisualMediaObject mv = getOverlapIn(true);
        Rect rectEnd = mv.getShowRectangleEnd();
        if (rectEnd.isEmpty()) {
            rectEnd = mv.getShowRectangleStart();
            if (rectEnd.isEmpty()) {
                rectEnd.set(0, 0, getWidth(), getHeight());
            }
        }
        // The shifted copy has its top moved to exactly getHeight(): with a frame height of 720
        // and a top of 0 the offset is 720, and with a top of 100 it is 620.
        int y = rectEnd.top;
        Rect rectStart = new Rect(rectEnd);
        rectStart.offset(0, getHeight() - y);
        // The unshifted rectangle is passed first and the shifted one second; the outgoing call
        // below reverses that order.
        getOverlapIn().setShowRectangle(rectEnd, rectStart,
                getWidth(), getHeight());

        // out media
        getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_MOVE);
        // The outgoing rectangle is its source's start rectangle, or the full frame when that is
        // empty; rectEnd holds an unshifted copy of it.
        mv = getOverlapOut(true);
        rectStart = mv.getShowRectangleStart();
        if (rectStart.isEmpty()) {
            rectEnd = new Rect(0, 0, getWidth(), getHeight());
            rectStart = new Rect(rectEnd);
        } else {
            rectEnd = new Rect(rectStart);
        }
        // Shifts by y minus the frame height, where y is the incoming top; with a height of 720
        // and y of 0, a full-frame start rectangle moves from top 0 to top -720.
        rectStart.offset(0, y + (-getHeight()));
        getOverlapOut().setShowRectangle(rectStart, rectEnd,
                getWidth(), getHeight());
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTransitionTime(final int nTransitionTime) {
        // Raises the duration to at least 300 ms, so the default 0 becomes 300.
        m_nTransitionTime = Math.max(nTransitionTime, 300);
    }
}
