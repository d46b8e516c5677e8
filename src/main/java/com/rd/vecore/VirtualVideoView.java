package com.rd.vecore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.utils.Log;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpk.editor.EnhanceVideoEditor;
import com.rd.xpk.editor.modal.AudioObject;
import com.rd.xpk.editor.modal.MediaObject;

/**
 * 播放器view
 * <p>
 * play the view
 */
public final class VirtualVideoView extends FrameLayout {

    @Deprecated
    public static int MEDIA_INFO_GET_VIDEO_HIGHTLIGHTS = 201;

    /**
     * 准备预览
     *
     * @see #setOnInfoListener(VirtualVideo.OnInfoListener)
     * @see VirtualVideo.OnInfoListener#onInfo(int, int, Object)
     */
    @Deprecated
    public static int INFO_WHAT_PLAYBACK_PREPARING = 2;

    private EnhancePlaybackView playbackView;

    private String TAG = "VirtualVideoView";
    private VirtualVideo virtualVideo;

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All playback work is delegated to this inner view, which fills the frame.
        playbackView = new EnhancePlaybackView(context, attrs);
        addView(playbackView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 设置surfaceview z序列，在VideoView之上。
     * <p>
     * Set the surfaceview on top
     *
     */
    public void setZOrderOnTop(boolean onTop) {
        playbackView.setZOrderOnTop(onTop);
    }

    /**
     * 设置surfaceview ZOrderMediaOverlay layout
     * <p>
     * Set the  ZOrderMediaOverlay to layout
     *
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        playbackView.setZOrderMediaOverlay(isMediaOverlay);
    }

    /**
     * Applies the on-top setting first, then the media-overlay setting.
     */
    public void setZOrder(boolean onTop, boolean mediaOverlayTop) {
        setZOrderOnTop(onTop);
        setZOrderMediaOverlay(mediaOverlayTop);
    }

    /**
     * Sets the view's fixed aspect ratio directly, without updating previewAspectRatio, so
     * getPreviewAspectRatio can differ from what the view uses.
     */
    void applyPreviewSettings(int maximumWH, float ratio, boolean squareAspectRatioRecording) {
        playbackView.setMaximumWH(maximumWH);
        playbackView.setFixedAspectRatio(ratio);
        playbackView.setCalcSquare(squareAspectRatioRecording);
    }


    /**
     * 获取当前的播放对象
     * <p>
     * get the current play object
     *
     * @return 当前播放对象 ,<br> the current object
     */
    public VirtualVideo getVirtualVideo() {
        // Created lazily, so this never returns null. Callers such as reset therefore create a
        // VirtualVideo when none exists yet.
        if (virtualVideo == null) {
            virtualVideo = new VirtualVideo();
        }
        return virtualVideo;
    }

    /**
     * 加载工作
     * <p>
     * load the work
     *
     */
    public void build() throws InvalidStateException {
        Log.i(TAG, "build");
        // The view is reset first, so sources from an earlier build are dropped before
        // VirtualVideo.build adds them again through the add and update methods below.
        playbackView.reset();
        getVirtualVideo().build(this);
    }

    protected void addMediaObject(MediaObject mMediaObject) {
        playbackView.addDataSource(mMediaObject);
    }

    protected void updateMediaObject(MediaObject mediaObject, MediaObject mediaObject1) {
        playbackView.updatePreparedSource(mediaObject, mediaObject1);
    }

    protected void addAudioObject(AudioObject audioObject, boolean isRefresh) {
        playbackView.addAudioSource(audioObject, isRefresh);
    }


    protected float getPreviewAspectRatio() {
        return previewAspectRatio;
    }

    /**
     * Stays 0 until setPreviewAspectRatio is called, and holds only the last value passed there.
     */
    private float previewAspectRatio = 0.0f;

    /**
     * 设置图片和视频与预览的显示比例
     * <p>
     * set the ratio  of show with img  &  video
     *
     * @param mode 缩放模式
     *             <br>The way to zoom view
     */
    public void setAspectRatioFitMode(AspectRatioFitMode mode) {
        Log.i(TAG, "AspectRatioFitMode :" + (mode != null ? mode : "null"));
        // Modes map to view layout values 0, 1 and 2. A null or other mode leaves the current
        // layout unchanged.
        if (mode == AspectRatioFitMode.IGNORE_ASPECTRATIO) {
            playbackView.setLayoutMode(0);
        } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO) {
            playbackView.setLayoutMode(1);
        } else if (mode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING) {
            playbackView.setLayoutMode(2);
        }
    }

    /**
     * 设置预览比例<br>
     * <p>
     * set the preview aspect ratio
     *
     * @param ratio 预览比例
     */
    public void setPreviewAspectRatio(float ratio) {
        Log.i(TAG, "setPreviewAspectRatio :" + ratio);
        playbackView.setFixedAspectRatio(ratio);
        this.previewAspectRatio = ratio;
    }


    /**
     * 监听变化
     * <p>
     * set the listener of change
     *
     * @param listener 回调对象<br> the object to call
     */
    public void setOnPlaybackListener(final VideoViewListener listener) {
        // A null listener clears the callback instead of being wrapped, so the wrapper below never
        // calls through null.
        if (listener == null) {
            playbackView.setOnPlaybackListener(null);
        } else {
            playbackView.setOnPlaybackListener(new EnhancePlaybackView.PlaybackListener() {
                @Override
                public void onPlayerPrepared(EnhancePlaybackView playview) {
                    listener.onPlayerPrepared();
                }


                @Override
                public boolean onPlayerError(EnhancePlaybackView playview, int what, int extra) {
                    listener.onPlayerError(what, extra);
                    // Always reports the error as unhandled, whatever the listener returns.
                    return false;
                }

                @Override
                public void onPlayerCompletion(EnhancePlaybackView playview) {
                    listener.onPlayerCompletion();
                }

                @Override
                public void onGetCurrentPosition(EnhancePlaybackView playview,
                                                 int msec) {
                    // Converts integer milliseconds to seconds, e.g. 1500 gives 1.5.
                    listener.onGetCurrentPosition(msec / 1000f);
                }

            });
        }
    }


