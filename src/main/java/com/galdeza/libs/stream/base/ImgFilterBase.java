/*
 * Holds either a wrapped KSY image filter or, for subclasses, nothing, and routes pin, ratio and
 * error calls through it. The setters and setMainSinkPinIndex check for a missing filter first.
 * Error reporting passes through a single adapter object that forwards only the error code to the
 * local listener.
 */
package com.galdeza.libs.stream.base;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * Wraps a KS3 image filter so callers depend only on this type. Built with the no-arg constructor,
 * the getters throw a NullPointerException unless a subclass overrides them; getSinkPin() then
 * uses getSinkPin(int) with the main sink pin index.
 */
public class ImgFilterBase {

    /**
     * Null when built with the no-arg constructor; every null check below is about this field.
     */
    private com.ksyun.media.streamer.filter.imgtex.ImgFilterBase imgFilterBase;
    /**
     * Protected, so subclasses can read the listener last set through setOnErrorListener.
     */
    protected ImgFilterBase.OnErrorListener mErrorListener;
    private com.ksyun.media.streamer.filter.imgtex.ImgFilterBase.OnErrorListener mKSYFilterOnErrorListener;
    /**
     * Defaults to 0 and is read only by getSinkPin() when no filter is wrapped.
     */
    private int mMainSinkPinIndex;

    public ImgFilterBase() {
    }

    public ImgFilterBase(com.ksyun.media.streamer.filter.imgtex.ImgFilterBase imgFilterBase) {
        this.imgFilterBase = imgFilterBase;
    }

    public int getSinkPinNum() {
        return imgFilterBase.getSinkPinNum();
    }

    public SinkPin<ImgTexFrame> getSinkPin(int ind) {
        return imgFilterBase.getSinkPin(ind);
    }

    /**
     * With a wrapped filter, the KSY filter picks its own main sink pin, which setMainSinkPinIndex
     * also forwards to it. Without one, the stored index goes to getSinkPin(int), which a subclass
     * must override.
     */
    public SinkPin<ImgTexFrame> getSinkPin() {
        if (imgFilterBase == null) {
            return getSinkPin(mMainSinkPinIndex);
        }
        return imgFilterBase.getSinkPin();
    }

    public SrcPin<ImgTexFrame> getSrcPin() {
        return imgFilterBase.getSrcPin();
    }

    public void setOnErrorListener(final ImgFilterBase.OnErrorListener listener) {
        mErrorListener = listener;
        // The adapter is created on the first call and reused, reading mErrorListener each time.
        // Later calls only replace the listener, and a null listener drops reports.
        if (null == mKSYFilterOnErrorListener) {
            mKSYFilterOnErrorListener = new com.ksyun.media.streamer.filter.imgtex.ImgFilterBase.OnErrorListener() {
                @Override
                public void onError(ImgTexFilterBase ksyImgTexFilterBase, int error) {
                    if (mErrorListener != null) {
                        mErrorListener.onError(error);
                    }
                }
            };
        }
        // subclasses built with the no-arg constructor wrap their own filter
        if (imgFilterBase != null) {
            imgFilterBase.setOnErrorListener(mKSYFilterOnErrorListener);
        }
    }

    public final void setMainSinkPinIndex(int index) {
        mMainSinkPinIndex = index;
        if (imgFilterBase != null) {
            imgFilterBase.setMainSinkPinIndex(index);
        }
    }

    public boolean isGrindRatioSupported() {
        return imgFilterBase.isGrindRatioSupported();
    }

    public boolean isWhitenRatioSupported() {
        return imgFilterBase.isWhitenRatioSupported();
    }

    public boolean isRuddyRatioSupported() {
        return imgFilterBase.isRuddyRatioSupported();
    }

    /**
     * The ratio setters are silently ignored when no filter is wrapped, unlike the getters.
     */
    public void setGrindRatio(float grindRatio) {
        if (imgFilterBase != null) {
            imgFilterBase.setGrindRatio(grindRatio);
        }
    }

    public float getGrindRatio() {
        return imgFilterBase.getGrindRatio();
    }

    public void setWhitenRatio(float whitenRatio) {
        if (imgFilterBase != null) {
            imgFilterBase.setWhitenRatio(whitenRatio);
        }
    }

    public float getWhitenRatio() {
        return imgFilterBase.getWhitenRatio();
    }

    public void setRuddyRatio(float ruddyRatio) {
        if (imgFilterBase != null) {
            imgFilterBase.setRuddyRatio(ruddyRatio);
        }
    }

    public float getRuddyRatio() {
        return imgFilterBase.getRuddyRatio();
    }

    /**
     * Receives only the error code; the adapter drops the filter argument of the KSY callback.
     */
    public interface OnErrorListener {
        void onError(int error);
    }
}
