/*
 * Declares the payment calls. queryCmcc and verifyCmccPay use named query values, while unifyPay
 * takes every parameter from a map. ApiFactory serves this interface from two bases.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.CMCCMessage;
import com.galdeza.shockwave.model.UnifyPayMessage;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface PayApi {
    /**
     * The Java names differ from the names sent: version goes out as cm and proid as product.
     */
    @GET("/cmapp")
    void queryCmcc(@Query("cm") String version,
                   @Query("product") String proid,
                   @Query("phone") String phone,
                   @Query("sign") String sign,
                   Callback<CMCCMessage> callback);

    @GET("/cmpay")
    void verifyCmccPay(@Query("orderNo") String orderid,
                       @Query("verifyCode") String code,
                       Callback<CMCCMessage> callback);

    //统一支付接口
    @GET("/otherpay")
    void unifyPay(@QueryMap Map<String, String> body, Callback<UnifyPayMessage> callback);
}
