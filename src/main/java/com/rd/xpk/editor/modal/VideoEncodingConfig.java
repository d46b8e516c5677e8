package com.rd.xpk.editor.modal;

import com.rd.lib.utils.DeviceSupportUtils;
import com.rd.xpk.editor.utils.AppUtils;

/**
 * video encoding utils. <br/> 编码相关的配置信息
 */
public class VideoEncodingConfig {
    // h264编码
    public static final int CODER_TYPE_H264 = 0;
    // mpeg4编码
    public static final int CODER_TYPE_MPEG4_VISUAL = 1;
    // h265编码
    public static final int CODER_TYPE_H265 = 2;
    // 低画质
    public static final int PROFILE_LOW_QUALITY = 0;
    // 中等画质
    public static final int PROFILE_MEDIUM_QUALITY = 1;
    // 高画质
    public static final int PROFILE_HIGH_QUALITY = 2;
    /**
     * Longest side, in pixels, that correctConfiguration() allows; the shorter side is scaled to
     * keep the aspect ratio.
     */
    private final int maxVideoSize = 480;
    // 最大码率
    private final int maxBitRate = 512 * 1024;
    // 最大帧率
    private final int maxFrameRate = 30;
    /**
     * Flat array shared with getConfiguration(); slot meanings are listed there. Slot 0 is never
     * written here, and 20 slots cover indexes 1 to 19.
     */
    private int[] config = new int[20];

    /**
     * VideoEncodingConfig
     */
    public VideoEncodingConfig() {
        setDefaultConfiguration();
    }

    /**
     * VideoEncodingConfig
     *
     * @param config config,参数见函数getConfiguration()
     */
    public VideoEncodingConfig(int[] config) {
        // Copies only config.length entries, so a shorter array leaves the remaining slots zero
        // and an array longer than 20 throws ArrayIndexOutOfBoundsException.
        System.arraycopy(config, 0, this.config, 0, config.length);
    }

    /**
     * 根据预定义的画质，生成对应的VideoEncodingConfig对象.
     *
     * @param profile   预定时的画质, 取值范围: PROFILE_LOW_QUALITY/PROFILE_MEDIUM_QUALITY/PROFILE_HIGH_QUALITY.
     * @param landscape true表示横屏拍摄，false 表示为竖屏拍摄.
     * @return VideoEncodingConfig对应的对象.
     */
    public static VideoEncodingConfig getProfileConfig(final int profile, final boolean landscape) {
        final VideoEncodingConfig config = new VideoEncodingConfig();
        // The constructor already applied the defaults; the profile branches below only override
        // bitrate, frame rate and sizes, so HW flags and key frame time keep their default values.
        config.setDefaultConfiguration();
        // An unknown profile value returns the plain defaults unchanged.
        if (PROFILE_LOW_QUALITY == profile) {
            config.setVideoEncodingBitRate(512 * 1024);
            config.setVideoFrameRate(24);
            config.setVideoSize(320, 240);
            config.setPreviewVideoSize(320, 240);
            config.setSurefaceSize(320, 240);
        } else if (PROFILE_MEDIUM_QUALITY == profile) {
            config.setVideoEncodingBitRate(512 * 1024);
            config.setVideoFrameRate(24);
            // Medium quality is 480x320 in landscape and 480x360 in portrait; the surface size
            // below uses the same pairs with the test inverted.
            config.setVideoSize(480, landscape ? 320 : 360);
            config.setPreviewVideoSize(480, landscape ? 320 : 360);
            config.setSurefaceSize(480, !landscape ? 360 : 320);
        } else if (PROFILE_HIGH_QUALITY == profile) {
            config.setVideoEncodingBitRate(2 * 1024 * 1024);
            config.setVideoFrameRate(30);
            config.setVideoSize(640, 480);
            config.setPreviewVideoSize(640, 480);
            config.setSurefaceSize(640, 480);
        }
        return config;
    }

    /**
     * 是否启用硬件解码器.
     *
     * @return 启用时返回true.
     */
    public boolean HWDecoderEnabled() {
        return config[14] == 1;
    }

