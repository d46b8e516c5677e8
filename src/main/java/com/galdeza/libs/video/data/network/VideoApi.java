/*
 * Builds the parameters for the video service's play-URL and info endpoints and hands each
 * request, with the caller's GenericsCallback, to HttpUtils. Every request carries the appId from
 * Config. Live info is requested with a GET and vod info with a POST, while play URLs go through
 * HttpUtils.getUrlAsyn.
 */
package com.galdeza.libs.video.data.network;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;
import com.galdeza.libs.video.model.LiveInfo;
import com.galdeza.libs.video.model.VodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求视频数据接口
 */

public class VideoApi {

    /**
     * Config.debug picks the test or production base before ServerSetting.map is applied. The
     * endpoint constants below are fixed from this value when the class loads, so changing
     * Config.debug later does not change them.
     */
    private static final String BASE_URL = com.galdeza.libs.util.ServerSetting.map(Config.debug ? "http://test.open.videoapi.example/openapi/api2" : "https://api.videoapi.example/open/api2");

    // 获取播放地址--点播
    private static final String VOD_PLAY_URL = BASE_URL + "/vod_ips/vodplayByAPP";

    // 获取播放地址--直播
    private static final String LIVE_PLAY_URL = BASE_URL + "/live_ips/liveplayByAPP";

    // 获取视频信息--直播
    private static final String LIVE_INFO_URL = BASE_URL + "/live_epg/getLiveActivityPlayInfo4App";

    // 获取视频信息--点播
    private static final String VOD_INFO_URL = BASE_URL + "/vod_epg/getVodInfo4App";


    /**
     * 获取直播信息
     * @param activityId 活动ID
     * @param callback   回调
     */
    public static void getLiveInfo(final String activityId,final GenericsCallback<LiveInfo> callback){
        String appId = Config.getAppId();
        String url = LIVE_INFO_URL;
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("activityId", activityId);
        HttpUtils.doGetAsyn(url, params, callback);
    }

    public static void getVodInfo(final String vId,final GenericsCallback<VodInfo> callback){
        String appId = Config.getAppId();
        String url = VOD_INFO_URL;
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("vId", vId);
        HttpUtils.doPostAsyn(url,params,callback);
    }

    /**
     * 获取播放地址
     *
     * @param id         视频ID
     * @param isHLS      是否HLS
     * @param rate       播放码率
     * @param retry      重试次数
     * @param typeStr    视频类型
     * @param activityId 活动ID
     * @param callback   回调
     */
    public static void getPlayUrl(final String id, boolean isHLS, String rate, final String retry, final String typeStr, String activityId, final GenericsCallback<String> callback) {
        String isHLSStr = isHLS ? "1" : "0";
        // Only the exact string "live" selects the live endpoint and the channelId key; any other
        // type, including null, is treated as vod.
        boolean isLive = "live".equals(typeStr);
        String appId = Config.getAppId();
        String url = isLive ? LIVE_PLAY_URL : VOD_PLAY_URL;
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put(isLive ? "channelId" : "vId", id);
        // activityId is put even when it is null or empty, since HashMap accepts null values; sid
        // is always "0".
        params.put("activityId", activityId);
        params.put("sid", "0");
        params.put("isHLS", isHLSStr);
        params.put("retry", retry);
        params.put("rate", rate);
        HttpUtils.getUrlAsyn(url, isLive, params, callback);
    }

}
