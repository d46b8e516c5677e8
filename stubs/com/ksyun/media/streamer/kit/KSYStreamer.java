// Stand-in for Kingsoft's streamer com.ksyun.media.streamer.kit.KSYStreamer: a plain stand-in that keeps the URL
// and every setting, tracks the preview, streaming and file-recording state, and reports through the listeners
// as the engine does (info 1000 when the camera preview starts, info 0 when streaming starts), on the main
// thread. Nothing is captured, encoded or sent; the statistics run on its own clock while streaming.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

import com.ksyun.media.streamer.capture.AudioCapture;
import com.ksyun.media.streamer.capture.AudioPlayerCapture;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.encoder.AudioEncoderMgt;
import com.ksyun.media.streamer.encoder.VideoEncoderMgt;
import com.ksyun.media.streamer.filter.audio.AudioFilterMgt;
import com.ksyun.media.streamer.filter.audio.AudioMixer;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.ksyun.media.streamer.publisher.RtmpPublisher;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;
    private static final int[] RESOLUTION_SHORT_SIDE = {360, 480, 540, 720, 1080};

    public interface OnInfoListener { void onInfo(int what, int msg1, int msg2); }

    public interface OnErrorListener { void onError(int what, int msg1, int msg2); }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final CameraCapture cameraCapture = new CameraCapture();
    private final AudioCapture audioCapture = new AudioCapture();
    private final AudioPlayerCapture audioPlayerCapture;
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final AudioFilterMgt audioFilterMgt = new AudioFilterMgt(), bgmAudioFilterMgt = new AudioFilterMgt();
    private final ImgTexMixer imgTexMixer = new ImgTexMixer(), imgTexPreviewMixer = new ImgTexMixer();
    private final AudioMixer audioMixer = new AudioMixer();
    private final VideoEncoderMgt videoEncoderMgt = new VideoEncoderMgt();
    private final AudioEncoderMgt audioEncoderMgt = new AudioEncoderMgt();
    private final RtmpPublisher rtmpPublisher = new RtmpPublisher();
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private StatsLogReport.OnLogEventListener logListener;
    private String url = "", imageCapture;
    private int rotateDegrees, previewWidth, previewHeight, targetWidth, targetHeight, videoEncodeMethod, audioEncodeMethod;
    private int initVideoBitrate = 800000, minVideoBitrate = 200000, maxVideoBitrate = 800000, videoCodecId = 1, videoEncodeScene, videoEncodeProfile;
    private int audioSampleRate = 44100, audioChannels = 1, audioBitrate = 48000, audioEncodeProfile = 1, cameraFacing, audioNSLevel, bwEstStrategy;
    private float previewFps = 15, targetFps = 15, iFrameInterval = 3, voiceVolume = 1;
    private boolean debugLog, audioNS, audioLowDelay, cameraMirror, frontCameraMirror, previewing, streaming, fileRecording, audioOnly;
    private boolean dummyAudio, repeatLastFrame, headsetPlugged, audioMix, imgBufBeauty, muteAudio, audioPreview, earMirror, statModule;
    private boolean waterMarkLogo, waterMarkTime, paused;
    private long streamStartedAt;

    public KSYStreamer(Context context) { audioPlayerCapture = new AudioPlayerCapture(context); }

    public void enableDebugLog(boolean enable) { debugLog = enable; }

    public GLRender getGLRender() { return glRender; }

    public CameraCapture getCameraCapture() { return cameraCapture; }

    public AudioCapture getAudioCapture() { return audioCapture; }

    public AudioPlayerCapture getAudioPlayerCapture() { return audioPlayerCapture; }

    public ImgTexFilterMgt getImgTexFilterMgt() { return imgTexFilterMgt; }

    public AudioFilterMgt getAudioFilterMgt() { return audioFilterMgt; }

    public AudioFilterMgt getBGMAudioFilterMgt() { return bgmAudioFilterMgt; }

    public ImgTexMixer getImgTexMixer() { return imgTexMixer; }

    public ImgTexMixer getImgTexPreviewMixer() { return imgTexPreviewMixer; }

    public AudioMixer getAudioMixer() { return audioMixer; }

    public VideoEncoderMgt getVideoEncoderMgt() { return videoEncoderMgt; }

    public AudioEncoderMgt getAudioEncoderMgt() { return audioEncoderMgt; }

    public RtmpPublisher getRtmpPublisher() { return rtmpPublisher; }

    /**
     * Empty body, so the view never shows anything; the library attaches it and renders the camera
     * preview into it.
     */
    public void setDisplayPreview(GLSurfaceView view) { }

    public void setDisplayPreview(TextureView view) { }

    public void setOffscreenPreview(int width, int height) { setPreviewResolution(width, height); }

    public void setUrl(String url) { this.url = url == null ? "" : url; }

    public String getUrl() { return url; }

    public void setRotateDegrees(int degrees) { rotateDegrees = degrees; }

    public int getRotateDegrees() { return rotateDegrees; }

    private static int[] size(int resolution) {
        int s = RESOLUTION_SHORT_SIDE[Math.max(0, Math.min(resolution, RESOLUTION_SHORT_SIDE.length - 1))];
        return new int[]{s * 16 / 9, s};
    }

    public void setPreviewResolution(int resolution) { int[] s = size(resolution); setPreviewResolution(s[0], s[1]); }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Ignored here; the library uses the capture resolution to choose the camera's frame size.
     */
    public void setCameraCaptureResolution(int resolution) { }

    public void setCameraCaptureResolution(int width, int height) { }

    public int getPreviewWidth() { return rotateDegrees % 180 == 0 ? previewWidth : previewHeight; }

    public int getPreviewHeight() { return rotateDegrees % 180 == 0 ? previewHeight : previewWidth; }

    public void setPreviewFps(float fps) { previewFps = fps; }

    public float getPreviewFps() { return previewFps; }

    public void setEncodeMethod(int method) { videoEncodeMethod = audioEncodeMethod = method; }

    public void setVideoEncodeMethod(int method) { videoEncodeMethod = method; }

    public int getVideoEncodeMethod() { return videoEncodeMethod; }

    public void setAudioEncodeMethod(int method) { audioEncodeMethod = method; }

    public int getAudioEncodeMethod() { return audioEncodeMethod; }

    public void setEnableAudioNS(boolean enable) { audioNS = enable; }

    public void setAudioNSLevel(int level) { audioNSLevel = level; }

    public void setBwEstStrategy(int strategy) { bwEstStrategy = strategy; }

    public void setTargetResolution(int resolution) { int[] s = size(resolution); setTargetResolution(s[0], s[1]); }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public int getTargetWidth() { return rotateDegrees % 180 == 0 ? targetWidth : targetHeight; }

    public int getTargetHeight() { return rotateDegrees % 180 == 0 ? targetHeight : targetWidth; }

    public void setTargetFps(float fps) { targetFps = fps; }

    public float getTargetFps() { return targetFps; }

    public void setIFrameInterval(float interval) { iFrameInterval = interval; }

    public float getIFrameInterval() { return iFrameInterval; }

    public void setVideoBitrate(int bitrate) { setVideoBitrate(bitrate, bitrate, bitrate); }

    public void setVideoBitrate(int init, int min, int max) {
        initVideoBitrate = init;
        minVideoBitrate = min;
        maxVideoBitrate = max;
    }

    public void setVideoKBitrate(int kbitrate) { setVideoBitrate(kbitrate * 1000); }

    public void setVideoKBitrate(int init, int min, int max) { setVideoBitrate(init * 1000, min * 1000, max * 1000); }

    public int getInitVideoBitrate() { return initVideoBitrate; }

    public int getMinVideoBitrate() { return minVideoBitrate; }

    public int getMaxVideoBitrate() { return maxVideoBitrate; }

    public boolean isAutoAdjustVideoBitrate() { return minVideoBitrate != maxVideoBitrate; }

    public void setVideoCodecId(int codecId) { videoCodecId = codecId; }

    public int getVideoCodecId() { return videoCodecId; }

    public void setVideoEncodeScene(int scene) { videoEncodeScene = scene; }

    public int getVideoEncodeScene() { return videoEncodeScene; }

    public void setVideoEncodeProfile(int profile) { videoEncodeProfile = profile; }

    public int getVideoEncodeProfile() { return videoEncodeProfile; }

    public void setAudioSampleRate(int rate) { audioSampleRate = rate; }

    public int getAudioSampleRate() { return audioSampleRate; }

    public void setAudioChannels(int channels) { audioChannels = channels; }

    public int getAudioChannels() { return audioChannels; }

    public void setAudioBitrate(int bitrate) { audioBitrate = bitrate; }

    public void setAudioKBitrate(int kbitrate) { audioBitrate = kbitrate * 1000; }

    public int getAudioBitrate() { return audioBitrate; }

    public void setAudioEncodeProfile(int profile) { audioEncodeProfile = profile; }

    public int getAudioEncodeProfile() { return audioEncodeProfile; }

    public void setEnableAudioLowDelay(boolean enable) { audioLowDelay = enable; }

    public boolean getEnableAudioLowDelay() { return audioLowDelay; }

    public void setEnableCameraMirror(boolean enable) { cameraMirror = enable; }

    public void setFrontCameraMirror(boolean mirror) { frontCameraMirror = mirror; }

    public boolean isFrontCameraMirrorEnabled() { return frontCameraMirror; }

    public void setCameraFacing(int facing) { cameraFacing = facing; }

    public int getCameraFacing() { return cameraFacing; }

    public void switchCamera() { cameraFacing = cameraFacing == 1 ? 0 : 1; }

    public boolean isFrontCamera() { return cameraFacing == 1; }

    /**
     * Always false here; the library asks the open camera whether it has a flash.
     */
    public boolean isTorchSupported() { return false; }

    /**
     * Always false and the argument is ignored; the library switches the camera flash on or off
     * when it is supported.
     */
    public boolean toggleTorch(boolean open) { return false; }

    public void startCameraPreview() { startCameraPreview(0); }

    public void startCameraPreview(int delay) {
        previewing = true;
        handler.postDelayed(new Runnable() {
            public void run() { if (previewing && infoListener != null) infoListener.onInfo(KSY_STREAMER_CAMERA_INIT_DONE, 0, 0); }
        }, delay);
    }

    public void stopCameraPreview() { previewing = false; }

    /** False without a URL or while already streaming. */
    public boolean startStream() {
        if (TextUtils.isEmpty(url) || streaming) return false;
        streaming = true;
        streamStartedAt = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            public void run() { if (streaming && infoListener != null) infoListener.onInfo(KSY_STREAMER_OPEN_STREAM_SUCCESS, 0, 0); }
        });
        return true;
    }

    /** False when not streaming. */
    public boolean stopStream() {
        if (!streaming) return false;
        streaming = false;
        return true;
    }

    public boolean isRecording() { return streaming; }

    public boolean startRecord(String path) {
        if (TextUtils.isEmpty(path) || fileRecording) return false;
        return fileRecording = true;
    }

    public void stopRecord() { fileRecording = false; }

    public boolean isFileRecording() { return fileRecording; }

    public void setAudioOnly(boolean audioOnly) { this.audioOnly = audioOnly; }

    public void setUseDummyAudioCapture(boolean use) { dummyAudio = use; }

    public void setEnableRepeatLastFrame(boolean enable) { repeatLastFrame = enable; }

    public boolean getEnableRepeatLastFrame() { return repeatLastFrame; }

    private long streamedMs() { return streaming ? SystemClock.elapsedRealtime() - streamStartedAt : 0; }

    public long getEncodedFrames() { return audioOnly ? 0 : (long) (streamedMs() * targetFps / 1000); }

    /**
     * Fixed at zero here; the library counts the frames it drops when the upload falls behind.
     */
    public int getDroppedFrameCount() { return 0; }

    /**
     * Fixed at zero here, as is the connect time below; the library measures both while it opens
     * the RTMP connection.
     */
    public int getDnsParseTime() { return 0; }

    public int getConnectTime() { return 0; }

    public float getCurrentBitrate() { return streaming ? (audioOnly ? 0 : initVideoBitrate) + audioBitrate : 0; }

    public int getCurrentUploadKBitrate() { return (int) (getCurrentBitrate() / 1000); }

    public int getUploadedKBytes() { return (int) (streamedMs() * ((audioOnly ? 0 : initVideoBitrate) + audioBitrate) / 8000 / 1000); }

    /**
     * Always empty here; the library gives the address of the server it connected to.
     */
    public String getRtmpHostIP() { return ""; }

    public void setOnInfoListener(OnInfoListener listener) { infoListener = listener; }

    public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }

    public void setOnLogEventListener(StatsLogReport.OnLogEventListener listener) { logListener = listener; }

    public void setEnableStreamStatModule(boolean enable) { statModule = enable; }

    public void startBgm(String path, boolean loop) { audioPlayerCapture.start(path, loop); }

    public void stopBgm() { audioPlayerCapture.stop(); }

    public void setHeadsetPlugged(boolean plugged) { headsetPlugged = plugged; }

    public void setEnableAudioMix(boolean enable) { audioMix = enable; }

    public boolean isAudioMixEnabled() { return audioMix; }

    public void setVoiceVolume(float volume) { voiceVolume = volume; }

    public float getVoiceVolume() { return voiceVolume; }

    public void setEnableImgBufBeauty(boolean enable) { imgBufBeauty = enable; }

    public void setMuteAudio(boolean mute) { muteAudio = mute; }

    public boolean isAudioMuted() { return muteAudio; }

    public void setEnableAudioPreview(boolean enable) { audioPreview = enable; }

    public boolean isAudioPreviewing() { return audioPreview; }

    public void setEnableEarMirror(boolean enable) { earMirror = enable; }

    /**
     * Only sets a flag; the library draws the logo on the video.
     */
    public void showWaterMarkLogo(String path, float x, float y, float w, float h, float alpha) { waterMarkLogo = true; }

    public void showWaterMarkLogo(Bitmap bitmap, float x, float y, float w, float h, float alpha) { waterMarkLogo = true; }

    public void hideWaterMarkLogo() { waterMarkLogo = false; }

    /**
     * Only sets a flag; the library draws the current time on the video.
     */
    public void showWaterMarkTime(float x, float y, float fontSize, int color, float alpha) { waterMarkTime = true; }

    public void hideWaterMarkTime() { waterMarkTime = false; }

    public void startImageCapture(String path) { imageCapture = path; }

    public void startImageCapture(Bitmap bitmap) { imageCapture = "bitmap"; }

    public void startImageCapture(Bitmap bitmap, boolean vertical) { imageCapture = "bitmap"; }

    public void stopImageCapture() { imageCapture = null; }

    public void requestScreenShot(GLRender.ScreenShotListener listener) { requestScreenShot(1f, listener); }

    /** Nothing is drawn: a blank picture of the scaled target size. */
    public void requestScreenShot(float scale, final GLRender.ScreenShotListener listener) {
        final int w = Math.max(1, (int) (getTargetWidth() * scale)), h = Math.max(1, (int) (getTargetHeight() * scale));
        handler.post(new Runnable() {
            public void run() { listener.onBitmapAvailable(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)); }
        });
    }

    /**
     * Only sets a flag; the library also pauses capture and rendering.
     */
    public void onPause() { paused = true; }

    public void onResume() { paused = false; }

    public void release() {
        stopStream();
        stopRecord();
        stopCameraPreview();
        audioPlayerCapture.getMediaPlayer().release();
        handler.removeCallbacksAndMessages(null);
    }
}
