/*
 * Runs a KSYStreamer push session whose start and stop are negotiated with a live-activity server
 * through LiveActivityManager. startStream(ActivityConfig) creates the activity, which replies
 * with the push URL; beginStream and requestStreamStart then ask the server to start, and only a
 * positive reply starts the local push and the socket heartbeat. The flags starting, connecting,
 * hasError, inLive and restartSuppressed are shared by these asynchronous callbacks and decide
 * which path the next call takes. KSY errors reach handleNetworkError and scheduleAutoRestart only
 * through the adapter that setOnErrorListener installs, so that listener must be set for recovery
 * to happen. A socket disconnect stops the activity two seconds later through markStopping.
 */
package com.galdeza.libs.stream;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.galdeza.libs.stream.activity.LiveActivityManager;
import com.galdeza.libs.stream.base.IStreamer;
import com.galdeza.libs.stream.base.img.ICNImgFilterBase;
import com.galdeza.libs.stream.filter.img.CNNewImgFilterBase;
import com.galdeza.libs.stream.model.ActivityConfig;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.data.socket.SocketClient;
import com.galdeza.libs.util.data.socket.helper.SocketClientDelegate;
import com.ksyun.media.streamer.capture.AudioCapture;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.capture.camera.ICameraHintView;
import com.ksyun.media.streamer.encoder.AudioEncoderMgt;
import com.ksyun.media.streamer.encoder.VideoEncoderMgt;
import com.ksyun.media.streamer.filter.audio.AudioFilterMgt;
import com.ksyun.media.streamer.filter.audio.AudioMixer;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySpecialEffectsFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyToneCurveFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.publisher.RtmpPublisher;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Facade over KSYStreamer that adds a server-side live activity lifecycle (create, start, stop and
 * event calls through LiveActivityManager), a socket heartbeat and bounded auto-restart on stream
 * errors. Most getters and setters only forward to ksyStreamer and return a fixed default (0, -1,
 * false or "") when it is null.
 */
public class Streamer implements IStreamer {


    /**
     * Set by startStream(ActivityConfig) and cleared by stopStream; restartRunnable does nothing
     * while it is null, so stopping the stream also disables any restart still queued on the
     * handler.
     */
    private ActivityConfig activityConfig;// 直播信息 用于在中断时重新连接

    private Context context;
    /**
     * A non-empty value sends pause, resume, pauseStream, resumeStream, stopStream and stopOnError
     * through the server; an empty or null value makes them act on the local push only.
     * startStream(config) and startActivity set it, and stopStream clears it.
     */
    private String activityId;

    /**
     * Assigned only in the constructor; release stops and releases it but keeps the reference.
     */
    private KSYStreamer ksyStreamer;
    private CameraTouchHelper cameraTouchHelper;
    /**
     * Built in the constructor and bound to that thread's Looper, so restartRunnable runs on that
     * thread. release sets it to null, after which scheduleAutoRestart and requestStreamStart skip
     * all handler work.
     */
    private Handler handler;
    /**
     * Replaced by every connectSocket call; startHeartbeat configures and connects whatever
     * instance is current when its thread runs.
     */
    private SocketClient socketClient;// 心跳

    /**
     * Holds the message of the last positive reply to sendActivityEvent, stored only when an info
     * listener was set at that moment; getDuration returns it unchanged, or null before any such
     * reply.
     */
    private String duration;

    /**
     * The caller's listeners, swapped freely; the KSY-side adapters below read these fields on
     * every callback, so a new listener takes effect without re-registering with KSY.
     */
    private IStreamer.OnInfoListener infoListener;
    private IStreamer.OnErrorListener errorListener;
    private IStreamer.OnLogEventListener logEventListener;
    private IStreamer.ScreenShotListener screenShotListener;

    /**
     * Adapters created on the first matching set or request call and reused afterwards, so KSY
     * always holds the same object and forwards to whichever caller listener is current.
     */
    private KSYStreamer.OnInfoListener ksyInfoListener;
    private KSYStreamer.OnErrorListener ksyErrorListener;
    private StatsLogReport.OnLogEventListener ksyLogEventListener;
    private GLRender.ScreenShotListener ksyScreenShotListener;
    private ICNImgFilterBase.OnErrorListener filterErrorListener;
    private ImgFilterBase.OnErrorListener ksyFilterErrorListener;
    /**
     * Filled by addFilter and applied as one batch by setFilters, which empties it again.
     */
    private List<ImgFilterBase> pendingFilters;// 待设置滤镜
    /**
     * Overwritten on each getFilter call; they hold only the last call's results.
     */
    private List<CNNewImgFilterBase> filterList;
    private CNNewImgFilterBase filter;
    private ImgFilterBase rawFilter;
    /**
     * Only markStopping sets it, and no method here sets it back. While it is true, beginStream
     * reports an init-failure message to the server but still goes on to connect.
     */
    private boolean stopping = false;// 操作锁 过滤正在停止和开始前进行了屏幕操作
    /**
     * Becomes true only after the server accepted a start and the local push began;
     * stopActivityWithReason and handleSocketDisconnect clear it, and handleSocketDisconnect acts
     * only while it is true.
     */
    private boolean inLive;// 正在直播
    /**
     * Set by KSY network errors and by failed server starts; while true, startWithConfig skips
     * creating a new activity and restarts the existing one, until stopStream clears it.
     */
    private boolean hasError;// 出现了错误性的异常
    private boolean paused = true;
    /**
     * Blocks a second startWithConfig while an activity creation is in flight; the creation
     * callback clears it, but only when ksyStreamer is non-null.
     */
    private boolean starting;
    /**
     * Blocks beginStream while a server start request is in flight; requestStreamStart's callback
     * clears it.
     */
    private boolean connecting;
    private boolean streamInterrupted = false;
    /**
     * Copied from the show argument of beginStream and requestStreamStart. Caller-driven starts
     * pass true and restartRunnable passes false, so KSY errors schedule auto-restarts only while
     * the latest start came from an auto-restart or from resume.
     */
    private boolean restartSuppressed = false;// 为true时不触发自动重连
    private boolean autoRestartEnabled = false;
    /**
     * Decremented by restartRunnable and refilled from initialRestartCount on an info of type 0 or
     * once the budget is exhausted.
     */
    private int autoRestartCount; // 当前剩余可重连次数
    private int restartDelay = 0;  // 重连间隔
    private boolean unusedFlag = false;
    private int initialRestartCount;  // 初始设置的允许重连次数
    /**
     * Posted by scheduleAutoRestart after restartDelay milliseconds. It passes show as false so
     * that errors during the restart can schedule further restarts. The count drops even when
     * beginStream ignores the call because a start is already connecting; it does not drop when
     * activityConfig is null.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            // 开始自动重连
            if (activityConfig != null) {
                beginStream(activityConfig.getActivityID(), false);
                autoRestartCount--;
            }
        }
    };

    /**
     * Needs a thread with a Looper, because the no-argument Handler constructor binds to the
     * calling thread's Looper and throws on a thread without one; KSY debug logging starts off and
     * enableDebugLog can turn it back on.
     */
    public Streamer(Context context) {
        this.context = context;
        ksyStreamer = new KSYStreamer(context);
        ksyStreamer.enableDebugLog(false);
        cameraTouchHelper = new CameraTouchHelper();
        handler = new Handler();
    }


