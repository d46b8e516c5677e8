/*
 * Subclasses the library's simple grind filter and exposes its grind ratio and luminance scale
 * through ICNImgBeautyGrindSimpleFilter. All overrides call the superclass directly, so values set
 * here reach the library unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyGrindSimpleFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindSimpleFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyGrindSimpleFilter extends ImgBeautyGrindSimpleFilter implements ICNImgBeautyGrindSimpleFilter {
    public CNImgBeautyGrindSimpleFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return super.isGrindRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        super.setGrindRatio(f);
    }

    @Override
    public void setScaleLumance(float f) {
        // The luminance scale is passed on as given. No range check happens here, so any float
        // reaches the library.
        super.setScaleLumance(f);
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
}
