/*
 * Fetches channel info from the open API's live EPG path through HttpUtils rather than Retrofit.
 * The base is chosen from Config.debug once, when the class loads, so changing that flag later
 * does not move the requests.
 */
package com.galdeza.shockwave.api;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;
import com.galdeza.shockwave.model.GetChannelInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelInfoApi {
    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ? "http://test.open.media.example/openapi/api2" : "https://api.media.example/open/api2");//openApi 相关 测试或线上api
    private static final String channelInfoUrl = baseUrl + "/live_epg/channel/info4App";

    public static void fetchChannelInfo(String channelId, GenericsCallback<GetChannelInfo> cb) {
        Map<String, String> body = new HashMap<>();
        body.put("appId", Config.getAppId());
        // Each call builds a fresh map with appId and the given channelId, and the outcome arrives
        // through cb.
        body.put("channelId", channelId);
        HttpUtils.doGetAsyn(channelInfoUrl, body, cb);
    }
}
