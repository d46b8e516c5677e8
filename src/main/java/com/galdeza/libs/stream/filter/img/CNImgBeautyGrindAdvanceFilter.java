/*
 * Subclasses the library's advanced grind filter so it can be used through
 * ICNImgBeautyGrindAdvanceFilter. Each override calls straight into the superclass: the support
 * queries, the grind ratio, and the protected hooks the library invokes on initialisation, format
 * change, each draw and release. No CNImgTexFormat overload is added, so format changes arrive
 * only as library ImgTexFormat values.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyGrindAdvanceFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyGrindAdvanceFilter;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.util.gles.GLRender;

    public class CNImgBeautyGrindAdvanceFilter extends ImgBeautyGrindAdvanceFilter implements ICNImgBeautyGrindAdvanceFilter{

        public CNImgBeautyGrindAdvanceFilter(GLRender gLRender) {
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
        protected void onInitialized() {
            super.onInitialized();
        }

        @Override
        protected void onFormatChanged(ImgTexFormat imgTexFormat) {
            super.onFormatChanged(imgTexFormat);
        }

        @Override
        public void setGrindRatio(float f) {
            super.setGrindRatio(f);
        }

        @Override
        protected void onDrawArraysAfter() {
            super.onDrawArraysAfter();
        }

        @Override
        protected void onDrawArraysPre() {
            super.onDrawArraysPre();
        }

        @Override
        protected void onRelease() {
            super.onRelease();
        }
    }
