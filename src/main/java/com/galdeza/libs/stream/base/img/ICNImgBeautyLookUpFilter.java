/*
 * Declares setting a lookup bitmap by file path and an intensity.
 */
package com.galdeza.libs.stream.base.img;

public interface ICNImgBeautyLookUpFilter {

  public void setLookupBitmap(String path);

  public void setIntensity(float intensity);

}
