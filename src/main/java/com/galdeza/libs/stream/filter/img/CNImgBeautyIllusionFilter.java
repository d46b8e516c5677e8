/*
 * Subclasses the library's illusion beauty filter, exposing its grind support check and adding a
 * format-change overload that accepts the project's CNImgTexFormat. That overload converts the
 * value and falls through to the library's handler. The initialisation and pre-draw hooks are
 * plain pass-throughs.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyIllusionFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyIllusionFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyIllusionFilter extends ImgBeautyIllusionFilter implements ICNImgBeautyIllusionFilter {
    public CNImgBeautyIllusionFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return super.isGrindRatioSupported();
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        // Dispatches to the public ImgTexFormat overload, which in turn calls super, so a
        // converted format takes the same path as a native one.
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
