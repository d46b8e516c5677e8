// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.encoder.AudioEncoderMgt, the audio encoder manager: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.encoder;

public class AudioEncoderMgt {
}
