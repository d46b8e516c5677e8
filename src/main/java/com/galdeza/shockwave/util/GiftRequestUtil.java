/*
 * Sends a gift purchase to the vote API as one encrypted query string and reports the outcome to a
 * Volley-style listener.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.network.listener.ErrorVolleyListener;

/** Buys a gift for the old player's chat room. */
public class GiftRequestUtil {

    public static void sendGift(Context context, ErrorVolleyListener<ErrorMessage> listener, int changeType, int uid, int count, int giftId) {
        // giftId goes into id and uid into sid. For example, giftId 5, uid 42, count 1 and
        // changeType 2 give "...&id=5&sid=42&count=1&changeType=2".
        String param = String.format("plat=a&uuid=%s&id=%s&sid=%s&count=%s&changeType=%s",
                AppConstants.packageKey, giftId, uid, count, changeType);
        // The whole string goes through DesCipher.encrypt, and RequestUtil.toVolley turns the
        // retrofit result into listener calls.
        ApiFactory.getVoteApi().presentGift("003_003", DesCipher.encrypt(param, "YOUR_KEY"), RequestUtil.toVolley(listener));
    }
}
