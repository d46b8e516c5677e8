/*
 * Defines integer error codes 0 through 12, one for each kind of failure: no network, no ad,
 * resource not ready, shown too often, view not visible, unsupported type, request failure, video
 * cache and play failures, invalid ad ID, and missing container or target. ErrorMessage holds
 * matching text under parallel names.
 */
package cn.evvitra.ad.core;

/**
 * ClassName ErrorCode
 * Description 错误码
 */

public class ErrorCode {
    public final static int ERROR_NON_NETWORK = 0;
    public final static int ERROR_NON_AD = 1;
    public final static int RESOURCE_NOT_READY = 2;
    public final static int ERROR_SHOW_INTERVAL_LIMITED = 3;
    public final static int WIDGET_NOT_IN_VISIBILITY_STATE = 4;

    //暂不支持类型广告错误
    public final static int ERROR_NON_SUPPORT_AD = 5;
    //获取数据异常
    public final static int ERROR_REQUEST_AD = 6;

    //视频类型广告，请求缓存异常
    public final static int ERROR_VIDEO_CACHE_REQUEST = 7;
    //视频类型广告，写入缓存异常
    public final static int ERROR_VIDEO_CACHE_WRITE = 8;
    //视频类型播放异常
    public final static int ERROR_VIDEO_PLAY = 9;

    //AD ID无效
    public final static int ERROR_AD_ID = 10;

    //未设置广告容器
    public final static int ERROR_AD_NON_CONTAINER = 11;

    //未设置目标页面
    public final static int ERROR_AD_NON_TARGET = 12;
}
