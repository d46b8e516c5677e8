/*
 * Declares a ruddy ratio setter and a check for whether it is supported.
 */
package com.galdeza.libs.stream.base.img;

public interface ICNImgBeautyAdjustSkinColorFilter {
    public boolean isRuddyRatioSupported();
    public void setRuddyRatio(float ratio);
}