    @Override
    public GLRender getGLRender() {
        return ksyStreamer == null ? null : ksyStreamer.getGLRender();
    }

    @Override
    public CameraCapture getCameraCapture() {
        return ksyStreamer == null ? null : ksyStreamer.getCameraCapture();
    }

    @Override
    public AudioCapture getAudioCapture() {
        return ksyStreamer == null ? null : ksyStreamer.getAudioCapture();
    }

    @Override
    public ImgTexFilterMgt getImgTexFilterMgt() {
        return ksyStreamer == null ? null : ksyStreamer.getImgTexFilterMgt();
    }

    @Override
    public AudioFilterMgt getAudioFilterMgt() {
        return ksyStreamer == null ? null : ksyStreamer.getAudioFilterMgt();
    }

    @Override
    public AudioFilterMgt getBGMAudioFilterMgt() {
        return ksyStreamer.getBGMAudioFilterMgt();
    }

    @Override
    public ImgTexMixer getImgTexMixer() {
        return ksyStreamer == null ? null : ksyStreamer.getImgTexMixer();
    }

    @Override
    public ImgTexMixer getImgTexPreviewMixer() {
        return ksyStreamer == null ? null : ksyStreamer.getImgTexPreviewMixer();
    }

    @Override
    public AudioMixer getAudioMixer() {
        return ksyStreamer == null ? null : ksyStreamer.getAudioMixer();
    }

    @Override
    public VideoEncoderMgt getVideoEncoderMgt() {
        return ksyStreamer == null ? null : ksyStreamer.getVideoEncoderMgt();
    }

    @Override
    public AudioEncoderMgt getAudioEncoderMgt() {
        return ksyStreamer == null ? null : ksyStreamer.getAudioEncoderMgt();
    }

    @Override
    public AudioPlayerCapture getAudioPlayerCapture() {
        return ksyStreamer == null ? null : ksyStreamer.getAudioPlayerCapture();
    }

    @Override
    public RtmpPublisher getRtmpPublisher() {
        return ksyStreamer == null ? null : ksyStreamer.getRtmpPublisher();
    }


    @Override
    public void setDisplayPreview(GLSurfaceView displayPreview) {
        if (ksyStreamer != null)
            ksyStreamer.setDisplayPreview(displayPreview);
    }

    @Override
    public void setDisplayPreview(TextureView textureView) {
        if (ksyStreamer != null)
            ksyStreamer.setDisplayPreview(textureView);
    }

    @Override
    public void setOffscreenPreview(int width, int height) {
        if (ksyStreamer != null)
            ksyStreamer.setOffscreenPreview(width, height);
    }

    @Override
    public void setUrl(String url) {
        if (ksyStreamer != null)
            ksyStreamer.setUrl(url);
    }

    @Override
    public String getUrl() {
        return ksyStreamer == null ? "" : ksyStreamer.getUrl();
    }

    @Override
    public void setRotateDegrees(int degrees) {
        if (ksyStreamer != null)
            ksyStreamer.setRotateDegrees(degrees);
    }

    @Override
    public int getRotateDegrees() {
        return ksyStreamer == null ? 0 : ksyStreamer.getRotateDegrees();
    }

    @Override
    public void setPreviewResolution(int resolution) {
        if (ksyStreamer != null)
            ksyStreamer.setPreviewResolution(resolution);
    }

    @Override
    public void setPreviewResolution(int width, int height) {
        if (ksyStreamer != null)
            ksyStreamer.setPreviewResolution(width, height);
    }

    @Override
    public void setCameraCaptureResolution(int resolution) {
        if (ksyStreamer != null)
            ksyStreamer.setCameraCaptureResolution(resolution);
    }

    @Override
    public void setCameraCaptureResolution(int width, int height) {
        if (ksyStreamer != null)
            ksyStreamer.setCameraCaptureResolution(width, height);
    }

    @Override
    public int getPreviewWidth() {
        return ksyStreamer == null ? -1 : ksyStreamer.getPreviewWidth();
    }

    @Override
    public int getPreviewHeight() {
        return ksyStreamer == null ? -1 : ksyStreamer.getPreviewHeight();
    }

    @Override
    public void setPreviewFps(float previewFps) {
        if (ksyStreamer != null)
            ksyStreamer.setPreviewFps(previewFps);
    }

    @Override
    public float getPreviewFps() {
        return ksyStreamer == null ? 0 : ksyStreamer.getPreviewFps();
    }

    @Override
    public void setEncodeMethod(int encodeMethod) {
        if (ksyStreamer != null)
            ksyStreamer.setEncodeMethod(encodeMethod);
    }

