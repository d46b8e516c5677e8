package com.galdeza.libs.stream.filter;

import com.galdeza.libs.stream.base.ICNAudioEffectFilter;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

public class CNAudioEffectFilter extends CNAudioFilterBase implements ICNAudioEffectFilter {

  private CNKsyAudioEffectFilter effectDelegate;

  /**
   * Create CNAudioEffectFilter.
   *
   * @param type effect type
   */
  public CNAudioEffectFilter(int type) {
    // All audio work is handed to this delegate; the wrapper adds no processing of its own.
    effectDelegate = new CNKsyAudioEffectFilter(type);
  }

  /**
   * set Effect Type
   *
   * @param type effect type
   */
  @Override
  public void setAudioEffectType(int type) {
    // Setters skip null, but the getters and filter methods below call the delegate directly.
    if (effectDelegate != null) {
      effectDelegate.setAudioEffectType(type);
    }
  }

  /**
   * Return the type of Effect
   *
   * @return type indicating the type of Effect
   */
  @Override
  public int getAudioEffectType() {
    // No null check here, unlike the setters.
    return effectDelegate.getAudioEffectType();
  }

  /**
   * set pitch of voice
   *
   * @param level pitch level
   */
  @Override
  public void setPitchLevel(int level) {
    if (effectDelegate != null) {
      effectDelegate.setPitchLevel(level);
    }

  }

  /**
   * get pitch level of voice
   *
   * @return level indicating the pitch level
   */
  @Override
  public int getPitchLevel() {
    return effectDelegate.getPitchLevel();
  }

  @Override
  protected AudioBufFormat doFormatChanged(AudioBufFormat inFormat) {
    // Format negotiation and per-frame filtering are handed to the delegate, which is reachable
    // only because CNKsyAudioEffectFilter widens these to public.
    return effectDelegate.doFormatChanged(inFormat);
  }

  @Override
  protected AudioBufFrame doFilter(AudioBufFrame inFrame) {
    return effectDelegate.doFilter(inFrame);
  }

  @Override
  protected void doRelease() {
    effectDelegate.release();
    super.doRelease();
  }
}
