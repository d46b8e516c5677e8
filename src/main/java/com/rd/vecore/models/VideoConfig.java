/*
 * Holds the output video and audio encoding settings. Most video values are forwarded to a
 * VideoEncodingConfig, and audio values go to an AacEncoderConfig that is created on first use.
 * The frame shape is kept either as an explicit width and height, or as an aspect ratio plus a
 * long edge. setVideoSize and setAspectRatio switch between these two forms by writing
 * aspectRatio, and getAspectRatio resolves whichever form is active. Setters return this so calls
 * can be chained.
 */
package com.rd.vecore.models;

import com.rd.xpk.editor.modal.AacEncoderConfig;
import com.rd.xpk.editor.modal.VideoEncodingConfig;

/**
 * 视频配置
 *
 */
public class VideoConfig {
    /**
     * A negative value means the ratio is derived from width and height, while zero or more is an
     * explicit ratio. The field starts at -1, but the constructor sets it to 0.
     */
    private float aspectRatio = -1.0f;
    private VideoEncodingConfig videoConfig;
    private AacEncoderConfig audioConfig;
    /**
     * Only stored and returned in this class; defaults to true.
     */
    private boolean calcSquareSize = true;

    public VideoConfig() {
        videoConfig = new VideoEncodingConfig();
        // Runs setAspectRatio(640, 0), so a new config has ratio 0, a width of at least 640 and a
        // height of 0.
        setAspectRatio(0f);
    }

    /**
     * 设置视频大小
     *
     * @param width
     * @param height
     * @return
     */
    public VideoConfig setVideoSize(int width, int height) {
        // Both sides are clamped to 176..3840 and the ratio is cleared only when both are
        // positive, e.g. (4000, 100) becomes 3840 x 176. Otherwise the values pass through
        // unclamped and aspectRatio is kept, which is how setAspectRatio stores its long edge.
        if (width > 0 && height > 0) {
            width = Math.min(3840, width);
            width = Math.max(176, width);
            height = Math.min(3840, height);
            height = Math.max(176, height);
            videoConfig.setVideoSize(width, height);
            aspectRatio = -1f;//清除比率信息
        } else {
            videoConfig.setVideoSize(width, height);
        }
        return this;

    }

    public int getVideoWidth() {
        return videoConfig.getVideoWidth();

    }

    public int getVideoHeight() {
        return videoConfig.getVideoHeight();
    }

    /**
     * Ignored for a negative ratio. Otherwise it stores the ratio and sets the width to the
     * largest of size and the current sides, with height 0. For example, after 1920 x 1080,
     * setAspectRatio(1f) gives width 1920 and height 0, so the long edge never shrinks here.
     */
    public VideoConfig setAspectRatio(int size, float aspectRatio) {
        if (aspectRatio >= 0) {
            this.aspectRatio = aspectRatio;

            int max = Math.max(size, Math.max(getVideoHeight(), getVideoWidth()));
            setVideoSize(max, 0);

        }
        return this;
    }

    public VideoConfig setAspectRatio(float aspectRatio) {
        return setAspectRatio(640, aspectRatio);
    }

    public float getAspectRatio() {
        // When a side is missing and no ratio is explicit, the ratio falls back to 0, so the
        // division below is never reached with a zero height. After setVideoSize(1280, 720) this
        // returns 1280/720, about 1.78.
        if (videoConfig.getVideoWidth() <= 0 || videoConfig.getVideoHeight() <= 0) {
            if (aspectRatio < 0) {
                aspectRatio = 0f;
            }
        }
        return aspectRatio >= 0 ? aspectRatio : videoConfig.getVideoWidth() * 1.0f / videoConfig.getVideoHeight();
    }

    /**
     * 设置视频帧率
     *
     * @param frameRate
     * @return
     */
    public VideoConfig setVideoFrameRate(int frameRate) {
        videoConfig.setVideoFrameRate(frameRate);
        return this;
    }

