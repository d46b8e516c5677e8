/*
 * Declares the content and catalogue calls: channel lists, home pages, album, anchor, star, live
 * and programme details, categories, user-generated live lists, short videos and version checks.
 * ApiFactory builds it on several bases, plain and cached, and every path here is relative to the
 * base the caller chose. Most methods take a free-form QueryMap for shared parameters plus a few
 * named @Query values and report through a Callback. The last three instead return their result
 * directly.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.ADMarketData;
import com.galdeza.shockwave.model.ActivePage;
import com.galdeza.shockwave.model.AdSplash;
import com.galdeza.shockwave.model.AlbumPage;
import com.galdeza.shockwave.model.AnchorLiveProgramPage;
import com.galdeza.shockwave.model.AnchorLiveStatus;
import com.galdeza.shockwave.model.BackPlayPage;
import com.galdeza.shockwave.model.ChannelPage;
import com.galdeza.shockwave.model.ChannelTabList;
import com.galdeza.shockwave.model.ClassificationHeaderPage;
import com.galdeza.shockwave.model.ClassificationProgramList;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.HotCharacters;
import com.galdeza.shockwave.model.InterImpendDetailPage;
import com.galdeza.shockwave.model.InterVodDetails;
import com.galdeza.shockwave.model.LiveMoreProgramPage;
import com.galdeza.shockwave.model.MLiveDetail;
import com.galdeza.shockwave.model.MVodDetail;
import com.galdeza.shockwave.model.MyShortVideoPage;
import com.galdeza.shockwave.model.MyUgcBackPage;
import com.galdeza.shockwave.model.NetHotClassificationPage;
import com.galdeza.shockwave.model.NetHotRankingListPage;
import com.galdeza.shockwave.model.NewsChannelPage;
import com.galdeza.shockwave.model.ProgramRelative;
import com.galdeza.shockwave.model.StarDetailPage;
import com.galdeza.shockwave.model.VersionInfo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface MainApi {

    /**
     * The entries of body and the timestamp are all sent as query parameters. A different
     * timestamp gives a different URL, so an HTTP cache keyed on the URL cannot reuse an earlier
     * answer for the same map.
     */
    @GET("/channellist")
    void getChannelList(@QueryMap Map<String, String> body,
                        @Query("timestamp") String timestamp,
                        Callback<ChannelTabList> callback);

    /**
     * Takes no parameters. The path is appended to the service's base as is, so the base chosen in
     * ApiFactory decides which version file is read.
     */
    @GET("/export/app_v5/version.json")
    void getVersionInfo(Callback<VersionInfo> callback);

    @GET("/appstart")
    void getAppStart(@QueryMap Map<String, String> body, Callback<AdSplash> callback);

    /**
     * getAppIndex and getAppIndexPage send the same cid and map and both yield a ChannelPage. Only
     * the path differs.
     */
    @GET("/appindex")
    void getAppIndex(@Query("cid") String cid, @QueryMap Map<String, String> body, Callback<ChannelPage> callback);

    @GET("/appindexpage")
    void getAppIndexPage(@Query("cid") String cid, @QueryMap Map<String, String> body, Callback<ChannelPage> callback);

    @GET("/export/hd/market.json")
    void getMarketData(Callback<ADMarketData> callback);

    @GET("/albumdetail")
    void getAlbumDetail(@Query("id") String id, @QueryMap Map<String, String> body, Callback<AlbumPage> callback);

    /**
     * Paging goes out as "page" and "pagesize" in lower case, while other calls here use
     * "pageSize". Each method sends exactly the spelling it declares, so changing one changes the
     * request the server sees.
     */
    @GET("/newslist")
    void getNewsList(@Query("cid") String cid,
                     @Query("page") int page,
                     @Query("pagesize") int pageSize,
                     @QueryMap Map<String, String> body,
                     Callback<NewsChannelPage> callback);

    /**
     * The argument order here is map first, then id, which is the reverse of the other detail
     * calls. The result is an AlbumPage, the same type as getAlbumDetail returns.
     */
    @GET("/zhuboDetail")
    void getAnchorDetail(@QueryMap Map<String, String> body, @Query("id") String id, Callback<AlbumPage> callback);

    /* category list start */
    @GET("/catitem")
    void getCatItems(@Query("cid") String cid,
                     @QueryMap Map<String, String> body,
                     Callback<ClassificationHeaderPage> callback);

    /**
     * Shares the catprogramlist path with getCategoryProgramList further down. Here every
     * parameter comes from the map; there, cid, page, pagesize and type are named and the answer
     * is a LiveMoreProgramPage.
     */
    @GET("/catprogramlist")
    void getClassificationPrograms(@QueryMap Map<String, String> body, Callback<ClassificationProgramList> callback);
    /* category list end */

    @GET("/activity")
    void getActivities(@QueryMap Map<String, String> body, Callback<ActivePage> callback);

    @GET("/chinaWebCelebrity")
    void getHotCharacters(@QueryMap Map<String, String> body, Callback<HotCharacters> callback);

    @GET("/getUniqId.action")
    void getUniqId(Callback<ErrorMessage> callback);

    @POST("/vod_epg/deleteShortVideo")
    void deleteShortVideo(@QueryMap Map<String, String> body, Callback<ErrorMessage> callback);

    @GET("/star")
    void getStarDetail(@Query("id") String id, @QueryMap Map<String, String> body, Callback<StarDetailPage> callback);

    /**
     * The id argument is sent under the name contentId for the live, programme, impend and
     * inter-VOD detail calls alike.
     */
    @GET("/liveDetail")
    void getLiveDetail(@Query("contentId") String id, @QueryMap Map<String, String> body, Callback<MLiveDetail> callback);

    @GET("/programDetail")
    void getProgramDetail(@Query("contentId") String id, @QueryMap Map<String, String> body, Callback<MVodDetail> callback);

    @GET("/impendDetail")
    void getImpendDetail(@Query("contentId") String id, @QueryMap Map<String, String> body, Callback<InterImpendDetailPage> callback);

    @GET("/interVodDetail")
    void getInterVodDetail(@Query("contentId") String id, @QueryMap Map<String, String> body, Callback<InterVodDetails> callback);

    @GET("/ugcLive")
    void getUgcLive(@QueryMap Map<String, String> body, Callback<AnchorLiveProgramPage> callback);

    /**
     * A POST with everything in the query: searchKey goes out as tag, no as page and size as
     * pageSize.
     */
    @POST("/zhuboSearch")
    void searchAnchors(@QueryMap Map<String, String> body,
                       @Query("tag") String searchKey,
                       @Query("page") int no,
                       @Query("pageSize") int size,
                       Callback<NetHotClassificationPage> callback);

    /**
     * channelId is an int here, so it is always sent. In getShortVideoList it is a String.
     */
    @GET("/ugcActivityList")
    void getUgcActivityList(@QueryMap Map<String, String> body,
                            @Query("appId") String appId,
                            @Query("channelId") int channelId,
                            @Query("page") int page,
                            @Query("pageSize") int pageSize,
                            Callback<MyUgcBackPage> callback);

    @GET("/ugcCare")
    void getUgcCare(@QueryMap Map<String, String> body, @Query("userId") int userId, Callback<AnchorLiveProgramPage> callback);

    /**
     * userId is a primitive int and so is always sent. The ranking comes back as a
     * NetHotRankingListPage.
     */
    @POST("/zhuboRank")
    void getAnchorRank(@QueryMap Map<String, String> body,
                       @Query("userId") int userId,
                       @Query("tag") String tag,
                       Callback<NetHotRankingListPage> callback);

    /**
     * Takes mediaId alone, with no shared map.
     */
    @GET("/getContentStatus")
    void getContentStatus(@Query("mediaId") String mediaId, Callback<AnchorLiveStatus> callback);

    /**
     * The paging values are Strings here, unlike the int page and pageSize of the other list
     * calls.
     */
    @GET("/shortVideoList")
    void getShortVideoList(@Query("channelId") String channelId,
                           @Query("appId") String appId,
                           @Query("page") String page,
                           @Query("pageSize") String pageSize,
                           @QueryMap Map<String, String> body,
                           Callback<MyShortVideoPage> callback);

    /**
     * Latitude and longitude are sent as query values alongside the entries of the map.
     */
    @GET("/nearprogram")
    void getNearProgram(@Query("latitude") double latitude,
                        @Query("longitude") double longitude,
                        @QueryMap Map<String, String> body,
                        Callback<LiveMoreProgramPage> callback);

    @GET("/catprogramlist")
    void getCategoryProgramList(@Query("cid") String columnId,
                                @Query("page") int page,
                                @Query("pagesize") int size,
                                @Query("type") String type,
                                @QueryMap Map<String, String> body,
                                Callback<LiveMoreProgramPage> callback);

    /**
     * Synchronous: it returns the page directly and blocks the calling thread until the response
     * arrives, so call it off the UI thread. A failed request surfaces as a thrown RetrofitError,
     * not through a callback.
     */
    @GET("/backplay")
    BackPlayPage getBackPlay(@Query("id") String id, @QueryMap Map<String, String> body);

    /**
     * Takes the same id and map as getBackPlay and returns the same BackPlayPage, but from the
     * bqfocus path. It is also synchronous.
     */
    @GET("/bqfocus")
    BackPlayPage getBackPlayFocus(@Query("id") String id, @QueryMap Map<String, String> body);

    /**
     * Also synchronous. The query names are the lower-case mediaid and columnid.
     */
    @GET("/programrelative")
    ProgramRelative getProgramRelative(@Query("mediaid") String mediaId,
                                       @Query("columnid") String columnId,
                                       @QueryMap Map<String, String> body);


}
