/*
 * Posts a page request for a user's short-video list and turns the reply into exactly one Callback
 * call. The base address is chosen by Config.debug and passed through ServerSetting.map once, when
 * the class loads. Success needs a parsed model whose error code is exactly "0". Everything else,
 * including transport errors, ends in onError with -1.
 */
package com.galdeza.shockwave.shortvideo.network;

import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;
import com.galdeza.shockwave.shortvideo.network.model.ShortVideoDataModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Short-video service of the open platform.
 */
public class ShortVideoApi {

    /**
     * Fixed at class load, so changing Config.debug afterwards does not change the address used
     * here.
     */
    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ?
            "http://test.open.mediaplatform.example/openapi/api2" : "http://api.mediaplatform.example/open/api2");
    private static final String videoListUrl = baseUrl + "/vod_epg/ugcShortVideoList";

    /**
     * A user's uploaded short videos, a page from cursor; onInfo(0, ShortVideoDataModel) or
     * onError(code, message).
     */
    public static void loadVideoList(String userId, String cursor, String pageSize, final Callback callback) {
        // Every value goes as a string; cursor and pageSize are sent as given, with no defaults.
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("userId", userId);
        params.put("cursor", cursor);
        params.put("pageSize", pageSize);
        HttpUtils.doPostAsyn(videoListUrl, params, new GenericsCallback<ShortVideoDataModel>() {
            @Override
            public void onResponse(ShortVideoDataModel model, Exception e) {
                if (model != null && "0".equals(model.getErrorCode())) {
                    callback.onInfo(0, model);
                } else {
                    // A null model yields the fixed failure text; otherwise the server's own error
                    // message is forwarded.
                    callback.onError(-1, model == null ? "获取视频列表失败" : model.getErrorMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The exception is dropped and the same fixed failure text is reported.
                callback.onError(-1, "获取视频列表失败");
            }
        });
    }
}
