/*
 * Wraps an ImgBeautyToneCurveFilter built on the given GLRender and forwards initialization and
 * curve loading to it. It uses the base class's no-argument constructor, so the base holds no
 * wrapped filter. The ratio, listener and no-argument getSinkPin calls therefore reach
 * ImgFilterBase itself, not the tone curve filter.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyToneCurveFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyToneCurveFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.InputStream;

public class CNImgBeautyToneCurveFilter extends CNNewImgFilterBase implements ICNImgBeautyToneCurveFilter {

    private ImgBeautyToneCurveFilter toneCurveFilter;

    public CNImgBeautyToneCurveFilter(GLRender glRender) {
        // The tone curve filter is created here and never reassigned, so it is set for the
        // object's whole life.
        toneCurveFilter = new ImgBeautyToneCurveFilter(glRender);
    }

    @Override
    public void onInitialized() {
        if (toneCurveFilter != null) {
            toneCurveFilter.onInitialized();
        }
    }

    @Override
    public void setFromCurveFileInputStream(InputStream is) {
        if (toneCurveFilter != null) {
            toneCurveFilter.setFromCurveFileInputStream(is);
        }
    }

    @Override
    public int getSinkPinNum() {
        // The pin methods return zero or null whatever the tone curve filter holds, matching the
        // base class stubs.
        return 0;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return null;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return null;
    }
}
