// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.AudioBufFormat (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

public class AudioBufFormat {
    public final int sampleFormat, sampleRate, channels;

    public AudioBufFormat(int sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
