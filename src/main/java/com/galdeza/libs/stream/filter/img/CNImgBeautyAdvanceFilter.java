/*
 * Adapts the library's advanced beauty filter to the project's filter base by holding one
 * ImgBeautyAdvanceFilter and forwarding to it. Pipeline wiring uses the wrapped filter's own pins,
 * so frames flow into and out of that object rather than through pins of CNNewImgFilterBase. Ratio
 * setters and the GL render change are passed straight on. Error reports reach the caller through
 * the listener bridge set up in setOnErrorListener.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautyAdvanceFilter;
import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyAdvanceFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyAdvanceFilter extends CNNewImgFilterBase implements ICNImgBeautyAdvanceFilter{

    /**
     * Created once in the constructor and not reassigned in this class. It is the object that
     * actually processes frames, and its pins are the ones this class returns.
     */
    private ImgBeautyAdvanceFilter advanceFilter;
    public CNImgBeautyAdvanceFilter(GLRender gLRender, Context context) {
        advanceFilter = new ImgBeautyAdvanceFilter(gLRender, context);
    }

    @Override
    public void setOnErrorListener(ICNImgFilterBase.OnErrorListener onErrorListener) {
        super.setOnErrorListener(onErrorListener);
        // this object wraps no filter of the base's, so super left the bridge on its own base; the
        // wrapped filter's errors go through the same bridge
        advanceFilter.setOnErrorListener(mErrorListener);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return advanceFilter.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return advanceFilter.isWhitenRatioSupported();
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return advanceFilter.isRuddyRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        // The ratio goes only to the wrapped filter. The base class's own ratio setter is not
        // called here.
        if (advanceFilter != null ){
            advanceFilter.setGrindRatio(f);
        }
    }

    @Override
    public void setWhitenRatio(float f) {
        if (advanceFilter != null ){
            advanceFilter.setWhitenRatio(f);
        }
    }

    @Override
    public void setRuddyRatio(float f) {
        if (advanceFilter != null ){
            advanceFilter.setRuddyRatio(f);
        }
    }

    @Override
    public int getSinkPinNum() {
        // Pin count and pins come from the wrapped filter, so pipeline code connecting to this
        // object links to the library filter itself.
        return advanceFilter.getSinkPinNum();
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return advanceFilter.getSinkPin(i);
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return advanceFilter.getSrcPin();
    }

    @Override
    public void setGLRender(GLRender gLRender) {
        // super.setGLRender is not called, so only the wrapped filter is switched to the new
        // render.
        if (advanceFilter != null){
            advanceFilter.setGLRender(gLRender);
        }
    }
}
