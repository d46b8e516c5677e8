/*
 * Adapts the library's smooth beauty filter to the project's filter base by holding one
 * ImgBeautySmoothFilter, built with or without a Context depending on the constructor. Pin
 * accessors, support queries and the version string come from the wrapped filter, so pipeline
 * links attach to the library object itself. Ratio setters pass the value to CNNewImgFilterBase
 * first and then to the wrapped filter, while the GL render switch reaches only the wrapped
 * filter. Errors reach the caller through the bridge set in setOnErrorListener.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautySmoothFilter;
import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySmoothFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySmoothFilter extends CNNewImgFilterBase implements ICNImgBeautySmoothFilter {

    /**
     * Set by either constructor and not reassigned in this class.
     */
    private ImgBeautySmoothFilter smoothFilter;
    public CNImgBeautySmoothFilter(GLRender gLRender) {
        // Builds the wrapped filter from the render alone. The constructor below also passes the
        // Context on.
        smoothFilter = new ImgBeautySmoothFilter(gLRender);
    }

    public CNImgBeautySmoothFilter(GLRender gLRender, Context context) {
        smoothFilter = new ImgBeautySmoothFilter(gLRender, context);
    }

    @Override
    public void setOnErrorListener(ICNImgFilterBase.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        // this object wraps no filter of the base's, so super left the bridge on its own base; the
        // wrapped filter's errors go through the same bridge
        smoothFilter.setOnErrorListener(mErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return smoothFilter.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return smoothFilter.isWhitenRatioSupported();
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return smoothFilter.isRuddyRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        // The base receives the ratio even if the wrapped filter were missing. When smoothFilter
        // is set, both get the same value.
        super.setGrindRatio(f);
        if (smoothFilter != null){
            smoothFilter.setGrindRatio(f);
        }
    }

    @Override
    public void setWhitenRatio(float f) {
        super.setWhitenRatio(f);
        if (smoothFilter != null){
            smoothFilter.setWhitenRatio(f);
        }
    }

    @Override
    public void setRuddyRatio(float f) {
        super.setRuddyRatio(f);
        if (smoothFilter != null){
            smoothFilter.setRuddyRatio(f);
        }
    }

    @Override
    public int getSinkPinNum() {
        return smoothFilter.getSinkPinNum();
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return smoothFilter.getSinkPin(i);
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return smoothFilter.getSrcPin();
    }

    @Override
    public String getVersion() {
        // Reports the wrapped library filter's version.
        return smoothFilter.getVersion();
    }

    @Override
    public void setGLRender(GLRender gLRender) {
        // super.setGLRender is not called, so the base is not given the new render here and only
        // the wrapped filter switches.
        if (smoothFilter != null){
            smoothFilter.setGLRender(gLRender);
        }
    }
}
