/*
 * Declares the shared image filter contract: paired set and get calls for the whiten, ruddy and
 * grind ratios, a support check for each, and sink and source pin access. It also defines the
 * error callback that the beauty filter interfaces reuse.
 */
package com.galdeza.libs.stream.base.img;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * description 图像滤镜的基本方法
 */
public interface ICNImgFilterBase {

  void setOnErrorListener(OnErrorListener listener);

  /**
   * Chooses which sink pin index counts as the main one.
   */
  void setMainSinkPinIndex(int index);

  public void setWhitenRatio(float ratio);

  public float getWhitenRatio();

  public void setRuddyRatio(float ratio);

  public float getRuddyRatio();

  public void setGrindRatio(float ratio);

  public float getGrindRatio();

  public boolean isWhitenRatioSupported();

  public boolean isRuddyRatioSupported();

  public boolean isGrindRatioSupported();

  int getSinkPinNum();

  SinkPin<ImgTexFrame> getSinkPin();

  SinkPin<ImgTexFrame> getSinkPin(int i);

  SrcPin<ImgTexFrame> getSrcPin();

  /**
   * This nested callback is also the type taken by the beauty filter interfaces'
   * setOnErrorListener methods, and it gets one int error code.
   */
  interface OnErrorListener {
    void onError(int errorCode);
  }
}