    /**
     * 是否启用硬件编码器.
     *
     * @return 启用时返回true.
     */
    public boolean HWEncoderEnabled() {
        // Bit 0 of slot 13 is the HW encoder flag; the encoder type lives in the bits above it.
        return (1 == (config[13] & 1));
    }

    /**
     * 根据当前视频宽高计算帧缓冲大小.
     *
     * @param defaultSize 默认的大小.
     */
    public void calcMaxInputBufferSize(final int defaultSize) {
        // Three bytes per pixel divided by four gives 3/4 of a byte per pixel, e.g. 640x360 gives
        // 230400 * 3 / 4 = 172800.
        final int sizePerPixel = 3;
        final int wh = getVideoWidth() * getVideoHeight();
        // A zero or negative width times height falls back to the caller's default.
        if (wh > 0) {
            setVideoMaxInputBufferSize(wh * sizePerPixel / 4);// 多留一些缓冲空间
        } else {
            setVideoMaxInputBufferSize(defaultSize);
        }
    }

    /**
     * 修正视频编码参数信息，当视频的宽高超出预定义的最大宽高时，自动缩放至合适的比例； 当视频的码率大于 预定义的最大码率时，降低码率；当视频的帧率大于预定义的最大帧率时，降低帧率.
     */
    public void correctConfiguration() {
        // Preview size wins when set; otherwise the encoding size is used.
        int width = config[7] > 0 ? config[7] : config[5];
        int height = config[8] > 0 ? config[8] : config[6];
        if (Math.max(width, height) > maxVideoSize) {
            // Float ratio keeps the shape, e.g. 1280x720 gives 1.777..., so the width becomes 480
            // and the height rounds to 270, then is bumped to 272 to be even.
            final float aspectRatio = (float) width / (float) height;
            final int max = maxVideoSize;
            if (width >= height) {
                width = max;
                height = Math.round((float) width / aspectRatio);
                // Odd sides are rounded up to the next even value.
                if (height % 2 > 0) {
                    height++;
                }
            } else {
                height = max;
                width = Math.round((float) height * aspectRatio);
                if (width % 2 > 0) {
                    width++;
                }
            }
            // Both the preview and the encoding sizes are overwritten with the scaled size.
            config[7] = config[5] = width;
            config[8] = config[6] = height;
        }
        if (getVideoEncodingBitRate() > maxBitRate) {
            setVideoEncodingBitRate(maxBitRate);
        }
        if (getVideoFrameRate() > maxFrameRate) {
            setVideoFrameRate(maxFrameRate);
        }
    }

    /**
     * 是否启用硬件解码器.
     *
     * @param b 启用时，为true.
     */
    public void enableHWDecoder(final boolean b) {
        config[14] = b ? 1 : 0;
    }

    /**
     * 是否启用硬件编码器.
     *
     * @param b 启用时，为true.
     */
    public void enableHWEncoder(final boolean b) {
        final int nEncoderType = getEncoderType();
        // Keeps the encoder type in the upper bits and replaces only bit 0.
        config[13] = nEncoderType << 1 | (b ? 1 : 0);
    }

    /**
     * 判断视频宽高、帧率和旋转角度是否相等.
     *
     * @param obj 比较的对象.
     * @return 相等返回true.
     */
    public boolean equals(final VideoEncodingConfig obj) {
        // Compares only width, height, frame rate and rotation; bitrate, sizes and flags are
        // ignored. This overloads rather than overrides Object.equals, and a null obj throws.
        return ((getVideoWidth() == obj.getVideoWidth()) && (getVideoHeight() == obj.getVideoHeight())
                && (getVideoFrameRate() == obj.getVideoFrameRate()) && (getVideoRotate()
                == obj.getVideoRotate()));
    }

    /**
     * true，表示前置摄像机；false表示后置摄像机.
     *
     * @return true，表示前置摄像机；false表示后置摄像机.
     */
    public boolean getCameraIsFacingFront() {
        return (config[9] == 1);
    }

