/*
 * Subclasses the library's KSYAudioEffectFilter so that CNAudioEffectFilter can hold it as a
 * delegate. Each override calls the superclass unchanged.
 */
package com.galdeza.libs.stream.filter;

import com.ksyun.media.streamer.filter.audio.KSYAudioEffectFilter;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class CNKsyAudioEffectFilter extends KSYAudioEffectFilter {

  /**
   * The effect type given to CNAudioEffectFilter's constructor arrives here and goes to the
   * superclass.
   */
  public CNKsyAudioEffectFilter(int effectType) {
    super(effectType);
  }

  @Override
  public void setAudioEffectType(int type) {
    super.setAudioEffectType(type);
  }

  @Override
  public int getAudioEffectType() {
    return super.getAudioEffectType();
  }

  @Override
  public void setPitchLevel(int level) {
    super.setPitchLevel(level);
  }

  @Override
  public int getPitchLevel() {
    return super.getPitchLevel();
  }

  /**
   * Declared public so that CNAudioEffectFilter, which is outside the library package, can call
   * doFormatChanged and doFilter on its delegate.
   */
  @Override
  public AudioBufFormat doFormatChanged(AudioBufFormat inFormat) {
    return super.doFormatChanged(inFormat);
  }

  @Override
  public AudioBufFrame doFilter(AudioBufFrame inFrame) {
    return super.doFilter(inFrame);
  }
}
