/*
 * Exposes the KSY streamer's pro beauty filter through the local ImgFilterBase type. It holds the
 * KSY filter and overrides each pin, ratio and error method to call it. The superclass is built
 * with its no-arg constructor, so it wraps nothing, and these overrides keep its getters from
 * dereferencing a null filter. Error reports flow from the KSY filter into a local adapter and on
 * to the listener set here, as a bare error code.
 */
package com.galdeza.libs.stream.base;

import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgBeautyAdjustSkinColorFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindSimpleFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgFilterBase {

    private static final String TAG = "ImgBeautyProFilter";
    /**
     * Created in the constructor and never replaced; every override delegates to it.
     */
    private com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter imgBeautyProFilter;
    private ImgBeautyGrindSimpleFilter grindSimpleFilter;
    private ImgBeautyAdjustSkinColorFilter adjustSkinColorFilter;
    private ImgBeautySpecialEffectsFilter specialEffectsFilter;

    private ImgFilterBase.OnErrorListener mFilterOnErrorListener;
    private com.ksyun.media.streamer.filter.imgtex.ImgFilterBase.OnErrorListener mKSYFilterOnErrorListener;

    public ImgBeautyProFilter(GLRender glRender, Context context) {
        imgBeautyProFilter = new com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter(glRender, context);
    }


    /**
     * The adapter is built once and reads mFilterOnErrorListener at call time. A later call
     * therefore only swaps the listener, and passing null silences reports without detaching the
     * adapter.
     */
    @Override
    public void setOnErrorListener(final ImgFilterBase.OnErrorListener listener) {
        super.setOnErrorListener(listener);
        mFilterOnErrorListener = listener;
        if (null == mKSYFilterOnErrorListener) {
            mKSYFilterOnErrorListener = new com.ksyun.media.streamer.filter.imgtex.ImgFilterBase.OnErrorListener() {
                @Override
                public void onError(ImgTexFilterBase ksyImgTexFilterBase, int error) {
                    if (mFilterOnErrorListener != null) {
                        mFilterOnErrorListener.onError(error);
                    }
                }
            };
        }
        imgBeautyProFilter.setOnErrorListener(mKSYFilterOnErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return imgBeautyProFilter.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return imgBeautyProFilter.isWhitenRatioSupported();
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return imgBeautyProFilter.isRuddyRatioSupported();
    }

    @Override
    public void setGrindRatio(float grindRatio) {
        super.setGrindRatio(grindRatio);
        imgBeautyProFilter.setGrindRatio(grindRatio);
    }

    /**
     * The ratio getters read back from the KSY filter rather than from any value stored in this
     * class.
     */
    @Override
    public float getGrindRatio() {
        return imgBeautyProFilter.getGrindRatio();
    }

    @Override
    public void setWhitenRatio(float whitenRatio) {
        super.setWhitenRatio(whitenRatio);
        imgBeautyProFilter.setWhitenRatio(whitenRatio);
    }

    @Override
    public float getWhitenRatio() {
        return imgBeautyProFilter.getWhitenRatio();
    }

    @Override
    public void setRuddyRatio(float ruddyRatio) {
        super.setRuddyRatio(ruddyRatio);
        imgBeautyProFilter.setRuddyRatio(ruddyRatio);
    }

    @Override
    public float getRuddyRatio() {
        return imgBeautyProFilter.getRuddyRatio();
    }

    @Override
    public int getSinkPinNum() {
        return imgBeautyProFilter.getSinkPinNum();
    }

    /**
     * index is not passed on: the KSY filter's main sink pin is returned for any index. The
     * superclass's getSinkPin() also ends up here, because its wrapped filter is null.
     */
    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return imgBeautyProFilter.getSinkPin();
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return imgBeautyProFilter.getSrcPin();
    }

    public String getVersion() {
        return imgBeautyProFilter.getVersion();
    }
}
