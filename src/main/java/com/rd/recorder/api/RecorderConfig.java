/*
 * Serializable settings holder for recording: audio encoding parameters, camera video parameters,
 * and int and boolean switches for beautify, preview, focus, mirroring and surface z-order. Both
 * constructors go through setDefault, which creates fresh nested audio and camera objects and
 * resets most fields. Most setters return this so calls can be chained; setBufferTime returns
 * nothing and ignores non-positive values. copyFrom takes another config's values and rebuilds the
 * nested objects only when they differ from the current ones.
 */
package com.rd.recorder.api;

import com.rd.recorder.AudioConfig;
import com.rd.recorder.CameraParameters;

import java.io.Serializable;

public class RecorderConfig implements Serializable {
    private boolean enableHW;
    private AudioConfig audioConfig;
    private CameraParameters cameraParameters;
    private boolean beautify = true;

    private boolean lowBeautify = false;
    private boolean lowPreview = false;
    private boolean recordingHint = false;
    private boolean frontMirror = false;
    /**
     * The field starts at 3000, and setBufferTime only ever replaces it with a positive value.
     */
    private int bufferTime = 3000;
    private String rtspUrl;
    private boolean frontCamera = true;
    private int beautifyLevel=3;
    private boolean autoFocus = false;

    private boolean autoFocusRecording = false;

    private boolean zOrderOnTop=true;
    private boolean zOrderMediaOverlay=true;

    public RecorderConfig() {
        this(false);
    }

    /**
     * with4K is passed straight to CameraParameters.setDefault; the audio defaults do not depend
     * on it.
     */
    public RecorderConfig(boolean with4K) {
        this.setDefault(with4K);
    }

    /**
     * Does nothing when audioConfig is null; after construction it is non-null because setDefault
     * always creates one.
     */
    public RecorderConfig setAudioEncodingParameters(int numChannels, int inSamplerate, int bitrate) {
        if (null != audioConfig) {
            audioConfig.setNumChannels(numChannels);
            audioConfig.setInSamplerate(inSamplerate);
            audioConfig.setBitrate(bitrate);
        }
        return this;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public RecorderConfig setZOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    public boolean getZOrderMediaOverlay() {
        return zOrderMediaOverlay;
    }

    public RecorderConfig setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        this.zOrderMediaOverlay = zOrderMediaOverlay;
        return this;
    }

    public RecorderConfig setEnableAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public RecorderConfig setEnableAutoFocusRecording(boolean autoFocus) {
        this.autoFocusRecording = autoFocus;
        return this;
    }

    public boolean isEnableAutoFocus() {
        return autoFocus;
    }

    public boolean isEnableAutoFocusRecording() {
        return autoFocusRecording;
    }

    /**
     * Writes into cameraParameters without a null check, so this relies on setDefault or
     * setCameraParameters having supplied a non-null object.
     */
    public RecorderConfig setVideoSize(int width, int height) {
        cameraParameters.setVideoSize(width, height);
        return this;
    }

    public RecorderConfig setVideoFrameRate(int frameRate) {
        cameraParameters.setFrameRate(frameRate);
        return this;
    }

    public RecorderConfig setVideoBitrate(int bitrate) {
        cameraParameters.setBitrate(bitrate);
        return this;
    }

    public int getBeautifyLevel() {
        return beautifyLevel;
    }



    public RecorderConfig setBeauitifyLevel(int beautifyLevel) {
        this.beautifyLevel = beautifyLevel;
        return this;
    }

    public boolean isEnableRecordingHint() {
        return recordingHint;
    }

    public RecorderConfig setEnableRecordingHint(boolean recordingHint) {
        this.recordingHint = recordingHint;
        return this;
    }

    public boolean isEnableLowPreview() {
        return lowPreview;
    }
    public RecorderConfig setEnableLowPreview(boolean lowPreview) {
        this.lowPreview = lowPreview;
        return this;
    }

    public boolean isEnableFront() {
        return frontCamera;
    }

    public RecorderConfig setEnableFront(boolean front) {
        this.frontCamera = front;
        return this;
    }

    public boolean isEnableLowBeautify() {
        return lowBeautify;
    }

    public RecorderConfig setEnableLowBeautify(boolean lowBeautify) {
        this.lowBeautify = lowBeautify;
        return this;
    }

