/*
 * Subclasses the library denoise filter and adds an onFormatChanged overload that accepts the
 * project's CNImgTexFormat. That overload converts the value and hands it to the library's own
 * format handler, while the rest forwards to the superclass.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyDenoiseFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyDenoiseFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyDenoiseFilter extends ImgBeautyDenoiseFilter implements ICNImgBeautyDenoiseFilter {

    public CNImgBeautyDenoiseFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        // Converts with ImgTxtFormatUtil and calls the ImgTexFormat overload below, so both entry
        // points end in super.onFormatChanged.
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
}
