/*
 * Subclasses the library's skin whitening filter and adds a format-change overload that takes the
 * project's CNImgTexFormat, converting it and passing it to the library handler. The
 * initialisation, draw and release hooks forward to the superclass untouched.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautySkinWhitenFilter;
import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySkinWhitenFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySkinWhitenFilter extends ImgBeautySkinWhitenFilter implements ICNImgBeautySkinWhitenFilter {
    public CNImgBeautySkinWhitenFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    public void onFormatChanged(CNImgTexFormat cNImgTexFormat) {
        // Goes through the public ImgTexFormat overload rather than calling super directly, so any
        // override of that overload also sees converted formats.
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

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }
}
