/*
 * Adapts the library's pro beauty filter to the project's filter base by composition. One
 * ImgBeautyProFilter, built in either constructor, does the work, and this object forwards
 * queries, pins and the version string to it. Ratio setters first hand the value to
 * CNNewImgFilterBase and then to the wrapped filter, so both receive it. Errors from the wrapped
 * filter reach the caller through the bridge set in setOnErrorListener.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautyProFilter;
import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyProFilter extends CNNewImgFilterBase implements ICNImgBeautyProFilter {

    /**
     * Assigned by whichever constructor runs and not replaced afterwards in this class.
     */
    private ImgBeautyProFilter proFilter;
    public CNImgBeautyProFilter(GLRender gLRender, Context context) {
        proFilter = new ImgBeautyProFilter(gLRender,context);
    }

    public CNImgBeautyProFilter(GLRender gLRender, Context context, int i) {
        // The extra int is handed to the library constructor unchanged.
        proFilter = new ImgBeautyProFilter(gLRender, context,i);
    }

    @Override
    public void setOnErrorListener(ICNImgFilterBase.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        // this object wraps no filter of the base's, so super left the bridge on its own base; the
        // wrapped filter's errors go through the same bridge
        proFilter.setOnErrorListener(mErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return proFilter.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return proFilter.isWhitenRatioSupported();
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return proFilter.isRuddyRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        // The base class receives the ratio first and then the wrapped filter does. If proFilter
        // were null, only the base would see the value.
        super.setGrindRatio(f);
        if (proFilter != null ){
            proFilter.setGrindRatio(f);
        }
    }

    @Override
    public void setWhitenRatio(float f) {
        super.setWhitenRatio(f);
        if (proFilter != null ){
            proFilter.setWhitenRatio(f);
        }
    }

    @Override
    public void setRuddyRatio(float f) {
        super.setRuddyRatio(f);
        if (proFilter != null ){
            proFilter.setRuddyRatio(f);
        }
    }

    @Override
    public int getSinkPinNum() {
        return proFilter.getSinkPinNum();
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return proFilter.getSinkPin();
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return proFilter.getSrcPin();
    }

    @Override
    public String getVersion() {
        // Reports the wrapped library filter's version, not anything held by this class.
        return proFilter.getVersion();
    }
}
