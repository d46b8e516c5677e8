/*
 * Subclasses the library's lookup filter so the lookup image and its blend intensity can be set
 * through ICNImgBeautyLookUpFilter. All methods, including the GL lifecycle hooks, forward to the
 * superclass unchanged.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautyLookUpFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyLookUpFilter;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautyLookUpFilter extends ImgBeautyLookUpFilter implements ICNImgBeautyLookUpFilter{
    public CNImgBeautyLookUpFilter(GLRender gLRender, Context context) {
        super(gLRender, context);
    }

    @Override
    public void setLookupBitmap(String s) {
        // The string goes to the library untouched, with no null or empty check made here.
        super.setLookupBitmap(s);
    }

    @Override
    public void setIntensity(float f) {
        super.setIntensity(f);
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
