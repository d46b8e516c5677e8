// Stand-in for the RD SDK's com.rd.http.AsyncHttpClient (RD http library, not served by any registry).
package com.rd.http;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncHttpClient {
    private final OkHttpClient client = new OkHttpClient();
    private List<NameValuePair> headers = new ArrayList<NameValuePair>();

    public void setHeader(List<NameValuePair> headers) {
        this.headers = new ArrayList<NameValuePair>(headers);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, NameValuePair... params) {
        send(url, handler, headers, new RdUriRequest(url, params), context);
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, List<NameValuePair> params) {
        AsyncPost(context, url, handler, headers, params.toArray(new NameValuePair[params.size()]));
    }

    public void AsyncPost(Context context, String url, AsyncHttpResponseHandler handler,
                          List<NameValuePair> headers, Map<String, String> params) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> e : params.entrySet()) list.add(new NameValuePair(e.getKey(), e.getValue()));
        AsyncPost(context, url, handler, headers, list);
    }

    public void AsyncPostJson(Context context, String url, List<NameValuePair> headers,
                              AsyncHttpResponseHandler handler, String json) {
        send(url, handler, headers, new RdUriRequest(url, json), context);
    }

    public void cancelRequests(Context context, boolean mayInterrupt) {
        for (Call call : client.dispatcher().queuedCalls()) if (call.request().tag() == context) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (call.request().tag() == context) call.cancel();
    }

    public void shutdown() {
        client.dispatcher().cancelAll();
    }

    private void send(String url, final AsyncHttpResponseHandler handler, List<NameValuePair> extra,
                      RdUriRequest request, Object tag) {
        Request.Builder builder = new Request.Builder().url(url).post(RdRequstHttp.body(request)).tag(tag);
        for (NameValuePair h : headers) builder.addHeader(h.getKey(), h.getValue());
        if (extra != null && extra != headers) {
            for (NameValuePair h : extra) builder.header(h.getKey(), h.getValue());
        }
        if (handler != null) handler.onStart();
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) handler.deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (handler != null) handler.deliver(body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
            }
        });
    }
}
