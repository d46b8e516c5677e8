/*
 * Black variant of the blink transition: it reuses all setup, layout and duration clamping of
 * TransitionBlinkWhite and only passes Color.BLACK as the fill colour to its protected
 * constructor.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

/**
 * 闪黑效果
 *
 */
public class TransitionBlinkBlack extends TransitionBlinkWhite {
    public static final Parcelable.Creator<TransitionBlinkBlack> CREATOR
            = new Parcelable.Creator<TransitionBlinkBlack>() {
        @Override
        public TransitionBlinkBlack createFromParcel(final Parcel source) {
            // Built through the private no-argument constructor, so no colour pixel is set here;
            // the instance is filled from the parcel by the inherited readFromParcel.
            TransitionBlinkBlack tm = new TransitionBlinkBlack();
            tm.readFromParcel(source);
            return tm;
        }

        @Override
        public TransitionBlinkBlack[] newArray(final int size) {
            return new TransitionBlinkBlack[size];
        }
    };

    private TransitionBlinkBlack() {
    }

    /**
     * @param in 转场之前的多媒体
     * @param out 转场之后的多媒体
     */
    public TransitionBlinkBlack(VisualMediaObject in, VisualMediaObject out) {
        this(in, out, 0);
    }

    /**
     *  @param in 进入转场(video，image，或其他)
     * @param out 出去转场(video，image，或其他)
     * @param transitionTime 转场时间，单位：毫秒,最小值为300
     */
    public TransitionBlinkBlack(final VisualMediaObject in, final VisualMediaObject out,
                                final int transitionTime) {
        super(in, out, transitionTime, Color.BLACK);
    }

    @Override
    public Transition clone(VisualMediaObject beforeCloneMedia, VisualMediaObject afterCloneMedia) {
        // Overridden so the copy stays black; the inherited clone would build a white
        // TransitionBlinkWhite instead.
        final TransitionBlinkBlack t = new TransitionBlinkBlack(
                beforeCloneMedia, afterCloneMedia, m_nTransitionTime);
        return t;
    }
}
