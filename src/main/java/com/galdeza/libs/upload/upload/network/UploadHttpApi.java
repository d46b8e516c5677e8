/*
 * Sends the two upload-related POST requests to the platform API. One registers a video by its MD5
 * and metadata and gets storage details back; the other reports a video's upload status. Each
 * method builds a parameter map, adds the configured appId, and passes it with the caller's
 * GenericsCallback to HttpUtils.doPostAsyn. Results arrive only through that callback, typed as
 * UploadInfoModel or ErrorMessage.
 */
package com.galdeza.libs.upload.upload.network;

import com.galdeza.libs.upload.upload.network.model.ErrorMessage;
import com.galdeza.libs.upload.upload.network.model.UploadInfoModel;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频上传接口相关类
 */
public class UploadHttpApi {

    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ?
            "http://test.open.mediaplatform.example/openapi/api2" : "http://api.mediaplatform.example/open/api2");
    // UGC 视频上传需要的 http相关接口
    private static final String uploadInfoUrl = baseUrl + "/vod_epg/ugcSDKForApp";
    // 更新视频 上传状态的接口
    private static final String updateStatusUrl = baseUrl + "/vod_epg/updateUgcUploadForApp";

    /**
     * 上传视频Md5值，获取Ks3的相关信息
     *
     * @param md5                视频的md5
     * @param userId             用户id
     * @param isHorizontalScreen 是否横屏
     * @param callBack           ks3回调的地址
     */
    public static void postUploadInfo(String md5, String name, String description,
                                      String userId, String isHorizontalScreen,
                                      String videoTitle, String callBack,
                                      GenericsCallback<UploadInfoModel> callback) {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("md5", md5);
        paramsMap.put("appId", Config.getAppId());
        paramsMap.put("name", name);
        paramsMap.put("description", description);
        paramsMap.put("userId", userId);
        paramsMap.put("isHorizontalScreen", isHorizontalScreen);
        // The server field names differ from the parameters: videoTitle is sent as "suffix" and
        // callBack as "callBackUrl".
        paramsMap.put("suffix", videoTitle);
        paramsMap.put("callBackUrl", callBack);
        // The map is handed over as-is, so any null argument is passed along under its key.
        HttpUtils.doPostAsyn(uploadInfoUrl, paramsMap, callback);
    }

    /**
     * 更新视频 上传状态的接口
     */
    public static void postUploadStatus(String videoId, int status, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("videoId", videoId);
        paramsMap.put("appId", Config.getAppId());
        // status is sent as decimal text, so 2 becomes "2".
        paramsMap.put("status", String.valueOf(status));
        HttpUtils.doPostAsyn(updateStatusUrl, paramsMap, callback);
    }
}
