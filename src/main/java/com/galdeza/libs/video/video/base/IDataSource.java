/*
 * Serializable description of a playable source: an id, a type and a rate, each returned as a
 * String.
 */
package com.galdeza.libs.video.video.base;

import java.io.Serializable;

public interface IDataSource extends Serializable{
    /**
     * dataSourceId对应的活动或直播间或点播等的Id
     */
    String getDataSourceId();
    /**
     * dataSourceId对应的活动或直播间或点播等的类型
     */
    String getDataSourceType();
    /**
     * dataSourceId对应的活动或直播间或点播等的码率
     */
    String getDataSourceRate();

}
