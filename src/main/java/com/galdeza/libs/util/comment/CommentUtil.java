/*
 * Builds the comment endpoint once, at class load, from Config.debug through ServerSetting.map.
 * readAllComment then posts its request asynchronously and answers through CommentListCallback on
 * success and on failure alike.
 */
package com.galdeza.libs.util.comment;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.comment.base.CommentListCallback;
import com.galdeza.libs.util.comment.model.CommentPage;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 评论工具类：按游标分页读取一个视频的评论
 */
public class CommentUtil {

    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug ? "http://test.open.service.example/openapi/api2" : "https://api.service.example/open/api2");

    private static final String readAllCommentUrl = baseUrl + "/comment/readAllComment";

    /**
     * Reads one page: pass the next_cursor of the previous page's data as cursor to get the page
     * after it. Numbers are sent as text, so pageSize 20 goes out as "20".
     */
    public void readAllComment(String objId, int cursor, int pageSize, final CommentListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("objId", objId);
        params.put("cursor", String.valueOf(cursor));
        params.put("pageSize", String.valueOf(pageSize));
        HttpUtils.doPostAsyn(readAllCommentUrl, params, new GenericsCallback<CommentPage>() {
            @Override
            public void onResponse(CommentPage page, Exception e) {
                // The parsed page goes to the caller unchanged; the exception argument is not
                // looked at.
                callback.onResponse(page);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failure also calls back, with a freshly built page, so the caller hears about
                // every error reported here.
                callback.onResponse(new CommentPage());
            }
        });
    }
}
