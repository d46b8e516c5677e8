// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.builder;

import com.galdeza.libs.util.data.okhttpUtil.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return new RequestCall(new Request.Builder().url(b.build()).build());
    }
}
