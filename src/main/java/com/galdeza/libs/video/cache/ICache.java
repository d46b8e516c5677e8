package com.galdeza.libs.video.cache;

/**
 * 缓存接口
 */
public interface ICache {
    /**
     * Unknown Error
     */
    int UNKNOWN_ERROR = 1;

    // offline cache
    /**
     * File IO Error
     */
    int CACHE_FILE_IO_ERROR = 100;
    /**
     * read from cache file failed
     */
    int CACHE_FILE_IO_READ_ERROR = 101;
    /**
     * write to cache file failed
     */
    int CACHE_FILE_IO_WRITE_ERROR = 102;
    /**
     * get file status failed
     */
    int CACHE_FILE_IO_STAT_ERROR = 103;
    /**
     * close file failed
     */
    int CACHE_FILE_IO_CLOSE_ERROR = 104;
    /**
     * delete file failed
     */
    int CACHE_FILE_IO_DELETE_ERROR = 105;

    // server io error
    /**
     * Sever IO Error
     */
    int PROXY_SERVER_IO_ERROR = 300;
    /**
     * server not work
     */
    int PROXY_SERVER_NOT_WORK_ERROR = 301;
    /**
     * close client socket failed
     */
    int PROXY_SERVER_CLOSE_SOCKET_ERROR = 302;
    /**
     * close input stream on client socket failed
     */
    int PROXY_SERVER_CLOSE_INPUT_SOCKET_ERROR = 303;
    /**
     * close output stream on client socket failed
     */
    int PROXY_SERVER_CLOSE_OUTPUT_SOCKET_ERROR = 304;

    // source error
    /**
     * redirect too much times
     */
    int SOURCE_TOO_MANY_REDIRECT_ERROR = 200;
    /**
     * fetch file meta from source failed
     */
    int SOURCE_IO_FETCH_CONTENT_INFO_ERROR = 201;
    /**
     * read from source failed
     */
    int SOURCE_IO_READ_ERROR = 202;
    /**
     * reading from source was interrupted
     */
    int SOURCE_IO_INTERRUPTED_ERROR = 203;
    /**
     * close source's connection failed
     */
    int SOURCE_IO_CLOSE_CONNECTION_ERROR = 204;
    /**
     * open source's connection failed
     */
    int SOURCE_IO_OPEN_CONNECTION_ERROR = 205;

    // tasks
    /**
     * background task download file failed
     */
    int BACKGROUND_DOWNLOAD_ERROR = 400;
    /**
     * background task can't handle with any more files
     */
    int EXCEED_CACHE_LIMIT = 401;

    /**
     * 授权失败
     */
    int ERROR_CN_AUTH = -10001;
    /**
     * pullUrl失败或为空
     */
    int ERROR_CN_GET_URL = -10002;
    /**
     * 网络请求失败
     */
    int ERROR_CN_NET_CONNECT = -10003;


    /**
     * Extends the library listener so instances can be handed straight to the superclass register
     * and unregister methods.
     */
    interface OnErrorListener extends com.kingsoft.media.httpcache.OnErrorListener {

        /**
         * Called when error happened with download.
         *
         * @param error error code
         */
        @Override
        void OnError(int error);
    }

    /**
     * Extends the library listener so it can be passed to the superclass log registration
     * unchanged.
     */
    interface OnLogEventListener extends com.kingsoft.media.httpcache.stats.OnLogEventListener {

        /**
         * called when cache module generates log event
         *
         * @param log log message
         */
        @Override
        void onLogEvent(String log);
    }

    /**
     * 缓存状态更改
     */
    interface OnCacheStatusListener extends com.kingsoft.media.httpcache.OnCacheStatusListener {
        /**
         * 当前缓存百分比 0-100
         *
         * @param url            源地址
         * @param sourceLength   源文件总长度
         * @param percentsCached 已缓存百分比
         */
        @Override
        void OnCacheStatus(String url, long sourceLength, int percentsCached);
    }

    /**
     * 视频缓存状态更改
     */
    interface OnCacheVideoIdStatusListener {
        /**
         * 当前缓存百分比 0-100
         *
         * @param videoId         视频id
         * @param length          源文件总长度
         * @param percentsCached 已缓存百分比
         */
        void OnCacheStatus(String videoId, long length, int percentsCached);
    }
}
