/*
 * Declares only a callback that takes the new CNImgTexFormat.
 */
package com.galdeza.libs.stream.base.img;

import com.galdeza.libs.stream.model.CNImgTexFormat;

public interface ICNImgBeautySoftExtFilter {

  public void onFormatChanged(CNImgTexFormat inFormat);
}