    @Override
    public void setVideoEncodeMethod(int encodeMethod) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoEncodeMethod(encodeMethod);
    }

    @Override
    public int getVideoEncodeMethod() {
        return ksyStreamer == null ? 0 : ksyStreamer.getVideoEncodeMethod();
    }

    @Override
    public void setAudioEncodeMethod(int encodeMethod) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioEncodeMethod(encodeMethod);
    }

    @Override
    public void setEnableAudioNS(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableAudioNS(enable);
    }

    @Override
    public void setAudioNSLevel(int audioNSLevel) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioNSLevel(audioNSLevel);
    }

    @Override
    public void setBwEstStrategy(int strategy) {
        if (ksyStreamer != null)
            ksyStreamer.setBwEstStrategy(strategy);
    }

    @Override
    public int getAudioEncodeMethod() {
        return ksyStreamer == null ? 0 : ksyStreamer.getAudioEncodeMethod();
    }

    @Override
    public void setTargetResolution(int targetResolution) {
        if (ksyStreamer != null)
            ksyStreamer.setTargetResolution(targetResolution);
    }

    @Override
    public void setTargetResolution(int width, int height) {
        if (ksyStreamer != null)
            ksyStreamer.setTargetResolution(width, height);
    }

    @Override
    public int getTargetWidth() {
        return ksyStreamer == null ? -1 : ksyStreamer.getTargetWidth();
    }

    @Override
    public int getTargetHeight() {
        return ksyStreamer == null ? -1 : ksyStreamer.getTargetHeight();
    }

    @Override
    public void setTargetFps(float targetFps) {
        if (ksyStreamer != null)
            ksyStreamer.setTargetFps(targetFps);
    }

    @Override
    public float getTargetFps() {
        return ksyStreamer == null ? 0 : ksyStreamer.getTargetFps();
    }

    @Override
    public void setIFrameInterval(float video_encode_iframeinv) {
        if (ksyStreamer != null)
            ksyStreamer.setIFrameInterval(video_encode_iframeinv);
    }

    @Override
    public float getIFrameInterval() {
        return ksyStreamer == null ? 0 : ksyStreamer.getIFrameInterval();
    }

    @Override
    public void setVideoBitrate(int videoBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoBitrate(videoBitrate);
    }

    @Override
    public void setVideoKBitrate(int videoKBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoKBitrate(videoKBitrate);
    }

    @Override
    public void setVideoBitrate(int videoInitKBitrate, int videoMinKBitrate, int videoMaxKBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoBitrate(videoInitKBitrate, videoMinKBitrate, videoMaxKBitrate);
    }

    @Override
    public void setVideoKBitrate(int videoInitKBitrate, int videoMinKBitrate, int videoMaxKBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoKBitrate(videoInitKBitrate, videoMinKBitrate, videoMaxKBitrate);
    }

    @Override
    public int getInitVideoBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getInitVideoBitrate();
    }

    @Override
    public int getMinVideoBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getMinVideoBitrate();
    }

    @Override
    public int getMaxVideoBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getMaxVideoBitrate();
    }

    @Override
    public boolean isAutoAdjustVideoBitrate() {
        return ksyStreamer == null ? false : ksyStreamer.isAutoAdjustVideoBitrate();
    }

    @Override
    public void setVideoCodecId(int codec) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoCodecId(codec);
    }

    @Override
    public int getVideoCodecId() {
        return ksyStreamer == null ? 0 : ksyStreamer.getVideoCodecId();
    }

    @Override
    public void setVideoEncodeScene(int videoEncodeScene) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoEncodeScene(videoEncodeScene);
    }

    @Override
    public int getVideoEncodeScene() {
        return ksyStreamer == null ? 0 : ksyStreamer.getVideoEncodeScene();
    }

    @Override
    public void setVideoEncodeProfile(int videoEncodeProfile) {
        if (ksyStreamer != null)
            ksyStreamer.setVideoEncodeProfile(videoEncodeProfile);
    }

    @Override
    public int getVideoEncodeProfile() {
        return ksyStreamer == null ? 0 : ksyStreamer.getVideoEncodeProfile();
    }

    @Override
    public void setAudioSampleRate(int audioSampleRate) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioSampleRate(audioSampleRate);
    }

    @Override
    public void setAudioChannels(int audioChannels) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioChannels(audioChannels);
    }

    @Override
    public void setAudioBitrate(int audioBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioBitrate(audioBitrate);
    }

    @Override
    public void setAudioKBitrate(int audioKBitrate) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioKBitrate(audioKBitrate);
    }

    @Override
    public void setAudioEncodeProfile(int audioEncodeProfile) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioEncodeProfile(audioEncodeProfile);
    }

    @Override
    public int getAudioEncodeProfile() {
        return ksyStreamer == null ? 0 : ksyStreamer.getAudioEncodeProfile();
    }

    @Override
    public int getAudioBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getAudioBitrate();
    }

    @Override
    public int getAudioSampleRate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getAudioSampleRate();
    }

    @Override
    public int getAudioChannels() {
        return ksyStreamer == null ? 0 : ksyStreamer.getAudioChannels();
    }

    @Override
    public void setEnableAudioLowDelay(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableAudioLowDelay(enable);
    }

    @Override
    public boolean getEnableAudioLowDelay() {
        return ksyStreamer == null ? false : ksyStreamer.getEnableAudioLowDelay();
    }

    @Override
    @Deprecated
    public void setEnableCameraMirror(boolean enableCameraMirror) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableCameraMirror(enableCameraMirror);
    }

    @Override
    public void setFrontCameraMirror(boolean mirror) {
        if (ksyStreamer != null)
            ksyStreamer.setFrontCameraMirror(mirror);
    }

    @Override
    public boolean isFrontCameraMirrorEnabled() {
        return ksyStreamer == null ? false : ksyStreamer.isFrontCameraMirrorEnabled();
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        if (ksyStreamer != null)
            ksyStreamer.setCameraFacing(cameraFacing);
    }

    @Override
    public int getCameraFacing() {
        return ksyStreamer == null ? 0 : ksyStreamer.getCameraFacing();
    }

    @Override
    public void startCameraPreview() {
        if (ksyStreamer != null)
            ksyStreamer.startCameraPreview();
    }

    @Override
    public void startCameraPreview(int cameraFacing) {
        if (ksyStreamer != null)
            ksyStreamer.startCameraPreview(cameraFacing);
    }

    @Override
    public void stopCameraPreview() {
        if (ksyStreamer != null)
            ksyStreamer.stopCameraPreview();
    }

    /**
     * Starts the local push directly, with no server activity, socket or heartbeat, unlike
     * startStream(ActivityConfig). It also does not touch inLive, so isInLive stays false for a
     * push started this way.
     */
    @Override
    public boolean startStream() {
        if (ksyStreamer != null) {
            streamInterrupted = false;
            return ksyStreamer.startStream();
        }
        return false;
    }

    @Override
    public boolean startRecord(String filePath) {
        return ksyStreamer != null && ksyStreamer.startRecord(filePath);
    }

    @Override
    public void stopRecord() {
        if (ksyStreamer != null)
            ksyStreamer.stopRecord();
    }

    @Override
    public boolean isRecording() {
        return ksyStreamer != null && ksyStreamer.isRecording();
    }

    @Override
    public boolean isFileRecording() {
        return ksyStreamer == null ? false : ksyStreamer.isFileRecording();
    }

    @Override
    public void setAudioOnly(boolean audioOnly) {
        if (ksyStreamer != null)
            ksyStreamer.setAudioOnly(audioOnly);
    }

    @Override
    public void setUseDummyAudioCapture(boolean use) {
        if (ksyStreamer != null)
            ksyStreamer.setUseDummyAudioCapture(use);
    }

    @Override
    public void setEnableRepeatLastFrame(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableRepeatLastFrame(enable);
    }

    @Override
    public boolean getEnableRepeatLastFrame() {
        return ksyStreamer == null ? false : ksyStreamer.getEnableRepeatLastFrame();
    }

    @Override
    public void enableDebugLog(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.enableDebugLog(enable);
    }

    @Override
    public long getEncodedFrames() {
        return ksyStreamer == null ? 0 : ksyStreamer.getEncodedFrames();
    }

    @Override
    public int getDroppedFrameCount() {
        return ksyStreamer == null ? 0 : ksyStreamer.getDroppedFrameCount();
    }

    @Override
    public int getDnsParseTime() {
        return ksyStreamer == null ? 0 : ksyStreamer.getDnsParseTime();
    }

    @Override
    public int getConnectTime() {
        return ksyStreamer == null ? 0 : ksyStreamer.getConnectTime();
    }

    @Override
    @Deprecated
    public float getCurrentBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getCurrentBitrate();
    }

    @Override
    public int getCurrentUploadKBitrate() {
        return ksyStreamer == null ? 0 : ksyStreamer.getCurrentUploadKBitrate();
    }

    @Override
    public int getUploadedKBytes() {
        return ksyStreamer == null ? 0 : ksyStreamer.getUploadedKBytes();
    }

    @Override
    public String getRtmpHostIP() {
        return ksyStreamer == null ? "" : ksyStreamer.getRtmpHostIP();
    }

    @Override
    public void setOnInfoListener(final IStreamer.OnInfoListener listener) {
        if (ksyStreamer != null) {
            this.infoListener = listener;
            // Besides forwarding, the adapter refills the restart budget on an info of type 0
            // while auto-restart is enabled. Example: a budget of 3 reduced to 1 by two restarts
            // goes back to 3 on the next type-0 info. When ksyStreamer is null, the caller's
            // listener is not stored either.
            ksyInfoListener = ksyInfoListener == null ? new KSYStreamer.OnInfoListener() {
                @Override
                public void onInfo(int type, int errorcode, int description) {
                    if (infoListener != null)
                        infoListener.onInfo(type, errorcode, description);
                    if (autoRestartEnabled && type == 0) {
                        autoRestartCount = initialRestartCount;
                    }
                }
            } : ksyInfoListener;
            ksyStreamer.setOnInfoListener(ksyInfoListener);
        }
    }

    @Override
    public void setOnErrorListener(final IStreamer.OnErrorListener listener) {
        if (ksyStreamer != null) {
            this.errorListener = listener;
            // The user listener hears the error first. handleNetworkError may then mark the
            // session failed and stop the activity, and a restart is scheduled only when the
            // latest start was not caller-driven. Without this adapter, neither step runs for KSY
            // errors.
            ksyErrorListener = ksyErrorListener == null ? new KSYStreamer.OnErrorListener() {
                @Override
                public void onError(int type, int errorcode, int description) {
                    if (errorListener != null)
                        errorListener.onError(type, errorcode, description);
                    // 判断是否是网络错误
                    handleNetworkError(type);
                    // 自动重连
                    if (!restartSuppressed)
                        scheduleAutoRestart(type);
                }
            } : ksyErrorListener;
            ksyStreamer.setOnErrorListener(ksyErrorListener);
        }
    }

    @Override
    public void switchCamera() {
        if (ksyStreamer != null)
            ksyStreamer.switchCamera();
    }

    @Override
    public boolean isFrontCamera() {
        return ksyStreamer != null && ksyStreamer.isFrontCamera();
    }

    @Override
    public boolean isTorchSupported() {
        return ksyStreamer == null ? false : ksyStreamer.isTorchSupported();
    }

    @Override
    public void toggleTorch(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.toggleTorch(enable);
    }

    @Override
    public void startBgm(String filepath, boolean repeat) {
        if (ksyStreamer != null)
            ksyStreamer.startBgm(filepath, repeat);
    }

    @Override
    public void stopBgm() {
        if (ksyStreamer != null)
            ksyStreamer.stopBgm();
    }

    @Override
    @Deprecated
    public void setHeadsetPlugged(boolean headsetPlugged) {
        if (ksyStreamer != null)
            ksyStreamer.setHeadsetPlugged(headsetPlugged);
    }

    @Override
    public void setEnableAudioMix(boolean enableAudioMix) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableAudioMix(enableAudioMix);
    }

    @Override
    public boolean isAudioMixEnabled() {
        return ksyStreamer == null ? false : ksyStreamer.isAudioMixEnabled();
    }

    @Override
    public void setVoiceVolume(float volume) {
        if (ksyStreamer != null)
            ksyStreamer.setVoiceVolume(volume);
    }

    @Override
    public float getVoiceVolume() {
        return ksyStreamer == null ? 0 : ksyStreamer.getVoiceVolume();
    }

    @Override
    public void setEnableImgBufBeauty(boolean enableImgBufBeauty) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableImgBufBeauty(enableImgBufBeauty);
    }

    @Override
    public void setMuteAudio(boolean muteAudio) {
        if (ksyStreamer != null)
            ksyStreamer.setMuteAudio(muteAudio);
    }

    @Override
    public boolean isAudioMuted() {
        return ksyStreamer == null ? false : ksyStreamer.isAudioMuted();
    }

    @Override
    public void setEnableAudioPreview(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableAudioPreview(enable);
    }

    @Override
    public boolean isAudioPreviewing() {
        return ksyStreamer.isAudioPreviewing();
    }

    @Override
    @Deprecated
    public void setEnableEarMirror(boolean enableEarMirror) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableEarMirror(enableEarMirror);
    }

    @Override
    public void setEnableAutoRestart(boolean enable, int restartTimes, int delay) {
        // The count is stored twice: autoRestartCount is the budget left, and initialRestartCount
        // is what it is refilled to. delay goes straight to Handler.postDelayed, so it is in
        // milliseconds. Example: (true, 3, 2000) allows three restarts, each two seconds after the
        // error.
        autoRestartEnabled = enable;
        autoRestartCount = restartTimes;
        initialRestartCount = restartTimes;
        restartDelay = delay;
    }

    @Override
    public boolean getEnableAutoRestart() {
        return autoRestartEnabled;
    }

    @Override
    public int getAutoRestartCount() {
        return autoRestartCount;
    }

    @Override
    public void setOnLogEventListener(final IStreamer.OnLogEventListener listener) {
        if (ksyStreamer != null) {
            this.logEventListener = listener;
            ksyLogEventListener = ksyLogEventListener == null ? new StatsLogReport.OnLogEventListener() {
                @Override
                public void onLogEvent(StringBuilder singleLogContent) {
                    if (logEventListener != null)
                        logEventListener.onLogEvent(singleLogContent);
                }
            } : ksyLogEventListener;
            ksyStreamer.setOnLogEventListener(ksyLogEventListener);
        }
    }

    @Override
    public void setEnableStreamStatModule(boolean enable) {
        if (ksyStreamer != null)
            ksyStreamer.setEnableStreamStatModule(enable);
    }

    @Override
    public void showWaterMarkLogo(String markFilePath, float marginLeft, float marginTop, float watermarkWidth, float watermarkHeight, float alpha) {
        if (ksyStreamer != null)
            ksyStreamer.showWaterMarkLogo(markFilePath, marginLeft, marginTop, watermarkWidth, watermarkHeight, alpha);
    }

    @Override
    public void showWaterMarkLogo(Bitmap watermarkBitmap, float marginLeft, float marginTop, float watermarkWidth, float watermarkHeight, float alpha) {
        if (ksyStreamer != null)
            ksyStreamer.showWaterMarkLogo(watermarkBitmap, marginLeft, marginTop, watermarkWidth, watermarkHeight, alpha);
    }

    @Override
    public void hideWaterMarkLogo() {
        if (ksyStreamer != null)
            ksyStreamer.hideWaterMarkLogo();
    }

    @Override
    public void showWaterMarkTime(float marginX, float marginY, float fontsize, int color, float alpha) {
        if (ksyStreamer != null)
            ksyStreamer.showWaterMarkTime(marginX, marginY, fontsize, color, alpha);
    }

    @Override
    public void hideWaterMarkTime() {
        if (ksyStreamer != null)
            ksyStreamer.hideWaterMarkTime();
    }

    @Override
    public void release() {
        // Pending server calls are cancelled before the push stops, so their callbacks cannot
        // start the stream again during teardown.
        LiveActivityManager.cancelAll();
        if (ksyStreamer != null) {
            ksyStreamer.stopStream();
            ksyStreamer.release();
        }
        if (handler != null) {
            // Removing the queued restart and then nulling the handler ensures that no restart
            // fires after release and that later errors cannot queue one.
            handler.removeCallbacks(restartRunnable);
            handler = null;
        }
        if (socketClient != null)
            socketClient.disconnect();
    }

    @Override
    public void requestScreenShot(final IStreamer.ScreenShotListener l) {
        if (ksyStreamer != null) {
            this.screenShotListener = l;
            ksyScreenShotListener = ksyScreenShotListener == null ? new GLRender.ScreenShotListener() {
                @Override
                public void onBitmapAvailable(Bitmap bitmap) {
                    if (screenShotListener != null)
                        screenShotListener.onBitmapAvailable(bitmap);
                }
            } : ksyScreenShotListener;
            ksyStreamer.requestScreenShot(ksyScreenShotListener);
        }
    }

    @Override
    public void requestScreenShot(float scale, final IStreamer.ScreenShotListener l) {
        if (ksyStreamer != null) {
            this.screenShotListener = l;
            ksyScreenShotListener = ksyScreenShotListener == null ? new GLRender.ScreenShotListener() {
                @Override
                public void onBitmapAvailable(Bitmap bitmap) {
                    if (screenShotListener != null)
                        screenShotListener.onBitmapAvailable(bitmap);
                }
            } : ksyScreenShotListener;
            ksyStreamer.requestScreenShot(scale, ksyScreenShotListener);
        }
    }

    /**
     * These touch settings only configure cameraTouchHelper; the capture given here is not passed
     * to ksyStreamer.
     */
    @Override
    public void setCameraCapture(CameraCapture cameraCapture) {
        cameraTouchHelper.setCameraCapture(cameraCapture);
    }

    @Override
    public void setCameraHintView(ICameraHintView cameraHintView) {
        cameraTouchHelper.setCameraHintView(cameraHintView);
    }

    @Override
    public void setEnableTouchFocus(boolean enable) {
        cameraTouchHelper.setEnableTouchFocus(enable);
    }

    @Override
    public void setEnableZoom(boolean enable) {
        cameraTouchHelper.setEnableZoom(enable);
    }

    @Override
    public CameraTouchHelper getCameraTouchHelper() {
        return cameraTouchHelper;
    }

    @Override
    public boolean isInLive() {
        return inLive;
    }

    @Override
    public void pause() {
        if (ksyStreamer != null)
            ksyStreamer.onPause();
        if (!TextUtils.isEmpty(activityId)) {
            sendActivityEvent(activityId, "back to background");
        }
        paused = true;
    }

    @Override
    public void resume() {
        if (ksyStreamer != null) {
            ksyStreamer.onResume();
        }
        if (!TextUtils.isEmpty(activityId)) {
            // 不需要重新连接socket
            requestStreamStart(activityId, false);
        }
        paused = false;
    }

    @Override
    public void setVolume(float left, float right) {
        if (ksyStreamer != null)
            ksyStreamer.getAudioPlayerCapture().getMediaPlayer().setVolume(left, right);
    }

    @Override
    public void setMute(boolean isMute) {
        if (ksyStreamer != null)
            ksyStreamer.getAudioPlayerCapture().setMute(isMute);
    }

    @Override
    public void setFilter(int type) {
        if (ksyStreamer != null)
            ksyStreamer.getImgTexFilterMgt().setFilter(ksyStreamer.getGLRender(), type);
    }

    @Override
    public void addFilter(ImgFilterBase imgFilter) {
        if (pendingFilters == null)
            pendingFilters = new LinkedList<>();
        pendingFilters.add(imgFilter);
    }

    @Override
    public void setFilters() {
        if (ksyStreamer != null)
            ksyStreamer.getImgTexFilterMgt().setFilter(pendingFilters);
        if (pendingFilters != null)
            pendingFilters.clear();
    }

    @Override
    public void setToneCurveFilterStream(InputStream is) {
        if (ksyStreamer != null && is != null) {
            ImgBeautyToneCurveFilter filter = new ImgBeautyToneCurveFilter(ksyStreamer.getGLRender());
            filter.setFromCurveFileInputStream(is);
            ksyStreamer.getImgTexFilterMgt().setFilter(filter);
        }
    }

    @Override
    public void setSpecialEffectsFilter(int effectsType) {
        if (ksyStreamer != null) {
            // Each call builds a new effects filter and sets it as the only filter in the chain.
            ImgBeautySpecialEffectsFilter specialEffectsFilter = new ImgBeautySpecialEffectsFilter(ksyStreamer.getGLRender(), context, effectsType);
            ksyStreamer.getImgTexFilterMgt().setFilter(specialEffectsFilter);
        }
    }

    @Override
    public void startImageCapture(String bmpPath) {
        if (ksyStreamer != null)
            ksyStreamer.startImageCapture(bmpPath);
    }

    @Override
    public void startImageCapture(Bitmap bmp) {
        if (ksyStreamer != null)
            ksyStreamer.startImageCapture(bmp);
    }

    @Override
    public void startImageCapture(Bitmap bmp, boolean isVertical) {
        if (ksyStreamer != null)
            ksyStreamer.startImageCapture(bmp, isVertical);
    }

    @Override
    public void stopImageCapture() {
        if (ksyStreamer != null)
            ksyStreamer.stopImageCapture();
    }

    @Override
    public List<CNNewImgFilterBase> getFilter() {
        // Each call returns a new list of new wrappers around the filters KSY holds at that
        // moment, so changes to the list do not alter the pipeline. The filter manager is queried
        // twice per element.
        filterList = new ArrayList<>();
        for (int i = 0; i < ksyStreamer.getImgTexFilterMgt().getFilter().size(); i++) {
            rawFilter = ksyStreamer.getImgTexFilterMgt().getFilter().get(i);
            filter = new CNNewImgFilterBase(rawFilter);
            filterList.add(filter);
        }
        return filterList;
    }

    @Override
    public void setFilterOnErrorListener(final ICNImgFilterBase.OnErrorListener listener) {
        if (ksyStreamer != null) {
            this.filterErrorListener = listener;
            // The adapter drops the filter that failed and passes only the error code on.
            ksyFilterErrorListener = ksyFilterErrorListener == null ? new ImgFilterBase.OnErrorListener() {
                @Override
                public void onError(ImgTexFilterBase imgTexFilter, int error) {
                    if (filterErrorListener != null)
                        filterErrorListener.onError(error);
                }
            } : ksyFilterErrorListener;
            ksyStreamer.getImgTexFilterMgt().setOnErrorListener(ksyFilterErrorListener);
        }
    }

    @Override
    public boolean startStream(ActivityConfig config) {
        // The config and its activity id are stored even when config is null, which leaves the
        // call returning false. The restart budget is set to 0, so with auto-restart on, the first
        // matching error reports -90002 and refills the budget instead of restarting, unless a
        // type-0 info arrived first.
        activityConfig = config;
        activityId = config == null ? null : config.getActivityID();
        autoRestartCount = 0;
        // The result is the inLive value read just after the request is issued; the callback that
        // sets inLive can come later, so false does not mean the start failed.
        return config != null && startWithConfig(config);
    }

    /**
     * With an activity, stopping goes through the server and also clears activityConfig, so
     * restartRunnable does nothing afterward. Without an activity, it only stops the local stream;
     * a null ksyStreamer counts as stopped. Either way it clears hasError, so the next start
     * creates its activity again.
     */
    @Override
    public boolean stopStream() {
        boolean stopped = false;
        hasError = false;
        if (!TextUtils.isEmpty(activityId)) {
            // The returned value reflects only the local KSY stop; the server's reply arrives
            // later through sendActivityEvent's listener.
            stopped = stopActivityWithReason(activityId, "");
            activityId = null;
            if (activityConfig != null)
                activityConfig = null; // reset
        } else if (ksyStreamer == null || ksyStreamer.stopStream()) {
            stopped = true;
        }
        return stopped;
    }

    @Override
    public void pauseStream() {
        if (!TextUtils.isEmpty(activityId)) {
            sendActivityEvent(activityId, "back to background");
        }
        if (ksyStreamer != null)
            ksyStreamer.stopStream();
        paused = true;
    }

    @Override
    public void resumeStream() {
        // The current restartSuppressed is passed on, so resuming keeps whichever restart mode the
        // last start set. Without an activity, the push restarts locally without a server start.
        if (!TextUtils.isEmpty(activityId))
            requestStreamStart(activityId, restartSuppressed);
        else
            ksyStreamer.startStream();
        paused = false;
    }

    private boolean startWithConfig(final ActivityConfig config) {
        boolean isStart = false;
        // A second call while a creation is in flight returns false at once.
        if (!starting && config != null) {
            starting = true;//请求开始推流标识
            if (!hasError)
                createLiveActivity(config);
            else {
                // After an error the activity already exists on the server, so it is restarted as
                // a caller-driven start. starting is cleared at once here because no creation
                // callback will clear it.
                if (config != null) {
                    beginStream(config.getActivityID(), true);
                }
                starting = false;
            }
            isStart = inLive;
        }
        return isStart;
    }

    private void createLiveActivity(final ActivityConfig config) {
        // For a positive code, the result text is used as the push URL; the socket client is
        // created before the start, so startHeartbeat finds it. A negative code goes to the error
        // listener, and zero only ends the starting state.
        LiveActivityManager.createActivity(config, new LiveActivityManager.StreamErrorListener() {
            @Override
            public void onError2(int code, String result) {
                if (ksyStreamer != null) {
                    if (code > 0) {
                        connectSocket();
                        Log.i("Streamer", "创建直播活动完成");
                        if (infoListener != null) infoListener.onInfo(code, 0, 0);
                        Log.e("Stream", result);
                        ksyStreamer.setUrl(result);
                        if (config != null) {
                            beginStream(config.getActivityID(), true);
                        }
                    } else if (code < 0) {
                        Log.e("Streamer", result);
                        if (errorListener != null) errorListener.onError(code, 0, 0);
                    }
                    starting = false;
                }
            }
        });
    }

    @Override
    public void startActivity(String activityId, String url) {
        this.activityId = activityId;
        if (url != null) {
            setUrl(url);
            connectSocket();
            beginStream(activityId, true);
            starting = false;
        }
    }

    private void beginStream(String activityId, boolean show) {
        // restartSuppressed is set before the connecting check, so even an ignored call changes
        // the restart mode for the start already in flight.
        restartSuppressed = show;
        if (!connecting) {
            if (stopping)
                reportError(activityId, "初始化失败 正在停止推流", null);
            connecting = true;//连接中ing
            // connecting stays true until requestStreamStart's callback, so duplicate starts in
            // between are dropped.
            requestStreamStart(activityId, show);
        }
    }

    private boolean stopActivityWithReason(String activityId, String reason) {
        boolean stopped = false;
        // inLive is cleared before the socket disconnects, so a disconnect callback finds it false
        // and handleSocketDisconnect does not run a second stop.
        inLive = false;
        // reset
        sendActivityEvent(activityId, reason);
        if (socketClient != null) {
            socketClient.disconnect();
        }
        if (ksyStreamer != null && ksyStreamer.stopStream())
            stopped = true;
        return stopped;
    }

    /**
     * Asks the server to start the activity and, on a positive code, starts pushing. Any pending
     * restartRunnable is removed first, so a manual start or resume cancels a scheduled
     * auto-restart. Callback outcomes: a negative code sets hasError, which makes later
     * startWithConfig calls skip activity creation until stopStream; a positive code starts the
     * stream only if it is not already recording; zero only reports info. connecting is cleared
     * in every branch, but only when ksyStreamer is non-null.
     */
    private void requestStreamStart(final String activityId, final boolean show) {
        restartSuppressed = show;
        // Removing queued restarts here means the start now in progress replaces any restart that
        // was still waiting.
        if (handler != null)
            handler.removeCallbacks(restartRunnable);
        LiveActivityManager.startActivity(activityId, new LiveActivityManager.StreamErrorListener() {
            @Override
            public void onError2(int code, String msg) {
                if (ksyStreamer != null) {
                    if (code < 0) {
                        Log.e("Streamer", msg);
                        hasError = true;
                        if (errorListener != null) {
                            errorListener.onError(code, 0, 0);
                            // A failed server start schedules a restart only for non-caller
                            // starts, and only when an error listener is set, because the call
                            // sits inside that check.
                            if (!show)
                                scheduleAutoRestart(code);
                        }
                    } else if (code > 0) {
                        // 开始录制
                        if (!ksyStreamer.isRecording()) {
                            if (ksyStreamer.startStream()) {
                                inLive = true;
                                Log.i("Streamer", "直播录制开始");
                                startHeartbeat(activityId);
                                if (infoListener != null) infoListener.onInfo(code, 0, 0);
                            } else {
                                Log.e("Streamer", "直播录制失败");
                                reportError(activityId, "直播录制失败", null);
                                hasError = true;
                                // The -40007 code goes only to the listener; this path never calls
                                // scheduleAutoRestart, so no restart follows.
                                if (errorListener != null) errorListener.onError(-40007, 0, 0);
                            }
                        }
                    } else {
                        Log.i("Streamer", "直播录制开始");
                        if (infoListener != null) infoListener.onInfo(code, 0, 0);
                    }
                    connecting = false;
                }
            }
        });
    }


    private void sendActivityEvent(String activityId, String event) {
        // The same server stop call carries both real stops and the background notice; only the
        // event text differs.
        LiveActivityManager.stopActivity(activityId, event, new LiveActivityManager.StreamErrorListener() {
            @Override
            public void onError2(int code, String msg) {
                if (code > 0) {
                    if (infoListener != null) {
                        // duration is stored only while an info listener exists, so without one
                        // the reply text is discarded.
                        duration = msg;
                        infoListener.onInfo(code, 0, 0);
                    }
                } else if (code < 0) {
                    if (errorListener != null) {
                        errorListener.onError(code, 0, 0);
                    }
                }
            }
        });
    }

    @Override
    public String getDuration() {
        return duration;
    }

    private void markStopping() {
        this.stopping = true;
        // new Handler() binds to the Looper of the thread that calls markStopping. After 2000 ms
        // stopOnError stops the activity if an id is still set, and release does not cancel this
        // callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopOnError();
            }
        }, 2000);
    }

    private void connectSocket() {// 创建socket连接
        // This only creates and wires the client; the connection opens later in startHeartbeat
        // after the host lookup. An earlier client is replaced without being disconnected here.
        socketClient = new SocketClient();
        socketClient.registerSocketClientDelegate(new SocketClientDelegate.SimpleSocketClientDelegate() {
            @Override
            public void onConnected(SocketClient client) {
                Log.i("StreamSocket", "onConnected");
            }

            @Override
            public void onDisconnected(SocketClient client) {
                Log.i("StreamSocket", "onDisconnected");
                handleSocketDisconnect();
            }
        });
    }

    private void handleSocketDisconnect() {
        // inLive is cleared at once, so further disconnect callbacks in the same session skip this
        // block. A disconnect after a network error, when hasError is true, is ignored because
        // that path already stopped the activity.
        if (inLive && !hasError) { // 防止重复切重复调用
            inLive = false;
            markStopping();
            // The server reply is forwarded as an error for negative codes and as info for
            // positive ones; zero is dropped.
            LiveActivityManager.reportSocketError(new LiveActivityManager.StreamErrorListener() {
                @Override
                public void onError2(int code, String msg) {
                    if (code < 0) {
                        if (errorListener != null)
                            errorListener.onError(code, 0, 0);
                    } else if (code > 0) {
                        if (infoListener != null)
                            infoListener.onInfo(code, 0, 0);
                    }
                }
            });
        }
    }

    private void startHeartbeat(final String activityId) {
        // 开启心跳协议
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String remoteIP = InetAddress.getByName(Config.debug ? "test.heartbeat.example" : "heartbeat.example").getHostAddress();
                    if (!TextUtils.isEmpty(remoteIP)) {
                        socketClient.getAddress().setRemoteIP(remoteIP);
                        socketClient.getAddress().setRemotePort(65432);
                        socketClient.getAddress().setConnectionTimeout(30 * 1000);
                        socketClient.getHeartBeatHelper().setHeartBeatInterval(10 * 1000L);
                        // The payload is the app id and activity id, each followed by '#'; for
                        // example app A and activity 42 give "A#42#".
                        socketClient.getHeartBeatHelper().setSendString(Config.getAppId() + "#" + activityId + "#");
                        socketClient.connect();
                    }
                } catch (UnknownHostException e) {
                    Log.e("Socket", "connect error", e);
                    // A failed lookup is reported to the server; the stream keeps running without
                    // a heartbeat.
                    reportError(activityId, "心跳开启失败", e);
                }
            }
        }).start();
    }

    /**
     * These KSYStreamer network error codes mark the session as failed and stop the server
     * activity. hasError then makes startWithConfig go straight to beginStream instead of creating
     * a new activity, until stopStream clears it.
     */
    private void handleNetworkError(int errorType) {
        // 推流器返回的网络类错误码
        if (
                errorType == -1009
                        || errorType == -1006
                        || errorType == -1010
                        || errorType == -1007
                        || errorType == -2004
                        || errorType == -1004
                        || errorType == -1003
                        || errorType == -1008
                        || errorType == -1011) {

            hasError = true;
            // stopOnError works only while activityId is set, so a purely local push started with
            // startStream() just gets hasError set.
            stopOnError();
        }
    }

    private void scheduleAutoRestart(int code) {
        // Codes outside this list never restart. The network codes here also go through
        // handleNetworkError first when they come from KSY, so the activity has already been
        // stopped on the server before the restart asks to start it again.
        switch (code) {
            case -90001:
            case -40003:
            case -40002:
            case -40001:
            case -2004:
            case -1011:
            case -1010:
            case -1009:
            case -1008:
            case -1007:
            case -1006:
            case -1004:
            case -1003:
                if (autoRestartEnabled && handler != null) {
                    if (autoRestartCount > 0) {
                        // The push stops now and restartRunnable spends one unit of the budget
                        // when it fires. Example with budget 2 and delay 3000: the first error
                        // restarts after 3 s (1 left), the second restarts again (0 left), and the
                        // third reports -90002 and refills the budget to 2.
                        ksyStreamer.stopStream();
                        handler.postDelayed(restartRunnable, restartDelay);
                    } else {
                        if (errorListener != null) {
                            errorListener.onError(-90002, 0, 0);
                        }
                        // 重连停止
                        if (handler != null) {
                            handler.removeCallbacks(restartRunnable);
                        }
                        // Refilling after -90002 means a later error starts a new round of
                        // restarts instead of failing at once.
                        autoRestartCount = initialRestartCount;
                    }
                }
                break;
        }
    }

    private void stopOnError() {
        // Unlike stopStream, this keeps activityId and activityConfig, so restartRunnable and
        // resume can still start the same activity again.
        if (!TextUtils.isEmpty(activityId)) {
            stopActivityWithReason(activityId, "error");
        }
    }

    private void reportError(String sourceId, String desc, Exception e) {
        // e may be null, as the calls without an exception pass.
        LiveActivityManager.reportError(sourceId, desc, e);
    }
}
