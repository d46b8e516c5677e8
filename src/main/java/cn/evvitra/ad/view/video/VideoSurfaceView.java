package cn.evvitra.ad.view.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * 按视频宽高比与缩放模式测量的 SurfaceView (4097 自适应, 4098 自适应裁剪)
 */
public class VideoSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;
    private int scaleMode = 4097;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoScaleMode(int mode) {
        scaleMode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            boolean wider = videoWidth * height > width * videoHeight;
            if (wider == (scaleMode == 4098)) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }
}
