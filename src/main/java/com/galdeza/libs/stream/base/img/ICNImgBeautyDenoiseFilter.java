/*
 * Declares two format-change callbacks, one taking the project's CNImgTexFormat and one taking the
 * library's ImgTexFormat.
 */
package com.galdeza.libs.stream.base.img;

import com.galdeza.libs.stream.model.CNImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFormat;

public interface ICNImgBeautyDenoiseFilter {

  public void onFormatChanged(CNImgTexFormat inFormat);

  public void onFormatChanged(ImgTexFormat inFormat);
}