    /**
     * get video configuration by array index definition.
     *
     * @return int[] int[1] -> encoderWidth int[2] -> encoderHeight int[3] ->
     * encodingBitRate int[4] -> encoderFramerate int[5] -> videoWidth int[6] -> videoHeight int[7]
     * -> previewWidth int[8] -> previewHeight int[9] -> facing to camera front (0 false, 1 true)
     * int[10] -> rotate degree(0,90,180,270) int[11] -> duration(video total ms) int[12] -> is has
     * audio int[13] -> encoder type int[14] -> using HW decoder int[15] -> decoder max input buffer
     * int[16] -> MO_GIF_AUTO_REPEAT int[17] -> MO_KEYIFRAME_TIME int[18] -> MO_OPTIMIZE_FOR_NET
     * int[19] -> MO_EXPORT_QUALITY
     */
    public int[] getConfiguration() {
        // Returns the live array, so writes by the caller change this object.
        return config;
    }

    /**
     * 获取编码器类型.
     *
     * @return 编码器类型, 详情见: CODER_TYPE_H264/CODER_TYPE_MPEG4_VISUAL/CODER_TYPE_H265
     */
    public int getEncoderType() {
        // Shifts out bit 0, the HW encoder flag.
        return config[13] >> 1;
    }

    /**
     * 获取导出视频的质量.
     *
     * @return 质量
     */
    public int getExportQuality() {
        return config[19];
    }

    /**
     * 获取视频导出时关键帧周期时间.
     *
     * @return 关键帧周期时间(s).
     */
    public int getKeyFrameTime() {
        return config[17];
    }

    /**
     * 获取预览视频宽高比 width/height.
     *
     * @return 预览视频宽高比.
     */
    public float getPreviewAspectRatio() {
        final int w = config[7];
        final int h = config[8];
        // A zero preview height yields 0 instead of dividing by zero.
        return h == 0 ? 0f : (float) w / h;
    }

    /**
     * 获取视频编码码率.
     *
     * @return 视频编码码率.
     */
    public int getVideoEncodingBitRate() {
        return config[3];
    }

    /**
     * 获取视频编码帧率.
     *
     * @return 视频编码帧率.
     */
    public int getVideoFrameRate() {
        return config[4];
    }

    /**
     * 获取视频编码高度.
     *
     * @return 视频编码高度.
     */
    public int getVideoHeight() {
        return config[6];
    }

    /**
     * 获取视频旋转角度，一般取值为0，90，180，270.
     *
     * @return 视频旋转角度，一般取值为0，90，180，270.
     */
    public int getVideoRotate() {
        return config[10];
    }

    /**
     * 获取视频编码宽度.
     *
     * @return 视频编码宽度.
     */
    public int getVideoWidth() {
        return config[5];
    }

    /**
     * 是否有音频轨道.
     *
     * @return 有音频轨道返回true.
     */
    public boolean hasAudio() {
        return config[12] == 1;
    }

    /**
     * 导出时，是否优化网络.
     *
     * @return 优化网络返回true.
     */
    public boolean isOptimizeForNet() {
        return config[18] == 1;
    }

    /**
     * 设置摄像头方向.
     *
     * @param isFrontCamera true：前置；false：后置.
     */
    public void setCameraIsFacingFront(final boolean isFrontCamera) {
        config[9] = isFrontCamera ? 1 : 0;
    }

    /**
     * 设置默认配置.
     */
    public void setDefaultConfiguration() {
        setVideoEncodingBitRate(1024 * 1024);
        final int frameRate = 15;
        setVideoFrameRate(frameRate);
        final int width = 640;
        final int height = 360;
        setVideoSize(width, height);
        setPreviewVideoSize(width, height);
        setSurefaceSize(width, height);

        setKeyFrameTime(1);

        // On API 18 and above the defaults become 30 fps, HW decode and encode on, and a 4,000,000
        // bitrate, overriding the values set above.
        if (AppUtils.hasJellyBeanMR2()) { // RELEASE 18 device
            // enable HW decoder
            setVideoFrameRate(30);
            enableHWDecoder(true);
            // enable HW encoder
            enableHWEncoder(true);
            setVideoEncodingBitRate(4 * 1000000);

        }
    }

    /**
     * 设置时长.
     *
     * @param millisecond 毫秒.
     */
    public void setDuration(final int millisecond) {
        config[11] = millisecond;
    }

