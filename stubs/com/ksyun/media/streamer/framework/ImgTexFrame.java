// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.ImgTexFrame (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

public class ImgTexFrame {
    public final ImgTexFormat format;
    public final int textureId;
    public final long pts;

    public ImgTexFrame(ImgTexFormat format, int textureId, long pts) {
        this.format = format;
        this.textureId = textureId;
        this.pts = pts;
    }
}
