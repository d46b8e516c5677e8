/*
 * Declares drawing from an array of input frames, a sink pin count and two ratio support checks.
 */
package com.galdeza.libs.stream.base.img;

import com.ksyun.media.streamer.framework.ImgTexFrame;

public interface ICNImgBeautyGrindFaceFilter {

  public void onDraw(ImgTexFrame[] inFrames);

  public int getSinkPinNum();

  public boolean isWhitenRatioSupported();

  public boolean isGrindRatioSupported();
}
