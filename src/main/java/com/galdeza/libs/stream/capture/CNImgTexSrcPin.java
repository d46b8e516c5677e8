/*
 * Subclasses the streamer library's ImgTexSrcPin. Every method here calls the superclass method of
 * the same name with the same arguments, so frame updates, repeats, reset and release all behave
 * exactly as in the library class.
 */
package com.galdeza.libs.stream.capture;

import android.graphics.Bitmap;

import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

public class CNImgTexSrcPin extends ImgTexSrcPin {

  /**
   * The GLRender is handed straight to the superclass constructor.
   */
  public CNImgTexSrcPin(GLRender glRender) {
    super(glRender);
  }

  public boolean getUseSyncMode() {
    return super.getUseSyncMode();
  }

  public void setUseSyncMode(boolean useSyncMode) {
    super.setUseSyncMode(useSyncMode);
  }

  /**
   * The Bitmap overloads add an optional rotation and a timestamp in nanoseconds, and the copy
   * flag is passed through unchanged.
   */
  public void updateFrame(Bitmap bmp, boolean copy) {
    super.updateFrame(bmp, copy);
  }

  public void updateFrame(Bitmap bmp, long timestampNs, boolean copy) {
    super.updateFrame(bmp, timestampNs, copy);
  }

  public void updateFrame(Bitmap bmp, int rotate, long timestampNs, boolean copy) {
    super.updateFrame(bmp, rotate, timestampNs, copy);
  }

  /**
   * The ByteBuffer overloads take an int format code, width and height, with optional rotation and
   * timestamp.
   */
  public void updateFrame(ByteBuffer buffer, int format, int width, int height) {
    super.updateFrame(buffer, format, width, height);
  }

  public void updateFrame(ByteBuffer buffer, int format, int width, int height, int rotate, long timestampNs) {
    super.updateFrame(buffer, format, width, height, rotate, timestampNs);
  }

  public void updateFrame(ByteBuffer buffer, int format, int width, int height, long timestampNs) {
    super.updateFrame(buffer, format, width, height, timestampNs);
  }

  /**
   * Takes row strides as an int array alongside the buffer, dimensions, rotation and timestamp.
   */
  public void updateYUVFrame(final ByteBuffer buffer, final int[] rowStride, final int width, final int height, final int rotate, final long timestampNs) {
    super.updateYUVFrame(buffer, rowStride, width, height, rotate, timestampNs);
  }

  public void repeatFrame() {
    super.repeatFrame();
  }

  /**
   * This variant of repeatFrame takes an explicit timestamp in nanoseconds.
   */
  public void repeatFrame(long timestampNs) {
    super.repeatFrame(timestampNs);
  }

  public void release() {
    super.release();
  }

  public void reset() {
    super.reset();
  }

}
