/*
 * Declares loading curve data from an InputStream and an initialization callback.
 */
package com.galdeza.libs.stream.base.img;

import java.io.InputStream;

public interface ICNImgBeautyToneCurveFilter {

  void setFromCurveFileInputStream(InputStream inputStream);

  void onInitialized();
}
