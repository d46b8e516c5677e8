// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.publisher.RtmpPublisher, the RTMP publisher: a plain holder (no device, codec or network here).
package com.ksyun.media.streamer.publisher;

public class RtmpPublisher {
}
