/*
 * Live-stream status codes 60051 to 60053, reported through onStatusChange, with failures sent to
 * onError.
 */
package com.galdeza.libs.video.video.base;

/**
 * video status
 *
 */
public interface IVideoStatus {
    //直播
    int MEDIA_STATUS_LIVING=60051;
    //离开
    int MEDIA_STATUS_LEAVE=60052;
    //结束
    int MEDIA_STATUS_END=60053;


    interface VideoStatusCallback{
        void onStatusChange(int status);
        void onError(int errorCode,String message);
    }

}
