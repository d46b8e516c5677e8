// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.SrcPin (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T> {
    private final List<SinkPin<T>> sinks = new CopyOnWriteArrayList<>();

    public void connect(SinkPin<T> sink) { sinks.add(sink); }

    public void disconnect(SinkPin<T> sink) { sinks.remove(sink); }

    public void onFormatChanged(Object format) { for (SinkPin<T> s : sinks) s.onFormatChanged(format); }

    public void onFrameAvailable(T frame) { for (SinkPin<T> s : sinks) s.onFrameAvailable(frame); }
}
