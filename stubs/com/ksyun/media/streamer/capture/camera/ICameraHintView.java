// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.capture.camera.ICameraHintView (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {
    void startFocus(Rect rect);

    void setFocused(boolean result);

    void updateZoomRatio(float ratio);
}
