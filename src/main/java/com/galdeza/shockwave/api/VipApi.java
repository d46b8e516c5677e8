/*
 * Declares, as a Retrofit 1 interface, the VIP and purchase endpoints: package lists per user or
 * video, product details, orders, video entitlement checks, free-video coupons, promo-code orders
 * and the result of a red-package payment. Some calls put their values in the query string and
 * others in a form body, and many take token before spId. Since both are Strings, swapping those
 * two arguments still compiles. Each method returns its parsed model through a Callback.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.CheckVideoPage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.OrderPage;
import com.galdeza.shockwave.model.ProductInfo;
import com.galdeza.shockwave.model.RedPackage;
import com.galdeza.shockwave.model.VipDetailPage;
import com.galdeza.shockwave.model.VipListPage;
import com.galdeza.shockwave.model.VipPage;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface VipApi {
    
    /**
     * Argument order is token then spId, unlike MemberApi, which takes spId then token.
     */
    @POST("/getVipPackagesByUser.action")
    void getVipPackagesByUser(@Query("token") String token, @Query("spId") String spId,
                              Callback<VipListPage> callback);

    /**
     * Packages for a single video, keyed by mamNodeId; plat=a is fixed in the path and the other
     * query values follow it.
     */
    @GET("/getVipPackagesByVideo.action?plat=a")
    void getVipPackagesByVideo(@Query("spId") String spId, @Query("mamNodeId") String mamNodeId,
                               @Query("uuid") String uuid, Callback<VipPage> callback);

    @POST("/getVipPackageByUser.action")
    void getVipPackageByUser(@Query("token") String token, @Query("spId") String spId,
                             Callback<VipDetailPage> callback);

    /**
     * spId, prdId and uuid travel as form fields, while plat=a stays in the URL query.
     */
    @FormUrlEncoded
    @POST("/getProduct.action?plat=a")
    void getProduct(@Field("spId") String spId,
                    @Field("prdId") String prdId,
                    @Field("uuid") String uuid,
                    Callback<ProductInfo> callback);

    @POST("/getOrderByType.action")
    void getOrderByType(@Query("token") String token, @Query("spId") String spId,
                        Callback<OrderPage> callback);

    /**
     * token and spId go in the form body; the CheckVideoPage response carries the entitlement
     * state for that video.
     */
    @FormUrlEncoded
    @POST("/checkVideo.action")
    void checkVideo(@Field("token") String token,
                    @Field("spId") String spId,
                    Callback<CheckVideoPage> callback);

    @FormUrlEncoded
    @POST("/useVideoFreeCoupon.action")
    void useVideoFreeCoupon(@Field("token") String token,
                            @Field("spId") String spId,
                            Callback<ErrorMessage> callback);
    
    /**
     * Parameter continuation lines are indented as in useVideoFreeCoupon above; the request shape
     * is the same, only the path differs.
     */
    @FormUrlEncoded
    @POST("/orderForPromCode.action")
    void orderForPromCode(@Field("token") String token,
                            @Field("spId") String spId,
                            Callback<ErrorMessage> callback);

    /**
     * Uses snake_case query names: orderNo goes out as out_trade_no and spId as sp_id, unlike the
     * spId used everywhere else.
     */
    @GET("/upappnotify/notify/sendRedPackage/result")
    void sendRedPackageResult(@Query("out_trade_no") String orderNo, @Query("sp_id") String spId, Callback<RedPackage> callback);
}