    /**
     * Register OnInfoListener
     *
     * @param listener OnInfoListener
     */
    public void setOnInfoListener(final VirtualVideo.OnInfoListener listener) {
        // As with the playback listener, null clears the callback instead of wrapping it.
        if (listener == null) {
            playbackView.setOnInfoListener(null);
        } else {
            playbackView.setOnInfoListener(new EnhanceVideoEditor.OnInfoListener() {
                @Override
                public boolean onInfo(EnhanceVideoEditor mp, int what, int extra, Object obj) {
                    return listener.onInfo(what, extra, obj);
                }
            });
        }
    }

    /**
     * set the clearFirst value
     *
     */
    public void setClearFirst(boolean clearFirst) {
        Log.i(TAG, "setClearFirst :" + clearFirst);
        playbackView.setClearFirst(clearFirst);
    }


    /**
     * 设置循环播放
     * <p>
     * Set the Auto repeat
     *
     * @param loop 是否循环播放<br>
     *             Whether to repeat
     */
    public void setAutoRepeat(boolean loop) {
        Log.i(TAG, "setAutoRepeat :" + loop);
        playbackView.setAutoRepeat(loop);
    }


    /**
     * 设置滤镜
     * <p>
     * set the filter type
     *
     * @param filterType 滤镜类型 <br>
     *                   the filter type
     */
    public void setFilterType(int filterType) {
        playbackView.setFilterType(filterType);
    }

    public void setSWDecoderSize(int size) {
        playbackView.setSWDecoderSize(size);
    }

    /**
     * 开始播放
     * <p>
     * start the play
     */
    public void start() {
        Log.i(TAG, "start ");
        playbackView.start();
    }

    /**
     * 暂停播放
     * <p>
     * pause the play
     */
    public void pause() {
        Log.i(TAG, "pause");
        playbackView.pause();
    }

    /**
     * 停止播放
     * <p>
     * stop the play
     */
    public void stop() {
        Log.i(TAG, "stop");
        playbackView.stop();
    }

    /**
     * 得到当前播放视频的宽度
     * <p>
     * Get the width of  play video
     *
     * @return 视频的宽<br> The width of video
     */
    public int getVideoWidth() {
        return playbackView.getVideoWidth();
    }


    /**
     * 得到播放预览的高度
     * <p>
     * Get the height of preview
     *
     * @return 视频的高<br> The height of video
     */
    public int getVideoHeight() {
        return playbackView.getVideoHeight();
    }

    /**
     * 得到播放时长
     * <p>
     * Get the duration
     *
     * @return 视频长度(单位：秒）<br>
     * The length of the video(unit:s)
     */
    public float getDuration() {
        // The view's duration is treated as milliseconds and returned in seconds.
        return playbackView.getDuration() / 1000f;
    }


    /**
     * 得到当前播放位置
     * <p>
     * Get the current position
     *
     * @return 视频当前位置<br>
     * The current position of the video
     */
    public float getCurrentPosition() {
        return playbackView.getCurrentPosition() / 1000f;
    }

    /**
     * 定位到指定播放位置
     * <p>
     * seek the position of the video
     *
     * @param timeStamp 时间戳(单位:秒)
     *                  the timeStamp(unit：s)
     */
    public void seekTo(float timeStamp) {
        // Seconds become whole milliseconds, truncated: 2.3456 gives 2345.
        playbackView.seekTo((int) (timeStamp * 1000));
    }


    /**
     * @return 是否播放中
     */
    public boolean isPlaying() {
        return playbackView.isPlaying();
    }


    /**
     * 清理
     * <p>
     * clean the resource
     */
    public void cleanUp() {

        Log.i(TAG, "cleanUp ");

        // Releases only an existing VirtualVideo, so cleaning up never creates one just to release
        // it.
        if (virtualVideo != null) {
            getVirtualVideo().release();
        }
        playbackView.cleanUp();
    }


    public void reset() {
        playbackView.reset();

        // Always true, because getVirtualVideo creates an instance when it is missing.
        if (getVirtualVideo() != null) {
            getVirtualVideo().reset();
        }
    }


    /**
     * 设置背景颜色
     * <p>
     * set the background color
     *
     * @param color 背景颜色    the backgroud color
     */
    @Override
    public void setBackgroundColor(int color) {
        // The colour is applied to the inner playback view, not to this frame.
        playbackView.setBackgroundColor(color);
    }

    /**
     * 播放器监听
     * <p>
     * player listener
     */
    public interface VideoViewListener {

        /**
         * 当前播放器初始化完成
         * <p>
         * The player has been initialized
         */
        void onPlayerPrepared();

        /**
         * 当前播放器播放完毕
         * <p>
         * The player has finished
         */
        void onPlayerCompletion();

        /**
         * 播放器错误
         * <p>
         * player error
         *
         * @param what  错误消息参数
         * @param extra 错误代码 <br>error code
         */
        boolean onPlayerError(int what, int extra);

        /**
         * 当前播放位置
         * <p>
         * The current play position
         *
         * @param time 当前位置<br> 单位（s）
         *             The current position
         *             unit（s）
         */
        void onGetCurrentPosition(float time);

    }

}