    /**
     * 设置编码器类型.
     *
     * @param codertype 取值范围：CODER_TYPE_H264/CODER_TYPE_MPEG4_VISUAL/CODER_TYPE_H265
     * @return 成功返回true.
     */
    public boolean setEncoderType(final int codertype) {
        boolean bRet = true;
        // Values outside 0..2 are rejected and leave slot 13 unchanged.
        if (codertype < CODER_TYPE_H264 || codertype > CODER_TYPE_H265) {
            bRet = false;
        } else {
            // Preserves the existing HW encoder bit while storing the type.
            config[13] = codertype << 1 | (HWEncoderEnabled() ? 1 : 0);
        }
        return bRet;
    }

    /**
     * 设置导出视频质量.
     *
     * @param nQuality 取值范围：0--100
     */
    public void setExportQuality(int nQuality) {
        if (nQuality < 0) {
            nQuality = 0;
        }
        // Clamps to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        config[19] = Math.min(nQuality, 100);
    }

    /**
     * 设置GIF是否为一次.
     *
     * @param bAutoRepeat true:自动播放；false:一次.
     */
    public void setGifAutoRepeat(final boolean bAutoRepeat) {
        config[16] = bAutoRepeat ? 1 : 0;
    }

    /**
     * 设置是否有音频轨道.
     *
     * @param bHasAudio true:有音频轨道；false：无音频轨道.
     */
    public void setHasAudio(final boolean bHasAudio) {
        config[12] = bHasAudio ? 1 : 0;
    }

    /**
     * 设置关键帧时间.
     *
     * @param nKeyFrameTime 取值范围：-1-->自动; 0全为关键帧.
     */
    public void setKeyFrameTime(final int nKeyFrameTime) {
        // value -1 for auto int value 0 for all key frame
        if (nKeyFrameTime > 0) {
            // Negative values, including -1, leave slot 17 unchanged.
            config[17] = nKeyFrameTime;
        } else if (nKeyFrameTime == 0) {
            // When the device cannot do all key frames, this falls back to 1.
            config[17] = DeviceSupportUtils.checkSupportAllKeyFrame() ? 0 : 1;
        }
    }

    /**
     * 设置导出时是否优化.
     *
     * @param bOptimize true:优化;false:不优化.
     */
    public void setOptimizeForNet(final boolean bOptimize) {
        config[18] = bOptimize ? 1 : 0;
    }

    /**
     * 设置预览宽高.
     *
     * @param width  预览宽.
     * @param height 预览高.
     */
    public void setPreviewVideoSize(final int width, final int height) {
        config[7] = width;
        config[8] = height;
    }

    /**
     * 设置物理surefaceview的大小.
     *
     * @param width  物理surefaceview的宽度.
     * @param height 物理surefaceview的高度.
     */
    public void setSurefaceSize(final int width, final int height) {
        config[1] = width;
        config[2] = height;
    }

    /**
     * 设置视频编码码率.
     *
     * @param rate 视频编码码率.
     */
    public void setVideoEncodingBitRate(final int rate) {
        config[3] = rate;
    }

    /**
     * 设置视频编码帧率.
     *
     * @param rate 视频编码帧率.
     */
    public void setVideoFrameRate(final int rate) {
        config[4] = rate;
    }

    /**
     * 设置编码帧缓冲最大的视频编码尺寸.
     *
     * @param nVideoBuffer 最大的视频编码尺寸.
     */
    public void setVideoMaxInputBufferSize(final int nVideoBuffer) {
        config[15] = nVideoBuffer;
    }

    /**
     * 设置视频旋转信息,一般为 0, 90, 180或270.
     *
     * @param degree 视频旋转角度.
     */
    public void setVideoRotate(final int degree) {
        config[10] = degree;
    }

    /**
     * 设置视频尺寸.
     *
     * @param width  视频宽度.
     * @param height 视频高度.
     */
    public void setVideoSize(final int width, final int height) {
        config[5] = width;
        config[6] = height;
    }

    /**
     * 打印配置信息.
     *
     * @return the video config information.
     */
    @Override
    public String toString() {
        return String.format("vw:%d,vh:%d,bitrate:%d,frame rate:%d", getVideoWidth(), getVideoHeight(),
                getVideoEncodingBitRate(), getVideoFrameRate());
    }
}
