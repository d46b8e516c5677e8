/*
 * Declares a beauty filter contract with whiten, grind and ruddy ratio setters, support checks, a
 * version string, indexed sink pins, a source pin and an error listener. Unlike the advance and
 * smooth variants, it has no GL renderer setter.
 */
package com.galdeza.libs.stream.base.img;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * 基础美颜滤镜
 * 美白，磨皮，红润
 */
public interface ICNImgBeautyProFilter {

  /**
   * The error callback type is nested in ICNImgFilterBase and receives an int error code.
   */
  void setOnErrorListener(ICNImgFilterBase.OnErrorListener listener);

  /**
   * 设置美白参数
   *
   * @param ratio 美白强度
   */
  public void setWhitenRatio(float ratio);

  public void setRuddyRatio(float ratio);
  /**
   * 返回true证明支持美白参数
   */
  public boolean isWhitenRatioSupported();

  public boolean isGrindRatioSupported();

  public boolean isRuddyRatioSupported();
  /**
   * 设置磨皮参数
   *
   * @param ratio 磨皮强度
   */
  public void setGrindRatio(float ratio);

  int getSinkPinNum();

  public String getVersion();

  SinkPin<ImgTexFrame> getSinkPin(int i);

  SrcPin<ImgTexFrame> getSrcPin();
}
