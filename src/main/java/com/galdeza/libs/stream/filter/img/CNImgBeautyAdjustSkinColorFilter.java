/*
 * Exposes the library's skin-colour adjust filter through ICNImgBeautyAdjustSkinColorFilter. Every
 * method forwards unchanged to the superclass, so the ruddy ratio and the draw and release hooks
 * behave exactly as in the library class.
 */
package com.galdeza.libs.stream.filter.img;

import com.galdeza.libs.stream.base.img.ICNImgBeautyAdjustSkinColorFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyAdjustSkinColorFilter;

public class CNImgBeautyAdjustSkinColorFilter extends ImgBeautyAdjustSkinColorFilter implements ICNImgBeautyAdjustSkinColorFilter {
    /**
     * Protected, so only this package or a subclass can build one. All four library constructor
     * arguments are passed as null.
     */
    protected CNImgBeautyAdjustSkinColorFilter() {
        super(null,null,null,null);
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return super.isRuddyRatioSupported();
    }

    @Override
    public void setRuddyRatio(float f) {
        super.setRuddyRatio(f);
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
