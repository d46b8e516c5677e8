// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.capture.AudioCapture, the audio capture (microphone) device: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.capture;

public class AudioCapture {
}
