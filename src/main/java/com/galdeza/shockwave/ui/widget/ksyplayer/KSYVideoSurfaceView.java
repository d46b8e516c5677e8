/*
 * A SurfaceView that measures itself to the video's aspect ratio inside the space its parent
 * offers; setVideoSize stores the frame size and the next measure pass applies it.
 */
package com.galdeza.shockwave.ui.widget.ksyplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class KSYVideoSurfaceView extends SurfaceView {
    private int scaleMode = 1;
    private int videoWidth;
    private int videoHeight;
    private int measuredWidth;
    private int measuredHeight;

    public KSYVideoSurfaceView(Context context) {
        super(context);
    }

    public KSYVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureVideo(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    private void measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Until both video dimensions are positive, getDefaultSize's result is kept. Otherwise the
        // overflowing side shrinks: a 1920x1080 video in a 1080x1080 spec has ratio 1.78 > 1.0, so
        // height becomes 1080*1080/1920 = 607 and width stays 1080.
        if(this.videoWidth > 0 && this.videoHeight > 0) {
            // 按视频宽高比适配可用区域
            if((float)this.videoWidth / (float)this.videoHeight > (float)MeasureSpec.getSize(widthMeasureSpec) / (float)MeasureSpec.getSize(heightMeasureSpec)) {
                height = this.videoHeight * width / this.videoWidth;
            } else {
                width = this.videoWidth * height / this.videoHeight;
            }
        }

        this.measuredWidth = width;
        this.measuredHeight = height;
    }
}
