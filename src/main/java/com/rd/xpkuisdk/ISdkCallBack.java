/*
 * Declares deprecated callback methods, each taking a Context, for photos, videos, a video path
 * and video trim times with a miniTime value.
 */
package com.rd.xpkuisdk;

import android.content.Context;

/**
 * 接口回调函数
 *
 */
@Deprecated
public interface ISdkCallBack {

    void getVideoTrim(Context context, int miniTime);

    void getPhoto(Context context);

    void getVideo(Context context);

    void getVideoTrimTime(Context context, int startTime, int endTime, int miniTime);

    void getVideoPath(Context context, int timelineType, String videoPath);
}
