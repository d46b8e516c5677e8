// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.AudioBufFrame (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class AudioBufFrame {
    public final AudioBufFormat format;
    public final ByteBuffer buf;
    public final long pts;

    public AudioBufFrame(AudioBufFormat format, ByteBuffer buf, long pts) {
        this.format = format;
        this.buf = buf;
        this.pts = pts;
    }
}
