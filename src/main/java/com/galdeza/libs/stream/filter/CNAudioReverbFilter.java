package com.galdeza.libs.stream.filter;

import com.galdeza.libs.stream.base.ICNAudioReverbFilter;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;

/**
 * description 音效->混响
 */
public class CNAudioReverbFilter extends CNAudioFilterBase implements ICNAudioReverbFilter {

  /**
   * Reverb work is handed to this delegate, created once in the constructor.
   */
  private CNKsyAudioReverbFilter reverbDelegate;

  public CNAudioReverbFilter() {
    reverbDelegate = new CNKsyAudioReverbFilter();
  }

  /**
   * Get the output format.
   *
   * @param inFormat input format
   * @return output format
   */
  @Override
  protected AudioBufFormat doFormatChanged(AudioBufFormat inFormat) {
    // Both doFormatChanged and doFilter call the delegate with no null check.
    return reverbDelegate.doFormatChanged(inFormat);
  }

  /**
   * Do filter.
   *
   * @param inFrame input frame
   * @return {@link AudioBufFrame}
   */
  @Override
  protected AudioBufFrame doFilter(AudioBufFrame inFrame) {
    return reverbDelegate.doFilter(inFrame);
  }

  @Override
  protected void doRelease() {
    reverbDelegate.release();
    super.doRelease();
  }

  /**
   * set reverb level.
   */
  @Override
  public void setReverbLevel(int level) {
    // Setters skip null, while the getter and filter methods call the delegate directly.
    if (reverbDelegate != null) {
      reverbDelegate.setReverbLevel(level);
    }
  }

  /**
   * whether take effect.
   */
  @Override
  public void setTakeEffect(boolean takeEffect) {
    if (reverbDelegate != null) {
      reverbDelegate.setTakeEffect(takeEffect);
    }
  }

  /**
   * Get the type of effects.
   *
   * @return reverb type
   */
  @Override
  public int getReverbType() {
    // No null check here, unlike the setters.
    return reverbDelegate.getReverbType();

  }

}
