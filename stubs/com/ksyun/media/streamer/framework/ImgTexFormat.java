// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.framework.ImgTexFormat (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.framework;

public class ImgTexFormat {
    public final int colorFormat, width, height;

    public ImgTexFormat(int colorFormat, int width, int height) {
        this.colorFormat = colorFormat;
        this.width = width;
        this.height = height;
    }
}
