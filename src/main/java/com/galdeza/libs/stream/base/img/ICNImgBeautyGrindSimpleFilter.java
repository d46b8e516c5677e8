/*
 * Declares a grind ratio setter, a luminance scale setter and a grind support check.
 */
package com.galdeza.libs.stream.base.img;

public interface ICNImgBeautyGrindSimpleFilter {

  public void setGrindRatio(float ratio);

  public void setScaleLumance(float scaleLumiance);

  public boolean isGrindRatioSupported();
}
