// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.audio.AudioMixer, the audio mixer: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.filter.audio;

public class AudioMixer {
}
