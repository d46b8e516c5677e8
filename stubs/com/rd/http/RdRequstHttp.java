// Stand-in for the RD SDK's com.rd.http.RdRequstHttp (RD http library, not served by any registry).
package com.rd.http;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RdRequstHttp {
    /** Posts the request (form fields, or a JSON body) synchronously and returns the response body. */
    public static String doMake(Context context, OkHttpClient client, List<NameValuePair> headers,
                                RdUriRequest request, Object tag) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url).post(body(request));
        if (headers != null) {
            for (NameValuePair h : headers) builder.addHeader(h.getKey(), h.getValue());
        }
        Response response = client.newCall(builder.build()).execute();
        try {
            return response.body() != null ? response.body().string() : "";
        } finally {
            response.close();
        }
    }

    static RequestBody body(RdUriRequest request) {
        if (request.json != null) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.json);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (request.params != null) {
            for (NameValuePair p : request.params) form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        return form.build();
    }
}
