package com.galdeza.libs.video.video.base;

/**
 * 支持指定activityId的视频信息
 *
 */
public interface IActivityDataSource extends IDataSource {
    /**
     * dataSourceId对应的活动的Id
     *
     * @return activityId
     */
    String getDataActivityId();
}
