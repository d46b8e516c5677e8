/*
 * Wraps the three live-activity endpoints as asynchronous static calls. Each call builds a string
 * map that starts with the app id, sends it through HttpUtils and leaves parsing and outcome to
 * the typed callback. Create posts all its fields, while start and stop send only ids and a remark
 * by GET. The base URL is picked once at class load from Config.debug and passed through
 * ServerSetting.map.
 */
package com.galdeza.libs.stream.activity;

import com.galdeza.libs.stream.model.DurationModel;
import com.galdeza.libs.stream.model.ErrorMessage;
import com.galdeza.libs.stream.model.UploadVideo;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播活动的接口调用 API
 */

public class LiveActivityApi {

    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ?
            "http://test.open.service.example/openapi/api2" :
            "https://api.service.example/open/api2");

    /**
     * Built from baseUrl at class init, so all three endpoints share the same host choice.
     */
    private static final String createActivityUrl = baseUrl + "/live_epg/createActivity";
    private static final String startActivityUrl = baseUrl + "/live_epg/startActivity";
    private static final String stopActivityUrl = baseUrl + "/live_epg/stopActivity";

    /**
     * 创建直播活动
     *
     * @param activityId                     活动唯一标识
     * @param activityName                   活动名称
     * @param activityStatus                 活动状态
     * @param isHorizontalScreen             是否横竖屏
     * @param channelId                      频道id
     * @param coverImgUrl                    封面地址
     * @param coverCategory                  类型
     * @param extensions                     扩展
     * @param uuid                           uuid
     * @param callbackAcitvityStatushttpPostUrl  上传更新活动状态
     */
    public static void createActivity(String activityId, String activityName,
                                      int activityStatus, int isHorizontalScreen, String channelId,
                                      String coverImgUrl, String coverCategory, String extensions,
                                      String uuid, String callbackAcitvityStatushttpPostUrl,
                                      GenericsCallback<UploadVideo> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("activityId", activityId);
        params.put("activityName", activityName);
        // The numeric status and orientation flags go as decimal strings, e.g. 1 becomes "1".
        params.put("activityStatus", String.valueOf(activityStatus));
        params.put("isHorizontalScreen", String.valueOf(isHorizontalScreen));
        params.put("channelId", channelId);
        params.put("coverImgUrl", coverImgUrl);
        // The coverCategory argument is sent under the key activityCategory.
        params.put("activityCategory", coverCategory);
        params.put("extensions", extensions);
        params.put("uuid", uuid);
        params.put("callbackAcitvityStatushttpPostUrl", callbackAcitvityStatushttpPostUrl);

        // Create is the only one of the three calls sent by POST.
        HttpUtils.doPostAsyn(createActivityUrl, params, callback);

    }

    /**
     * 开始直播活动
     *
     * @param activityId 活动唯一标识
     */
    public static void startActivity(String activityId, GenericsCallback<ErrorMessage> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("activityId", activityId);

        // Start needs only the app and activity ids, sent by GET.
        HttpUtils.doGetAsyn(startActivityUrl, params, callback);
    }


    /**
     * 停止直播活动
     *
     * @param activityId 活动唯一标识
     */
    public static void stopActivity(String activityId, String remark, GenericsCallback<DurationModel> callback) {


        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("activityId", activityId);
        // The remark is the free-text reason handed in by LiveActivityManager.stopActivity.
        params.put("remark", remark);

        HttpUtils.doGetAsyn(stopActivityUrl, params, callback);
    }


}
