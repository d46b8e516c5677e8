package com.galdeza.libs.stream.base.img;

/**
 * Grind-only filter; whiten support is queried but no whiten setter is declared here.
 */
public interface ICNImgBeautyGrindAdvanceFilter {

  /**
   * set grind ratio
   *
   * @param ratio the ratio to contribute grinded skin.
   */
  public void setGrindRatio(float ratio);

  public boolean isGrindRatioSupported();

  public boolean isWhitenRatioSupported();
}
