/*
 * Subclasses the library's soft sharpen filter and adds a format-change overload for the project's
 * CNImgTexFormat, converting it and handing it on to the library handler. Initialisation forwards
 * unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautySoftSharpenFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftSharpenFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySoftSharpenFilter extends ImgBeautySoftSharpenFilter implements ICNImgBeautySoftSharpenFilter{
    public CNImgBeautySoftSharpenFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        // A null argument is handed to ImgTxtFormatUtil as is. Whatever that call returns is what
        // the library handler receives.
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
