/*
 * One POST that sends spId and token as query parameters and reports an ErrorMessage
 * asynchronously through its Callback.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.ErrorMessage;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Query;

public interface CoinApi {
    @POST("/updateCnCoin.action")
    void updateCnCoin(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);
}
