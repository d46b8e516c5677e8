/*
 * Deprecated live-streaming configuration that keeps older fluent setters working on top of
 * RecorderConfig. Most setters forward to the parent or to its video config and return the object
 * typed as LiveConfig, so calls can be chained. Output width and height are kept in this class,
 * defaulting to 360x640, and are read only through package-private getters.
 */
package com.rd.recorder;

import com.rd.recorder.api.RecorderConfig;

/**
 * 已经废弃,请统一用RecorderConfig
 *
 * @see RecorderConfig
 */
@Deprecated
public class LiveConfig extends RecorderConfig {
    private int outWidth = 360;
    private int outHeight = 640;

    public LiveConfig() {
        super(true);
    }

    public LiveConfig enableFrontMirror(boolean camera) {
        // The cast holds only if the parent setter returns this same object; otherwise it throws
        // ClassCastException.
        return (LiveConfig) super.setEnableFrontMirror(camera);
    }
    /**
     * 是否使用前置摄像头
     *
     * @return
     */
    public boolean isFront() {
        return super.isEnableFront();
    }

    /**
     * 设置是否使用前置摄像头
     *
     * @param camera
     * @return
     */
    public LiveConfig setFront(boolean camera) {
        setEnableFront(camera);
        return this;
    }

    @Override
    public boolean isEnableBeautify() {
        return super.isEnableBeautify();
    }


    /**
     * 是否启用美颜
     * @param enableBeautify
     * @return
     */
    public LiveConfig enableBeautify(boolean enableBeautify) {
        super.setEnableBeautify(enableBeautify);
        return this;
    }
    /**
     * 获取帧率
     * @return
     */
    int getFrameRate() {
        // Frame rate is kept in the video config rather than in this class, so setFrame and this
        // getter go through the same object.
        return getVideoConfig().getFrameRate();
    }

    /**
     * 设置帧率
     * @param frameRate
     * @return
     */
    public LiveConfig setFrame(int frameRate) {
        getVideoConfig().setFrameRate(frameRate);
        return this;
    }


    int getOutWidth() {
        return this.outWidth;
    }

    public LiveConfig setOutSize(int outWidth,int outHeight){
        // Values are stored exactly as given, with no range check; a value of zero or less is kept
        // as it is.
        this.outHeight=outHeight;
        this.outWidth=outWidth;
        return this;
    }

    int getOutHeight() {
        return this.outHeight;
    }
    /**
     * 是否使用低端磨皮模式
     * @return
     */
    @Override
    public boolean isEnableLowBeautify() {
        return super.isEnableLowBeautify();
    }
    int getLiveBit() {
        return getVideoConfig().getBitrate();
    }
    public LiveConfig setLiveBit(int liveBit) {
        // Bit rate is written into the video config, and getLiveBit reads it back from there.
        getVideoConfig().setBitrate(liveBit);
        return this;
    }

    /**
     * 启用低端磨皮模式
     * @param enableLowBeautify
     * @return
     */
    @Override
    public LiveConfig setEnableLowBeautify(boolean enableLowBeautify) {
        super.setEnableLowBeautify(enableLowBeautify);
        return this;
    }

    @Override
    public LiveConfig setBeauitifyLevel(int level) {
        super.setBeauitifyLevel(level);
        return this;
    }
}
