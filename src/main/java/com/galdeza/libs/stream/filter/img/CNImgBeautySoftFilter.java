/*
 * Subclasses the library's soft filter, exposing its grind support check and grind ratio through
 * ICNImgBeautySoftFilter and adding a format-change overload for the project's CNImgTexFormat. The
 * converted format takes the same path as a native one and ends in the library's handler. The
 * initialisation and pre-draw hooks forward unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautySoftFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * 美颜
 */
public class CNImgBeautySoftFilter extends ImgBeautySoftFilter implements ICNImgBeautySoftFilter {

    public CNImgBeautySoftFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return super.isGrindRatioSupported();
    }

    @Override
    public void setGrindRatio(float f) {
        // The ratio goes to the library as given, with no clamping here.
        super.setGrindRatio(f);
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        onFormatChanged(ImgTxtFormatUtil.toImgTexFormat(cNImgTexFormat));
    }

    @Override
    public void onFormatChanged(ImgTexFormat imgTexFormat) {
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
