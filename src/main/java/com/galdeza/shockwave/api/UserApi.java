/*
 * Declares, as a Retrofit 1 interface, the user-account endpoints: profile lookup, push id and
 * profile updates, reporting a user, email verification, recharge options and quiz history.
 * Several calls take a single pre-built params string in place of separate values, and Retrofit
 * URL-encodes it as one query value. Every method is asynchronous and delivers its parsed model
 * through a Callback.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.QuizResult;
import com.galdeza.shockwave.model.RechargePage;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.UserQuizDetail;
import com.galdeza.shockwave.model.UserQuizRecordPage;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserApi {
    
    /**
     * Looks a user up by uid, with plat and uuid alongside; all three go in the query string of a
     * bodiless POST.
     */
    @POST("/readUserById.action")
    void readUserById(@Query("plat") String plat,
                      @Query("uid") String uid,
                      @Query("uuid") String uuid, 
                      Callback<UserProfile> callback);
    
    @POST("/user/updatePushId.action")
    void updatePushId(@Query("spId") String spId, @Query("token") String token,
                      Callback<ErrorMessage> callback);
    
    /**
     * The whole update is one opaque string under the query key params; the server must decode it,
     * so field changes happen where that string is built.
     */
    @POST("/updateUserInfo.action")
    void updateUserInfo(@Query("params") String params, Callback<ErrorMessage> callback);
    
    /**
     * Reports a user by id with a free-text msg; the message is URL-encoded into the query string.
     */
    @POST("/report.action")
    void reportUser(@Query("id") String id,
                    @Query("msg") String msg,
                    @Query("uuid") String uuid,
                    Callback<ErrorMessage> callback);

    @POST("/verifyEmail.action")
    void verifyEmail(@Query("params") String params,
                    Callback<ErrorMessage> callback);

    /**
     * plat=a is fixed in the path, and Retrofit adds uuid after it.
     */
    @GET("/readRechargeStandard.action?plat=a")
    void readRechargeStandard(@Query("uuid") String uuid,
                              Callback<RechargePage> callback);

    /* 竞猜记录: params is a signed type/uid/value token (ApiSignUtil.signValueRequest) */
    @GET("/readQuizRecord.action")
    void readQuizRecord(@Query("params") String params, Callback<UserQuizRecordPage> callback);

    /**
     * Uses the same single params string as readQuizRecord, here to fetch one result.
     */
    @GET("/readQuizResult.action")
    void readQuizResult(@Query("params") String params, Callback<QuizResult> callback);

    @GET("/readQuizDetail.action")
    void readQuizDetail(@Query("params") String params, Callback<UserQuizDetail> callback);
    
}
