/*
 * Builds Retrofit service proxies over OkHttp, one getter per back-end base address. The three
 * create methods share one shape: use the given endpoint, or a fixed default when it is null, pass
 * it through ServerSetting.map, attach a client, and build a RestAdapter with logging off. They
 * differ only in the client: a plain one, one with a 10 MB disk cache and a Cache-Control header
 * chosen by network state, or one with custom timeouts. Nothing is kept between calls, so every
 * getter builds a fresh adapter and OkHttpClient.
 */
package com.galdeza.shockwave.api;

import android.content.Context;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.ServerSetting;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

public class ApiFactory {
    /**
     * A null endPoint falls back to the default base before mapping, so callers such as
     * getPlainUploadApi can pass null and still get a working service. Logging stays at NONE, so
     * requests and responses never reach the log.
     */
    public static <T> T createService(String endPoint, Class<T> service) {
        RestAdapter.LogLevel loglevel = RestAdapter.LogLevel.NONE;
        return new RestAdapter.Builder()
                .setLogLevel(loglevel)
                .setEndpoint(ServerSetting.map(endPoint == null ? "http://www.media.example" : endPoint))
                .setClient(createDefaultClient())
                .build().create(service);
    }

    /**
     * Plain OkHttpClient with the library-default timeouts and no cache, wrapped so Retrofit 1 can
     * drive it.
     */
    private static Client createDefaultClient() {
        OkHttpClient client = new OkHttpClient();
        return new OkClient(client);
    }
    public static <T> T createCachedService(String endPoint, Class<T> service, final Context context) {
        RestAdapter.LogLevel loglevel = RestAdapter.LogLevel.NONE;
        // Network state is read once, here, not per request. The interceptor below closes over
        // this value, so a service built while offline keeps sending cache-only headers after the
        // connection returns, until a new service is built.
        final boolean isNetworkValible = com.galdeza.libs.util.NetUtil.checkNetwork(context);
        return new RestAdapter.Builder()
                .setLogLevel(loglevel)
                .setEndpoint(ServerSetting.map(endPoint == null ? "http://www.media.example" : endPoint))
                .setClient(createCachedClient(context))
               .setRequestInterceptor(new RequestInterceptor() {
                   @Override
                   public void intercept(RequestFacade request) {
                       // Online, responses may be reused for up to 600 seconds (60 * 10). Offline,
                       // only-if-cached tells OkHttp to answer from the disk cache alone,
                       // accepting entries up to 2,419,200 seconds stale (60 * 60 * 24 * 28, which
                       // is 28 days).
                       if (isNetworkValible) {
                           //普通10分钟缓存
                           int maxCacheAge = 60 * 10;
                           request.addHeader("Cache-Control", "public, max-age=" + maxCacheAge);
                       } else {
                          int maxStale = 60 * 60 * 24 * 28;
                           request.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
                      }
               }
               })
                .build().create(service);
    }

    private static Client createCachedClient(Context context) {
        OkHttpClient client = new OkHttpClient();
        try {
            // The cache lives in the app cache directory and is capped at 1024 * 1024 * 10 =
            // 10,485,760 bytes. If creating it throws, the error is logged and the client is
            // returned without a cache, so requests still run but nothing is stored.
            client.setCache(new Cache(context.getCacheDir(), 1024 * 1024 * 10)); // 10 MB
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "cache error");
        }
        return new OkClient(client);
    }

    public static <T> T createTimedService(final int readTimeout, final int connectTimeOut, String endPoint, Class<T> service) {
        RestAdapter.LogLevel loglevel = RestAdapter.LogLevel.NONE;
        return new RestAdapter.Builder()
                .setLogLevel(loglevel)
                .setEndpoint(ServerSetting.map(endPoint == null ? "http://www.media.example" : endPoint))
                .setClient(createTimedClient(readTimeout, connectTimeOut))
                .build().create(service);
    }

    /**
     * Both timeouts are in seconds. createTimedService takes the read timeout first and the
     * connect timeout second, so createTimedService(22, 22, ...) gives 22 s for each.
     */
    private static Client createTimedClient(int readTimeout, int connectTimeOut) {
        OkHttpClient client = new OkHttpClient();
        client.setReadTimeout(readTimeout, TimeUnit.SECONDS);
        client.setConnectTimeout(connectTimeOut, TimeUnit.SECONDS);
        return new OkClient(client);
    }

    public static MainApi getIntertvApi() {
        return createService("http://intertv.media.example/api", MainApi.class);
    }

    public static MainApi getIntertvZgwApi() {
        return createService("http://intertv.media.example/zgw/api", MainApi.class);
    }

    public static MainApi getCachedIntertvZgwApi(final Context context) {
        return createCachedService("http://intertv.media.example/zgw/api", MainApi.class, context);
    }

    public static MainApi getIntertvZgwSpApi() {
        return createService("http://intertv.media.example/zgw_sp/api", MainApi.class);
    }

    public static MainApi getCachedIntertvZgwSpApi(final Context context) {
        return createCachedService("http://intertv.media.example/zgw_sp/api", MainApi.class, context);
    }

    public static MainApi getDataApi() {
        return createService("http://data.media.example", MainApi.class);
    }

    public static MemberApi getCommentApi() {
        return createService("http://comment.media.example", MemberApi.class);
    }

    public static VipApi getPomApi() {
        return createService("http://pom.media.example", VipApi.class);
    }

    public static MainApi getIpsApi() {
        return createService("http://ips.media.example/IPS", MainApi.class);
    }

    public static MemberApi getUcApi() {
        return createService("http://uc.media.example", MemberApi.class);
    }

    public static InteractionApi getMobileHdApi() {
        return createService("https://mobile.media.example/AppMobile/hd", InteractionApi.class);
    }

    public static InteractionApi getVoteApi() {
        return createService("http://vote.media.example/services", InteractionApi.class);
    }

    public static InteractionApi getCtApi() {
        return createService("http://ct.media.example/services", InteractionApi.class);
    }

    public static InteractionApi getQuizApi() {
        return createService("http://quiz.media.example/services", InteractionApi.class);
    }

    public static CoinApi getAccountApi() {
        return createService("http://account.media.example", CoinApi.class);
    }

    public static PayApi getRdoApi() {
        return createService("http://rdo.pay.example:8090/rdo", PayApi.class);
    }

    public static PayApi getUnifyPayApi() {
        return createService("http://unifypay.media.example", PayApi.class);
    }

    /**
     * Uses 10-second read and connect timeouts. The caller supplies the endpoint, and null falls
     * back to the default base.
     */
    public static VideoUploadApi getUploadApi(String endPoint) {
        return createTimedService(10, 10, endPoint, VideoUploadApi.class);
    }

    public static VideoUploadApi getLongTimeoutUploadApi(String endPoint) {
        return createTimedService(22, 22, endPoint, VideoUploadApi.class);
    }

    /**
     * Handles the endpoint the same way as the timed variants, but keeps the library-default
     * timeouts.
     */
    public static VideoUploadApi getPlainUploadApi(String endPoint) {
        return createService(endPoint, VideoUploadApi.class);
    }

    /**
     * Config.debug picks the test or production open API base on each call. Responses go through
     * the cached client and its network-dependent headers.
     */
    public static MainApi getCachedOpenApi(final Context context) {
        return createCachedService(Config.debug ? "http://test.open.media.example/openapi/api2" : "http://api.media.example/open/api2",
                MainApi.class, context);
    }
}
