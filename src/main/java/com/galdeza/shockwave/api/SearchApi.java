/*
 * Declares program, channel and hot-keyword search. Each call sends plat, version, appid and uuid
 * plus its own values as query parameters and answers through a Callback.
 */
package com.galdeza.shockwave.api;

import com.galdeza.shockwave.model.SearchHotKey;
import com.galdeza.shockwave.model.SearchResult;
import com.galdeza.shockwave.model.SearchResultList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SearchApi {
    /**
     * A POST with every value in the query string, including page and pagesize. These are Strings,
     * so callers must format them.
     */
    @POST("/programlist")
    void searchPrograms(@Query("plat") String plat,
                        @Query("version") String version,
                        @Query("appid") String appid,
                        @Query("keyword") String keyword,
                        @Query("page") String page,
                        @Query("pagesize") String pagesize,
                        @Query("cid") String cid,
                        @Query("uuid") String uuid,
                        Callback<SearchResultList> callback);

    /**
     * Unlike searchPrograms, this call has no paging, and it answers with a SearchResult rather
     * than a SearchResultList.
     */
    @POST("/getchannels")
    void searchChannels(@Query("plat") String plat,
                        @Query("version") String version,
                        @Query("appid") String appid,
                        @Query("keyword") String keyword,
                        @Query("order") String order,
                        @Query("uuid") String uuid,
                        Callback<SearchResult> callback);

    /**
     * Sends only the four shared values, over GET.
     */
    @GET("/readkeywords")
    void getHotKeywords(@Query("plat") String plat,
                        @Query("version") String version,
                        @Query("appid") String appid,
                        @Query("uuid") String uuid,
                        Callback<SearchHotKey> callback);
}
