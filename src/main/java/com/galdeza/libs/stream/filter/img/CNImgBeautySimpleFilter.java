/*
 * Adapts the library's simple beauty filter to the project's filter base by holding one
 * ImgBeautySimpleFilter and forwarding to it. Frames enter and leave through the wrapped filter's
 * pins, which this class hands out unchanged. The ratio, luminance and GL render setters go only
 * to the wrapped filter behind a null check, while the support queries and pin accessors call it
 * directly. Errors reach the caller via the listener bridge set in setOnErrorListener.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautySimpleFilter;
import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySimpleFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySimpleFilter extends CNNewImgFilterBase implements ICNImgBeautySimpleFilter{

    /**
     * Created in the constructor and not reassigned in this class. It is the object that processes
     * frames, and its pins are the ones returned below.
     */
    private ImgBeautySimpleFilter simpleFilter;
    public CNImgBeautySimpleFilter(GLRender gLRender, Context context) {
        simpleFilter = new ImgBeautySimpleFilter(gLRender, context);
    }

    @Override
    public void setOnErrorListener(ICNImgFilterBase.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        // this object wraps no filter of the base's, so super left the bridge on its own base; the
        // wrapped filter's errors go through the same bridge
        simpleFilter.setOnErrorListener(mErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return simpleFilter.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return simpleFilter.isWhitenRatioSupported();
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return simpleFilter.isRuddyRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        // Unlike the pro and smooth wrappers, this does not call the base class's setter, so only
        // the wrapped filter receives the ratio.
        if (simpleFilter != null){
            simpleFilter.setGrindRatio(f);
        }
    }

    @Override
    public void setWhitenRatio(float f) {
        if (simpleFilter != null){
            simpleFilter.setWhitenRatio(f);
        }
    }

    @Override
    public void setRuddyRatio(float f) {
        if (simpleFilter != null){
            simpleFilter.setRuddyRatio(f);
        }
    }

    @Override
    public int getSinkPinNum() {
        // Pin count and pins come from the wrapped filter, so pipeline code connecting to this
        // object links to the library filter itself.
        return simpleFilter.getSinkPinNum();
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return simpleFilter.getSinkPin(i);
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return simpleFilter.getSrcPin();
    }

    @Override
    public void setGLRender(GLRender gLRender) {
        if (simpleFilter != null){
            // super.setGLRender is not called, so only the wrapped filter switches render.
            simpleFilter.setGLRender(gLRender);
        }
    }

    @Override
    public void setScaleLumance(float f) {
        if (simpleFilter != null){
            // The luminance scale is passed on unchanged, with no range check made here.
            simpleFilter.setScaleLumance(f);
        }
    }
}