    public int getVideoFrameRate() {
        return videoConfig.getVideoFrameRate();
    }

    /**
     * 设置编码视频码率
     *
     * @param bitRate
     * @return
     */
    public VideoConfig setVideoEncodingBitRate(int bitRate) {
        videoConfig.setVideoEncodingBitRate(bitRate);
        return this;
    }

    public int getVideoEncodingBitRate() {
        return videoConfig.getVideoEncodingBitRate();
    }

    /**
     * 设置关键帧时长
     *
     * @param keyFrametime
     * @return
     */
    public VideoConfig setKeyFrameTime(int keyFrametime) {
        videoConfig.setKeyFrameTime(keyFrametime);
        return this;
    }

    public int getKeyFrameTime() {
        return videoConfig.getKeyFrameTime();
    }

    /**
     * 是否启用硬件解码
     *
     * @param enableHWDecoder
     * @return
     */
    public VideoConfig enableHWDecoder(boolean enableHWDecoder) {
        videoConfig.enableHWDecoder(enableHWDecoder);
        return this;
    }

    public boolean isEnableHWDecoder() {
        return videoConfig.HWDecoderEnabled();
    }

    /**
     * 是否启用硬件编码
     *
     * @param enableHWEncoder
     * @return
     */
    public VideoConfig enableHWEncoder(boolean enableHWEncoder) {
        videoConfig.enableHWEncoder(enableHWEncoder);
        return this;
    }

    public boolean isEnableHWEncoder() {
        return videoConfig.HWEncoderEnabled();
    }

    /**
     * 针对网络流优化
     *
     * @param optimizeForNet
     * @return
     */
    public VideoConfig setOptimizeForNet(boolean optimizeForNet) {
        videoConfig.setOptimizeForNet(optimizeForNet);
        return this;
    }

    public boolean isOptimizeForNet() {
        return videoConfig.isOptimizeForNet();
    }

    /**
     * 取得是否计算正方形宽数据。默认：true
     *
     * @return
     */
    public boolean isCalcSquareSize() {
        return calcSquareSize;
    }

    /**
     * 设置是否计算正方形宽数据。
     *
     * @param calcSquareSize
     * @return
     */
    public VideoConfig setCalcSquareSize(boolean calcSquareSize) {
        this.calcSquareSize = calcSquareSize;
        return this;
    }

    /**
     * 相关参数配置
     *
     * @param channelCount 设置声道数
     * @param sampleRate   设置采样频率
     * @param bps          设置比特率
     */
    public void setAudioEncodingParameters(int channelCount, int sampleRate, int bps) {
        // Creates the AAC config on the first call; until then the audio getters return 0 and
        // getAudioConfiguration returns null.
        if (audioConfig == null) {
            audioConfig = new AacEncoderConfig();
        }
        audioConfig.setBitrate(bps);
        audioConfig.setNumChannels(channelCount);
        audioConfig.setInSamplerate(sampleRate);
    }

    /**
     * 获取声道数
     *
     * @return
     */
    public int getAudioNumChannels() {
        return audioConfig != null ? audioConfig.getNumChannels() : 0;
    }


    public int getAudioSampleRate() {
        return audioConfig != null ? audioConfig.getInSamplerate() : 0;
    }

    public int getAudioBitrate() {
        return audioConfig != null ? audioConfig.getBitrate() : 0;
    }


    /**
     * videoConfig参数配置
     *
     * @return
     */
    public VideoEncodingConfig getVideoConfiguration() {
        // Returns the same object that the video setters write to, so changes made through it show
        // up in the getters above.
        if (videoConfig == null) {
            videoConfig = new VideoEncodingConfig();
        }
        return videoConfig;
    }

    /**
     * audioConfig参数配置
     *
     * @return
     */
    public AacEncoderConfig getAudioConfiguration() {
        return audioConfig;
    }

    @Override
    public String toString() {
        return super.toString() + "video:" + videoConfig + ",audio:" + audioConfig;
    }
}
