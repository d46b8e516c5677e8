// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.SinkPin (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

public abstract class SinkPin<T> {
    public abstract void onFormatChanged(Object format);

    public abstract void onFrameAvailable(T frame);
}
