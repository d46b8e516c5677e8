/*
 * Starts a cloud prepay request and relays its outcome. The order parameters go to
 * PrepayRequest.prepay, and both the parsed response and any error are passed on unchanged to the
 * caller's callback.
 */
package com.galdeza.libs.pay.api;

import com.galdeza.libs.pay.model.PayCloudResponse;
import com.galdeza.libs.pay.prepay.PrepayRequest;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Cloud prepay: sends the order to the unified prepay service and hands the parsed
 * PayCloudResponse to the callback.
 */
public class PayCloudApi {

    public static void requestPrePay(int type, String outTradeNo, String body, int total, String notifyUrl,
                                     String account, String userId, Map<String, String> attach,
                                     final GenericsCallback callback) {
        // Wrapping the raw caller callback in a typed one fixes the response type as
        // PayCloudResponse when the request is made.
        PrepayRequest.prepay(type, outTradeNo, body, total, notifyUrl, account, userId, attach,
                new GenericsCallback<PayCloudResponse>() {
                    @Override
                    public void onResponse(PayCloudResponse response, Exception e) {
                        // The response and its exception are forwarded together, so the caller
                        // must check e as well as response.
                        callback.onResponse(response, e);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        callback.onError(call, e);
                    }
                });
    }
}
