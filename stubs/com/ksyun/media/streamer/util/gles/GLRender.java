// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.util.gles.GLRender (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.util.gles;

public class GLRender {
    public interface ScreenShotListener { void onBitmapAvailable(android.graphics.Bitmap bitmap); }
}
