package com.galdeza.libs.video.video.base;

/**
 * 可以判断是否是回播视频
 *
 */
public interface ICachedVideoDataSource extends IDataSource {
    /**
     * 是否是回播视频
     */
    boolean isCacheVideo();
}
