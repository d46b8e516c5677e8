// Stand-in for the RD SDK's com.rd.http.FastJsonHttpResponseHandler (RD http library, not served by any registry).
package com.rd.http;

import com.alibaba.fastjson.JSON;

public class FastJsonHttpResponseHandler<T> extends AsyncHttpResponseHandler {
    private final Class<T> type;

    public FastJsonHttpResponseHandler(Class<T> type) {
        this.type = type;
    }

    public void onSuccess(T result) {
    }

    @Override
    public void onSuccess(String content) {
        try {
            onSuccess(JSON.parseObject(content, type));
        } catch (Exception e) {
            onFailure(e, content);
        }
    }
}
