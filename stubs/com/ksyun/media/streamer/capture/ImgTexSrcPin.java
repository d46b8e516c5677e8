// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.capture.ImgTexSrcPin (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.capture;

import android.graphics.Bitmap;

import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.nio.ByteBuffer;

/** Turns pictures into frames for the sinks (no texture is uploaded: textureId -1). */
public class ImgTexSrcPin extends SrcPin<ImgTexFrame> {
    private boolean syncMode;
    private ImgTexFormat format;

    /**
     * The glRender argument is ignored here, while the SDK pin uses it to upload each picture into
     * a texture.
     */
    public ImgTexSrcPin(GLRender glRender) { }

    public boolean getUseSyncMode() { return syncMode; }

    public void setUseSyncMode(boolean useSyncMode) { syncMode = useSyncMode; }

    private void push(int width, int height, long pts) {
        if (format == null || format.width != width || format.height != height) onFormatChanged(format = new ImgTexFormat(1, width, height));
        onFrameAvailable(new ImgTexFrame(format, -1, pts));
    }

    public void updateFrame(Bitmap bmp, boolean copy) { updateFrame(bmp, 0, System.nanoTime(), copy); }

    public void updateFrame(Bitmap bmp, long timestampNs, boolean copy) { updateFrame(bmp, 0, timestampNs, copy); }

    public void updateFrame(Bitmap bmp, int rotate, long timestampNs, boolean copy) {
        if (bmp != null) push(bmp.getWidth(), bmp.getHeight(), timestampNs);
    }

    public void updateFrame(ByteBuffer buffer, int format, int width, int height) { push(width, height, System.nanoTime()); }

    public void updateFrame(ByteBuffer buffer, int format, int width, int height, int rotate, long timestampNs) { push(width, height, timestampNs); }

    public void updateFrame(ByteBuffer buffer, int format, int width, int height, long timestampNs) { push(width, height, timestampNs); }

    public void updateYUVFrame(ByteBuffer buffer, int[] rowStride, int width, int height, int rotate, long timestampNs) { push(width, height, timestampNs); }

    public void repeatFrame() { repeatFrame(System.nanoTime()); }

    public void repeatFrame(long timestampNs) { if (format != null) push(format.width, format.height, timestampNs); }

    public void release() { reset(); }

    public void reset() { format = null; }
}
