/*
 * Volley GET request tagged with the player, so that player's pending requests can be cancelled by
 * tag. Volley parses the body on a worker thread and delivers on the main thread to the callback,
 * which also receives errors as the request's error listener.
 */
package com.galdeza.shockwave.video.vitamio;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galdeza.shockwave.model.ErrorMessage;
import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * Asks the stream host for the playable address of a stream url: code "0" carries it in the
 * message.
 */
final class UrlRequest extends Request<String> {
    private final UrlCallback callback;

    UrlRequest(CNMediaPlayer player, String url, UrlCallback callback) {
        super(Method.GET, url, callback);
        this.callback = callback;
        setTag(player);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever the headers say; an empty body makes Gson
            // return null, which falls through to the error branch.
            ErrorMessage message = new Gson().fromJson(new String(response.data, Charset.forName("UTF-8")), ErrorMessage.class);
            if (message != null && "0".equals(message.getErrorCode())) {
                return Response.success(message.getErrorMessage(), HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.error(new VolleyError("error code:" + (message == null ? "" : message.getErrorCode())));
        } catch (RuntimeException e) {
            // Malformed JSON surfaces from Gson as a runtime exception and is reported as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String url) {
        callback.onResponse(url);
    }
}