    public boolean isEnableFrontMirror() {
        return frontMirror;
    }

    public RecorderConfig setEnableFrontMirror(boolean frontMirror) {
        this.frontMirror = frontMirror;
        return this;
    }

    /**
     * Replaces audioConfig and cameraParameters with new objects, so references obtained earlier
     * through the protected getters keep their old values. frontMirror and rtspUrl are not touched
     * and keep their current values.
     */
    public RecorderConfig setDefault(boolean with4K) {
        this.audioConfig = new AudioConfig();
        this.audioConfig.setDefaultAACConfiguration();
        // These calls override part of the AAC defaults: 44100 sample rate, 16 bits per sample,
        // 65536 bitrate, one channel.
        this.audioConfig.setInSamplerate(44100);
        this.audioConfig.setBitPerSample(16);
        this.audioConfig.setBitrate(65536);
        this.audioConfig.setNumChannels(1);
        this.bufferTime = 3000;
        this.frontCamera = true;
        this.beautifyLevel=3;
        this.cameraParameters = new CameraParameters();
        this.cameraParameters.setDefault(with4K);
        this.enableHW = false;
        this.beautify = true;
        this.lowBeautify = false;
        this.frontCamera = true;
        this.lowPreview=false;
        this.recordingHint=false;
        this.autoFocus=false;
        this.autoFocusRecording=false;
        this.zOrderOnTop=true;
        this.zOrderMediaOverlay=true;
        return this;
    }

    /**
     * Returns the live object, so changes made through it change this config directly.
     */
    protected AudioConfig getAudioConfig() {
        return audioConfig;
    }

    protected CameraParameters getVideoConfig() {
        return cameraParameters;
    }

    protected RecorderConfig setCameraParameters(
            CameraParameters cameraParameters) {
        this.cameraParameters = cameraParameters;
        return this;
    }

    public boolean isEnableHW() {
        return enableHW;
    }

    public RecorderConfig setEnableHW(boolean enableHW) {
        this.enableHW = enableHW;
        return this;
    }

    public int getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(int bufferTime) {
        // Non-positive values are dropped silently, e.g. setBufferTime(0) or setBufferTime(-5)
        // leaves the current value, 3000 by default.
        if (bufferTime > 0) {
            this.bufferTime = bufferTime;
        }
    }

    public String getSourceRTSPUrl() {
        // Returns an empty string instead of null, so callers can use string methods on the result
        // without a null check.
        return null == rtspUrl ? "" : rtspUrl;
    }

    public boolean isEnableBeautify() {
        return beautify;
    }

    public RecorderConfig setEnableBeautify(boolean beautify) {
        this.beautify = beautify;
        return this;
    }

    public int getKeyFrameTime() {
        // Reads from cameraParameters, so it has the same non-null requirement as the video
        // setters.
        return this.cameraParameters.getKeyFrameTime();
    }

    public RecorderConfig setKeyFrameTime(int keyFrameTime) {
        this.cameraParameters.setKeyFrameTime(keyFrameTime);
        return this;
    }

    protected void copyFrom(RecorderConfig config) {
        if (null != config.audioConfig
                && !config.audioConfig.equals(this.audioConfig)) {
            this.audioConfig = new AudioConfig(
                    config.audioConfig.getConfiguration());
        }
        if (null != config.cameraParameters
                && !config.cameraParameters.isSameAs(this.cameraParameters)) {
            this.cameraParameters = new CameraParameters(
                    config.cameraParameters.getParameters());
        }
        this.enableHW = config.isEnableHW();
        // Goes through the setter, so a non-positive source value would leave this buffer time
        // unchanged.
        setBufferTime(config.bufferTime);
        setEnableBeautify(config.isEnableBeautify());
        setEnableLowBeautify(config.isEnableLowBeautify());
        setEnableFront(config.isEnableFront());
        setEnableFrontMirror(config.frontMirror);
        setEnableLowPreview(config.lowPreview);
        setEnableLowBeautify(config.lowBeautify);
        setEnableRecordingHint(config.recordingHint);
        setBeauitifyLevel(config.beautifyLevel);
        setEnableAutoFocus(config.autoFocus);
        setEnableAutoFocusRecording(config.autoFocusRecording);
        setZOrderOnTop(config.zOrderOnTop);
        setZOrderMediaOverlay(config.zOrderMediaOverlay);

    }
}
