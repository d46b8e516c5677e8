/*
 * Declares the member-area HTTP endpoints as a Retrofit 1 interface, for which Retrofit generates
 * the implementation at runtime. Each method maps one server path to a response model, and all but
 * one deliver the result asynchronously through a Callback. Most calls send spId and token in the
 * query string even when the method is POST. The methods marked @FormUrlEncoded send their values
 * as form fields in the request body instead.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.AnchorFocusStatus;
import com.galdeza.shockwave.model.AnchorLiveResult;
import com.galdeza.shockwave.model.AnchorReportItem;
import com.galdeza.shockwave.model.ChinaCoinDetailPage;
import com.galdeza.shockwave.model.CommentErrorMessage;
import com.galdeza.shockwave.model.CommentList;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.FavoritePage;
import com.galdeza.shockwave.model.HistoryPage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.IsFavorite;
import com.galdeza.shockwave.model.MyMessagePage;
import com.galdeza.shockwave.model.MyNewMessage;
import com.galdeza.shockwave.model.MyWalletPage;
import com.galdeza.shockwave.model.ShakeResult;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface MemberApi {
    
    /**
     * Asynchronous form of the comment list: the id, page, spId and pageSize query values are
     * joined by every entry of params. Retrofit 1 on Android hands the CommentList or the error to
     * the callback on its callback executor, the main thread by default.
     */
    @GET("/services/commentForHd/readAllComment")
    void readAllCommentsAsync(@Query("id") String id,
            @Query("page") int page,
            @Query("spId") String spId,
            @Query("pageSize") int size,
            @QueryMap Map<String, String> params,
            Callback<CommentList> callback);

    /**
     * Same request as readAllCommentsAsync, but synchronous: it blocks the calling thread until
     * the response is parsed and throws RetrofitError on network or HTTP failure, so it must not
     * run on the Android main thread.
     */
    @GET("/services/commentForHd/readAllComment")
    CommentList readAllComments(@Query("id") String id,
                                   @Query("page") int page,
                                   @Query("spId") String spId,
                                   @Query("pageSize") int size,
                                   @QueryMap Map<String, String> params);
    
    /**
     * The Java argument msgType goes out under the query name sid; every value travels in the URL,
     * so the POST has no form body.
     */
    @POST("/my/readMyMessage.action")
    void readMyMessage(@Query("spId") String spId,
                       @Query("plat") String plat,
                       @Query("uuid") String uuid,
                       @Query("sid") int msgType,
                       @Query("msgId") String msgId,
                       Callback<ErrorMessage> callback);
    
    @GET("/my/getMyMessages.action")
    void getMyMessages(@Query("spId") String spId, @Query("token") String token, Callback<MyMessagePage> callback);
    
    @FormUrlEncoded
    @POST("/host/reportType.action?plat=a")
    void getReportTypes(@Field("spId") String spId, Callback<Interaction<List<AnchorReportItem>>> callback);
    
    @POST("/my/applyForMyGift.action")
    void applyForMyGift(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);

    /**
     * Coin detail and the bonus detail below both parse into ChinaCoinDetailPage, so a change to
     * that model affects both screens.
     */
    @GET("/my/getMyCnCoinDetail.action")
    void getMyCnCoinDetail(@Query("spId") String spId, @Query("token") String token, Callback<ChinaCoinDetailPage> callback);

    @GET("/my/getMyBonusDetail.action")
    void getMyBonusDetail(@Query("spId") String spId, @Query("token") String token, Callback<ChinaCoinDetailPage> callback);

    @POST("/my/drawRedPackage.action")
    void drawRedPackage(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);

    @GET("/my/getMyPlayRecordV2.action")
    void getMyPlayRecord(@Query("spId") String spId, @Query("token") String token, Callback<HistoryPage> callback);

    @POST("/my/updateMyPlayRecordV2.action")
    void updateMyPlayRecord(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);

    /**
     * The Java parameter id is sent as the spId query value, as in the two collection calls that
     * follow.
     */
    @GET("/my/inMyCollectionV2.action")
    void isInMyCollection(@Query("spId") String id, @Query("token") String token, Callback<IsFavorite> callback);
    
    @GET("/my/getMyCollectionV2.action")
    void getMyCollection(@Query("spId") String id, @Query("token") String token, Callback<FavoritePage> callback);

    @POST("/my/updateMyCollectionV2.action")
    void updateMyCollection(@Query("spId") String id, @Query("token") String token, Callback<ErrorMessage> callback);

    @POST("/share.action")
    void share(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);

    /**
     * Only spId and token go into the form body; no other field is declared here.
     */
    @FormUrlEncoded
    @POST("/services/commentForHd/insertComment")
    void insertComment(@Field("spId") String spId, @Field("token") String token, Callback<CommentErrorMessage> callback);

    /**
     * councelId is posted under the field name spId.
     */
    @FormUrlEncoded
    @POST("/services/commentForHd/praiseComment")
    void praiseComment(@Field("spId") String councelId, @Field("token") String token, Callback<ErrorMessage> callback);
    
    @POST("/lottery/draw.action")
    void drawLottery(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);
    
    /**
     * 获取我的钱包
     */
    @POST("/my/getMyWallet.action")
    void getMyWallet(@Query("spId") String spId, @Query("token") String token, Callback<MyWalletPage> callback);
    
    /**
     * 获取我的新消息
     */
    @POST("/my/getMyNewMessage.action")
    void getMyNewMessage(@Query("spId") String spId, @Query("token") String token, Callback<MyNewMessage> callback);

    /**
     * 发红包之前
     */
    @POST("/my/preSendRedPackage.action")
    void preSendRedPackage(@Query("spId") String spId, @Query("token") String token, Callback<ErrorMessage> callback);
    
    /**
     * 摇一摇
     */
    @POST("/my/shake.action")
    void shake(@Query("spId") String spId, @Query("token") String token, Callback<ShakeResult> callback);


    /**
     * From here the host calls pass channelId as the spId query value and, except reportHost, wrap
     * their payload in Interaction.
     */
    @POST("/host/report.action")
    void reportHost(@Query("spId") String channelId, @Query("token") String token, Callback<ErrorMessage> callback);

    @POST("/host/checkCareV2.action")
    void checkCare(@Query("spId") String channelId, @Query("token") String token, Callback<Interaction<AnchorFocusStatus>> callback);

    @POST("/host/careV2.action")
    void care(@Query("spId") String channelId, @Query("token") String token, Callback<Interaction<String>> callback);

    @POST("/host/liveResult.action")
    void getLiveResult(@Query("spId") String channelId, @Query("token") String token, Callback<Interaction<AnchorLiveResult>> callback);

    /**
     * Sits at the server root rather than under /host or /my; the coin value is returned as a
     * String inside Interaction.
     */
    @POST("/getUserCnCoin.action")
    void getUserCnCoin(@Query("spId") String channelId, @Query("token") String token, Callback<Interaction<String>> callback);

}
