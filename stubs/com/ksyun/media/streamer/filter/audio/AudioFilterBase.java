// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.audio.AudioFilterBase (plain stand-in: frames go through doFilter unchanged unless a subclass changes them).
package com.ksyun.media.streamer.filter.audio;

import com.ksyun.media.streamer.framework.AudioBufFormat;
import com.ksyun.media.streamer.framework.AudioBufFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

import java.nio.ByteBuffer;

public abstract class AudioFilterBase {
    private final SrcPin<AudioBufFrame> srcPin = new SrcPin<>();
    private AudioBufFormat outFormat;
    private final SinkPin<AudioBufFrame> sinkPin = new SinkPin<AudioBufFrame>() {
        public void onFormatChanged(Object format) { srcPin.onFormatChanged(outFormat = doFormatChanged((AudioBufFormat) format)); }

        public void onFrameAvailable(AudioBufFrame frame) {
            AudioBufFrame out = doFilter(frame);
            if (out != null) srcPin.onFrameAvailable(out);
        }
    };

    protected abstract AudioBufFormat doFormatChanged(AudioBufFormat format);

    protected abstract AudioBufFrame doFilter(AudioBufFrame frame);

    public SinkPin<AudioBufFrame> getSinkPin() { return sinkPin; }

    public SrcPin<AudioBufFrame> getSrcPin() { return srcPin; }

    protected AudioBufFormat getOutFormat() { return outFormat; }

    /** No native engine here: 0. */
    protected long getNativeInstance() { return 0; }

    protected int readNative(ByteBuffer buffer, int size) { return 0; }

    protected void attachTo(int index, long nativeInstance, boolean isNative) { }

    protected void doRelease() { }

    public void release() { doRelease(); }
}
