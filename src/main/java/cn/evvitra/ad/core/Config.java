package cn.evvitra.ad.core;

/**
 * Config
 * 全局配置相关
 */

public class Config {
    /**
     * 视频保存目录名
     */
    public static final String video_path = "evvitra";

    /**
     * 视频显示方式：自适应
     */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT = 4097;
    /**
     * 视频显示方式：自适应裁剪
     */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 4098;

}
