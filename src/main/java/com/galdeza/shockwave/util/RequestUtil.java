/*
 * Chat-room requests are made with retrofit. toVolley hands their results to Volley-style
 * listeners, and GiftRequestUtil uses it too.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.network.listener.ErrorVolleyListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Requests of the old player's chat room. */
public class RequestUtil {

    /** A guest id for the chat room: on code "0" the message holds it. */
    public static void getChatRoomRandomId(Context context, ErrorVolleyListener<ErrorMessage> listener) {
        // The reply goes to the listener as it is; the listener reads the code and the message
        // itself.
        ApiFactory.getIpsApi().getUniqId(toVolley(listener));
    }

    /**
     * Adapts a retrofit callback to an ErrorVolleyListener. Success passes on the parsed
     * ErrorMessage, and failure wraps the RetrofitError in a VolleyError. The listener must not be
     * null, because it is called without a check.
     */
    static Callback<ErrorMessage> toVolley(final ErrorVolleyListener<ErrorMessage> listener) {
        return new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage result, Response response) {
                listener.onResponse(result);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        };
    }
}
