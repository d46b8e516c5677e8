/*
 * Subclasses the library's AudioReverbFilter and serves as the delegate held by
 * CNAudioReverbFilter. Every override calls the superclass unchanged.
 */
package com.galdeza.libs.stream.filter;

import com.ksyun.media.streamer.filter.audio.AudioReverbFilter;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class CNKsyAudioReverbFilter extends AudioReverbFilter {

  @Override
  public void setReverbLevel(int level) {
    super.setReverbLevel(level);
  }

  @Override
  public void setTakeEffect(boolean takeEffect) {
    super.setTakeEffect(takeEffect);
  }

  @Override
  public int getReverbType() {
    return super.getReverbType();
  }

  @Override
  protected long getNativeInstance() {
    return super.getNativeInstance();
  }

  /**
   * Redeclared here as protected, which also grants package access, so CNAudioReverbFilter in this
   * package can call doFormatChanged and doFilter on its delegate.
   */
  @Override
  protected AudioBufFormat doFormatChanged(AudioBufFormat inFormat) {
    return super.doFormatChanged(inFormat);
  }

  @Override
  protected AudioBufFrame doFilter(AudioBufFrame inFrame) {
    return super.doFilter(inFrame);
  }
}
