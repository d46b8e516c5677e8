/*
 * Subclasses the library's extended soft filter and adds a format-change overload that takes the
 * project's CNImgTexFormat, converts it via ImgTxtFormatUtil and hands it to the library handler.
 * Initialisation is a plain pass-through.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautySoftExtFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftExtFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySoftExtFilter extends ImgBeautySoftExtFilter implements ICNImgBeautySoftExtFilter{
    public CNImgBeautySoftExtFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        // Routes through the public ImgTexFormat overload, which calls super, so both forms end in
        // the same handler.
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
