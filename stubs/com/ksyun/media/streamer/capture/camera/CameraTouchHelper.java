// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.capture.camera.CameraTouchHelper (plain stand-in: nothing is captured, encoded, drawn or sent; see kit.KSYStreamer).
package com.ksyun.media.streamer.capture.camera;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper {
    private CameraCapture cameraCapture;
    private ICameraHintView hintView;
    private boolean touchFocus, zoom;

    public void setCameraCapture(CameraCapture cameraCapture) { this.cameraCapture = cameraCapture; }

    public void setCameraHintView(ICameraHintView hintView) { this.hintView = hintView; }

    public void setEnableTouchFocus(boolean enable) { touchFocus = enable; }

    public void setEnableZoom(boolean enable) { zoom = enable; }
}
