/*
 * Declares a grind ratio setter, its support check and a CNImgTexFormat format-change callback.
 */
package com.galdeza.libs.stream.base.img;

import com.galdeza.libs.stream.model.CNImgTexFormat;

public interface ICNImgBeautySoftFilter {

  public void setGrindRatio(float ratio);

  public boolean isGrindRatioSupported();

  public void onFormatChanged(CNImgTexFormat inFormat);
}
