// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.filter.imgtex.ImgTexMixer, the video mixer: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexMixer {
}
