/*
 * Abstract base for the audio filters in this package; it extends the library's AudioFilterBase.
 * It overrides the pin getters, native hooks, output format and release, and each override calls
 * the superclass unchanged. Subclasses such as the effect and reverb filters supply frame
 * processing and format changes through a delegate and run their own cleanup before calling
 * doRelease here.
 */
package com.galdeza.libs.stream.filter;

import com.galdeza.libs.stream.base.ICNAudioFilterBase;
import com.ksyun.media.streamer.filter.audio.AudioFilterBase;
import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.nio.ByteBuffer;

public abstract class CNAudioFilterBase extends AudioFilterBase implements ICNAudioFilterBase {

  @Override
  public SinkPin<AudioBufFrame> getSinkPin() {
    return super.getSinkPin();
  }

  @Override
  public SrcPin<AudioBufFrame> getSrcPin() {
    return super.getSrcPin();
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  protected long getNativeInstance() {
    return super.getNativeInstance();
  }

  @Override
  protected int readNative(ByteBuffer buffer, int readNum) {
    return super.readNative(buffer, readNum);
  }

  /**
   * Passes the native instance, output handle and native flag to the superclass unchanged.
   */
  @Override
  protected void attachTo(int nativeInstance, long nativeOutput, boolean isNative) {
    super.attachTo(nativeInstance, nativeOutput, isNative);
  }

  @Override
  protected AudioBufFormat getOutFormat() {
    return super.getOutFormat();
  }

  /**
   * Subclasses call this last in their own doRelease, after releasing their delegate.
   */
  @Override
  protected void doRelease() {
    super.doRelease();
  }
}
