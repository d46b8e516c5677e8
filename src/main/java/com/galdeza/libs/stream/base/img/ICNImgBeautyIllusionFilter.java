/*
 * Declares a grind support check and a CNImgTexFormat format-change callback.
 */
package com.galdeza.libs.stream.base.img;

import com.galdeza.libs.stream.model.CNImgTexFormat;

public interface ICNImgBeautyIllusionFilter{

  public boolean isGrindRatioSupported();

  public void onFormatChanged(CNImgTexFormat inFormat);

}
