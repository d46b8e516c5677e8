/*
 * Builds a blink transition in which any overlap copy that is an ImageObject gets a single pixel
 * of one colour as its source: white here, or whatever a subclass passes. The constructor turns
 * the colour into raw pixel bytes and gives them to those copies. onApply then stretches both
 * copies over the whole frame. It gives the incoming copy a fade spanning its full duration and
 * the outgoing copy the mirrored fade. Subclasses such as the black variant change only the
 * colour.
 */
package com.rd.xpk.editor.transition;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.ImageObject;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.Transition;
import com.rd.xpk.editor.modal.VisualMediaObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 闪白效果
 *
 */
public class TransitionBlinkWhite extends Transition {
    public static final Parcelable.Creator<TransitionBlinkWhite> CREATOR
            = new Parcelable.Creator<TransitionBlinkWhite>() {
        @Override
        public TransitionBlinkWhite createFromParcel(final Parcel source) {
            TransitionBlinkWhite tm = new TransitionBlinkWhite();
            tm.readFromParcel(source);
            return tm;
        }

        @Override
        public TransitionBlinkWhite[] newArray(final int size) {
            return new TransitionBlinkWhite[size];
        }
    };

    /**
     * Protected so subclasses such as TransitionBlinkBlack can build an empty instance for their
     * Parcelable creator.
     */
    protected TransitionBlinkWhite() {
    }

    /**
     *  @param in 转场之前的多媒体
     * @param out 转场之后的多媒体
     */
    public TransitionBlinkWhite(final VisualMediaObject in, final VisualMediaObject out) {
        this(in, out, 0);
    }

    /**
     *  @param in 进入转场(video，image，或其他)
     * @param out 出去转场(video，image，或其他)
     * @param transitionTime 转场时间，单位：毫秒,最小值为300
     */
    public TransitionBlinkWhite(VisualMediaObject in, VisualMediaObject out, int transitionTime) {
        this(in, out, transitionTime, Color.WHITE);
    }

    protected TransitionBlinkWhite(final VisualMediaObject in, final VisualMediaObject out,
                                   final int transitionTime, final int color) {
        super(in, out);
        setTransitionTime(transitionTime);
        createOverlapObjects(in, out, true);

        // Packs the ARGB int into 4 bytes in little-endian order, so the array holds blue, green,
        // red, then alpha; for Color.WHITE all four bytes are 0xFF.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.rewind();
        buffer.putInt(color);
        byte[] pixel = buffer.array();
        // Only an ImageObject copy receives the 1 x 1 pixel and a zero angle; a copy of any other
        // type is left as it was created.
        if (getOverlapIn() instanceof ImageObject) {
            ImageObject image = (ImageObject) getOverlapIn();
            image.setAngle(0);
            image.setMediaSourceBytes(pixel, 1, 1);
        }
        if (getOverlapOut() instanceof ImageObject) {
            ImageObject image = (ImageObject) getOverlapOut();
            image.setAngle(0);
            image.setMediaSourceBytes(pixel, 1, 1);
        }
        setOverlapObjectsSameId();
        setTransitionInputObjectsStatus(in, out);
    }

    @Override
    public Transition clone(VisualMediaObject beforeCloneMedia, VisualMediaObject afterCloneMedia) {
        final TransitionBlinkWhite t = new TransitionBlinkWhite(beforeCloneMedia, afterCloneMedia,
                m_nTransitionTime);
        return t;
    }

    @Override
    public boolean onApply(EnhanceVideoEditor e) {
        // One full-frame rectangle serves both copies, so the single pixel covers the whole
        // getWidth() x getHeight() output, with no clip and no rotation.
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        // in media
        getOverlapIn().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
        // The incoming copy passes its full duration as the first fade argument and 0 as the
        // second; the outgoing copy below gets the swapped pair.
        getOverlapIn().setFadeInOut(getOverlapIn().getDuration(), 0);
        getOverlapIn().setShowRectangle(rect, null, getWidth(), getHeight());
        getOverlapIn().setClipRectangle(null, null);
        getOverlapIn().setAngle(0);

        // out media
        getOverlapOut().setAnimationType(MediaObject.AnimationType.MO_ANIMATION_TYPE_STATIC);
        getOverlapOut().setShowRectangle(rect, null, getWidth(), getHeight());
        getOverlapOut().setFadeInOut(0, getOverlapOut().getDuration());
        getOverlapOut().setAngle(0);
        getOverlapOut().setClipRectangle(null, null);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTransitionTime(final int nTransitionTime) {
        // Clamps to at least 300 ms: the default 0 from the two-argument constructor becomes 300,
        // and 450 stays 450.
        m_nTransitionTime = Math.max(nTransitionTime, 300);
    }
}
