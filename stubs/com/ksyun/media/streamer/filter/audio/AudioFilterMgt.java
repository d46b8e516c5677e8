// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.audio.AudioFilterMgt, the audio filter chain: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.filter.audio;

public class AudioFilterMgt {
}
