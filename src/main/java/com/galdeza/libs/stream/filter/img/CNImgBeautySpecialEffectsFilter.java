/*
 * Presents the streaming library's special-effects beauty filter through the project's
 * ICNImgBeautySpecialEffectsFilter interface. The constructor and every override call the
 * superclass with the same arguments, so effect selection, enabling, naming and release behave
 * exactly as in ImgBeautySpecialEffectsFilter.
 */
package com.galdeza.libs.stream.filter.img;

import android.content.Context;

import com.galdeza.libs.stream.base.img.ICNImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.util.gles.GLRender;

public class CNImgBeautySpecialEffectsFilter extends ImgBeautySpecialEffectsFilter implements ICNImgBeautySpecialEffectsFilter {
    /**
     * The effect number, GLRender and Context are passed to the superclass unchanged, with no
     * check on the number's range.
     */
    public CNImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int specialEffectsNo) {
        super(glRender,context,specialEffectsNo);

    }

    @Override
    public void setSpecialEffect(int specialEffectsNo) {
        super.setSpecialEffect(specialEffectsNo);
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    @Override
    public void setTakeEffect(boolean takeEffect) {
        super.setTakeEffect(takeEffect);
    }

    @Override
    public String getSpecialName() {
        return super.getSpecialName();
    }
}
