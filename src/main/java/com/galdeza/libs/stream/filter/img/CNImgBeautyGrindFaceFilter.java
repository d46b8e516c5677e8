/*
 * Subclasses the library's face grind filter to expose it through ICNImgBeautyGrindFaceFilter
 * without changing behaviour. Every override forwards to the superclass, including onDraw, which
 * takes the array of input frames, and getSinkPinNum, which reports the number of input pins.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyGrindFaceFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindFaceFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyGrindFaceFilter extends ImgBeautyGrindFaceFilter implements ICNImgBeautyGrindFaceFilter {
    public CNImgBeautyGrindFaceFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return super.isGrindRatioSupported();
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return super.isWhitenRatioSupported();
    }

    @Override
    public int getSinkPinNum() {
        return super.getSinkPinNum();
    }

    @Override
    protected void onFormatChanged(ImgTexFormat imgTexFormat) {
        super.onFormatChanged(imgTexFormat);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
    }

    @Override
    public void onDraw(ImgTexFrame[] imgTexFrames) {
        super.onDraw(imgTexFrames);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }
}
