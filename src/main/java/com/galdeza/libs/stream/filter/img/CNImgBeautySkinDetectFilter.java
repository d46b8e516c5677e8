/*
 * Subclasses the library's skin detection filter to expose it through
 * ICNImgBeautySkinDetectFilter. Both overrides, FBO reuse and format change, forward to the
 * superclass unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautySkinDetectFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySkinDetectFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySkinDetectFilter extends ImgBeautySkinDetectFilter implements ICNImgBeautySkinDetectFilter {
    public CNImgBeautySkinDetectFilter(GLRender gLRender) {
        super(gLRender);
    }

    @Override
    protected boolean isReuseFbo() {
        // Keeps the library's own decision on FBO reuse. Changing the return value here would
        // override it for this filter alone.
        return super.isReuseFbo();
    }

    @Override
    protected void onFormatChanged(ImgTexFormat imgTexFormat) {
        super.onFormatChanged(imgTexFormat);
    }

}
